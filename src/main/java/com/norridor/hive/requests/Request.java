package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.HiveBinaryData;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a generic request to be realized with a call to Hive
 */
public abstract class Request {

    /** Hive Constants **/
    public static final String HIVE_UNAME = "HIVE_UNAME";
    public static final String HIVE_UID = "HIVE_UID";
    public static final String HIVE_REF = "HIVE_REF";
    public static final String HIVE_CURRENTBUREAUID = "HIVE_CURRENTBUREAUID";
    public static final String HIVE_BUREAU_LIST = "HIVE_BUREAU_LIST";

    /** Session expired **/
    protected boolean _sessionExpired = false;

    /** Hive object **/
    protected Hive hive;

    /**
     * Indicates if the request produced session expiration
     */
    public boolean hasSessionExpired() {
        return _sessionExpired;
    }

    /** Indicates if request prefers a secure/authorised connection to Hive **/
    public abstract boolean preferSecureCommunication();

    /** Returns the parameters necessary to realize the request **/
    public abstract Vector<NameValuePair> getParameters();

    /** Indicates if the request has file attachment **/
    public abstract boolean hasFileAttachment();

    /** Returns the attached file **/
    public abstract File getFileAttachment();

    /** Returns the attached file's MIME type **/
    public abstract String getFileMimeType();

    /** Attaches file to this request **/
    public abstract void attachFile(File file, String mime);

    /** Returns the cache file associated to the request (if any) **/
    public abstract File getResponseCacheFile();

    /**
     * Processes the response obtained calling Hive
     *
     * @param response
     *            The response obtained calling Hive
     * @throws HiveOperationalException
     *             If an error occurs
     */
    public abstract void processResponse(Response response)
	    throws HiveOperationalException;

    /**
     * Unique id of the request
     *
     * @return the unique id of the request
     */
    public String getID() {
	return "UNDEFINED";
    }

    /**
     * Indicates if this request sends hive binary data
     *
     * @return true if the request sends hive binary data
     */
    public boolean hasHiveBinaryData() {
	return false;
    }

    /**
     * Returns the hive binary data
     *
     * @return the hive binary data
     */
    public HiveBinaryData getHiveBinaryData() {
	return null;
    }

    /**
     * Indicates if a request has an input stream data to be attached with
     * request
     *
     * @return true if request has an input stream data
     */
    public boolean hasInputStreamAttachment() {
	return false;
    }

    /**
     * Returns the input stream data to be attached with request
     *
     * @return the input stream data
     */
    public InputStream getInputStreamAttachment() {
	return null;
    }

    /**
     * Returns the length of the input stream
     *
     * @return the length of the input stream
     */
    public long getInputStreamLength() {
	return 0L;
    }

    /**
     * Returns the name of the file to be attached
     *
     * @return the file name
     */
    public String getInputStreamFileName() {
	return null;
    }

    /**
     * Returns a generic response
     *
     * @return the generic response
     */
    public GenericResponse getGenericResponse() {
	return null;
    }

    /**
     * Sets the hive component on which this request is applied
     *
     * @param hive
     *            the hive component
     */
    public void setHive(Hive hive) {
	this.hive = hive;
    }

    /**
     * Returns the hive component on which this request was applied
     *
     * @return the hive component
     */
    public Hive getHive() {
	return hive;
    }

    /**
     * Unescape text value.
     *
     * @param value
     *            The string containing the text value
     * @return The unescaped string
     */
    protected static String unescape(String value) {
	// A null value yields an empty string rather than null, so callers can compare or display the
	// result without a null check.
	if (value == null)
	    return "";
	StringBuffer buf = new StringBuffer();
	int i = 0;
	// Holds the index of the last backslash that began an escape; -2 means none, chosen so it can
	// never equal i - 1, even when i is 0.
	int prevBackSlash = -2;
	while (i < value.length()) {
	    char c = value.charAt(i);
	    if (c == '\\') {
		// A backslash directly after an escaping backslash is literal: "a\\\\b" (a, two
		// backslashes, b) becomes a single backslash between a and b, and the state is reset so a
		// third backslash starts a new escape.
		if (prevBackSlash == i - 1) {
		    buf.append(c);
		    prevBackSlash = -2;
		} else {
		    // Recorded before any increment, so a backslash right after "\\n" starts a new escape.
		    prevBackSlash = i;
		    // A backslash followed by 'n' becomes a newline, and i is advanced past the 'n'. Any
		    // other escaped character is kept as is while the lone backslash is dropped, so "\\t"
		    // yields "t".
		    if (i + 1 < value.length()
			    && value.charAt(i + 1) == 'n') {
			buf.append('\n');
			i++;
		    }
		}
	    } else {
		buf.append(c);
	    }
	    i++;
	}
	return buf.toString();
    }

