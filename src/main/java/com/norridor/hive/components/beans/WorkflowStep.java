/*
 * Models one step of a workflow as a name and id pair, along with its active flag, type,
 * description, workflow and group ids, whether the user may complete it, and the lists of steps it
 * can move to on accept or reject. Static methods send the complete, activate, accept and reject
 * operations to a Hive for a given bureau and track. Each one builds the request, runs it, and
 * raises HiveOperationalException if the server reports failure. The two constants serve as fixed
 * targets for ending a workflow or sending an item back to its publisher.
 */
package com.norridor.hive.components.beans;

import com.norridor.hive.beans.NameIdPair;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.AcceptWorkflowStepParameters;
import com.norridor.hive.parameters.ActivateWorkflowStepParameters;
import com.norridor.hive.parameters.CompleteWorkflowStepParameters;
import com.norridor.hive.parameters.RejectWorkflowStepParameters;
import com.norridor.hive.requests.AcceptWorkflowStepRequest;
import com.norridor.hive.requests.ActivateWorkflowStepRequest;
import com.norridor.hive.requests.CompleteWorkflowStepRequest;
import com.norridor.hive.requests.RejectWorkflowStepRequest;

import java.io.Serializable;
import java.util.Vector;

/**
 * A workflow step object.
 */
public class WorkflowStep extends NameIdPair implements Serializable {

	/**
	 * Both constants share the id "-1" and are not active, and only their names tell them apart.
	 */
	public static final WorkflowStep WORKFLOW_COMPLETE = new WorkflowStep("-1", "Complete Workflow", false);
	public static final WorkflowStep WORKFLOW_REJECT_TO_PUBLISHER = new WorkflowStep("-1", "Reject to Publisher", false);

	private boolean active;
	private String type;
	private String description;
	private String workflowGroupId;
	private String workflowId;
	private boolean userAllowedToCompleteStep;
	/**
	 * Both lists stay null until their setters are called, and toStringLists skips a list that is
	 * null.
	 */
	private Vector<WorkflowStep> acceptList;
	private Vector<WorkflowStep> rejectList;

	/**
	 * @param id
	 * @param name
	 * @param active
	 */
	public WorkflowStep(String id, String name, boolean active) {
		// The superclass takes the name first and the id second, the reverse of this constructor's
		// own parameter order.
		super(name, id);
		this.active = active;
	}

	/**
	 * @param id
	 * @param name
	 * @param active
	 * @param type
	 * @param description
	 * @param workflowGroupId
	 * @param workflowId
	 * @param userAllowedToCompleteStep
	 */
	public WorkflowStep(
			String id,
			String name,
			boolean active,
			String type,
			String description,
			String workflowGroupId,
			String workflowId,
			boolean userAllowedToCompleteStep) {

		// The same swap applies here: the name goes first and the id second to the superclass.
		super(name, id);
		this.active = active;
		this.type = type;
		this.description = description;
		this.workflowGroupId = workflowGroupId;
		this.workflowId = workflowId;
		this.userAllowedToCompleteStep = userAllowedToCompleteStep;

	}


	/**
	 * Moves the track from activeStepId to newStepId, and a request that runs but is unsuccessful
	 * raises HiveOperationalException with the server's message.
	 */
	public static void complete(Hive hive, String bureauId, String trackId, String activeStepId, String newStepId) throws HiveException{
		CompleteWorkflowStepParameters param = new CompleteWorkflowStepParameters(bureauId, trackId, activeStepId, newStepId);
		CompleteWorkflowStepRequest req = new CompleteWorkflowStepRequest(param);
		hive.executeRequest(req);
		if(!req.isSuccessful()){
			throw new HiveOperationalException(req.getErrorMessage());
		}
	}

