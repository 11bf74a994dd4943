package com.norridor.hive.components.beans;

import com.norridor.hive.beans.HiveWorkflow;
import com.norridor.hive.beans.NameIdPair;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CompleteWorkflowParameters;
import com.norridor.hive.parameters.RetrieveWorkflowTaskCommentsHistoryParameters;
import com.norridor.hive.requests.CompleteWorkflowRequest;
import com.norridor.hive.requests.RetrieveWorkflowTaskCommentsHistoryRequest;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * This is a bean Class that represents a Workflow Item in the Hive system.
 * 
 */
public class WorkflowTask extends NameIdPair implements Serializable
{
	
	/**
	 * Connection used by the instance getCommentsHistory() to run its request.
	 */
	private Hive  		hive;
	private String		bureauId;
	private HiveWorkflow workflow;
	private WorkflowStep activeStep;
	private Date 		dueDate;
	private String		itemId;
	private String		source;
	private Date 		startDate;
	private boolean 	inError;
	private String		order;
	private String		status;
	private boolean 	checkedOut;
	private String		checkOutUserId;
	private String		filename;
	private String 		itemTypeId;
	private boolean 	userAllowedToComplete;
	private boolean 	userAllowedToPublish;
	private String  	contentTypeId;
	private String  	mimeTypeName;
	private boolean 	itemCopyrighted;
	private boolean 	hasItemCopyrightWarnings;
	private boolean 	suspended;
	private String      metadataSchemaId;
	
	private String 		userId;
	/**
	 * False until setUserVerifier(boolean) is called; only a task's details set it.
	 */
	private boolean 	userVerifier;
	
	/**
	 * Stays null until setStepList is called. The constructor never fills it.
	 */
	private Vector<WorkflowStep> stepList;

	/**
	 * Sets whether the current user may accept or reject steps. isUserAllowedToAcceptOrRejectSteps
	 * reads this value.
	 */
	public void setUserVerifier(final boolean userVerifier)
	{
		this.userVerifier = userVerifier;
	}

	/**
	 * The current user's id. isUserAllowedToCheckIn compares it with checkOutUserId.
	 */
	public void setUserId(final String userId)
	{
		this.userId = userId;
	}
	
	public boolean isUserVerifier() 
	{
		return userVerifier;
	}

	/**
	 * Builds a task from flat field values. The track id and item title go to NameIdPair as its id
	 * and name. The workflow and active step are built from their id/name pairs.
	 */
	public WorkflowTask(
		final Hive hive,
		final String bureuaId,
		final String trackId,
		final String itemTitle,
		final String itemId,
		final String workflowId,
		final String workflowName,
		final String activeStepId,
		final String activeStepName,
		final Date startDate,
		final Date dueDate,
		final String source,
		final boolean inError,
		final String order,
		final String status,
		final boolean checkedOut,
		final String checkOutUserId,
		final String filename,
		final String itemTypeId,
		final boolean userAllowedToComplete,
		final boolean userAllowedToPublish,
		final String contentTypeId,
		final String mimeTypeName,
		final boolean itemCopyrighted,
		final boolean hasItemCopyrightWarnings,
		final boolean suspended,
		final String metadataSchemaId)
	{
		// The item title is stored as the pair's name and the track id as its id. getItemTitle and
		// getTrackId read them back from there.
		super(itemTitle, trackId);
		
		this.hive = hive;
		this.bureauId = bureuaId;
		this.itemId = itemId;
		this.workflow = new HiveWorkflow(workflowId, workflowName);
		// The step built here is always flagged true, because it is the task's active step. Its
		// step lists are left empty.
		this.activeStep = new WorkflowStep(activeStepId, activeStepName, true);
		this.startDate = startDate;
		this.dueDate = dueDate;
		this.source = source;
		this.inError = inError;
		this.order = order;
		this.status = status;
		this.checkedOut = checkedOut;
		this.checkOutUserId = checkOutUserId;
		this.filename = filename;	
		this.itemTypeId = itemTypeId;	
		this.userAllowedToComplete = userAllowedToComplete;
		this.userAllowedToPublish = userAllowedToPublish;
		this.contentTypeId = contentTypeId;
		this.mimeTypeName = mimeTypeName;
		this.itemCopyrighted = itemCopyrighted;
		this.hasItemCopyrightWarnings = hasItemCopyrightWarnings;
		this.suspended = suspended;
		this.metadataSchemaId = metadataSchemaId;
	
	}
	
