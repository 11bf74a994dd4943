/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import com.norridor.hive.utils.HiveUtilities;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Workflows: tasks, steps and comments. A workflow's steps are its step records in data-file
 * order, the first being where a task starts; a task (track) holds its item, workflow, active step
 * and status; each accept or reject leaves a comment record. Only the users a step lists may act on
 * a task while that step is active.
 */
class WorkflowHandlers
{
	static void register(HiveServer in_server)
	{
		in_server.register("2001 hin:hive@API Get Workflows List 3", WorkflowHandlers::workflows);
		in_server.register("2001 hin:hive@API Get Workflow Task Details 3", WorkflowHandlers::taskDetails);
		in_server.register("2001 hin:hive@API Get Workflow Task Comments", WorkflowHandlers::comments);
		in_server.register("2036", WorkflowHandlers::step);
	}

	/**
	 * Starts a task of the workflow for an item that has just been published with it.
	 */
	static void startTask(Call in_call, Rec in_item, String in_workflowId)
	{
		Rec workflow = in_call.store.get("workflow", in_workflowId);
		if(workflow == null)
		{
			throw new IllegalArgumentException("no workflow " + in_workflowId);
		}
		long now = System.currentTimeMillis();
		in_item.set("inWorkflow", "Y").set("workflowStatus", "P");
		in_call.store.add("task", null).set("item", in_item.id).set("workflow", workflow.id)
			.set("step", steps(in_call.store, workflow.id).get(0).id).set("status", "active")
			.set("source", in_call.user.get("name")).set("started", HiveUtilities.convertDateToString(new Date(now)))
			.set("due", HiveUtilities.convertDateToString(new Date(now + 7L * 24 * 3600 * 1000)));
	}

	/** The workflows of an item type */
	static Reply workflows(Call in_call)
	{
		Xml xml = new Xml("wfl");
		for(Rec workflow : in_call.store.where("workflow", "itemType", in_call.param("HIVE_ITEMTYPE")))
		{
			xml.open("wf").el("id", workflow.id).cdata("n", Xml.backslashes(workflow.get("name"))).el("default", workflow.is("default") ? "Y" : "N").close();
		}
		return Reply.xml(xml);
	}

	/**
	 * The active tasks of a bureau or, given API_ITEM_ID, the item's task with its steps and the
	 * active step's accept and reject lists.
	 */
	static Reply taskDetails(Call in_call)
	{
		Store store = in_call.store;
		Xml xml = new Xml("wftl");
		if(!in_call.has("API_ITEM_ID"))
		{
			for(Rec task : store.where("task", "status", "active"))
			{
				if(store.get("item", task.get("item")).get("bureau").equals(in_call.param("HIVE_BUREAUID")))
				{
					task(xml, in_call, task);
				}
			}
			return Reply.xml(xml);
		}
		Rec task = activeTask(store, in_call.param("API_ITEM_ID"));
		if(task == null)
		{
			return Reply.xml(xml);
		}
		task(xml, in_call, task);
		Rec active = store.get("step", task.get("step"));
		xml.el("uid", in_call.user.id).el("verifier", mayAct(in_call, active) ? "T" : "F");
		for(Rec step : steps(store, task.get("workflow")))
		{
			xml.open("wfs").el("id", step.id).cdata("name", Xml.backslashes(step.get("name"))).el("active", step == active ? "Y" : "N")
				.el("type", step.get("type")).cdata("desc", Xml.backslashes(step.get("desc"))).el("wfGrpId", step.get("group"))
				.el("wfId", step.get("workflow")).el("usrAllwdCompStep", mayAct(in_call, step) ? "Y" : "N").close();
		}
		for(String id : active.list("accept"))
		{
			xml.el("accStepId", id);
		}
		for(String id : active.list("reject"))
		{
			xml.el("rejStepId", id);
		}
		return Reply.xml(xml);
	}

	/** Writes one task as the element wft */
	private static void task(Xml in_xml, Call in_call, Rec in_task)
	{
		Store store = in_call.store;
		Rec item = store.get("item", in_task.get("item"));
		Rec workflow = store.get("workflow", in_task.get("workflow"));
		Rec step = store.get("step", in_task.get("step"));
		Rec mime = store.get("mime", item.get("mime"));
		boolean allowed = mayAct(in_call, step);
		in_xml.open("wft").el("trackId", in_task.id).cdata("itemTitle", item.get("title")).el("itemId", item.id)
			.el("wfId", workflow.id).cdata("wfName", Xml.backslashes(workflow.get("name")))
			.el("stepId", step.id).cdata("stepName", step.get("name"))
			.el("startDate", in_task.get("started")).el("dueDate", in_task.get("due")).el("source", in_task.get("source"))
			.el("inError", "N").el("order", String.valueOf(steps(store, workflow.id).indexOf(step) + 1))
			.el("status", in_task.get("status")).el("checkedOut", item.get("checkedOut").length() > 0 ? "Y" : "N")
			.el("checkOutUID", item.get("checkedOut")).el("filename", item.get("fileName")).el("itemTypeId", item.get("itemType"))
			.el("usrAllwdComp", allowed ? "Y" : "N").el("usrAllwdPub", allowed ? "Y" : "N")
			.el("contTypeId", item.get("contentType")).el("mimeName", mime == null ? "" : mime.get("name"))
			.el("copyrd", "N").el("copyrWarn", "N").el("susp", "N").el("metadata", item.get("schema")).close();
	}

