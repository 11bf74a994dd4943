/*
 * Publishes items with workflow 1 into bureau "3" through FullPublishRequest and follows their
 * tasks through the Bureau, WorkflowStep, WorkflowTask and Item components as user1 and user2.
 * Each task test publishes its own item, reads the task's track id from the task details, and
 * passes that track id with step ids to accept, reject, activate and complete. The trace in
 * testMoveTaskToItsEndAndReadComments shows 11 is Edit, since rejecting 12 back to 11 leaves Edit
 * active, and 13 is Sign-off, since completing 12 to 13 leaves Sign-off active.
 */
package com.norridor.hive;

import com.norridor.hive.beans.HiveWorkflow;
import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.beans.Item;
import com.norridor.hive.components.beans.ItemType;
import com.norridor.hive.components.beans.PageList;
import com.norridor.hive.components.beans.WorkflowComment;
import com.norridor.hive.components.beans.WorkflowStep;
import com.norridor.hive.components.beans.WorkflowTask;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.requests.FullPublishRequest;
import com.norridor.hive.urls.IdType;

import java.util.Vector;

/**
 * Workflows through Hive and the components against the stand-in: an item published with workflow
 * 1 ("Review": Edit by user1, Review by user2, Sign-off) is read, moved on and its comments read.
 */
public class WorkflowTest extends StandInCase
{
	/**
	 * The bureau id used by every call here; documents() finds the bureau by it.
	 */
	private static final String DOCUMENTS = "3";

	public void testListWorkflows() throws Exception
	{
		// Keeps the workflows of the item type with id "2"; if no type matches, workflows stays
		// null.
		Vector<HiveWorkflow> workflows = null;
		for(ItemType type : documents(hive("user1")).getItemTypeList())
		{
			workflows = type.getId().equals("2") ? type.getWorkflows() : workflows;
		}
		assertEquals(1, workflows.size());
		assertEquals("Review", workflows.get(0).getName());
		assertTrue(workflows.get(0).isDefault());
	}

	public void testReadTasks() throws Exception
	{
		String itemId = publish();
		Bureau documents = documents(hive("user1"));
		PageList<WorkflowTask> tasks = documents.getWorkflowTaskList();
		assertEquals(1, tasks.size());
		assertEquals(itemId, tasks.get(0).getItemId());
		// The list entry reports that user1 may not accept or reject, while the detailed task read
		// below reports that it may, so the two views are checked separately.
		assertFalse(tasks.get(0).isUserAllowedToAcceptOrRejectSteps());
		WorkflowTask task = documents.getWorkflowTaskDetails(itemId);
		assertEquals("Review", task.getWorkflow().getName());
		assertEquals("Edit", task.getActiveStep().getName());
		assertEquals(3, task.getStepList().size());
		assertEquals("12", task.getActiveStep().getAcceptList().get(0).getId());
		// The first reject target is the shared WORKFLOW_REJECT_TO_PUBLISHER constant, compared by
		// identity.
		assertSame(WorkflowStep.WORKFLOW_REJECT_TO_PUBLISHER, task.getActiveStep().getRejectList().get(0));
		assertTrue(task.isUserAllowedToAcceptOrRejectSteps());
	}

