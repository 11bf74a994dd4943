package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveRoleListParameters;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Implementation of the Request interface, which represents the API
 * Request that retrieves the list of the available roles for the current Bureau/Collection 
 * and the currently logged in user.
 * <p>
 * The response contains the list of the available roles that the current logged in user have. 
 * The list is represented by a Vector object, whereby each element is a String object.
 */

public class RetrieveRoleListRequest extends Request
{
	
	/**
	 * Supplies the POST parameters and the request id.
	 */
	private RetrieveRoleListParameters _params;
	private Vector<String> _roleList = null;
	
	public RetrieveRoleListRequest(final RetrieveRoleListParameters params)
	{
		_params = params;
	}
	
	/**
	 * Returns the list of available roles as its response.
	 * @return A vector of String objects containing the available roles.
	 */
	public Vector<String> getResponse()
	{
		return _roleList;
	}
	
	/**
	 * Method used by the HiveClient to process the response
	 * for this request received from Hive. Constructs
	 * the list of the role-names.
	 * <br>Note: This method should <strong>not</strong> be invoked directly.
	*/
	public void processResponse(final Response response) throws HiveOperationalException
	{
		try {
			// A new list is made on each call, so repeated processing does not accumulate roles.
			// getResponse returns null before the first call.
			_roleList = new Vector<String>();
			XMLResponse resp = new XMLResponse(response.getDocument());
			Vector l;
			Iterator i;
			Element e;
			String value;
			l = resp.getAllElements(new String[] { "role" });
			i = l.iterator();
			while (i.hasNext()) {
				e = (Element) i.next();
				// Each "role" element contributes its text. A null text is skipped, so the list
				// can be shorter than the number of elements.
				value = XMLResponse.getTextValueFromElement(e);
				if (value != null)
					_roleList.add(value);
			}
			// The session flag is read after the roles. If the "se" element is missing, the parse
			// fails even though the roles were already collected.
			_sessionExpired = resp.getTextValue(new String[] { "se" })
					.equals("T");
		} catch (Exception e) {
			// The original exception is not attached, so only this message reaches the caller.
			throw new HiveOperationalException(
					"Error has occured while parsing Role List response received from Hive");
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
	 * Method used by the HiveClient to determine the 
	 * MIME type of the file attachment
	 * This method always return <strong>null</strong> as this request does not throw items onto Hive.
	*/
	public String getFileMimeType()
	{
		return null;
	}
	
	public void attachFile(final File file, final String mimeType)
	{
	}
	
	/**
	 * No response caching is used for this request.
	 */
	public File getResponseCacheFile()
	{
		return null;
	}
	
	public String getID() {
		return _params.getRequestID();
	}
}
