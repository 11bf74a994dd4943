/*
 * Asks Hive for one bureau's details and turns the XML reply into a HiveBureauDetails object. The
 * constructor's bureau id feeds both bureau parameters. getParameters builds a fixed parameter
 * list once and then reuses it. processResponse fills the result that getResponse returns, and
 * that result stays null until a parse succeeds.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveBureauDetails;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.enums.HiveCopyrightExtension;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * Retrieves the details of a bureau
 */
public class RetrieveBureauDetailsRequest extends Request {
    public static final String HIVE_REF = "hin:hive@API Get Bureau Details 3";
    /**
     * This field and hiveCurrentbureauid hold the same constructor argument, and the current id is
     * sent twice, as HIVE_CURRENTBUREAUID and as API_BUREAU_ID.
     */
    private String hiveBureauid = "";
    private String hiveCurrentbureauid = "";
    /**
     * Also returned by getID, so this request and RetrieveBureauListRequest report the same id.
     */
    private static final String hiveReq = "2001";
    private static final String hiveRet = "ORG";

    /** Response **/
    private HiveBureauDetails _details = null;

    private Vector<NameValuePair> _params = null;

    public RetrieveBureauDetailsRequest(String bureauId) {
	hiveCurrentbureauid = bureauId;
	hiveBureauid = bureauId;
    }

    public HiveBureauDetails getResponse() {
	return _details;
    }

    @Override
    public void processResponse(Response response)
	    throws HiveOperationalException {
	try {
	    XMLResponse resp = new XMLResponse(response.getDocument());
	    int thumbnailSize = 0;
	    try {
		// Only a non-numeric thumbnail value falls back to 0. An exception from getTextValue
		// itself is not caught here and ends in the outer HiveOperationalException.
		thumbnailSize = Integer.parseInt(resp
			.getTextValue(new String[] { "th" }));
	    } catch (NumberFormatException ex) {
		/** Do nothing **/
	    }
	    // description and category creation permission
	    String desc = "";
	    boolean canCreateNewCats = false;
	    // Each value is read on its own, so a missing "desc" does not stop "newcat" being read.
	    try {
		desc = resp.getTextValue(new String[] { "desc" });
	    } catch (Exception ex) {
		/** Values may be missing **/
	    }
	    try {
		canCreateNewCats = resp.getTextValue(new String[] { "newcat" })
			.equals("T");
	    } catch (Exception ex) {
		/** Values may be missing **/
	    }
	    // Every other value is required, so a failure reading any of them aborts the parse. p and
	    // c count as true only for Y.
	    _details = new HiveBureauDetails(resp.getTextValue(new String[] {
		    "id" }), resp.getTextValue(new String[] { "p" })
		    .equals("Y"), resp.getTextValue(new String[] { "lo" }),
		    resp.getTextValue(new String[] { "c" }).equals("Y"), desc,
		    resp.getTextValue(new String[] { "dn" }), thumbnailSize,
		    HiveCopyrightExtension.lookUp(resp.getTextValue(new String[] { "copyrightId" })),
		    canCreateNewCats);
	    // Read after _details is assigned, so a failure here leaves the new details in place while
	    // the call still throws. The flag is true only for T.
	    _sessionExpired = resp.getTextValue(new String[] { "se" })
		    .equals("T");
	} catch (Exception e) {
	    throw new HiveOperationalException(
		    "Error has occured while parsing Bureau List response received from Hive");
	}
    }

    @Override
    public Vector<NameValuePair> getParameters() {
	// Built on the first call and cached, so later calls return the same Vector, and any change a
	// caller makes to it persists.
	if (_params == null) {
	    _params = new Vector<NameValuePair>();
	    _params.add(new NameValuePair("HIVE_BUREAUID", hiveBureauid));
	    _params.add(new NameValuePair("HIVE_CURRENTBUREAUID",
		    hiveCurrentbureauid));
	    _params.add(new NameValuePair("HIVE_REQ", hiveReq));
	    _params.add(new NameValuePair("HIVE_PROD", "0"));
	    _params.add(new NameValuePair("HIVE_RET", hiveRet));
	    _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
	    _params.add(new NameValuePair("API_BUREAU_ID",
		    hiveCurrentbureauid));
	}
	return _params;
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

    @Override
    public String getID() {
	return hiveReq;
    }
}
