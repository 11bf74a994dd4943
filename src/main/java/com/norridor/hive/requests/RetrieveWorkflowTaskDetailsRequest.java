/*
 * Parses a Hive XML response into WorkflowTask objects for one bureau. When the parameters name an
 * item, it also adds user, verifier and step data to the first task. processResponse builds one
 * task per "wft" element through getWorkflowTrack. In the item case it then builds every "wfs"
 * step, indexes the steps by id, and resolves the accept and reject step-id lists against that
 * index through getWorkflowStepList. Callers read the result through getResponse after
 * processResponse, and every parse failure surfaces as HiveOperationalException.
 */
package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.beans.WorkflowStep;
import com.norridor.hive.components.beans.WorkflowTask;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveWorkflowTaskDetailsParameters;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Retrieve workflow task details from Hive.
 */
public class RetrieveWorkflowTaskDetailsRequest extends Request {

    /**
     * Holds the request parameters, the bureau id given to each parsed task, and the item id that
     * switches on step parsing.
     */
    private RetrieveWorkflowTaskDetailsParameters _params;
    /**
     * The Workflow Task list retrieved from Hive.
     */
    private Vector<WorkflowTask> workflowTrackList = null;

    /**
     * Creating this request object with the required parameters.
     * 
     * @param params
     */
    public RetrieveWorkflowTaskDetailsRequest(
            RetrieveWorkflowTaskDetailsParameters params) {
        _params = params;
    }

