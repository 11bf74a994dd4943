package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveMetadataField;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveMetadataFieldListParameters;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class handles the request to Hive to retrieve full metadata details
 * @see com.norridor.hive.comms.Response
 */
public class RetrieveMetadataFieldListRequest extends Request
{
	/**
	 * Parameters used to track the object.
	 */
	private RetrieveMetadataFieldListParameters _params = null;
	
	/**
	 * Vector of metadata fields.
	 */
	private Vector<HiveMetadataField> _metadataFieldList = null;

	/**
	 * Constructor
	 * @param params Parameters for the request.
	 */
	public RetrieveMetadataFieldListRequest(RetrieveMetadataFieldListParameters params)
	{
		_metadataFieldList=null;
		_params = params;
	}
	
	/**
	 * Return the server response which is a list of metadata fields.
	 * @return Vector of metadata fields.
	 */
	public Vector<HiveMetadataField> getResponse() { return _metadataFieldList; }
	
	/**
	 * Return the parameters used by the request. This must return a valid
	 * parameter object.
	 * @return Parameters for the request.
	 */
	public Vector<NameValuePair> getParameters() { return _params.getParameters(); }
	
	/**
	 * Return true if the request has an attached file, otherwise false.
	 * @return True if the request has an attached file, false if not.
	 */
	public boolean hasFileAttachment() { return false; }
	
	/**
	 * Return the attached file. Do not call this function unless the above
	 * function returns "true" otherwise it is an error to do so.
	 * @return The attached file or null if no file is attached.
	 */
	public java.io.File getFileAttachment() { return null; }
	
	/**
	 * Attach a file to the request. If a file is attached to the request it must
	 * be retrieved using the "getFileAttachment()" function.
	 * @param f This is the file to attach to the request.
	 * @param mimeType This is the IANA mime type of the file.
	 */
	public void attachFile(java.io.File f, String mimeType) {}
	
	/**
	 * When necessary classes use this function to process the response from the
	 * server. This should be overridden to process response data.
	 * @param response The object that carries the response.
	 * @throws HiveOperationalException 
	 */
	public void processResponse(Response response) throws HiveOperationalException
	{	
		// Any failure below, including the consistency check, is caught and rethrown wrapped in a
		// new HiveOperationalException, so callers never see the inner message directly.
		try
		{
			// Retrieve metadata fields and the parent nodes
			_metadataFieldList = new Vector<HiveMetadataField>();
	
			XMLResponse resp = new XMLResponse(response.getDocument());
			// Every "mf" element is collected in document order, and the list keeps that order.
			Vector l = resp.getAllElements(new String[] {"mf"});
			Iterator i = l.iterator();
			while (i.hasNext())
			{
				Element e = (Element) i.next();
				// One failed field read aborts the whole response; there is no partial list.
				_metadataFieldList.add(RetrieveMetadataFieldListRequest.getMetadataField(e));
			}
			// Do consistency check to make sure the metadata field list has fields with parent ID's
			if (HiveMetadataField.areFieldsConsistent(_metadataFieldList) == false)
			{
				// After a failed check the list is already filled, so getResponse() still returns
				// the rejected fields.
				throw new HiveOperationalException("Could not successfully process metadata field list elements");
			}
			// The session expiry flag is read only after the fields parse and pass the check, so a
			// failure earlier leaves it unchanged.
			_sessionExpired = resp.getTextValue(new String[] {"se"}).equals("T");
		}
		catch (Exception e)
		{
			throw new HiveOperationalException(
				"Error has occured while parsing Metadata Fields List response received from Hive", e);
		}
	}
	
	/**
	 * Build a metadata field from an "mf" XML element.
	 * @param e The element to build the field from.
	 * @return The metadata field.
	 * @throws XMLDocumentException
	 */
	private static HiveMetadataField getMetadataField(Element e) throws XMLDocumentException
	{
		// Every sub-element is read through the same helper; a failure on any one of them fails
		// this field and the whole response.
		String value = XMLResponse.getTextValueFromSubElement(e, "val");
		// All backslashes are stripped from the label; for example "A\\B" becomes "AB". The other
		// values are passed as read.
		String label = XMLResponse.getTextValueFromSubElement(e, "lab").replaceAll("[\\\\]", "");
		String description = XMLResponse.getTextValueFromSubElement(e, "des");
		String encodedPossibleValues = XMLResponse.getTextValueFromSubElement(e, "pv");
		String uniqueNodeId = XMLResponse.getTextValueFromSubElement(e, "id");
		String parentNodeId = XMLResponse.getTextValueFromSubElement(e, "pid");
		String prefix = XMLResponse.getTextValueFromSubElement(e, "pre");
		String name = XMLResponse.getTextValueFromSubElement(e, "nam");
		String isRepeatable = XMLResponse.getTextValueFromSubElement(e, "rep");
		String isRequired = XMLResponse.getTextValueFromSubElement(e, "req");
		String dataType = XMLResponse.getTextValueFromSubElement(e, "typ");
		String widget = XMLResponse.getTextValueFromSubElement(e, "wig");
		String dataTypeLength = XMLResponse.getTextValueFromSubElement(e, "len");
		String isFixedValues = XMLResponse.getTextValueFromSubElement(e, "fix");
		// The constructor takes the values in a different order from the reads above, so check the
		// argument positions when adding a field.
		HiveMetadataField mf = new HiveMetadataField(uniqueNodeId, parentNodeId,
			prefix, value, name, label, description, isRepeatable, isRequired, dataType,
			widget, dataTypeLength, isFixedValues, encodedPossibleValues);
		
		return mf;
	}

	/**
	 * Retrieve the mime type of the file if one is attached.
	 * @return The mime type of the file or null if no file attached.
	 */
	public String getFileMimeType() { return null; }

	/**
	 * Return a cached version of the response which is not large contrary to 
	 * the response stored by the subclass which may be large.
	 * @return A cached version of the response which is not large contrary to 
	 * the response stored by the subclass which may be large.
	 */
	public java.io.File getResponseCacheFile() { return null; }

	/**
	 * Return the request ID as a string.
	 * @return the request ID as a string.
	 */
	public String getID()
	{
		// The request ID is only stored in the parameters, pass it back
		return _params.getRequestID();
	}

	/**
	 * This function should return true if the communication using this
	 * request should be secure (i.e. use HTTPS instead of HTTP or if HTTPS is
	 * not a choice the next most secure option). Return "false" to indicate 
	 * it does not matter if the communication is HTTP or HTTPS.
	 * @return True if requests communication should be secure, false otherwise.
	 */
	public boolean preferSecureCommunication() { return false; }

}
