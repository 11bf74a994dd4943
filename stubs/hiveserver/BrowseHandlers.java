/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * Browse the repository: bureaux, categories, items, versions, system settings and publish types.
 */
class BrowseHandlers
{
	static void register(HiveServer in_server)
	{
	}
}