    /**
     * This returns an array of workflow tasks.
     * 
     * @return A list of WorkflowTask instances, null if no response has been processed.
     */
    public Vector<WorkflowTask> getResponse() {
        // Returns the list built by the last processResponse call; if that call failed partway,
        // this is the partly filled list it had created.
        return workflowTrackList;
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
            // A fresh list is made on each call, so processing a second response does not append
            // to the first result.
            workflowTrackList = new Vector<WorkflowTask>();
            XMLResponse resp = new XMLResponse(response.getDocument());

            // Each "wft" element becomes one task in document order; with no such elements the
            // list stays empty.
            Vector<Element> elementList = resp.getAllElements(new String[]{ "wft" });

            for (Element element : elementList) {
                // The bureau id comes from the request parameters, not from the response.
                workflowTrackList.add(getWorkflowTrack(element,
                        _params.getBureauId()));
            }

            /**
             * If the request parameters contain an itemId, the response holds
             * User and Step details for the item in addition to Workflow
             * Details.
             */
            if (_params.getItemId() != null) {
                // With an itemId set, at least one task must have been parsed; on an empty list
                // get(0) throws, and the catch below wraps that as HiveOperationalException.
                WorkflowTask singleWorkflowTrack = workflowTrackList.get(0);
                singleWorkflowTrack.setUserId(resp.getTextValue(new String[]{ "uid" }));
                singleWorkflowTrack.setUserVerifier(resp.getTextValue(new String[]{ "verifier" }).equals("T"));

                Vector<WorkflowStep> workflowStepList = new Vector<WorkflowStep>();
                // Keyed by step id, so accept and reject ids resolve to the same objects held in
                // the step list; for a duplicate id the map keeps the last element while the list
                // keeps both.
                HashMap<String, WorkflowStep> workflowStepMap = new HashMap<String, WorkflowStep>();
                elementList = resp.getAllElements(new String[]{ "wfs" });
                for (Element element : elementList) {
                    WorkflowStep workflowStep = getWorkflowStep(element);
                    workflowStepList.add(workflowStep);
                    workflowStepMap.put(workflowStep.getId(), workflowStep);
                }
                // Looks up the task's current active step id among the freshly parsed steps; if
                // the id is absent, activeStep is null and the setAcceptList call below throws,
                // which ends up as HiveOperationalException.
                WorkflowStep activeStep = workflowStepMap.get(singleWorkflowTrack.getActiveStep().getId());
                singleWorkflowTrack.setStepList(workflowStepList);

                // Accept targets come from "accStepId" elements, with "-1" meaning
                // WORKFLOW_COMPLETE; for example, ids "12" and "-1" give the parsed step 12
                // followed by WORKFLOW_COMPLETE.
                workflowStepList = getWorkflowStepList(workflowStepMap, resp.getAllElements(new String[]{ "accStepId" }), WorkflowStep.WORKFLOW_COMPLETE);
                activeStep.setAcceptList(workflowStepList);

                // Reject targets come from "rejStepId" elements the same way, except that "-1"
                // maps to WORKFLOW_REJECT_TO_PUBLISHER.
                workflowStepList = getWorkflowStepList(workflowStepMap, resp.getAllElements(new String[]{ "rejStepId" }), WorkflowStep.WORKFLOW_REJECT_TO_PUBLISHER);
                activeStep.setRejectList(workflowStepList);

                // Puts the map's instance, now carrying both lists, back on the task as its active
                // step.
                singleWorkflowTrack.setActiveStep(activeStep);
            }
            // Read after all parsing, so an earlier exception leaves _sessionExpired as it was
            // before this call.
            _sessionExpired = resp.getTextValue(new String[]{ "se" }).equals(
                    "T");
        } catch (Exception e) {
            // Any exception, including runtime ones from missing elements, is wrapped here with
            // the original kept as the cause.
            throw new HiveOperationalException(
                    "Error has occured while parsing Workflows List received from Hive",
                    e);
        }
    }

    /**
     * Returns a Workflow Task instance after parsing the XML Element received
     * form Hive.
     * 
     * @param e
     *            XML Element containing the Workflow Task Information.
     * @param bureauId
     *            Bureau ID in which the Workflow Task being processed.
     * @return WorkflowTask Instance
     * @throws XMLDocumentException
     */
    private WorkflowTask getWorkflowTrack(Element e, String bureauId)
            throws XMLDocumentException {

        // Stays empty when the "wfName" lookup or unescape throws, so the task is still built,
        // just without a name.
        String workflowName = "";

        try {
            workflowName = unescape(XMLResponse.getTextValueFromSubElement(e,
                    "wfName"));
        } catch (Exception ex) {
        }

        // The other fields are read directly, and a missing one makes the whole parse fail. Flags
        // are true only for "Y", except copyrd, which is true for anything other than "N". Date
        // strings go through HiveUtilities.convertStringToDate.
        WorkflowTask workflowTrack = new WorkflowTask(hive, bureauId,
                XMLResponse.getTextValueFromSubElement(e, "trackId"),
                XMLResponse.getTextValueFromSubElement(e, "itemTitle"),
                XMLResponse.getTextValueFromSubElement(e, "itemId"),
                XMLResponse.getTextValueFromSubElement(e, "wfId"), workflowName,
                XMLResponse.getTextValueFromSubElement(e, "stepId"),
                XMLResponse.getTextValueFromSubElement(e, "stepName"),
                HiveUtilities.convertStringToDate(XMLResponse
                        .getTextValueFromSubElement(e, "startDate")),
                HiveUtilities.convertStringToDate(XMLResponse
                        .getTextValueFromSubElement(e, "dueDate")),
                XMLResponse.getTextValueFromSubElement(e, "source"),
                XMLResponse.getTextValueFromSubElement(e, "inError").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "order"),
                XMLResponse.getTextValueFromSubElement(e, "status"),
                XMLResponse.getTextValueFromSubElement(e, "checkedOut").equals(
                        "Y"),
                XMLResponse.getTextValueFromSubElement(e, "checkOutUID"),
                XMLResponse.getTextValueFromSubElement(e, "filename"),
                XMLResponse.getTextValueFromSubElement(e, "itemTypeId"),
                XMLResponse.getTextValueFromSubElement(e, "usrAllwdComp").equals(
                        "Y"),
                XMLResponse.getTextValueFromSubElement(e, "usrAllwdPub").equals(
                        "Y"),
                XMLResponse.getTextValueFromSubElement(e, "contTypeId"), XMLResponse.getTextValueFromSubElement(e, "mimeName"),
                !XMLResponse.getTextValueFromSubElement(e, "copyrd").equals("N"),
                XMLResponse.getTextValueFromSubElement(e, "copyrWarn").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "susp").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "metadata"));

        return workflowTrack;
    }


    /**
     * Return a list of WorkflowStep for each of the step id in the elementList.
     *
     * @param workflowStepMap the map of already parsed workflow steps.
     * @param elementList the list of step ids.
     * @param staticStep the step used for the step id "-1".
     *
     * @return the list of WorkflowStep instances.
     */
    private static  Vector<WorkflowStep> getWorkflowStepList(HashMap<String, WorkflowStep> workflowStepMap, Vector<Element> elementList, WorkflowStep staticStep) {
       // Adds one entry per id element, in document order; an id that is neither "-1" nor in the
       // map adds null, because HashMap.get returns null for unknown keys.
       Vector<WorkflowStep> workflowStepList = new Vector<WorkflowStep>();
       for (Element element : elementList) {
          String workflowStepId = XMLResponse.getTextValueFromElement(element);
          if (workflowStepId.equals("-1")) {
             workflowStepList.add(staticStep);
          } else {
             workflowStepList.add(workflowStepMap.get(workflowStepId));
          }
       }
       return workflowStepList;
    }

    /**
     * Builds one step from a "wfs" element. Only name and desc fall back to empty when their
     * lookup or unescape throws; a failure on any other field propagates.
     */
    private static WorkflowStep getWorkflowStep(Element e)
            throws XMLDocumentException {
        String name = "";
        try {
            name = unescape(XMLResponse.getTextValueFromSubElement(e, "name"));
        } catch (Exception ex) {
        }
        String description = "";
        try {
            description = unescape(XMLResponse.getTextValueFromSubElement(e,
                    "desc"));
        } catch (Exception ex) {
        }

        WorkflowStep workflowStep = new WorkflowStep(
                XMLResponse.getTextValueFromSubElement(e, "id"),
                name,
                XMLResponse.getTextValueFromSubElement(e, "active").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "type"), description,
                XMLResponse.getTextValueFromSubElement(e, "wfGrpId"),
                XMLResponse.getTextValueFromSubElement(e, "wfId"),
                XMLResponse.getTextValueFromSubElement(e, "usrAllwdCompStep")
                .equals("Y"));
        return workflowStep;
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