	/**
	 * Activates stepId on the track, and a failure reported by the server becomes
	 * HiveOperationalException.
	 */
	public static void activate(Hive hive, String bureauId, String trackId, String stepId) throws HiveException{
		ActivateWorkflowStepParameters param = new ActivateWorkflowStepParameters(bureauId, trackId, stepId);
		ActivateWorkflowStepRequest req = new ActivateWorkflowStepRequest(param);
		hive.executeRequest(req);
		if(!req.isSuccessful()){
			throw new HiveOperationalException(req.getErrorMessage());
		}
	}


	/**
	 * Besides the step ids, sends the item id and a comment, and an unsuccessful response raises
	 * HiveOperationalException.
	 */
	public static void accept(Hive hive, String bureauId, String trackId, String activeStepId, String newStepId, String itemId, String comment) throws HiveException{
		AcceptWorkflowStepParameters param = new AcceptWorkflowStepParameters(bureauId, trackId, activeStepId, newStepId, itemId, comment);
		AcceptWorkflowStepRequest req = new AcceptWorkflowStepRequest(param);
		hive.executeRequest(req);
		if(!req.isSuccessful()){
			throw new HiveOperationalException(req.getErrorMessage());
		}
	}
	
	/**
	 * Mirrors accept with the same arguments but sends a reject request.
	 */
	public static void reject (Hive hive, String bureauId, String trackId, String activeStepId, String newStepId, String itemId, String comment) throws HiveException{
		RejectWorkflowStepParameters param = new RejectWorkflowStepParameters(bureauId, trackId, activeStepId, newStepId, itemId, comment);
		RejectWorkflowStepRequest req = new RejectWorkflowStepRequest(param);
		hive.executeRequest(req);
		if(!req.isSuccessful()){
			throw new HiveOperationalException(req.getErrorMessage());
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the workflowGroupId
	 */
	public String getWorkflowGroupId() {
		return workflowGroupId;
	}

	/**
	 * @return the workflowId
	 */
	public String getWorkflowId() {
		return workflowId;
	}

	/**
	 * @return the userAllowedToCompleteStep
	 */
	public boolean isUserAllowedToCompleteStep() {
		return userAllowedToCompleteStep;
	}

	/**
	 * @param acceptList
	 *            the acceptList to set
	 */
	public void setAcceptList(Vector<WorkflowStep> acceptList) {
		this.acceptList = acceptList;
	}

	/**
	 * @return the acceptList
	 */
	public Vector<WorkflowStep> getAcceptList() {
		return acceptList;
	}

	/**
	 * @param rejectList
	 *            the rejectList to set
	 */
	public void setRejectList(Vector<WorkflowStep> rejectList) {
		this.rejectList = rejectList;
	}

	/**
	 * @return the rejectList
	 */
	public Vector<WorkflowStep> getRejectList() {
		return rejectList;
	}

	/**
	 * Writes every accept target first, then every reject target, each wrapped in braces. Example:
	 * one accept step and a null reject list gives "{\naccept:\n" followed by that step's toString
	 * and then "\n}\n", and two null lists give "".
	 */
	public String toStringLists() {
		String str = "";
		if (acceptList != null) {
			for (WorkflowStep workflowStep : acceptList) {
				str += "{\naccept:\n" + workflowStep + "\n}\n";
			}
		}
		if (rejectList != null) {
			for (WorkflowStep workflowStep : rejectList) {
				str += "{\nreject:\n" + workflowStep + "\n}\n";
			}
		}

		return str;
	}

	public String toString() {
		// Reads the inherited _id and _name directly, and fields that were never set print as
		// null.
		return "[id: " + _id + "]\n" + "[name: " + _name + "]\n" + "[active: "
				+ active + "]\n" + "[type: " + type + "]\n"
				+ "[description: " + description + "]\n"
				+ "[workflowGroupId: " + workflowGroupId + "]\n"
				+ "[workflowId: " + workflowId + "]\n"
				+ "[userAllowedToCompleteStep: " + userAllowedToCompleteStep
				+ "]";
	}
}
