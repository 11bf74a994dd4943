/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * Answers one kind of request.
 */
public interface Handler
{
	Reply handle(Call in_call) throws Exception;
}
