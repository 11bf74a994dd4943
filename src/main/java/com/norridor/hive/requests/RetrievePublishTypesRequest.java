package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveBureauDetails;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveMimeType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveWorkflow;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.enums.HiveCopyrightExtension;
import com.norridor.hive.components.enums.HivePublishType;
import com.norridor.hive.components.forms.fields.enums.FormFieldRequirement;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrievePublishTypesParameters;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Implementation of the Request interface, which represents the API
 * Retrieve Publish Types request, which retrieves the list of item types, mime types, sub types, 
 * metadata schemas and content languages that can be used in the Hive System.
 * <p>
 * The response contains the list of item types, mime types, sub types, 
 * metadata schemas and content languages that can be used; the details of the most 
 * relevant information is encapsulated in the public class objects associated with this component.
 */

public class RetrievePublishTypesRequest extends Request
{
	private RetrievePublishTypesParameters _params;
	private Vector<HiveItemType> _itemTypesList = null;
	private Vector<HiveMimeType> _mimeTypesList = null;
	private Vector<HiveContentType> _contentTypesList = null;
	private Vector<HiveMimeType> _subTypesList = null;
	private Vector<HiveMDSchemaType> _mdSchemasList = null;
	private Vector<HiveLanguageType> _languagesList = null;
	private Vector<HiveWorkflow> _workflows = null;
	private boolean _generateThumbnails = false;
	private boolean _copyrightEnabled = false;
	private HiveBureauDetails hiveBureauDetails = null;
	private String hiveVersion;

	public RetrievePublishTypesRequest(final RetrievePublishTypesParameters params, String hiveVersion)
	{
		_params = params;
		this.hiveVersion = hiveVersion;
	}
	
	public RetrievePublishTypesRequest(final RetrievePublishTypesParameters params)
	{
	    // Passes "2.5" as the server version. getItemType hands it to
	    // HiveUtilities.isHive26OrAbove, and that check decides whether extended item-type
	    // properties are read from the response or filled with fixed defaults.
	    this(params,"2.5");
	}
	/**
	 * Returns the list of the publish types available on this Hive Bureau
	 * @return the list of the publish types available on this
	 * Hive Bureau. Each element of the Vector is an HiveItemType object.
	 */
	public Vector<HiveItemType> getItemTypes()
	{
		return _itemTypesList;
	}
	
	/**
	 * Returns the list of the included mime types in this Hive Bureau
	 * @return the list of the included mime types in this
	 * Hive Bureau. Each element of the Vector is an HiveMimeType object.
	 */
	public Vector getMimeTypes()
	{
		return _mimeTypesList;
	}
	
	/**
	 * Returns the list of the included remote content types in this Hive Bureau
	 * @return the list of the included remote content types in this
	 * Hive Bureau. Each element of the Vector is an HiveContentType object.
	 */
	public Vector getContentTypes()
	{
		return _contentTypesList;
	}
	
	/**
	 * Returns the list of the included mime sub types in this Hive Bureau
	 * @return the list of the included mime sub types in this
	 * Hive Bureau. Each element of the Vector is an HiveMimeType object.
	 */
	public Vector getSubTypes()
	{
		return _subTypesList;
	}
	
	/**
	 * Returns the list of the available metadata schemas in this Hive Bureau
	 * @return the list of the available metadata schemas in this
	 * Hive Bureau. Each element of the Vector is an HiveMDSchemaType object.
	 */
	public Vector getMDSchemas()
	{
		return _mdSchemasList;
	}

	/**
	 * Returns the list of the supported languages in this Hive Bureau
	 * @return the list of the supported languages in this
	 * Hive Bureau. Each element of the Vector is an HiveLanguageType object.
	 */
	public Vector getContentLanguages()
	{
		return _languagesList;
	}
	
	public HiveBureauDetails getHiveBureauDetails() {
        return hiveBureauDetails;
    }

    /**
	 * Returns the list of workflows in this
	 * Hive Bureau. Each element of the Vector is an HiveWorkflow object.
	 */
	public Vector<HiveWorkflow> getWorkflows()
	{
		return _workflows;
	}
	
