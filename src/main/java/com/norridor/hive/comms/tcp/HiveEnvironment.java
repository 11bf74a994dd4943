package com.norridor.hive.comms.tcp;

import com.norridor.hive.comms.HiveBinaryData;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.requests.Request;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * HiveEnvironment represents environment values that may be sent and / or
 * received by a request / response.
 *
 */
public class HiveEnvironment {

	// A number of Hive-specific fields are emulated using the old CGI
	// variables. All of these are set to the empty string.
	private static final String[] CGIENV = { "SERVER_SOFTWARE=", "&SERVER_NAME=", "&GATEWAY_INTERFACE=", "&SERVER_PROTOCOL=", "&SERVER_PORT=", "&REQUEST_METHOD=", "&PATH_INFO=",
			"&PATH_TRANSLATED=", "&SCRIPT_NAME=", "&QUERY_STRING=", "&REMOTE_HOST=", "&REMOTE_ADDR=", "&AUTH_TYPE=", "&REMOTE_USER=", "&REMOTE_IDENT=", "&CONTENT_TYPE=",
			"&CONTENT_LENGTH=", "&HTTP_FROM=", "&HTTP_ACCEPT=", "&HTTP_ACCEPT_ENCODING=", "&HTTP_ACCEPT_LANGUAGE=", "&HTTP_USER_AGENT=", "&HTTP_REFERER=", "&HTTP_AUTHORIZATION=",
			"&HTTP_CHARGE_TO=", "&HTTP_IF_MODIFIED_SINCE=", "&HTTP_PRAGMA=", "&HTTP_COOKIE=" };

	/**
	 * Returns the environment details for the given request
	 *
	 * @param req
	 *            Request to get the details from
	 *
	 * @return a {@link java.lang.String} object encoding the contents of the environment
	 */
	public static String getSerialisedEnvironment(Request req) {
		// The section order here is the order parseEnvironment reads back: CGI vars, Hive count
		// and fields, user count and fields, then BIN_COUNT.
		StringBuilder env = new StringBuilder();

		setCGIVars(env);
		// UTF-8 is a charset every Java platform must support, so this exception is not expected;
		// if it occurred, the output would stop after the part already appended.
		try {
			setVars(env, req);
			setFileVars(env, req);
		} catch (UnsupportedEncodingException ex) {
		}

		return env.toString();
	}

	/**
	 * Parses the incoming stream for any headers matching those produced by
	 * the getSerialisedEnvironment, returning a structure of the details
	 * contained within it.
	 *
	 * @param in
	 *            {@link DataInputStream} to pull the details from
	 * @param nvps
	 *            a {@link Vector} object.
	 *
	 * @return a {@link HiveBinaryData} object
	 *
	 * @throws IOException if any.
	 */
	public static HiveBinaryData parseEnvironment(DataInputStream in, Vector<NameValuePair> nvps) throws IOException {
		// These steps must run in the same order the sections were written.
		discardCGIVars(in);
		parseHiveVars(in, nvps);
		discardUserVars(in);
		return parseBinaryData(in);
	}

	/**
	 * Get a cgi-standard name value pair.
	 * @param in
	 *            {@link DataInputStream} to pull the details from
	 *
	 * @return a {@link NameValuePair} object
	 *
	 * @throws IOException
	 */
	private static NameValuePair getNameValuePair(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		byte b;
		String name;
		String value;

		// Every pair, including the last, must end with '&'; readByte throws EOFException if the
		// stream ends first, and a pair with no '=' makes substring throw.
		while (true) {
			b = in.readByte();
			if (b == '&') {
				int i = sb.indexOf("=");
				name = sb.substring(0, i);
				// Only the value is URL-decoded; the name is kept as raw bytes.
				value = URLDecoder.decode(sb.substring(i + 1, sb.length()), "UTF-8");
				return new NameValuePair(name, value);
			}

			sb.append((char) b);
		}
	}

	private static void discardCGIVars(DataInputStream in) throws IOException {
		discardVars(in, CGIENV.length);
	}

	/**
	 * The count pair is read first; with a count of zero no pairs follow.
	 */
	private static void discardUserVars(DataInputStream in) throws IOException {
		NameValuePair varCount = getNameValuePair(in);
		int varsToDiscard = Integer.parseInt(varCount.getValue());
		if (varsToDiscard == 0) {
			return;
		}
		discardVars(in, varsToDiscard);
	}

