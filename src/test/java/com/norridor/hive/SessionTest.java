package com.norridor.hive;

import com.norridor.hive.exceptions.HiveOperationalException;

/**
 * Logging in and out of the stand-in through HiveRepository.
 */
public class SessionTest extends StandInCase
{
	public void testLogInAndOut() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		assertNotNull(repository.getSessionKey());
		assertTrue(repository.deleteHiveSession());
	}

	public void testWrongPasswordIsRefused() throws Exception
	{
		try
		{
			login("user1", "wrong");
			fail("a wrong password logged in");
		}
		catch(HiveOperationalException ex)
		{
			assertTrue(ex.getMessage().startsWith("Login Failed"));
		}
	}
}
