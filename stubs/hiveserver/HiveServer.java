/*
 * A stand-in for the Hive content-management server, which can't be had here: not the real
 * server. It answers the requests of this client library over HTTP on the CGI path, from data it
 * keeps in memory, loaded at start from a data file (stubs/hive-data.xml unless the system
 * property hive.stub.data names another). What requests create, change or delete is what later
 * requests see.
 *
 * Start it with: java -cp target/classes -Dhive.stub.port=8080 hiveserver.HiveServer
 * (add -Dhive.stub.sslPort=8443 to listen for HTTPS too, with a certificate made at start).
 * It also answers over Hive's TCP transport, on the port hive.stub.tcpPort (8082 by default).
 */
package hiveserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in server. Each kind of request is answered by a handler, registered under its
 * HIVE_REQ and HIVE_REF ("2001 hin:hive@API Get Bureau List 3"), its HIVE_REQ and HIVE_MODE
 * ("2032 mode 0") or its HIVE_REQ alone ("2035"); the first of these keys that has a handler
 * answers. A request with no valid session is answered as an ended session, but for the handlers
 * registered as open (such as login).
 */
public class HiveServer
{
	/** The server version that logins report */
	public static final String VERSION = "3.0";

	public final Store store;
	private final Map<String, Handler> _handlers = new HashMap<String, Handler>();
	private final Set<String> _open = new HashSet<String>();
	private final Map<String, String> _sessions = new HashMap<String, String>();
	private HttpServer _http;
	private HttpsServer _https;
	private TcpListener _tcp;

	/**
	 * Loads the data file and registers every handler; starts no listener.
	 */
	public HiveServer() throws Exception
	{
		store = new Store(new File(System.getProperty("hive.stub.data", "stubs/hive-data.xml")));
		SessionHandlers.register(this);
		BrowseHandlers.register(this);
		SearchHandlers.register(this);
		PublishHandlers.register(this);
		AdminHandlers.register(this);
		WorkflowHandlers.register(this);
		TemplateHandlers.register(this);
	}

	/**
	 * Starts a stand-in with fresh data, listening for HTTP on the loopback address.
	 *
	 * @param in_port The port, or 0 for any free one
	 */
	public static HiveServer start(int in_port) throws Exception
	{
		HiveServer server = new HiveServer();
		System.setProperty("sun.net.httpserver.nodelay", "true");
		server._http = HttpServer.create(new InetSocketAddress("127.0.0.1", in_port), 0);
		server._http.createContext("/", server::serve);
		server._http.start();
		return server;
	}