	/** The comments left on a task, oldest first */
	static Reply comments(Call in_call) throws Exception
	{
		Xml xml = new Xml("wfc");
		for(Rec comment : in_call.store.where("comment", "task", in_call.param("API_TRACK_ID")))
		{
			xml.open("wftc").el("uname", comment.get("user")).el("date", comment.get("date"))
				.cdata("comm", URLEncoder.encode(comment.get("text"), "UTF-8")).el("accepted", comment.get("accepted"))
				.cdata("stepName", comment.get("stepName")).close();
		}
		return Reply.xml(xml);
	}

	/**
	 * Request 2036, by HIVE_MODE: 11 completes the workflow, 12 activates a step, 13 completes the
	 * active step, 14 accepts and 15 rejects it; 13, 14 and 15 move on to a step the active step
	 * lists (-1: the workflow completes, or on rejection goes back to the publisher, which ends the
	 * task too). Refused when the task is not active, the user may not act on the active step or the
	 * step named is not one to move to.
	 */
	static Reply step(Call in_call) throws Exception
	{
		Store store = in_call.store;
		Rec task = store.get("task", in_call.param("HIVE_TRACKID"));
		if(task == null || !task.get("status").equals("active"))
		{
			return refuse("No such workflow task.");
		}
		Rec active = store.get("step", task.get("step"));
		if(!mayAct(in_call, active))
		{
			return refuse("User is not allowed to act on this workflow step.");
		}
		int mode = in_call.number("HIVE_MODE", 0);
		String next = in_call.param("HIVE_NEWSTATE");
		if(mode == 11)
		{
			end(store, task, "complete");
		}
		else if(mode == 12)
		{
			Rec step = store.get("step", next);
			if(step == null || !step.get("workflow").equals(task.get("workflow")))
			{
				return refuse("No such workflow step.");
			}
			task.set("step", step.id);
		}
		else
		{
			List<String> choices = Arrays.asList(active.list(mode == 15 ? "reject" : "accept"));
			if(mode < 13 || mode > 15 || !in_call.param("HIVE_STATEID").equals(active.id) || !choices.contains(next))
			{
				return refuse("The workflow step can't be moved to that step.");
			}
			if(mode != 13)
			{
				store.add("comment", null).set("task", task.id).set("user", in_call.user.get("name")).set("date", HiveUtilities.convertDateToString(new Date()))
					.set("text", URLDecoder.decode(in_call.param("HIVE_COMMENT"), "UTF-8")).set("accepted", mode == 14 ? "Y" : "N")
					.set("stepName", active.get("name"));
			}
			if(next.equals("-1"))
			{
				end(store, task, mode == 15 ? "rejected" : "complete");
			}
			else
			{
				task.set("step", next);
			}
		}
		return Reply.xml(Reply.generic("0", ""));
	}

	/** Ends a task, completed or rejected to the publisher, and the item's time in the workflow */
	private static void end(Store in_store, Rec in_task, String in_status)
	{
		in_task.set("status", in_status);
		in_store.get("item", in_task.get("item")).set("inWorkflow", "N").set("workflowStatus", in_status.equals("complete") ? "C" : "R");
	}

	private static Reply refuse(String in_message)
	{
		return Reply.xml(Reply.generic("4007", in_message));
	}

	/** @return The steps of a workflow, the first step first */
	private static List<Rec> steps(Store in_store, String in_workflowId)
	{
		return in_store.where("step", "workflow", in_workflowId);
	}

	/** @return The item's task still under way, or null */
	private static Rec activeTask(Store in_store, String in_itemId)
	{
		for(Rec task : in_store.where("task", "item", in_itemId))
		{
			if(task.get("status").equals("active"))
			{
				return task;
			}
		}
		return null;
	}

	/** @return Whether the step lists the calling user among those who act on it */
	private static boolean mayAct(Call in_call, Rec in_step)
	{
		return Arrays.asList(in_step.list("users")).contains(in_call.user.id);
	}
}
