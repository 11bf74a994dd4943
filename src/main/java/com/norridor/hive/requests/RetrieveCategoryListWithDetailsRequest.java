/*
 * Turns a category-list reply into HiveCategory objects, each with a HiveCategoryDetails attached.
 * The parameters object given at construction supplies the request's outgoing parameters and its
 * ID. processResponse is then called with the reply. It passes every "c" element through
 * getCategory and records the session-expired flag, after which getResponse returns the filled
 * list. The request uses no file attachment, response cache file or secure channel, and any
 * exception raised while parsing surfaces as a HiveOperationalException.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveCategoryDetails;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveCategoryListWithDetailsParameters;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Request class for the category list with category details. 
 *
 */

public class RetrieveCategoryListWithDetailsRequest
extends Request {

    /**
     * Set once by the constructor; it supplies both the name/value pairs sent with the request and
     * the request ID.
     */
    private RetrieveCategoryListWithDetailsParameters _params;

    public RetrieveCategoryListWithDetailsRequest(RetrieveCategoryListWithDetailsParameters params) {
        _params = params;
    }

    /**
     * Null until processResponse runs. Each call replaces it with a fresh vector, so a second
     * response does not append to the first.
     */
    private Vector<HiveCategory> _catList = null;
    /**
     * Gets the response vector of HiveCategory objects.
     * @return Vector<HiveCategory> The vector containing the HiveCategory objects.
     */
    public Vector<HiveCategory> getResponse() {
        return _catList;
    }

    @Override
	public void processResponse(Response response)
    throws HiveOperationalException {
        try {
            _catList = new Vector<HiveCategory>();
            XMLResponse resp = new XMLResponse(response.getDocument());

            // Each matching node is cast to org.w3c.dom.Element below; a failed cast is reported
            // through the catch like any other parsing error.
            Vector l = resp.getAllElements(new String[] {"c"});
            Iterator i = l.iterator();

            while (i.hasNext()) {
                Element e = (Element)i.next();
                _catList.add(getCategory(e));
            }

            // Read only after all categories are built, so it is updated only when every element
            // parsed. Only the exact text "T" marks the session as expired; "t" or "" do not.
            _sessionExpired = resp.
                getTextValue(new String[] {"se"}).equals("T");
        }
        catch (Exception e) {
            // Every exception in the try ends here, including XMLDocumentException from
            // getCategory and ClassCastException. The original cause is not attached, and _catList
            // keeps whatever categories were added before the failure.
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

    public File getFileAttachment() {
        return null;
    }

    @Override
	public boolean preferSecureCommunication() {
    	return false;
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
     * Builds one category from a "c" element. The name is unescaped for HiveCategory, while the
     * details object below receives the raw "n" text.
     */
    private static HiveCategory getCategory(Element e) throws XMLDocumentException{
        String name = unescape(
                            XMLResponse.
                                getTextValueFromSubElement(e, "n"));

        int noOfChildren;
        try {
            // A child count that is not an integer, e.g. "" or "abc", becomes -1 rather than
            // failing the whole list. A null text also lands here, since Integer.parseInt(null)
            // throws NumberFormatException.
            noOfChildren = Integer.parseInt(
                           XMLResponse.
                              getTextValueFromSubElement(e, "ch"));
        }
        catch (NumberFormatException ex) {
            noOfChildren = -1;
        }

        Date activeDate = new Date();
        Date expiryDate = new Date();

        // Both dates are parsed with HiveUtilities.convertStringToDate and are stored only on the
        // details object, not on the HiveCategory itself.
        activeDate = HiveUtilities.convertStringToDate(XMLResponse.
                            getTextValueFromSubElement(e,"itemActiveDate"));

        expiryDate = HiveUtilities.convertStringToDate(XMLResponse.
                            getTextValueFromSubElement(e,"itemExpiryDate"));


        // "id" and "b" go to HiveCategory in that order but to HiveCategoryDetails as "b" then
        // "id", so keep each constructor's order when editing. The "v" flag is true only for exact
        // "Y"; "p", "new", "d" and "e" are true only for exact "T".
        HiveCategory cat = 
            new HiveCategory(name, 
                             XMLResponse.
                                 getTextValueFromSubElement(e, "id"),
                             XMLResponse.
                                 getTextValueFromSubElement(e, "b"),
                             noOfChildren,
                             XMLResponse.
                                 getTextValueFromSubElement(e, "v").
                                 equals("Y"),
                             XMLResponse.
                                 getTextValueFromSubElement(e, "p").
                                 equals("T"),
                             XMLResponse.
                                 getTextValueFromSubElement(e, "new").
                                 equals("T"),
                             XMLResponse.
                                 getTextValueFromSubElement(e, "d").
                                 equals("T"),
                             XMLResponse.
                                 getTextValueFromSubElement(e, "e").
                                 equals("T")
    );

        HiveCategoryDetails catDetails = 
                new HiveCategoryDetails(XMLResponse.
                        getTextValueFromSubElement(e, "b"),
                        XMLResponse.
                            getTextValueFromSubElement(e, "id"),
                        XMLResponse.
                            getTextValueFromSubElement(e, "n"),
                        XMLResponse.
                            getTextValueFromSubElement(e, "aliasName"),
                        XMLResponse.
                            getTextValueFromSubElement(e, "description"),
                        XMLResponse.
                            getTextValueFromSubElement(e, "categoryQuota"),
                        XMLResponse.
                            getTextValueFromSubElement(e, "maxFileSize"),
                            activeDate,
                            expiryDate,
                        noOfChildren);

        // Attaching the details makes them reachable from the category returned by getResponse.
        cat.setCategoryDetails(catDetails);
        
        return cat;
    }

    @Override
	public String getID() {
        return _params.getRequestID();
    }

}
