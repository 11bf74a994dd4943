package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMimeType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.enums.HivePublishType;
import com.norridor.hive.components.forms.fields.enums.FormFieldRequirement;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrievePreSearchInformationParameters;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class handles the response from the server for pre search data request including server
 * configuration information.
 * @see com.norridor.hive.comms.Response
 */
public class RetrievePreSearchInformationRequest extends Request
{
	/**
	 * Parameters used to perform the pre search information request.
	 */
	private RetrievePreSearchInformationParameters params;
	
	/**
	 * List of item types in the hive.
	 */
	private Vector<HiveItemType> itemTypeList = null;
	
	/**
	 * List of mime types in the hive.
	 */
	private Vector<HiveMimeType> mimeTypeList = null;
	
	/**
	 * List of languages in the hive.
	 */
	private Vector<HiveLanguageType> languageList = null;
	
	/**
	 * List of bureaus in the hive.
	 */
	private Vector<Bureau> bureauList = null;
	
	/**
	 * The version of Hive.
	 */
	private String hiveVersion;
	
	/**
	 * Is this user an administrator account?
	 */
	private boolean _isAdministrator = false;

	/**
	 * Constructor for the request handler. 
	 * @param params Parameters for the request.
	 * @param hiveVersion Version of Hive to use.
	 */
	public RetrievePreSearchInformationRequest(RetrievePreSearchInformationParameters params,
		String hiveVersion)
	{
		this.params = params;
		this.hiveVersion = hiveVersion;
	}
	
	/**
	 * Return the item types from Hive.
	 * @return item types from Hive.
	 */
	public Vector<HiveItemType> getItemTypes() { return this.itemTypeList; }
	
	/**
	 * Return the mime types from Hive
	 * @return The mime types from Hive
	 */
	public Vector getMimeTypes() { return this.mimeTypeList; }
	
	/**
	 * Return the languages available to Hive
	 * @return The languages available to Hive
	 */
	public Vector getContentLanguages() { return this.languageList; }

	/**
	 * Return the the bureaus possible for this Hive.
	 * @return The the bureaus possible for this Hive.
	 */
	public Vector<Bureau> getBureaus() { return this.bureauList; }
	
	/**
	 * This boolean determines if the current user is an administrator
	 * account.
	 * @return True if the user is an administrator account, false otherwise.
	 */
	public boolean isAdministrator() { return _isAdministrator; }

	/**
	 * Process the response.
	 */
	public void processResponse(Response response) throws HiveOperationalException
	{	
		try
		{
			itemTypeList = new Vector<HiveItemType>();
			mimeTypeList = new Vector<HiveMimeType>();
			languageList = new Vector<HiveLanguageType>();
			bureauList = new Vector<Bureau>();

			XMLResponse resp = new XMLResponse(response.getDocument());
			
			// The session and admin flags are set before the lists are parsed, so they keep their
			// values even if a later list fails.
			this._sessionExpired = resp.getTextValue(new String[] {"se"}).equals("T");
			// The admin flag is true only for exactly "Y".
			this._isAdministrator = resp.getTextValue(new String[] {"admin"}).equals("Y");
			
			Vector l = resp.getAllElements(new String[] {"it"});
			Iterator i = l.iterator();
			while (i.hasNext())
			{
				Element e = (Element) i.next();
				itemTypeList.add(RetrievePreSearchInformationRequest.getItemType(e, this.hiveVersion));
			}
			l = resp.getAllElements(new String[] {"b"});
			i = l.iterator();
			while (i.hasNext())
			{
				Element e = (Element) i.next();
				// The hive field passed to each bureau is inherited; it is not set in this class.
				bureauList.add(RetrievePreSearchInformationRequest.getBureau(hive, e));
			}
			l = resp.getAllElements(new String[] {"mt"});
			i = l.iterator();
			while (i.hasNext())
			{
				Element e = (Element) i.next();
				mimeTypeList.add(RetrievePreSearchInformationRequest.getMimeType(e));
			}
			l = resp.getAllElements(new String[] {"l"});
			i = l.iterator();
			while (i.hasNext())
			{
				Element e = (Element) i.next();
				languageList.add(RetrievePreSearchInformationRequest.getLanguageType(e));
			}
		}
		catch (Exception e)
		{
			// All four lists are recreated on each call; after a failure the lists may hold
			// entries read before the error.
			throw new HiveOperationalException("Error has occured while parsing Pre Search Information received from Hive", e);
		}
	}
	
