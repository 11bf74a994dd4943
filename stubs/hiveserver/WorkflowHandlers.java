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
}
