package com.norridor.hive;

import com.norridor.hive.comms.tcp.HiveTcp;
import com.norridor.hive.comms.tcp.TcpProtocol;
import com.norridor.hive.exceptions.HiveCommsException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.requests.AuthenticationRequest;
import com.norridor.hive.requests.RetrieveBureauListRequest;

import hiveserver.HiveServer;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Requests over Hive's TCP transport against one stand-in for the whole class, through HiveTcp and
 * a settings file naming the stand-in's TCP port. HiveTcp keeps the first protocol it builds, so
 * the test without a settings file runs first.
 */
public class TcpTest extends TestCase
{
	private static HiveServer s_server;
	private static int s_tcpPort;

	public static Test suite()
	{
		TestSuite tests = new TestSuite();
		for(String name : new String[]{"testWithoutSettingsFile", "testLogin", "testErrors"})
		{
			tests.addTest(TestSuite.createTest(TcpTest.class, name));
		}
		return new TestSetup(tests)
		{
			protected void setUp() throws Exception
			{
				s_server = HiveServer.start(0);
				s_tcpPort = s_server.startTcp(0);
				File settings = File.createTempFile("jhapi", ".xml");
				settings.deleteOnExit();
				try(FileWriter out = new FileWriter(settings))
				{
					out.write("<jhapiConfiguration><hostname>localhost</hostname><port>" + s_tcpPort + "</port></jhapiConfiguration>");
				}
				System.setProperty("jhapi.config", settings.getPath());
			}

			protected void tearDown()
			{
				System.clearProperty("jhapi.config");
				s_server.stop();
			}
		};
	}

	/** @return The session values of a login over TCP */
	private static Map<String, String> login(String in_username, String in_password) throws Exception
	{
		AuthenticationRequest request = new AuthenticationRequest(in_username, in_password);
		HiveTcp.executeRequest(null, request);
		return request.getSessionParameters();
	}

	public void testWithoutSettingsFile() throws Exception
	{
		String settings = System.setProperty("jhapi.config", "no-such-jhapi.xml");
		try
		{
			login("user1", "password");
			fail("ran without a settings file");
		}
		catch(HiveCommsException ex)
		{
			assertTrue(ex.getMessage().contains("No connection properties set"));
		}
		finally
		{
			System.setProperty("jhapi.config", settings);
		}
	}

	public void testLogin() throws Exception
	{
		Map<String, String> session = login("user1", "password");
		assertEquals("user1", session.get("HIVE_UNAME"));
		assertEquals("2&3", session.get("HIVE_BUREAU_LIST"));
		AuthenticationRequest request = new AuthenticationRequest("admin", "admin");
		new TcpProtocol("localhost", String.valueOf(s_tcpPort)).executeRequest(null, request);
		assertEquals("admin", request.getSessionParameters().get("HIVE_UNAME"));
		assertFalse(request.getSessionParameters().get("HIVE_UID").equals(session.get("HIVE_UID")));
	}

	/**
	 * A refusal in the reply's header (wrong password, no session values) carries the server's code.
	 */
	public void testErrors() throws Exception
	{
		try
		{
			login("user1", "wrong");
			fail("a wrong password logged in");
		}
		catch(HiveOperationalException ex)
		{
			assertEquals("4001", ex.getErrorCode());
		}
		try
		{
			HiveTcp.executeRequest(null, new RetrieveBureauListRequest());
			fail("ran without session values");
		}
		catch(HiveOperationalException ex)
		{
			assertEquals("4016", ex.getErrorCode());
		}
	}
}