	/**
	 * Leaves the stream just past the varCount-th '&'. Reset returns to the start of the current
	 * 1024-byte chunk, then skip moves past the separator; an '&' at index 5 gives skip(6). The
	 * stream must support mark, as the BufferedInputStream in TcpProtocol does.
	 */
	private static void discardVars(DataInputStream in, int varCount) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		in.mark(buffer.length);
		int varsFound = 0;
		// If the stream ends before enough separators are found, the method returns without error.
		while ((bytesRead = in.read(buffer)) > 0) {
			for (int i = 0; i < bytesRead; i++) {
				if (buffer[i] == '&') {
					if (++varsFound == varCount) {
						in.reset();
						in.skip(i + 1); // nurf past the &
						return;
					}
				}
			}
			in.mark(buffer.length);
		}
	}

	private static void parseHiveVars(DataInputStream in, Vector<NameValuePair> nvps) throws IOException {
		NameValuePair varCount = getNameValuePair(in);
		int varsToParse = Integer.parseInt(varCount.getValue());

		for (int i = 0; i < varsToParse; i++) {
			nvps.add(getNameValuePair(in));
		}
	}

	private static HiveBinaryData parseBinaryData(DataInputStream in) throws IOException {
		NameValuePair binCount = getNameValuePair(in);
		int binFileCount = Integer.parseInt(binCount.getValue());
		int i = 0;
		// At most one attachment is read whatever the count. Arguments are evaluated left to
		// right, so the four pairs are read in wire order, leaving the stream positioned at the
		// raw file bytes.
		if (i < binFileCount) {
			// only a single file is read from the stream
			return new HiveBinaryData(getNameValuePair(in).getValue(), getNameValuePair(in).getValue(), getNameValuePair(in).getValue(), Integer.parseInt(getNameValuePair(in)
					.getValue()), in);
		}
		// Null means no attachment; HiveReply.hasBinaryData relies on this.
		return null;
	}

	private static void setCGIVars(StringBuilder env) {
		for (String cgiEnvItem : CGIENV) {
			env.append(cgiEnvItem);
		}
	}

	private static void setVars(StringBuilder env, Request request) throws UnsupportedEncodingException {
		int hiveCount = 0;
		int userCount = 0;

		StringBuilder hiveFields = new StringBuilder();
		StringBuilder userFields = new StringBuilder();
		for (NameValuePair nvp : request.getParameters()) {
			// Parameters are split on the "HIVE_" prefix and each group is preceded by its count.
			// Two HIVE_ parameters and one other give
			// "&NUM_HIVE_FIELDS=2&HIVE_A=..&HIVE_B=..&NUM_USER_FIELDS=1&X=..".
			if (nvp.getName().startsWith("HIVE_")) {
				++hiveCount;
				hiveFields.append("&");
				hiveFields.append(nvp.getName());
				hiveFields.append("=");
				hiveFields.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
			}
			else {
				++userCount;
				userFields.append("&");
				userFields.append(nvp.getName());
				userFields.append("=");
				userFields.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
			}
		}

		env.append("&NUM_HIVE_FIELDS=");
		env.append(hiveCount);
		if (hiveCount > 0) {
			env.append(hiveFields);
		}
		env.append("&NUM_USER_FIELDS=");
		env.append(userCount);
		if (userCount > 0) {
			env.append(userFields);
		}
	}

	/**
	 * Set the file details of the request environment (if there's a file)
	 */
	private static void setFileVars(StringBuilder env, Request request) throws UnsupportedEncodingException {
		File file;
		if (request.hasFileAttachment()) {
			file = request.getFileAttachment();
			// Field order matches parseBinaryData; BIN_DATA= comes last, and the file bytes are
			// written straight after the environment.
			env.append("&BIN_COUNT=1");
			env.append("&BIN_CONTENT_TYPE=" + URLEncoder.encode(request.getFileMimeType(), "UTF-8"));
			env.append("&BIN_FIELD_NAME=");
			env.append("&BIN_FILE_NAME=" + URLEncoder.encode(file.getName(), "UTF-8"));
			env.append("&BIN_CONTENT_LENGTH=" + file.length());
			env.append("&BIN_DATA=");
		}
		else {
			env.append("&BIN_COUNT=0");
		}
	}

}