	/**
	 * Replaces the step built by the constructor. toString then prints the new step's lists.
	 */
	public void setActiveStep(final WorkflowStep activeStep) 
	{
		this.activeStep = activeStep;
	}

	public WorkflowStep getActiveStep() 
	{
		return activeStep;
	}
	
	public void setStepList(final Vector<WorkflowStep> stepList)
	{
		this.stepList = stepList;
	}
	
	public Vector<WorkflowStep> getStepList()
	{
		return stepList;
	}
	
	/**
	 * Static convenience method for completing a Workflow Task
	 * 
	 * throws HiveException
	 */
	public static void complete(
			final Hive hive, 
			final String bureauId, 
			final String trackId) throws HiveException
	{
		final CompleteWorkflowParameters param = new CompleteWorkflowParameters(bureauId, trackId);
		final CompleteWorkflowRequest req = new CompleteWorkflowRequest(param);
		hive.executeRequest(req);
		// Failure is read from the request after it runs, so a failed completion is raised as an
		// exception rather than passing silently.
		if(!req.isSuccessful())
		{
			throw new HiveOperationalException(req.getErrorMessage());
		}
	}
	
	/**
	 * Get a list of comments.
	 * 
	 * throws HiveException
	 */
	public PageList<WorkflowComment> getCommentsHistory() throws HiveException
	{
		return getCommentsHistory(this.hive, this.bureauId, this._id);
	}
	
	/**
	 * Static convenience method for retrieving the comments history of a Workflow Task
	 * 
	 * throws HiveException
	 */
	public static PageList<WorkflowComment> getCommentsHistory(
			final Hive hive, 
			final String bureauId, 
			final String trackId) throws HiveException
	{

		final RetrieveWorkflowTaskCommentsHistoryParameters params = new RetrieveWorkflowTaskCommentsHistoryParameters(bureauId, trackId);
		final RetrieveWorkflowTaskCommentsHistoryRequest req = new RetrieveWorkflowTaskCommentsHistoryRequest(params);
		hive.executeRequest(req);

		return new PageList<WorkflowComment>(req.getResponse());
	}
	
	public String getCheckOutUserId() 
	{
		return checkOutUserId;
	}
	
	public String getContentTypeId() 
	{
		return contentTypeId;
	}
	
	/**
	 * @return the dueDate
	 */
	public Date getDueDate() 
	{
		return dueDate;
	}
	

	/**
	 * @return the filename
	 */
	public String getFilename() 
	{
		return filename;
	}

	/**
	 * @return the itemId
	 */
	public String getItemId() 
	{
		return itemId;
	}

	/**
	 * The title is the name held by NameIdPair.
	 */
	public String getItemTitle()
	{
		return this._name;
	}

	/**
	 * @return the itemTypeId
	 */
	public String getItemTypeId() 
	{
		return itemTypeId;
	}
	
	/**
	 * @return the mimeType name for the file
	 */
	public String getMimeTypeName() 
	{
		return mimeTypeName;
	}
	
	/**
	 * @return the order
	 */
	public String getOrder()
	{
		return order;
	}

	/**
	 * @return the source
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @return the startDate
	 */
	public Date getStartDate()
	{
		return startDate;
	}

	/**
	 * @return the status
	 */
	public String getStatus() 
	{
		return status;
	}

	/**
	 * Get a unique Hive assigned Track id for this WorkflowTask.
	 * <p>
	 * Note that this id may be bureau specific.
	 * 
	 * @return the track id (or null if this wasn't specified).
	 */
	public String getTrackId()
	{
		return this._id;
	}
	
	/**
	 * @return the workflow
	 */
	public HiveWorkflow getWorkflow()
	{
		return workflow;
	}
	
	/**
	 * @return the inError
	 */
	public boolean isInError()
	{
		return inError;
	}
	
	/**
	 * @return the hasItemCopyrightWarnings
	 */
	public boolean getHasItemCopyrightWarnings() 
	{
		return hasItemCopyrightWarnings;
	}
	
