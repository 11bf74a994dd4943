/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * Search: categories, items, pre-search information and metadata fields.
 */
class SearchHandlers
{
	static void register(HiveServer in_server)
	{
	}
}