	/**
	 * Moves the task from 11 to 12, has user2 reject it back to 11, reactivates 12 and completes
	 * it to 13, then completes the whole task. Afterwards user2's task list is empty and the
	 * item's workflow status reads "C".
	 */
	public void testMoveTaskToItsEndAndReadComments() throws Exception
	{
		String itemId = publish();
		Hive user1 = hive("user1");
		Hive user2 = hive("user2");
		String track = Bureau.getWorkflowTaskDetails(user1, DOCUMENTS, itemId).getTrackId();
		WorkflowStep.accept(user1, DOCUMENTS, track, "11", "12", itemId, "ready for review");
		WorkflowStep.reject(user2, DOCUMENTS, track, "12", "11", itemId, "needs work & a summary");
		assertEquals("Edit", Bureau.getWorkflowTaskDetails(user1, DOCUMENTS, itemId).getActiveStep().getName());
		WorkflowStep.activate(user1, DOCUMENTS, track, "12");
		WorkflowStep.complete(user2, DOCUMENTS, track, "12", "13");
		WorkflowTask task = Bureau.getWorkflowTaskDetails(user2, DOCUMENTS, itemId);
		assertEquals("Sign-off", task.getActiveStep().getName());
		WorkflowTask.complete(user2, DOCUMENTS, track);
		assertEquals(0, Bureau.getWorkflowTaskList(user2, DOCUMENTS).size());
		assertEquals("C", Item.getItemDetails(user2, DOCUMENTS, IdType.ITEM_ID, itemId).getWorkflowStatus());

		// The comments are read from the task fetched before completion: the accept and the reject
		// in order, with activate and complete adding none.
		PageList<WorkflowComment> comments = task.getCommentsHistory();
		assertEquals(2, comments.size());
		assertEquals("user1", comments.get(0).getUsername());
		assertTrue(comments.get(0).isAccepted());
		assertEquals("Edit", comments.get(0).getStepName());
		assertEquals("needs work & a summary", comments.get(1).getComment());
		assertFalse(comments.get(1).isAccepted());
	}

	/**
	 * Each refusal is matched by a message fragment: skipping from 11 straight to 13, user2 acting
	 * on the step, and the unknown track "99999". Asking for the task of item 102 must throw;
	 * reaching the empty catch is the pass.
	 */
	public void testRefusedSteps() throws Exception
	{
		String itemId = publish();
		Hive user1 = hive("user1");
		String track = Bureau.getWorkflowTaskDetails(user1, DOCUMENTS, itemId).getTrackId();
		assertRefused(user1, track, "11", "13", "can't be moved");
		assertRefused(hive("user2"), track, "11", "12", "not allowed");
		assertRefused(user1, "99999", "11", "12", "No such workflow task");
		try
		{
			Bureau.getWorkflowTaskDetails(user1, DOCUMENTS, "102");
			fail("an item without a task gave a task");
		}
		catch(HiveOperationalException ex)
		{
		}
	}

	/**
	 * Always tries to accept for item 101 with the comment "ok"; only the hive, track and step
	 * pair vary. The exception text is the assertion message, so a mismatch shows it.
	 */
	private void assertRefused(Hive in_hive, String in_track, String in_step, String in_next, String in_message) throws Exception
	{
		try
		{
			WorkflowStep.accept(in_hive, DOCUMENTS, in_track, in_step, in_next, "101", "ok");
			fail("a refused step was taken");
		}
		catch(HiveOperationalException ex)
		{
			assertTrue(ex.getMessage(), ex.getMessage().contains(in_message));
		}
	}

	/**
	 * Returns null when no bureau in the list has id "3".
	 */
	private static Bureau documents(Hive in_hive) throws Exception
	{
		for(Bureau bureau : in_hive.getBureauList())
		{
			if(bureau.getId().equals(DOCUMENTS))
			{
				return bureau;
			}
		}
		return null;
	}

	private Hive hive(String in_username) throws Exception
	{
		return new Hive(_connection, new HiveCredentials(in_username, "password"));
	}

	/** @return The id of an item user1 published with workflow 1 */
	private String publish() throws Exception
	{
		// Publishes as user1 into bureau "3" with one text file attached; the returned item id is
		// the one the task tests look up.
		FullPublishRequest request = new FullPublishRequest(new FullPublishParameters(DOCUMENTS, "Annual report 2026", "", null, null, "2", null, null,
			new String[]{"21"}, null, null, "1", false, true, true, null, null, null, false, false, false, null, null, null, false));
		request.attachFile(PublishTest.file("annual-2026.txt", "Annual report 2026."), "text/plain");
		hive("user1").executeRequest(request);
		return request.getGenericResponse().getItemId();
	}
}
