/*
 * Checks session handling in two ways: raw HiveRepository calls with session requests, and the
 * Hive component, which logs in from credentials by itself. Sessions are created by login or a
 * proxy login, checked with CheckHiveSessionRequest, ended by deleteHiveSession or by the server,
 * and moved between repositories by session key. Each test gets a fresh server from StandInCase.
 */
package com.norridor.hive;

import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.requests.CheckHiveSessionRequest;
import com.norridor.hive.requests.RetrieveBureauListRequest;
import com.norridor.hive.requests.SetLanguageCookieRequest;

/**
 * Logging in and out of the stand-in through HiveRepository and Hive: checking, reusing, renewing
 * and proxying sessions.
 */
public class SessionTest extends StandInCase
{
	/**
	 * Credentials used by the Hive component when it logs in on its own.
	 */
	private static final HiveCredentials USER = new HiveCredentials("user1", "password");

	public void testLogInAndOut() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		assertNotNull(repository.getSessionKey());
		// deleteHiveSession reports true when the logout is accepted.
		assertTrue(repository.deleteHiveSession());
	}

	public void testCheckSessionAndSetLanguage() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		CheckHiveSessionRequest check = new CheckHiveSessionRequest();
		repository.executeRequest(check);
		assertFalse(check.hasSessionExpired());
		SetLanguageCookieRequest language = new SetLanguageCookieRequest("fr_FR");
		repository.executeRequest(language);
		assertTrue(language.isSuccessful());
		repository.deleteHiveSession();
		check = new CheckHiveSessionRequest();
		repository.executeRequest(check);
		// After logout, the same repository's check reports an expired session instead of
		// throwing.
		assertTrue(check.hasSessionExpired());
	}

	public void testSessionKeyMovesToAnotherRepository() throws Exception
	{
		HiveRepository second = new HiveRepository();
		second.createConnection(_connection);
		// The key from one logged-in repository is set on a new repository with the same
		// connection properties, and the server accepts it there.
		second.setSessionKey(login("user1", "password").getSessionKey());
		RetrieveBureauListRequest request = new RetrieveBureauListRequest();
		second.executeRequest(request);
		assertFalse(request.hasSessionExpired());
		assertEquals(2, request.getResponse().size());
	}

	public void testHiveLogsInAgainWhenTheSessionHasEnded() throws Exception
	{
		Hive hive = new Hive(_connection, USER);
		// The key is read straight after construction, so Hive has already logged in by this
		// point.
		String ended = hive.getSessionKey();
		_server.endSession(ended);
		assertEquals(2, hive.getBureauList().size());
		assertFalse(ended.equals(hive.getSessionKey()));
	}

	public void testProxyLogin() throws Exception
	{
		HiveCredentials sso = new HiveCredentials("sso", "trusted");
		HiveRepository repository = new HiveRepository();
		repository.createConnection(_connection);
		// The trusted "sso" credentials, a client address and the user name "user1" produce a
		// session key that is set directly on the repository.
		repository.setSessionKey(Hive.createHiveProxySession(sso, _connection, "127.0.0.1", "user1", null));
		CheckHiveSessionRequest check = new CheckHiveSessionRequest();
		repository.executeRequest(check);
		assertFalse(check.hasSessionExpired());
		// The Hive constructor takes the same proxy arguments and logs in the same way.
		Hive hive = new Hive(sso, _connection, "127.0.0.1", "user1", null);
		assertEquals("Hive", hive.getDefaultBureau().getName());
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
			// The two login paths word their failures differently: "Login Failed" here and "Login
			// failed" for the proxy login.
			assertTrue(ex.getMessage().startsWith("Login Failed"));
		}
		try
		{
			Hive.createHiveProxySession(new HiveCredentials("sso", "wrong"), _connection, "127.0.0.1", "user1", null);
			fail("a wrong proxy password logged in");
		}
		catch(HiveOperationalException ex)
		{
			assertTrue(ex.getMessage().startsWith("Login failed"));
		}
	}
}
