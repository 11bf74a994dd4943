/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * Categories, their permissions, users, groups and roles.
 */
class AdminHandlers
{
	static void register(HiveServer in_server)
	{
	}
}
