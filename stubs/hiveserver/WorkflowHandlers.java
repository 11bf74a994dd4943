/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * Workflows: tasks, steps and comments.
 */
class WorkflowHandlers
{
	static void register(HiveServer in_server)
	{
	}

	/**
	 * Starts a task of the workflow for an item that has just been published with it.
	 */
	static void startTask(Call in_call, Rec in_item, String in_workflowId)
	{
	}
}
