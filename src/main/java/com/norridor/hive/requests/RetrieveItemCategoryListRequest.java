/*
 * Reads a reply listing sub-categories into HiveCategory objects, each tagged with the bureau ID
 * from the request parameters. processResponse recreates the list, converts every "c" element
 * through getCategory and then records whether the session expired. getResponse returns the list,
 * or null before any response. Parameters and request ID come from the object passed to the
 * constructor.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveItemCategoryListParameters;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This is the request class for the retrieving sub-category list of either
 *     A. top level category or
 *     B. the sub-category list of the given sub-category parameter
 * 
 */

public class RetrieveItemCategoryListRequest
extends Request {

    private RetrieveItemCategoryListParameters _params;

    public RetrieveItemCategoryListRequest(RetrieveItemCategoryListParameters param) {
        _params = param;
    }

    @Override
	public boolean preferSecureCommunication() {
    	return false;
    }
    
    @Override
	public Vector<NameValuePair> getParameters() {
        return _params.getParameters();
    }

    @Override
	public boolean hasFileAttachment() {
        return false;
    }

    public File getFileAttachment() {
        return null;
    }

    public String getFileMimeType() {
        return null;
    }

    public void attachFile(File file, String mimeType) {
    }        

    public File getResponseCacheFile() {
        return null;
    }

    /**
     * Recreated on each processResponse call, so results from an earlier response are dropped.
     */
    private Vector<HiveCategory> _categoryList = null;
    public Vector<HiveCategory> getResponse() {
        return _categoryList;
    }

    @Override
	public void processResponse(Response response)
        throws HiveOperationalException {
        try {

            _categoryList = new Vector<HiveCategory>();
            XMLResponse resp = new XMLResponse(response.getDocument());

            Vector l = resp.getAllElements(new String[] { "c" });
            Iterator i = l.iterator();

            while (i.hasNext()) {
                Element e = (Element) i.next();
                // The bureau ID comes from the parameters for every element, not from the reply.
                _categoryList.add(getCategory(e, _params.getBureauId()));
            }

            // Set only after all elements are converted; only exact "T" marks the session as
            // expired.
            _sessionExpired = resp.getTextValue(new String[]{"se"}).equals("T");
        }
        catch (Exception e) {
            // Every exception from the loop, the casts or getCategory ends here, and the original
            // cause is not attached.
            throw new HiveOperationalException(
            "Error has occured while parsing Item Category List response received from Hive");
        }
    }


    /**
     * Here "p" is the category path and is unescaped like the name; the child count comes from
     * "sub".
     */
    private HiveCategory getCategory(Element e, String bureauId)
        throws XMLDocumentException {
        String name = unescape(XMLResponse.getTextValueFromSubElement(e, "n"));
         String path = unescape(XMLResponse.getTextValueFromSubElement(e, "p"));
        int noOfChildren;
        try {
            // A non-integer count such as "" or "x" gives -1 instead of failing the whole list.
            noOfChildren = Integer.parseInt(XMLResponse.
                                                getTextValueFromSubElement(e, "sub"));
        }
        catch (NumberFormatException ex) {
            noOfChildren = -1;
        }
        String id = XMLResponse.getTextValueFromSubElement(e, "id");
        HiveCategory cat = new HiveCategory(name, path, id, bureauId, noOfChildren);
        // The active and expiry dates are handed to the category as raw strings, with no date
        // parsing here.
        cat.setItemActiveDate(XMLResponse.getTextValueFromSubElement(e, "act"));
        cat.setItemExpiryDate(XMLResponse.getTextValueFromSubElement(e, "exp"));
        return cat;
    }

    @Override
	public String getID() {
        return _params.getRequestID();
    }
}
