/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * The API's templates and the master template.
 */
class TemplateHandlers
{
	static void register(HiveServer in_server)
	{
	}
}
