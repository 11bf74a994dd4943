/*
 * Fetches the list of bureaus and turns each b element of the XML reply into a Bureau bound to
 * this request's hive. getParameters sends a fixed, cached list. processResponse rebuilds the
 * bureau list from scratch on each call. getResponse and getBureauList expose that list
 * afterwards.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveBureau;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class RetrieveBureauListRequest extends Request {
    public static final String HIVE_REF = "hin:hive@API Get Bureau List 3";
    private static final String hiveBureauid = "";
    private static final String hiveCurrentbureauid = "";
    /**
     * Same value as in RetrieveBureauDetailsRequest, and also what getID returns.
     */
    private static final String hiveReq = "2001";
    private static final String hiveRet = "ORG";
    private static final String hiveProd = "0";

    // private class members
    /** Response **/
    private Vector<Bureau> _bureauList = null;
    private Vector<NameValuePair> _params = null;

    public Vector<HiveBureau> getResponse() {
	// Copies the list into a new Vector typed as HiveBureau, so changes to the copy do not reach
	// _bureauList. This relies on processResponse having set _bureauList first.
	return new Vector<HiveBureau>(_bureauList);
    }

    public Vector<Bureau> getBureauList() {
	return _bureauList;
    }

    @Override
    public void processResponse(Response response)
	    throws HiveOperationalException {
	try {
	    // A fresh list is made before parsing, so after a failed parse it holds only the bureaus
	    // read before the error.
	    _bureauList = new Vector<Bureau>();
	    XMLResponse resp = new XMLResponse(response.getDocument());
	    Vector l = resp.getAllElements(new String[] { "b" });
	    Iterator i = l.iterator();
	    while (i.hasNext()) {
		Element e = (Element) i.next();
		// Each bureau gets the hive field as it stands at this moment, so it carries the value
		// passed to setHive before processResponse ran.
		_bureauList.add(getBureau(hive, e));
	    }
	    _sessionExpired = resp.getTextValue(new String[] { "se" }).equals(
		    "T");
	} catch (Exception e) {
	    throw new HiveOperationalException(
		    "Error has occured while parsing Bureau List received from Hive");
	}
    }

    private static Bureau getBureau(Hive hive, Element e)
	    throws XMLDocumentException {
	// Only the name n is unescaped; id and l are passed on as read. An XMLDocumentException from
	// any read ends the whole parse through the catch in processResponse.
	return new Bureau(hive, unescape(XMLResponse
		.getTextValueFromSubElement(e, "n")), XMLResponse
		.getTextValueFromSubElement(e, "id"), XMLResponse
		.getTextValueFromSubElement(e, "l"));
    }

    @Override
    public Vector<NameValuePair> getParameters() {
	if (_params == null) {
	    _params = new Vector<NameValuePair>();
	    _params.add(new NameValuePair("HIVE_BUREAUID", hiveBureauid));
	    _params.add(new NameValuePair("HIVE_CURRENTBUREAUID",
		    hiveCurrentbureauid));
	    _params.add(new NameValuePair("HIVE_REQ", hiveReq));
	    _params.add(new NameValuePair("HIVE_PROD", hiveProd));
	    _params.add(new NameValuePair("HIVE_RET", hiveRet));
	    _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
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
