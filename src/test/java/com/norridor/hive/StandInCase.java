package com.norridor.hive;

import hiveserver.HiveServer;

import junit.framework.TestCase;

/**
 * Base of the tests that run the library against the Hive server stand-in: each test starts a
 * stand-in with fresh data on a free port, and stops it after.
 */
public abstract class StandInCase extends TestCase
{
	protected HiveServer _server;
	protected HiveConnectionProperties _connection;

	protected void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port; getPort gives the one chosen.
		_server = HiveServer.start(0);
		_connection = new HiveConnectionProperties("localhost", HiveConnectionProperties.DEFAULT_HIVE_PATH, String.valueOf(_server.getPort()), "3.0", false);
	}

	protected void tearDown()
	{
		// Stopped after every test, so the next one starts with fresh data.
		_server.stop();
	}

	/** @return A repository logged in as the user */
	protected HiveRepository login(String in_username, String in_password) throws Exception
	{
		HiveRepository repository = new HiveRepository();
		repository.createHiveSession(new HiveCredentials(in_username, in_password), _connection);
		return repository;
	}
}