	public boolean generateThumbnails()
	{
		return _generateThumbnails;
	}
	
	public boolean copyrightEnabled()
	{
		return _copyrightEnabled;
	}
	
	/**
	 * Method used by the HiveClient to process the response
	 * for this request received from Hive. Constructs
	 * the list of the publish types.
	 * <br>Note: This method should <strong>not</strong> be invoked directly.
	*/
	public void processResponse(final Response response) throws HiveOperationalException
	{
		try
		{
			XMLResponse resp = new XMLResponse(response.getDocument());	
			Vector l;
			Iterator i;
			// All seven lists are replaced on every call rather than cleared. A second
			// processResponse therefore never appends to the first result. Before any response has
			// been processed, every list getter returns null.
			_itemTypesList = new Vector<HiveItemType>();
			_mimeTypesList = new Vector<HiveMimeType>();
			_contentTypesList = new Vector<HiveContentType>();
			_subTypesList = new Vector<HiveMimeType>();
			_mdSchemasList = new Vector<HiveMDSchemaType>();
			_languagesList = new Vector<HiveLanguageType>();
			_workflows = new Vector<HiveWorkflow>();
			_sessionExpired = resp.getTextValue(new String[] { "se" }).equals("T");
			_generateThumbnails = resp.getTextValue(new String[] { "thumbnail" }).equals("Y");
			_copyrightEnabled = resp.getTextValue(new String[] { "copyrightEnabled" }).equals("Y");
			hiveBureauDetails = getBureauDetails(resp.getElement(new String[] { "bureau" }));
			// publish types
			l = resp.getAllElements(new String[] { "it" });
			i = l.iterator();
			while(i.hasNext())
			{
				Element e = (Element) i.next();
				_itemTypesList.add(getItemType(e,hiveVersion));
			}
			// mime types
			l = resp.getAllElements(new String[] { "mt" });
			i = l.iterator();
			while(i.hasNext())
			{
				Element e = (Element) i.next();
				_mimeTypesList.add(getMimeType(e));
			}
			// remote content types
			l = resp.getAllElements(new String[] { "ct" });
			i = l.iterator();
			while(i.hasNext())
			{
				Element e = (Element) i.next();
				_contentTypesList.add(getContentType(e));
			}
			// sub types
			l = resp.getAllElements(new String[] { "et" });
			i = l.iterator();
			while(i.hasNext())
			{
				Element e = (Element) i.next();
				_subTypesList.add(getMimeType(e));
			}
			// metadata schemas
			l = resp.getAllElements(new String[] { "s" });
			i = l.iterator();
			while(i.hasNext())
			{
				Element e = (Element) i.next();
				_mdSchemasList.add(getSchemaType(e));
			}
			// languages
			l = resp.getAllElements(new String[] { "l" });
			i = l.iterator();
			while(i.hasNext())
			{
				Element e = (Element) i.next();
				_languagesList.add(getLanguageType(e));
			}
			// workflows
			l = resp.getAllElements(new String[] { "wf" });
			i = l.iterator();
			while(i.hasNext())
			{
				Element e = (Element) i.next();
				_workflows.add(getWorkflow(e));
			}
		} catch(Exception e)
		{
			throw new HiveOperationalException("Error has occured while parsing Publish Types List received from Hive",e);
		}
	
	}
	
	/**
	 * Method used by the HiveClient to construct
	 * the appropriate POST parameters for the Hive System.
	 * <br>Note: This method should <strong>not</strong> be invoked directly.
	*/
	public Vector<NameValuePair> getParameters()
	{
		return _params.getParameters();
	}
	
	/**
	 * Method used by the HiveClient to determine whether
	 * the request contains file attachment.
	 * This method always return <strong>false</strong>
	 * as this request does not throw items onto Hive.
	 */
	public boolean hasFileAttachment()
	{
		return false;
	}
	
	/**
	 * Method used by the HiveClient to obtain the media file,
	 * if any, attached to this request.
	 * This method always return <strong>null</strong>
	 * as this request does not throw items onto Hive.
	 */
	public File getFileAttachment() {
		return null;
	}
	