	/**
	 * Listens for HTTPS too, on the loopback address, with a self-signed certificate for
	 * localhost that the JDK's keytool makes into a temporary key store.
	 *
	 * @param in_port The port, or 0 for any free one
	 * @return The HTTPS port
	 */
	public int startHttps(int in_port) throws Exception
	{
		File keyStore = File.createTempFile("hive-stub", ".p12");
		keyStore.delete();
		keyStore.deleteOnExit();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "hive", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
			"-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
			.redirectErrorStream(true).start();
		readAll(process.getInputStream());
		if(process.waitFor() != 0)
		{
			throw new IOException("keytool could not make a certificate");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		keys.load(in, "stand-in".toCharArray());
		in.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "stand-in".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		_https = HttpsServer.create(new InetSocketAddress("127.0.0.1", in_port), 0);
		_https.setHttpsConfigurator(new HttpsConfigurator(context));
		_https.createContext("/", this::serve);
		_https.start();
		return getSslPort();
	}

	/** @return The HTTP port */
	public int getPort()
	{
		return _http.getAddress().getPort();
	}

	/** @return The HTTPS port (once startHttps has run) */
	public int getSslPort()
	{
		return _https.getAddress().getPort();
	}

	/**
	 * Listens for Hive's TCP transport too, on the loopback address.
	 *
	 * @param in_port The port, or 0 for any free one
	 * @return The TCP port
	 */
	public int startTcp(int in_port) throws IOException
	{
		_tcp = new TcpListener(this, in_port);
		return _tcp.getPort();
	}

	public void stop()
	{
		_http.stop(0);
		if(_https != null)
		{
			_https.stop(0);
		}
		if(_tcp != null)
		{
			_tcp.close();
		}
	}

	public static void main(String[] args) throws Exception
	{
		HiveServer server = start(Integer.parseInt(System.getProperty("hive.stub.port", "8080")));
		System.out.println("Hive stand-in listening on http://localhost:" + server.getPort() + "/cgi-bin/hive/hive.cgi");
		if(System.getProperty("hive.stub.sslPort") != null)
		{
			server.startHttps(Integer.parseInt(System.getProperty("hive.stub.sslPort")));
			System.out.println("and on https://localhost:" + server.getSslPort() + "/cgi-bin/hive/hive.cgi");
		}
		int tcpPort = server.startTcp(Integer.parseInt(System.getProperty("hive.stub.tcpPort", "8082")));
		System.out.println("and on TCP port " + tcpPort);
	}

	public void register(String in_key, Handler in_handler)
	{
		_handlers.put(in_key, in_handler);
	}

	/** Registers a handler that answers without a session */
	public void registerOpen(String in_key, Handler in_handler)
	{
		register(in_key, in_handler);
		_open.add(in_key);
	}

	/** Starts a session for the user and returns its key */
	public synchronized String startSession(Rec in_user)
	{
		String key = UUID.randomUUID().toString().replace("-", "");
		_sessions.put(key, in_user.id);
		return key;
	}

	public synchronized void endSession(String in_key)
	{
		_sessions.remove(in_key);
	}

	/** @return The user of a session, or null when the key is unknown or ended */
	public synchronized Rec sessionUser(String in_key)
	{
		return in_key == null ? null : store.get("user", _sessions.get(in_key));
	}

	/**
	 * Answers a call from whichever transport it came.
	 */
	public Reply dispatch(Call in_call)
	{
		String key = in_call.param("HIVE_REQ") + " " + in_call.param("HIVE_REF");
		if(!_handlers.containsKey(key))
		{
			key = in_call.param("HIVE_REQ") + " mode " + in_call.param("HIVE_MODE");
		}
		if(!_handlers.containsKey(key))
		{
			key = in_call.param("HIVE_REQ");
		}
		Handler handler = _handlers.get(key);
		if(handler == null)
		{
			return Reply.error("4007", "request error.");
		}
		if(in_call.user == null && !_open.contains(key))
		{
			return Reply.xml(Reply.generic("4016", "User Not Logged In").el("se", "T").close().toString()).failure("4016", "User Not Logged In");
		}
		try
		{
			synchronized(store)
			{
				return handler.handle(in_call);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return Reply.error("4007", "request error.");
		}
	}

	private void serve(HttpExchange in_exchange) throws IOException
	{
		try
		{
			Call call = new Call(this);
			byte[] body = readAll(in_exchange.getRequestBody());
			String type = in_exchange.getRequestHeaders().getFirst("Content-Type");
			if(type != null && type.startsWith("multipart/form-data"))
			{
				Multipart.parse(call, body, type.substring(type.indexOf("boundary=") + 9).trim());
			}
			else
			{
				addForm(call, new String(body, "ISO-8859-1"));
			}
			String query = in_exchange.getRequestURI().getRawQuery();
			if(query != null)
			{
				addForm(call, query);
			}
			List<String> cookies = in_exchange.getRequestHeaders().get("Cookie");
			if(cookies != null)
			{
				for(String header : cookies)
				{
					for(String cookie : header.split(";"))
					{
						String[] pair = cookie.trim().split("=", 2);
						if(pair.length == 2 && pair[0].equals("HIVE_SESSION"))
						{
							call.session = pair[1];
						}
					}
				}
			}
			call.user = sessionUser(call.session);
			Reply reply = dispatch(call);
			for(String cookie : reply.cookies)
			{
				in_exchange.getResponseHeaders().add("Set-Cookie", cookie);
			}
			in_exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			in_exchange.sendResponseHeaders(200, reply.body.length);
			OutputStream out = in_exchange.getResponseBody();
			out.write(reply.body);
			out.close();
		}
		finally
		{
			in_exchange.close();
		}
	}

	private static void addForm(Call in_call, String in_form) throws IOException
	{
		for(String pair : in_form.split("&"))
		{
			if(pair.length() > 0)
			{
				String[] nameValue = pair.split("=", 2);
				in_call.add(URLDecoder.decode(nameValue[0], "ISO-8859-1"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "ISO-8859-1") : "");
			}
		}
	}

	static byte[] readAll(InputStream in_stream) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while((read = in_stream.read(buffer)) > 0)
		{
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
