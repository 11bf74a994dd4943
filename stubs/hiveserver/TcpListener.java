/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hive's TCP transport: one request frame a connection, answered with one reply frame. A frame is
 * the four-byte marker, three zero-padded header fields (9, 30 and 16 bytes: the request id or
 * result code, the request name or message, the length) and an environment of '&amp;'-separated
 * pairs: the CGI variables, the counted HIVE_ and user fields, and the count of attached files,
 * a file's data following its pairs. A request's session is the values it carries: HIVE_UID names
 * the user.
 */
class TcpListener implements Runnable
{
	/** The marker that opens every frame, as the client's HiveBlock writes it */
	private static final byte[] HIVE = { 72, 73, 86, 69 };
	/** The number of CGI variables that open an environment */
	private static final int CGI_COUNT = 28;
	private static final Pattern EC = Pattern.compile("<ec>([^<]*)</ec>");
	private static final Pattern EM = Pattern.compile("<em>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</em>", Pattern.DOTALL);

	private final HiveServer _server;
	private final ServerSocket _socket;

	/**
	 * Listens on the loopback address.
	 *
	 * @param in_port The port, or 0 for any free one
	 */
	TcpListener(HiveServer in_server, int in_port) throws IOException
	{
		_server = in_server;
		_socket = new ServerSocket(in_port, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "hive-stub-tcp");
		thread.setDaemon(true);
		thread.start();
	}

	int getPort()
	{
		return _socket.getLocalPort();
	}

	void close()
	{
		try
		{
			_socket.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void run()
	{
		while(!_socket.isClosed())
		{
			try(Socket connection = _socket.accept())
			{
				Reply reply = dispatch(new DataInputStream(connection.getInputStream()));
				if(reply != null)
				{
					write(connection.getOutputStream(), reply);
				}
			}
			catch(Exception ex)
			{
				if(!_socket.isClosed())
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/** @return The answer to the request frame, or null when the stream holds no frame */
	private Reply dispatch(DataInputStream in_stream) throws IOException
	{
		byte[] marker = new byte[HIVE.length];
		in_stream.readFully(marker);
		if(!Arrays.equals(marker, HIVE))
		{
			return null;
		}
		// the request id and name: HIVE_REQ in the environment repeats the id
		in_stream.readFully(new byte[9 + 30]);
		byte[] body = new byte[Integer.parseInt(field(in_stream, 16))];
		in_stream.readFully(body);
		Call call = new Call(_server);
		String env = new String(body, "ISO-8859-1");
		int dataStart = env.indexOf("&BIN_DATA=");
		String[] pairs = (dataStart < 0 ? env : env.substring(0, dataStart)).split("&", -1);
		int next = CGI_COUNT;
		for(int section = 0; section < 2; section++)
		{
			int count = Integer.parseInt(value(pairs[next++]));
			for(int i = 0; i < count; i++, next++)
			{
				call.add(pairs[next].substring(0, pairs[next].indexOf('=')), value(pairs[next]));
			}
		}
		if(dataStart >= 0)
		{
			call.fileType = value(pairs[next + 1]);
			call.fileName = value(pairs[next + 3]);
			call.file = Arrays.copyOfRange(body, dataStart + "&BIN_DATA=".length(), body.length);
		}
		call.user = _server.store.get("user", call.has("HIVE_UID") ? call.param("HIVE_UID") : null);
		return _server.dispatch(call);
	}

	/**
	 * Writes the reply frame: the reply's error code and message in the header; in the environment
	 * HIVE_ERRCODE and HIVE_ERRMESG (that error, else the error an XML answer reports), the reply's
	 * values, and the body as the attached file.
	 */
	private static void write(OutputStream in_stream, Reply in_reply) throws IOException
	{
		String code = in_reply.errorCode;
		String message = in_reply.errorMessage;
		String xml = in_reply.contentType.startsWith("text/xml") ? new String(in_reply.body, "UTF-8") : "";
		Matcher ec = EC.matcher(xml);
		Matcher em = EM.matcher(xml);
		if(code.equals("0") && ec.find())
		{
			code = ec.group(1);
			message = em.find() ? em.group(1) : "";
		}
		StringBuilder env = new StringBuilder();
		for(int i = 0; i < CGI_COUNT; i++)
		{
			env.append("CGI_").append(i).append("=&");
		}
		env.append("NUM_HIVE_FIELDS=").append(2 + in_reply.values.size()).append('&');
		env.append("HIVE_ERRCODE=").append(encode(code)).append("&HIVE_ERRMESG=").append(encode(message)).append('&');
		for(String[] value : in_reply.values)
		{
			env.append(value[0]).append('=').append(encode(value[1])).append('&');
		}
		env.append("NUM_USER_FIELDS=0&BIN_COUNT=");
		if(in_reply.body.length > 0)
		{
			env.append("1&BIN_CONTENT_TYPE=").append(encode(in_reply.contentType)).append("&BIN_FIELD_NAME=&BIN_FILE_NAME=reply&BIN_CONTENT_LENGTH=")
				.append(in_reply.body.length).append("&BIN_DATA=");
		}
		else
		{
			env.append("0&");
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(HIVE);
		pad(frame, in_reply.errorCode, 9);
		pad(frame, in_reply.errorMessage, 30);
		pad(frame, String.valueOf(env.length() + in_reply.body.length), 16);
		frame.write(env.toString().getBytes("ISO-8859-1"));
		frame.write(in_reply.body);
		in_stream.write(frame.toByteArray());
		in_stream.flush();
	}

	/** Writes the text cut or zero-padded to the width */
	private static void pad(ByteArrayOutputStream in_frame, String in_text, int in_width) throws IOException
	{
		in_frame.write(Arrays.copyOf(in_text.getBytes("ISO-8859-1"), in_width));
	}

	/** @return A zero-padded header field's text */
	private static String field(DataInputStream in_stream, int in_width) throws IOException
	{
		byte[] bytes = new byte[in_width];
		in_stream.readFully(bytes);
		return new String(bytes, "ISO-8859-1").trim();
	}

	private static String value(String in_pair) throws UnsupportedEncodingException
	{
		return URLDecoder.decode(in_pair.substring(in_pair.indexOf('=') + 1), "UTF-8");
	}

	private static String encode(String in_value) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(in_value, "UTF-8");
	}
}
