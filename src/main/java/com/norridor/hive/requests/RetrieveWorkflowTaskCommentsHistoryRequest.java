package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.beans.WorkflowComment;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveWorkflowTaskCommentsHistoryParameters;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.net.URLDecoder;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Retrieve workflow comments history details of a task from Hive.
 */
public class RetrieveWorkflowTaskCommentsHistoryRequest extends Request {
    private RetrieveWorkflowTaskCommentsHistoryParameters _params;
    /**
     * The Workflow Comment list retrieved from Hive.
     */
    private Vector<WorkflowComment> workflowCommentList = null;

    /**
     * Creating this request object with the required parameters.
     * 
     * @param params
     */
    public RetrieveWorkflowTaskCommentsHistoryRequest(
            RetrieveWorkflowTaskCommentsHistoryParameters params) {
        _params = params;
    }

    /**
     * This returns an array of comment details for a task.
     * 
     * @return A list of comment details available for a task, null if no response has been processed.
     */
    public Vector<WorkflowComment> getResponse() {
        return workflowCommentList;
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
    public void attachFile(File file, String mimeType) {
    }

    @Override
    public boolean preferSecureCommunication() {
        return false;
    }

    @Override
    public void processResponse(Response response)
            throws HiveOperationalException {
        try {
            // The list is replaced on each call, so getResponse returns null before processing and
            // an empty list when no "wftc" elements are present.
            workflowCommentList = new Vector<WorkflowComment>();
            XMLResponse resp = new XMLResponse(response.getDocument());

            Vector<Element> elementList = resp.getAllElements(new String[]{ "wftc" });

            for (Element element : elementList) {
                workflowCommentList.add(getWorkflowComment(element));
            }
            // The session flag is read after the comments, so a missing "se" fails the whole call
            // and discards the comments already parsed.
            _sessionExpired = resp.getTextValue(new String[]{ "se" }).equals(
                    "T");
        } catch (Exception e) {
            throw new HiveOperationalException(
                    "Error has occured while parsing Workflows List received from Hive",
                    e);
        }
    }

    /**
     * Returns a Workflow Task Comments instance after parsing the XML Element
     * received form Hive.
     * 
     * @param e
     *            XML Element containing the Workflow Task Comments Information.
     * @return WorkflowComment Instance
     * @throws XMLDocumentException
     */
    private WorkflowComment getWorkflowComment(Element e)
            throws XMLDocumentException {
        // Any failure reading, unescaping or URL-decoding the comment leaves it empty instead of
        // failing the request; the other fields are not guarded and will throw.
        String comment = "";

        try {
            comment = unescape(XMLResponse.getTextValueFromSubElement(e,
                    "comm"));
            // The comment is unescaped first, then URL-decoded as UTF-8, so a literal '+' in the
            // text becomes a space.
            comment = URLDecoder.decode(comment, "UTF-8");
        } catch (Exception ex) {
            comment = "";
        }

        WorkflowComment workflowComment = new WorkflowComment(
                XMLResponse.getTextValueFromSubElement(e, "uname"),
                HiveUtilities.convertStringToDate(XMLResponse
                        .getTextValueFromSubElement(e, "date")),
                comment,
                XMLResponse.getTextValueFromSubElement(e, "accepted").equals(
                        "Y"),
                XMLResponse.getTextValueFromSubElement(e, "stepName"));
        return workflowComment;
    }

    @Override
    public String getFileMimeType() {
        return null;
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