	/**
	 * Get the parameters to use with the request.
	 */
	public Vector<NameValuePair> getParameters()
	{
		return params.getParameters();
	}

	/**
	 * The request does not have a file attachment, so return false to this.
	 */
	public boolean hasFileAttachment()
	{
		return false;
	}

	/**
	 * The request does not have a file attachment, so return null to this.
	 */
	public File getFileAttachment()
	{
		return null;
	}

	/**
	 * The request has no file attachment so do nothing.
	 */
	public void attachFile(File file, String mimeType)
	{
		
	}
	
	/**
	 * This does not prefer secure communication.
	 */
	public boolean preferSecureCommunication()
	{
		return false;
	}
	
	/**
	 * Have an internal function generate a Bureau object given an XML element.
	 * @param hive The Hive the bureau belongs to.
	 * @param e The element to use to generate the object.
	 * @return The object.
	 * @throws XMLDocumentException 
	 */
	private static Bureau getBureau(Hive hive, Element e) throws XMLDocumentException
	{
		Bureau bureau = new Bureau(hive,
			unescape(XMLResponse.getTextValueFromSubElement(e, "n")),
			XMLResponse.getTextValueFromSubElement(e, "id"),
			XMLResponse.getTextValueFromSubElement(e, "l"));

		return bureau;
	}
	
