/*
 * Asks Hive for categories and turns every c element of the XML reply into a HiveCategory. The
 * parameters object supplies the outgoing parameters and the request id. processResponse rebuilds
 * the list on each call and reads the session flag last. getResponse returns that same list, which
 * is null until processResponse runs.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Retrieves the list of categories and subcategories.
 */
public class RetrieveCategoryListRequest extends Request {

    /** Parameters **/
    private RetrieveCategoryListParameters _params;

    /** Response **/
    private Vector<HiveCategory> _catList = null;

    public RetrieveCategoryListRequest(RetrieveCategoryListParameters params) {
	_params = params;
    }

    public Vector<HiveCategory> getResponse() {
	// Returns the list itself, not a copy, so changes a caller makes show up here.
	return _catList;
    }

    @Override
    public void processResponse(Response response)
	    throws HiveOperationalException {
	try {
	    // The list is replaced before parsing, so after a failure it holds only the categories
	    // read before the error.
	    _catList = new Vector<HiveCategory>();
	    XMLResponse resp = new XMLResponse(response.getDocument());
	    Vector l = resp.getAllElements(new String[] { "c" });
	    Iterator i = l.iterator();
	    while (i.hasNext()) {
		Element e = (Element) i.next();
		_catList.add(getCategory(e));
	    }
	    _sessionExpired = resp.getTextValue(new String[] { "se" }).equals(
		    "T");
	} catch (Exception e) {
	    throw new HiveOperationalException(
		    "Error has occured while parsing Category List received from Hive");
	}
    }

    @Override
    public Vector<NameValuePair> getParameters() {
	return _params.getParameters();
    }

    @Override
    public boolean hasFileAttachment() {
	return false;
    }

    @Override
    public File getFileAttachment() {
	return null;
    }

    @Override
    public boolean preferSecureCommunication() {
	return false;
    }

    @Override
    public String getFileMimeType() {
	return null;
    }

    @Override
    public void attachFile(File file, String mimeType) {
    }

    @Override
    public File getResponseCacheFile() {
	return null;
    }

    private static HiveCategory getCategory(Element e)
	    throws XMLDocumentException {
	// Only the name is unescaped; every other sub-element value is used as read.
	String name = unescape(XMLResponse.getTextValueFromSubElement(e, "n"));
	int noOfChildren;
	try {
	    // A non-numeric ch value becomes -1 instead of failing the whole parse.
	    noOfChildren = Integer.parseInt(XMLResponse
		    .getTextValueFromSubElement(e, "ch"));
	} catch (NumberFormatException ex) {
	    noOfChildren = -1;
	}
	// v counts as true only for Y, while p, new, d and e count as true only for T; any other text
	// gives false.
	HiveCategory cat = new HiveCategory(name, XMLResponse
		.getTextValueFromSubElement(e, "id"), XMLResponse
		.getTextValueFromSubElement(e, "b"), noOfChildren, XMLResponse
		.getTextValueFromSubElement(e, "v").equals("Y"), XMLResponse
		.getTextValueFromSubElement(e, "p").equals("T"), XMLResponse
		.getTextValueFromSubElement(e, "new").equals("T"), XMLResponse
		.getTextValueFromSubElement(e, "d").equals("T"), XMLResponse
		.getTextValueFromSubElement(e, "e").equals("T"));
	return cat;
    }

    @Override
    public String getID() {
	return _params.getRequestID();
    }
}