	/**
	 * Method used by the HiveClient to determine whether/when
	 * the request should be sent via a secure connection.
	 * Method always return <strong>false</strong> 
	 * as this request is not 'security-sensitive'.
	*/
	public boolean preferSecureCommunication() {
		return false;
	}
	
	/**
	 * Builds one item type from an "it" element. Only the name tolerates a missing or undecodable
	 * value. Every other required sub-element that fails aborts the whole response.
	 */
	private static HiveItemType getItemType(final Element e,final String hiveVersion) throws XMLDocumentException
	{
	    String name;
	    try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e,"n"));
		} catch(Exception ex)
		{
			name = "";
		}
		
	    // extended properties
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
		
	    // Only servers that pass this version check send the extended properties. Asking for them
	    // from an older server would fail the parse.
	    if (HiveUtilities.isHive26OrAbove(hiveVersion)) {
	        _nameRequirement = FormFieldRequirement.lookUp(XMLResponse.getTextValueFromSubElement(e, "moun"));
	        _aliasNameRequirement = FormFieldRequirement.lookUp(XMLResponse.getTextValueFromSubElement(e, "moua"));
			_defaultContentType = HivePublishType.lookUp(XMLResponse.getTextValueFromSubElement(e,"ut"), XMLResponse.getTextValueFromSubElement(e,"ct"));
			_isEmailNotificationOn = XMLResponse.getTextValueFromSubElement(e,"en").equals("Y");
			_isEmailNotificationChangeable = XMLResponse.getTextValueFromSubElement(e,"enp").equals("Y");
			_isMetadataChangeable = XMLResponse.getTextValueFromSubElement(e,"mp").equals("Y");
			_isThumbnailChangeable = XMLResponse.getTextValueFromSubElement(e,"tp").equals("Y");
			// Only HiveBadParametersException from the constructor gives a null cache control. A
			// non-numeric "cc" throws NumberFormatException, which is not caught here. It escapes
			// to processResponse and fails the whole response.
			try {
                _cacheControl = new HiveSuperCacheControlValue(Integer.parseInt(XMLResponse.getTextValueFromSubElement(e, "cc")));
            } catch (HiveBadParametersException ex) {
                _cacheControl = null;
            }
			_isCacheChangeable = XMLResponse.getTextValueFromSubElement(e,"ccp").equals("Y");
			_isPublicAccessOn = XMLResponse.getTextValueFromSubElement(e,"pub").equals("Y");
			_isAccessChangeable = XMLResponse.getTextValueFromSubElement(e,"pubp").equals("Y");
			_copyrightRequirement = FormFieldRequirement.lookUp(XMLResponse.getTextValueFromSubElement(e, "mouc"));
			_isTimeVisibilityChangeable = XMLResponse.getTextValueFromSubElement(e,"tv").equals("Y");
        }
		else {
		    // These fixed values stand in for every extended property when the server version
		    // fails the check. Every item type from such a server gets identical settings.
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
	    
		// Sub-element names must match the server's tags exactly. The argument order must match
		// the HiveItemType constructor, since many adjacent arguments share the boolean type.
		HiveItemType type = new HiveItemType(name,
				 XMLResponse.getTextValueFromSubElement(e,"id"),
				 XMLResponse.getTextValueFromSubElement(e,"bureauId"),
				 XMLResponse.getTextValueFromSubElement(e,"a").equals("Y"),
				 XMLResponse.getTextValueFromSubElement(e,"wf").equals("Y"),
				 XMLResponse.getTextValueFromSubElement(e,"md").equals("Y"),
				 XMLResponse.getTextValueFromSubElement(e,"mdid"),
				 XMLResponse.getTextValueFromSubElement(e,"vc").equals("Y"),
				 XMLResponse.getTextValueFromSubElement(e,"mv").equals("Y"),
				 XMLResponse.getTextValueFromSubElement(e,"ce").equals("Y"),
				 XMLResponse.getTextValueFromSubElement(e,"min"),
				 XMLResponse.getTextValueFromSubElement(e,"maj"),
				 XMLResponse.getTextValueFromSubElement(e,"i").equals("Y"),
				 XMLResponse.getTextValueFromSubElement(e,"ci").equals("Y"),
				 _nameRequirement,
				 _aliasNameRequirement,
				 _defaultContentType,
				 _isEmailNotificationOn,
				 _isEmailNotificationChangeable,
				 _isMetadataChangeable,
				 _isThumbnailChangeable,
				 _cacheControl,
				 _isCacheChangeable,
				 _isPublicAccessOn,
				 _isAccessChangeable,
				 _copyrightRequirement,
				 _isTimeVisibilityChangeable);

		return type;
	}
	
    /**
     * Builds bureau details from the "bureau" element. Fields this response does not carry are
     * filled with fixed values: empty strings, false, and -1.
     */
    private static HiveBureauDetails getBureauDetails(final Element e) throws XMLDocumentException
    {
        String languageLocale = XMLResponse.getTextValueFromSubElement(e,"language");
        boolean isPublic = XMLResponse.getTextValueFromSubElement(e,"public").equals("Y");
        HiveCopyrightExtension hiveCopyrightExtension = HiveCopyrightExtension.lookUp(XMLResponse.getTextValueFromSubElement(e, "copyrightId")); 
        return new HiveBureauDetails("", isPublic, languageLocale, false, "", "", -1,hiveCopyrightExtension);
    }
	
	private static HiveWorkflow getWorkflow(Element e) throws XMLDocumentException
    {
        String name;
        try
        {
            name = unescape(XMLResponse.getTextValueFromSubElement(e,"n"));
        } catch(Exception ex)
        {
            name = "";
        }
        HiveWorkflow wkfl = new HiveWorkflow(XMLResponse.getTextValueFromSubElement(e,"id"),
                                name,
                                XMLResponse.getTextValueFromSubElement(e,"default").equals("Y"));
                                 			
        return wkfl;
    }
	
	private static HiveMimeType getMimeType(Element e) throws XMLDocumentException
	{
		String name;
		try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e,"n"));
		} catch(Exception ex)
		{
			name = "";
		}
		String mime;
		try
		{
			mime = unescape(XMLResponse.getTextValueFromSubElement(e,"t"));
		} catch(Exception ex)
		{
			mime = "";
		}
		return new HiveMimeType(mime,XMLResponse.getTextValueFromSubElement(e,"id"),name);
	}
	
	private static HiveContentType getContentType(Element e) throws XMLDocumentException
	{
		String name;
		try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e,"n"));
		} catch(Exception ex)
		{
			name = "";
		}
		String mime;
		try
		{
			mime = unescape(XMLResponse.getTextValueFromSubElement(e,"t"));
		} catch(Exception ex)
		{
			mime = "";
		}
		return new HiveContentType(mime, XMLResponse.getTextValueFromSubElement(e,"id"), name);
	}
	
	private static HiveMDSchemaType getSchemaType(Element e) throws XMLDocumentException
	{
		String name;
		try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e,"n"));
		} catch(Exception ex)
		{
			name = "";
		}
		HiveMDSchemaType schemaType = new HiveMDSchemaType(name,
						  				XMLResponse.getTextValueFromSubElement(e,"id"));
		return schemaType;
	}
	
	private static HiveLanguageType getLanguageType(Element e) throws XMLDocumentException
	{
		String name;
		try
		{
			name = unescape(XMLResponse.getTextValueFromSubElement(e,"n"));			
			name=HiveUtilities.convertLatinCharacters(name);																 
	    } catch(Exception ex)
		{
			name = "";
		}
		HiveLanguageType language = new HiveLanguageType(name,
						  				XMLResponse.getTextValueFromSubElement(e,"id"));
		
		return language;
	}
	/**
	 * This request sends no file, so there is no attachment mime type.
	 */
	public String getFileMimeType()
	{
		return null;
	}
	/**
	 * Ignored because this request never carries an attachment.
	 */
	public void attachFile(final File file, final String mimeType)
	{
	}
		
	public File getResponseCacheFile()
	{
		return null;
	}
	/**
	 * Uses the request id supplied by the parameters object.
	 */
	public String getID() {
		return _params.getRequestID();
	}
}