    /**
     * Called to retrieve the root element from a response
     *
     * @param response
     *            The response obtained from Hive
     * @return The root element
     */
    protected static Element getRootElementFromResponse(
	    Response response) {
	// Any failure to obtain or parse the document is swallowed, so callers receive null and must
	// check for it.
	try {
	    Document doc = response.getDocument();
	    return doc.getDocumentElement();
	} catch (Exception ex) {
	    return null;
	}
    }

    /**
     * A request initiated with this method expects a generic response
     *
     * @param response
     *            The response obtained from Hive
     * @return the generic response
     * @throws HiveOperationalException
     */
    protected GenericResponse processGenericResponse(Response response)
	    throws HiveOperationalException {
	// A response carrying binary data is read as an XML document; otherwise its name/value
	// response parameters are used.
	if (response.hasBinaryData()) {
	    return getXMLGenericResponse(response);
	} else {
	    return getGenericResponse(response);
	}
    }

    /**
     * Processes an xml generic response
     *
     * @param response
     *            The response obtained from Hive
     * @return the generic response
     * @throws HiveOperationalException
     */
    private GenericResponse getXMLGenericResponse(Response response)
	    throws HiveOperationalException {
	try {
	    XMLResponse resp = new XMLResponse(response.getDocument());
	    // The "ec", "em", "s" and "se" elements are required: if any is missing, the whole
	    // response fails as a HiveOperationalException. The remaining elements are optional and
	    // default to "".
	    String errCode = resp.getTextValue(new String[] { "ec" });
	    String errorMessage = unescape(resp
		    .getTextValue(new String[] { "em" }));
	    String status = resp.getTextValue(new String[] { "s" });
	    String itemId;
	    try {
		itemId = resp.getTextValue(new String[] { "hdi" });
	    } catch (XMLDocumentException ex) {
		itemId = "";
	    }
	    String aliasId;
	    try {
		aliasId = resp.getTextValue(new String[] { "hii" });
	    } catch (XMLDocumentException ex) {
		aliasId = "";
	    }
	    String id;
	    try {
		id = resp.getTextValue(new String[] { "id" });
	    } catch (XMLDocumentException ex) {
		id = "";
	    }
	    String cwdId;
	    try {
		cwdId = resp.getTextValue(new String[] { "cwd" });
	    } catch (XMLDocumentException ex) {
		cwdId = "";
	    }
	    String bureauLabel;
	    try {
		bureauLabel = resp.getTextValue(new String[] { "bl" });
	    } catch (XMLDocumentException ex) {
		bureauLabel = "";
	    }
	    String mdValues;
	    try {
		mdValues = resp.getTextValue(new String[] { "md" });
	    } catch (XMLDocumentException ex) {
		mdValues = "";
	    }
	    String zipFileList;
	    try {
		zipFileList = resp.getTextValue(new String[] { "zip" });
	    } catch (XMLDocumentException ex) {
		zipFileList = "";
	    }
	    String se = resp.getTextValue(new String[] { "se" });
	    // Only an exact "T" marks the session as expired. The field is also set on this request,
	    // so hasSessionExpired reflects the last XML response processed.
	    _sessionExpired = se.equals("T");
	    // Success requires status exactly "t" in lower case, unlike the upper-case "T" used for
	    // the session flag.
	    return new GenericResponse(status.equals("t"), errCode,
		    errorMessage, itemId, aliasId, mdValues, zipFileList, id,
		    bureauLabel, _sessionExpired, cwdId);
	} catch (Exception e) {
	    throw new HiveOperationalException(
		    "Error has occurred while processing response received from Hive");
	}
    }

    /**
     * Processes a generic response built from response parameters
     *
     * @param response
     *            The response obtained from Hive
     * @return the generic response
     * @throws HiveOperationalException
     */
    private GenericResponse getGenericResponse(Response response)
	    throws HiveOperationalException {
	// Without response params there are no values to read, so this fails early instead of building
	// an empty response.
	if (!response.hasResponseParams()) {
	    throw new HiveOperationalException(
		    "Response does not have response params. Unable to process generic response");
	}
	Vector<NameValuePair> params = response.getResponseParams();
	// The success flag is always true and the session-expired flag always false on this path; only
	// the XML path reads either from the response.
	return new GenericResponse(true, response.getErrorCode(),
		response.getMessage(), NameValuePair.getParameterValue(
			"HIVE_NEWDIRECTREF", params), NameValuePair
			.getParameterValue("HIVE_NEWALIASREF", params),
		NameValuePair.getParameterValue("HIVE_MDVALUES", params),
		NameValuePair.getParameterValue("HIVE_ZIPINDEXFILELIST",
			params), NameValuePair.getParameterValue("HIVE_NEWID",
			params), NameValuePair.getParameterValue("bureau_label",
			params), false, NameValuePair.getParameterValue(
			"HIVE_NEWCWDID", params));
    }
}
