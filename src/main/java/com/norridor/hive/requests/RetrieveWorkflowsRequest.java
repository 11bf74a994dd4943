package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveWorkflow;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveWorkflowsParameters;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Retrieve workflows defined system wide from Hive.
 */
public class RetrieveWorkflowsRequest extends Request {

    private RetrieveWorkflowsParameters _params;
    /**
     * The Workflow list retrieved from Hive.
     */
    private Vector<HiveWorkflow> _workflows = null;

    /**
     * Creating this request object with the required parameters.
     * 
     * @param params
     */
    public RetrieveWorkflowsRequest(RetrieveWorkflowsParameters params) {
        _params = params;
    }

    /**
     * This returns an array of workflows.
     * 
     * @return A list of HiveWorkflow instances, null if no response has been processed.
     */
    public Vector<HiveWorkflow> getResponse() {
        return _workflows;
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
            // The list is replaced on each call, so a failed parse leaves a partial list behind;
            // getResponse is null only before the first call.
            _workflows = new Vector<HiveWorkflow>();
            XMLResponse resp = new XMLResponse(response.getDocument());

            // Raw types are used here, so each element needs the cast to Element inside the loop.
            Vector elementList = resp.getAllElements(new String[]{ "wf" });
            HiveWorkflow wkFlow;
            Iterator iterator = elementList.iterator();
            while (iterator.hasNext()) {
                Element e = (Element) iterator.next();
                wkFlow = getWorkflow(e);
                _workflows.add(wkFlow);
            }
            // A missing "se" throws after the workflows were collected and discards them.
            _sessionExpired = resp.getTextValue(new String[]{ "se" }).equals(
                    "T");
        } catch (Exception e) {
            // The cause is not attached, so the original parse error is lost.
            throw new HiveOperationalException(
                    "Error has occured while parsing Workflows List received from Hive");
        }
    }

    /**
     * Returns a Workflow instance after parsing the XML Element received form
     * Hive.
     * 
     * @param e
     *            XML Element containing the Workflow Information.
     * @return HiveWorkflow Instance
     * @throws XMLDocumentException
     */
    private static HiveWorkflow getWorkflow(Element e)
            throws XMLDocumentException {
        // A name that fails to read or unescape stays empty; the id and default flag are required.
        String name = "";

        try {
            name = unescape(XMLResponse.getTextValueFromSubElement(e, "n"));
        } catch (Exception ex) {
        }

        HiveWorkflow wkfl = new HiveWorkflow(
                XMLResponse.getTextValueFromSubElement(e, "id"), name,
                XMLResponse.getTextValueFromSubElement(e, "default").equals("Y"));
        return wkfl;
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
