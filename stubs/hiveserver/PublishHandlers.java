/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * Publish, check out and in, fetch content and metadata, move and delete items.
 */
class PublishHandlers
{
	static void register(HiveServer in_server)
	{
	}
}