	/**
	 * Have an internal function generate an HiveItemType object given an XML element.
	 * @param e The element to use to generate the object.
	 * @param hiveVersion The version of hive to use.
	 * @return The object.
	 * @throws XMLDocumentException 
	 */
	private static HiveItemType getItemType(Element e, String hiveVersion) throws XMLDocumentException
	{
		// A missing or unreadable name becomes "" instead of failing; every other sub-element read
		// below still fails the item type.
		String name = "";
		try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e, "n"));
		}
		catch (Exception ex) { }
		
		FormFieldRequirement _nameRequirement;
		FormFieldRequirement _aliasNameRequirement;
		HivePublishType _defaultContentType;
		boolean _isEmailNotificationOn;
		boolean _isEmailNotificationChangeable;
		boolean _isMetadataChangeable;
		boolean _isThumbnailChangeable;
		HiveSuperCacheControlValue _cacheControl;
		boolean _isCacheChangeable;
		boolean _isPublicAccessOn;
		boolean _isAccessChangeable;
		FormFieldRequirement _copyrightRequirement;
		boolean _isTimeVisibilityChangeable;
		
		// The set of sub-elements read depends on the version string; for versions below 2.6 the
		// newer elements are not read even if they are present.
		if (HiveUtilities.isHive26OrAbove(hiveVersion))
		{
			// These fields are only present from Hive 2.6 onwards
			_nameRequirement = FormFieldRequirement.lookUp(
				XMLResponse.getTextValueFromSubElement(e, "moun"));
			_aliasNameRequirement = FormFieldRequirement.lookUp(
				XMLResponse.getTextValueFromSubElement(e, "moua"));
			_defaultContentType = HivePublishType.lookUp(
				XMLResponse.getTextValueFromSubElement(e, "ut"),
				XMLResponse.getTextValueFromSubElement(e, "ct"));
			_isEmailNotificationOn = XMLResponse.getTextValueFromSubElement(e, "en").equals("Y");
			_isEmailNotificationChangeable = XMLResponse.getTextValueFromSubElement(e, "enp").equals("Y");
			_isMetadataChangeable = XMLResponse.getTextValueFromSubElement(e, "mp").equals("Y");
			_isThumbnailChangeable = XMLResponse.getTextValueFromSubElement(e, "tp").equals("Y");
			try
			{
				// Only HiveBadParametersException is caught, so a non-numeric "cc" still throws
				// NumberFormatException and fails the whole response.
				_cacheControl = new HiveSuperCacheControlValue(
					Integer.parseInt(XMLResponse.getTextValueFromSubElement(e, "cc")));
			}
			catch (HiveBadParametersException ex)
			{
				_cacheControl = null;
			}
			_isCacheChangeable = XMLResponse.getTextValueFromSubElement(e, "ccp").equals("Y");
			_isPublicAccessOn = XMLResponse.getTextValueFromSubElement(e, "pub").equals("Y");
			_isAccessChangeable = XMLResponse.getTextValueFromSubElement(e, "pubp").equals("Y");
			_copyrightRequirement = FormFieldRequirement.lookUp(
				XMLResponse.getTextValueFromSubElement(e, "mouc"));
			_isTimeVisibilityChangeable = XMLResponse.getTextValueFromSubElement(e, "tv").equals("Y");
		}
		else
		{
			// These fields do not exist in older versions, so use defaults
			_nameRequirement = FormFieldRequirement.OPTIONAL;
			_aliasNameRequirement = FormFieldRequirement.OPTIONAL;
			_defaultContentType = HivePublishType.CONTENT_FILE;
			_isEmailNotificationOn = false;
			_isEmailNotificationChangeable = true;
			_isMetadataChangeable = false;
			_isThumbnailChangeable = true;
			_cacheControl = HiveSuperCacheControlValue.DEFAULT_VALUE;
			_isCacheChangeable = true;
			_isPublicAccessOn = false;
			_isAccessChangeable = true;
			_copyrightRequirement = FormFieldRequirement.OPTIONAL;
			_isTimeVisibilityChangeable = true;
		}
		
		// The remaining values are read for every version and are not optional; the Y-flags are
		// true only for exactly "Y".
		HiveItemType type = new HiveItemType(name,
			XMLResponse.getTextValueFromSubElement(e, "id"),
			XMLResponse.getTextValueFromSubElement(e, "bureauId"),
			XMLResponse.getTextValueFromSubElement(e, "a").equals("Y"),
			XMLResponse.getTextValueFromSubElement(e, "wf").equals("Y"),
			XMLResponse.getTextValueFromSubElement(e, "md").equals("Y"),
			XMLResponse.getTextValueFromSubElement(e, "mdid"),
			XMLResponse.getTextValueFromSubElement(e, "vc").equals("Y"),
			XMLResponse.getTextValueFromSubElement(e, "mv").equals("Y"),
			XMLResponse.getTextValueFromSubElement(e, "ce").equals("Y"),
			XMLResponse.getTextValueFromSubElement(e, "min"),
			XMLResponse.getTextValueFromSubElement(e, "maj"),
			XMLResponse.getTextValueFromSubElement(e, "i").equals("Y"),
			XMLResponse.getTextValueFromSubElement(e, "ci").equals("Y"),
			_nameRequirement, _aliasNameRequirement,
			_defaultContentType, _isEmailNotificationOn, _isEmailNotificationChangeable,
			_isMetadataChangeable, _isThumbnailChangeable, _cacheControl, _isCacheChangeable,
			_isPublicAccessOn, _isAccessChangeable, _copyrightRequirement, _isTimeVisibilityChangeable);
		
		return type;
	}
	
	/**
	 * Have an internal function generate an HiveMimeType object given an XML element.
	 * @param e The element to use to generate the object.
	 * @return The object.
	 * @throws XMLDocumentException 
	 */
	private static HiveMimeType getMimeType(Element e) throws XMLDocumentException
	{
		// Name and type each default to "" on any error, so a mime type with neither is still
		// added.
		String name = "";
		try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e, "n"));
		}
		catch (Exception ex) { }
		String mime = "";
		try
		{
			mime = unescape(XMLResponse.getTextValueFromSubElement(e, "t"));
		}
		catch (Exception ex) { }

		// The constructor takes mime, id, name, while the reads above happen in the order name
		// then mime.
		HiveMimeType type = new HiveMimeType(mime,
			XMLResponse.getTextValueFromSubElement(e, "id"),
			name);
		
		return type;
	}

	/**
	 * Have an internal function generate an HiveLanguageType object given an XML element.
	 * @param e The element to use to generate the object.
	 * @return The object.
	 * @throws XMLDocumentException 
	 */
	private static HiveLanguageType getLanguageType(Element e) throws XMLDocumentException
	{
		String name;
		try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e, "n"));
			// If the Latin character conversion throws, the name already unescaped is thrown away
			// and "" is used.
			name = HiveUtilities.convertLatinCharacters(name);
		}
		catch (Exception ex)
		{
			name = "";
		}
		
		HiveLanguageType language = new HiveLanguageType(name,
			XMLResponse.getTextValueFromSubElement(e, "id"));
		
		return language;
	}

	/**
	 * This is not used because there is no file attaching in this request.
	 * @return null
	 */
	public String getFileMimeType() { return null; }

	/**
	 * There is no cached response file for this class. Cannot set this
	 * either meaning response caching is not allowed.
	 * @return null
	 */
	public java.io.File getResponseCacheFile() { return null; }
	
	/**
	 * Return the request ID as a string.
	 * @return the request ID as a string.
	 */
	public String getID()
	{
		// The request ID is only stored in the parameters, pass it back
		return params.getRequestID();
	}
}
