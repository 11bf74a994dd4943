/*
 * Runs a category search and turns the XML reply into a list of HiveCategory objects, each tagged
 * with the bureau ID from the search parameters. processResponse visits every "c" element and
 * reads name, path, id and child count from its sub-elements. It then sets the inherited
 * session-expired flag from the "se" element. Any failure while parsing surfaces as a
 * HiveOperationalException, and getResponse returns null before processResponse has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CategorySearchParameters;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class CategorySearchRequest extends Request {

	private CategorySearchParameters	_params;
	/**
	 * Null until processResponse runs; each call replaces it with a new Vector.
	 */
	private Vector<HiveCategory>		_catSearchResults	= null;
	
	public CategorySearchRequest(CategorySearchParameters params) {
		_params = params;
	}
	
	public Vector<HiveCategory> getResponse() {
		return _catSearchResults;
	}
	

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#getParameters()
	 */
	@Override
	public Vector<NameValuePair> getParameters() {
		return _params.getParameters();
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#hasFileAttachment()
	 */
	@Override
	public boolean hasFileAttachment() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#getFileAttachment()
	 */
	@Override
	public File getFileAttachment() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#processResponse(com.norridor.hive.comms.Response)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		try {
			// Reset before parsing starts, so if a later step throws, the field holds only the
			// categories read so far and none from an earlier reply.
			_catSearchResults = new Vector<HiveCategory>();
			XMLResponse resp = new XMLResponse(response.getDocument());
			// Collects every element named "c", in the order XMLResponse returns them; each one
			// becomes one HiveCategory.
			Vector<Element> l = resp.getAllElements(new String[] { "c" });
			for (Iterator<Element> i = l.iterator(); i.hasNext();) {
				Element e = i.next();
				// The bureau ID comes from the request parameters, not the reply, so every result
				// in one search shares it.
				_catSearchResults.add(getCatSearchResult(e, _params.getBureauId()));
			}
			// Only the exact text "T" marks the session expired; any other value sets the flag
			// false.
			_sessionExpired = resp.getTextValue(new String[] { "se" }).equals("T");
		} catch (Exception e) {
			// Every exception, including one from a single malformed category, is replaced by this
			// one message; the original exception is not passed on.
			throw new HiveOperationalException("Error has occurred while parsing Category Search response received from Hive");
		}
	}
	
	private static HiveCategory getCatSearchResult(Element e, String bureauId) throws XMLDocumentException {
		// Name and path pass through unescape; the id below is stored as read.
		String name = unescape(XMLResponse.getTextValueFromSubElement(e, "n"));
		String path = unescape(XMLResponse.getTextValueFromSubElement(e, "p"));
		int noOfChildren;
		try {
			// The "sub" text gives the child count, e.g. "3" yields 3.
			noOfChildren = Integer.parseInt(XMLResponse.getTextValueFromSubElement(e, "sub"));
		} catch (NumberFormatException ex) {
			// Text that is not an integer, such as "" or "n/a", is stored as -1 instead of failing
			// the whole search.
			noOfChildren = -1;
		} 
		return new HiveCategory(name, path, XMLResponse.getTextValueFromSubElement(e, "id"), bureauId, noOfChildren);
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.comms.IRequest#preferSecureCommunication()
	 */
	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	/**
	 * @see com.norridor.hive.requests.Request#getFileMimeType()
	 */
	@Override
	public String getFileMimeType() {
		return null;
	}
	
	@Override
	public void attachFile(File file, String mimeType) {
		//-- no files can be attached to Category Search request
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#getResponseCacheFile()
	 */
	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public String getID() {
		return _params.getRequestID();
	}

}
