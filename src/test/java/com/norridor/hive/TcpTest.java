/*
 * Runs requests over the TCP transport against one server for the whole class, with suite fixing
 * the test order and the TestSetup writing a settings file that names the TCP port through the
 * jhapi.config property. HiveTcp is static and takes the session map from a TCP login on each
 * call. Writes made over TCP are checked through an HTTP repository on the same server, so both
 * transports share its data. State carries over between tests because they share one server.
 */
package com.norridor.hive;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.comms.tcp.HiveTcp;
import com.norridor.hive.comms.tcp.TcpProtocol;
import com.norridor.hive.exceptions.HiveCommsException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CreateCategoryParameters;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.requests.AuthenticationRequest;
import com.norridor.hive.requests.CreateCategoryRequest;
import com.norridor.hive.requests.FullPublishRequest;
import com.norridor.hive.requests.RetrieveBureauListRequest;
import com.norridor.hive.requests.RetrieveCategoryListRequest;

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
	/**
	 * Static, because JUnit makes a new instance for each test while one server serves them all.
	 */
	private static HiveServer s_server;
	private static int s_tcpPort;

	public static Test suite()
	{
		TestSuite tests = new TestSuite();
		// Names are listed explicitly so testWithoutSettingsFile runs before any test that lets
		// HiveTcp build its protocol.
		for(String name : new String[]{"testWithoutSettingsFile", "testLogin", "testRead", "testWrite", "testPublish", "testErrors"})
		{
			tests.addTest(TestSuite.createTest(TcpTest.class, name));
		}
		return new TestSetup(tests)
		{
			protected void setUp() throws Exception
			{
				// Port 0 picks a free port; startTcp returns the TCP port actually bound, which
				// goes into the settings file.
				s_server = HiveServer.start(0);
				s_tcpPort = s_server.startTcp(0);
				File settings = File.createTempFile("jhapi", ".xml");
				settings.deleteOnExit();
				try(FileWriter out = new FileWriter(settings))
				{
					// The settings file holds only the host and the TCP port.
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
		// There is no session yet, so null is passed; the returned map is what later HiveTcp calls
		// use.
		AuthenticationRequest request = new AuthenticationRequest(in_username, in_password);
		HiveTcp.executeRequest(null, request);
		return request.getSessionParameters();
	}

	/** @return A repository logged in as user1 over HTTP */
	private static HiveRepository http() throws Exception
	{
		HiveRepository repository = new HiveRepository();
		// Connects over HTTP to the same server, using its HTTP port rather than the TCP one.
		repository.createHiveSession(new HiveCredentials("user1", "password"),
			new HiveConnectionProperties("localhost", HiveConnectionProperties.DEFAULT_HIVE_PATH, String.valueOf(s_server.getPort()), "3.0", false));
		return repository;
	}

	private static String titles(RetrieveCategoryListRequest in_request)
	{
		StringBuilder titles = new StringBuilder();
		for(HiveCategory category : in_request.getResponse())
		{
			// Each title is followed by ';', so two categories give "Annual;Quarterly;" and an
			// empty list gives "".
			titles.append(category.getTitle()).append(';');
		}
		return titles.toString();
	}

	public void testWithoutSettingsFile() throws Exception
	{
		// setProperty returns the previous value, which is restored in the finally block so later
		// tests find the real settings file again.
		String settings = System.setProperty("jhapi.config", "no-such-jhapi.xml");
		try
		{
			login("user1", "password");
			fail("ran without a settings file");
		}
		catch(HiveCommsException ex)
		{
			// With no readable settings file, the TCP call fails as a comms error before anything
			// is sent.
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
		// A TcpProtocol built directly from host and port bypasses the settings file and HiveTcp's
		// kept protocol.
		new TcpProtocol("localhost", String.valueOf(s_tcpPort)).executeRequest(null, request);
		assertEquals("admin", request.getSessionParameters().get("HIVE_UNAME"));
		// Different users receive different HIVE_UID values.
		assertFalse(request.getSessionParameters().get("HIVE_UID").equals(session.get("HIVE_UID")));
	}

	public void testRead() throws Exception
	{
		Map<String, String> session = login("user1", "password");
		RetrieveBureauListRequest bureaux = new RetrieveBureauListRequest();
		HiveTcp.executeRequest(session, bureaux);
		// get(1) is the second bureau in the reply.
		assertEquals("docs", bureaux.getResponse().get(1).getLabel());
		RetrieveCategoryListRequest categories = new RetrieveCategoryListRequest(new RetrieveCategoryListParameters("3", "20"));
		HiveTcp.executeRequest(session, categories);
		assertEquals("Annual;Quarterly;", titles(categories));
	}

	public void testWrite() throws Exception
	{
		CreateCategoryRequest create = new CreateCategoryRequest(new CreateCategoryParameters("3", "30", "Travel"));
		// A new category is created as admin over TCP and then listed over HTTP, proving the write
		// reached the server's shared data.
		HiveTcp.executeRequest(login("admin", "admin"), create);
		assertTrue(create.isSuccessful());
		RetrieveCategoryListRequest categories = new RetrieveCategoryListRequest(new RetrieveCategoryListParameters("3", "30"));
		http().executeRequest(categories);
		assertEquals("Travel;", titles(categories));
	}

	public void testPublish() throws Exception
	{
		FullPublishRequest publish = new FullPublishRequest(new FullPublishParameters("3", "Sent over TCP", "1", new String[]{"22"}));
		// Reuses PublishTest's helpers to write the file and to read the content back over HTTP.
		publish.attachFile(PublishTest.file("tcp.txt", "bytes sent over TCP"), "text/plain");
		HiveTcp.executeRequest(login("user1", "password"), publish);
		assertTrue(publish.getGenericResponse().isSuccessful());
		assertEquals("bytes sent over TCP", PublishTest.content(http(), "hdi:" + publish.getGenericResponse().getItemId()));
	}

	/**
	 * A refusal in the reply's header (a wrong password) carries the server's code; one in
	 * HIVE_ERRCODE (an answer that reports an error) its message.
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
			// A wrong password is reported in the reply header, so the exception carries the
			// server's code.
			assertEquals("4001", ex.getErrorCode());
		}
		try
		{
			// The login succeeds; only the publish is refused, because category 99 does not exist.
			HiveTcp.executeRequest(login("user1", "password"), new FullPublishRequest(new FullPublishParameters("3", "Nowhere", "1", new String[]{"99"})));
			fail("published into an unknown category");
		}
		catch(HiveOperationalException ex)
		{
			assertEquals("Unknown category 99 in bureau 3", ex.getMessage());
		}
	}
}