	/**
	 * @return the checkedOut
	 */
	public boolean isCheckedOut()
	{
		return checkedOut;
	}
	
	/**
	 * @return the itemCopyrighted
	 */
	public boolean isItemCopyrighted() 
	{
		return itemCopyrighted;
	}
	
	/**
	 * @return the suspended
	 */
	public boolean isSuspended()
	{
		return suspended;
	}
	
	public String getMetadataSchemaId()
	{
		return metadataSchemaId;
	}
	
	/*
	 * @return true if the currently logged in user is allowed to complete or activate Workflow steps 
	 */
	public boolean isUserAllowedToCompleteOrActivateSteps()
	{
		// Both conditions are needed: the publish-independent complete right, and the item not
		// being checked out.
		return !this.checkedOut
		&& this.userAllowedToComplete;
	}
	
	/*
	 * @return true if the currently logged in user is allowed to check in the item that this task is associated with
	 */
	public boolean isUserAllowedToCheckIn()
	{
		return this.userAllowedToPublish
		&& this.checkOutUserId != null
		&& this.checkOutUserId.equals(this.userId);
	}
	
	/*
	 * @return true if the currently logged in user is allowed to check out the item that this task is associated with
	 */
	public boolean isUserAllowedToCheckOut()
	{
		return this.userAllowedToPublish 
		&& !this.suspended
		&& !this.inError;
	}
	
	/*
	 * @return true if the currently logged in user is allowed to accept or reject Workflow steps
	 */
	public boolean isUserAllowedToAcceptOrRejectSteps()
	{
		return this.userVerifier
		&& !this.suspended
		&& !this.checkedOut;
	}
	
	/**
	 * Multi-line dump of every field except userId, userVerifier, the step list and
	 * metadataSchemaId. The active step's lists are printed under it.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();

		sb.append("[id: ")
		.append(this._id)
		.append("]\n");
		
		sb.append("[name: ")
		.append(this._name)
		.append("]\n");
		
		sb.append("{\n")
		.append("workflow:\n")
		.append(this.workflow)
		.append("\n")
		.append("}\n");

		sb.append("{\n")
		.append("activeStep:\n")
		.append(this.activeStep)
		.append("\n")
		.append(this.activeStep.toStringLists())
		.append("}\n");
		
		sb.append("[dueDate: ")
		.append(this.dueDate)
		.append("]\n");

		sb.append("[itemId: ")
		.append(this.itemId)
		.append("]\n");
		
		sb.append("[source: ")
		.append(this.source)
		.append("]\n");
		
		sb.append("[startDate: ")
		.append(this.startDate)
		.append("]\n");
		
		sb.append("[inError: ")
		.append(this.inError)
		.append("]\n");
		
		sb.append("[order: ")
		.append(this.order)
		.append("]\n");
		
		sb.append("[status: ")
		.append(this.status)
		.append("]\n");
		
		sb.append("[checkedOut: ")
		.append(this.checkedOut)
		.append("]\n");
		
		sb.append("[checkOutUserId: ")
		.append(this.checkOutUserId)
		.append("]\n");
		
		sb.append("[filename: ")
		.append(this.filename)
		.append("]\n");
		
		sb.append("[itemTypeId: ")
		.append(this.itemTypeId)
		.append("]\n");
		
		sb.append("[userAllowedToComplete: ")
		.append(this.userAllowedToComplete)
		.append("]\n");
		
		// The label says check-in, but the value printed is userAllowedToPublish.
		sb.append("[userAllowedToCheckIn: ")
		.append(this.userAllowedToPublish)
		.append("]\n");
		
		sb.append("[contentTypeId: ")
		.append(this.contentTypeId)
		.append("]\n");
		
		sb.append("[mimeTypeName: ")
		.append(this.mimeTypeName)
		.append("]\n");
		
		sb.append("[itemCopyrighted: ")
		.append(this.itemCopyrighted)
		.append("]\n");
		
		sb.append("[hasItemCopyrightWarnings: ")
		.append(this.hasItemCopyrightWarnings)
		.append("]\n");
		
		sb.append("[suspended: ")
		.append(this.suspended)
		.append("]\n");

		return sb.toString();
	}
	
}
