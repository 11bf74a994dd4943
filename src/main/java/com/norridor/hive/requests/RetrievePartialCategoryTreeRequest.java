package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrievePartialCategoryTreeParameters;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Retrieve the partial category tree for the specified category (identified by the category ID)
 */
public class RetrievePartialCategoryTreeRequest extends Request
{
	/**
	 * Parameters for the request.
	 */
	private RetrievePartialCategoryTreeParameters _params;
	
	/**
	 * The categories retrieved from Hive.
	 */
	private Vector<HiveCategory> _categoryList = null;

	/**
	 * The constructor.
	 * @param params The parameters for the request.
	 */
	public RetrievePartialCategoryTreeRequest(RetrievePartialCategoryTreeParameters params)
	{
		_params = params;
	}
	
	/**
	 * Get the category list returned by the server.
	 * @return The category list returned by the server.
	 */
	public Vector<HiveCategory> getResponse() { return _categoryList; }
	
	/**
	 * Process the response from the server.
	 * @param response The response from the server
	 * @throws HiveOperationalException 
	 */
	public void processResponse(Response response) throws HiveOperationalException
	{
		try
		{
			// The list is replaced on every call; after a failure it may hold the categories read
			// before the error.
			_categoryList = new Vector<HiveCategory>();

			XMLResponse resp = new XMLResponse(response.getDocument());
			Vector l = resp.getAllElements(new String[] {"cat"});
			Iterator i = l.iterator();
			while (i.hasNext())
			{
				Element e = (Element) i.next();
				_categoryList.add(RetrievePartialCategoryTreeRequest.getCategory(e));
			}
			// The session flag is read after all categories, so a bad category leaves it
			// unchanged.
			_sessionExpired = resp.getTextValue(new String[] {"se"}).equals("T");
		}
		catch (Exception e)
		{
			// The cause is not attached here, so the original parse error is lost to the caller.
			throw new HiveOperationalException("Error has occured while parsing Bureau List received from Hive");
		}
	}
	
	/**
	 * Construct a Hive category object from an DOM XML element
	 * @param e The element to construct the category from.
	 * @return The category.
	 * @throws XMLDocumentException 
	 */
	private static HiveCategory getCategory(Element e) throws XMLDocumentException
	{
		// Visibility is true only for exactly "Y"; any other value, including "T", means hidden.
		boolean visible = XMLResponse.getTextValueFromSubElement(e, "v").equals("Y");
		String permissions = XMLResponse.getTextValueFromSubElement(e, "perm");
		// The permission string is read by position: 0 publish, 1 create, 3 delete, 4 edit.
		// Position 2 is not read. A string shorter than five characters throws and fails the whole
		// response.
		boolean userCanPublish =    (permissions.charAt(0) == 'T');
		boolean userCanCreateNew =  (permissions.charAt(1) == 'T');
		boolean userCanDelete =     (permissions.charAt(3) == 'T');
		boolean userCanEdit =       (permissions.charAt(4) == 'T');
		
		// A non-numeric "nsc" value makes parseInt throw, which fails the whole response.
		HiveCategory category = new HiveCategory(
			unescape(XMLResponse.getTextValueFromSubElement(e, "n")),
			XMLResponse.getTextValueFromSubElement(e, "id"),
			XMLResponse.getTextValueFromSubElement(e, "pc"),
			null,
			null,
			Integer.parseInt(XMLResponse.getTextValueFromSubElement(e, "nsc")),
			visible, userCanPublish, userCanCreateNew, userCanDelete, userCanEdit);
		
		return category;
	}

	/**
	 * Get the parameters to use in the HTTP getParameters() request.
	 * @return Parameters to use in the HTTP request.
	 */
	public Vector<NameValuePair> getParameters()
	{
		// With null parameters this returns null, but getID() would still throw on the same null.
		if (_params != null)
		{
			return _params.getParameters();
		}
		return null;
	}
	
	/**
	 * This never has a file attached.
	 * @return false
	 */
	public boolean hasFileAttachment()
	{
		return false;
	}
	
	/**
	 * There is no attached file for this type of request.
	 * @return null
	 */
	public File getFileAttachment()
	{
		return null;
	}
	
	/**
	 * This class does not prefer secure communication.
	 * @return false
	 */
	public boolean preferSecureCommunication()
	{
		return false;
	}

	/**
	 * There is no attached file, this will be ignored.
	 * @return null
	 */
	public String getFileMimeType()
	{
		return null;
	}

	/**
	 * There is no attached file, this will do nothing.
	 * @param file "not used"
	 * @param mimeType "not used"
	 */
	public void attachFile(File file, String mimeType) { }

	/**
	 * There is no cached response file for this class. Cannot set this
	 * either meaning response caching is not allowed.
	 * @return A file reference to the cached response file.
	 */
	public java.io.File getResponseCacheFile()
	{
		return null;
	}
	
	/**
	 * Return the request ID as a string.
	 * @return the request ID as a string.
	 */
	public String getID()
	{
		// The request ID is only stored in the parameters, pass it back
		return _params.getRequestID();
	}
}
