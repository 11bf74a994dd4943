/*
 * Parses Hive's reply for one category into a HiveCategoryDetails object. The parameters object
 * supplies the outgoing parameters, the request id, and the bureau and category ids stored in the
 * result. processResponse reads names, dates, limits and three permission flags from the XML and
 * keeps the result for getCategoryDetails.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveCategoryDetails;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveCategoryDetailsParameters;
import com.norridor.hive.utils.HiveUtilities;

import java.io.File;
import java.util.Date;
import java.util.Vector;

/**
 * Retrieves the category details
 */
public class RetrieveCategoryDetailsRequest extends Request {

    /** Parameters **/
    private RetrieveCategoryDetailsParameters _params;

    /** Response **/
    private HiveCategoryDetails _details = null;

    public RetrieveCategoryDetailsRequest(
	    RetrieveCategoryDetailsParameters params) {
	_params = params;
    }

    @Override
    public Vector<NameValuePair> getParameters() {
	return _params.getParameters();
    }

    @Override
    public boolean preferSecureCommunication() {
	return false;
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
    public String getFileMimeType() {
	return null;
    }

    @Override
    public void attachFile(File file, String mimeType) {
    }

    @Override
    public void processResponse(Response response)
	    throws HiveOperationalException {
	try {
	    XMLResponse resp = new XMLResponse(response.getDocument());
	    // Name, description and alias pass through unescape. A backslash followed by n becomes a
	    // newline, a doubled backslash becomes one backslash, and a backslash before any other
	    // character is dropped.
	    String name = unescape(resp.getTextValue(new String[] { "name" }));
	    String description = unescape(resp
		    .getTextValue(new String[] { "desc" }));
	    String aliasName = unescape(resp
		    .getTextValue(new String[] { "alias" }));
	    String act = resp.getTextValue(new String[] { "active" });
	    Date activation;
	    // An empty active or expire value means no date and stores null; any other text goes to
	    // HiveUtilities.convertStringToDate.
	    if (act.length() == 0)
		activation = null;
	    else
		activation = HiveUtilities.convertStringToDate(act);

	    String exp = resp.getTextValue(new String[] { "expire" });
	    Date expiry;
	    if (exp.length() == 0)
		expiry = null;
	    else
		expiry = HiveUtilities.convertStringToDate(exp);

	    int noOfChildren;
	    try {
		// A non-numeric subcategory count is stored as -1 instead of failing the parse.
		noOfChildren = Integer.parseInt(resp
			.getTextValue(new String[] { "numberofsubcats" }));
	    } catch (NumberFormatException ex) {
		noOfChildren = -1;
	    }

	    // quota and maxfs are passed on as the raw strings read from the reply, not parsed.
	    _details = new HiveCategoryDetails(_params.getBureauId(), _params
		    .getCategoryId(), name, aliasName, description, resp
		    .getTextValue(new String[] { "quota" }), resp
		    .getTextValue(new String[] { "maxfs" }), activation, expiry,
		    noOfChildren);

	    // Set after construction. Each permission is true only when its value is exactly T.
	    _details.setCreatePermission(resp
		    .getTextValue(new String[] { "create" }).equals("T"));
	    _details.setDeletePermission(resp
		    .getTextValue(new String[] { "delete" }).equals("T"));
	    _details.setEditPermission(resp.getTextValue(new String[] { "edit" })
		    .equals("T"));
	    // If reading any value above fails, _sessionExpired keeps its previous value and the call
	    // throws HiveOperationalException.
	    _sessionExpired = resp.getTextValue(new String[] { "se" }).equals(
		    "T");
	} catch (Exception e) {
	    throw new HiveOperationalException(
		    "Error has occured while parsing Category Details response received from Hive");
	}
    }

    public HiveCategoryDetails getCategoryDetails() {
	return _details;
    }

    @Override
    public File getResponseCacheFile() {
	return null;
    }

    @Override
    public String getID() {
	return _params.getRequestID();
    }
}
