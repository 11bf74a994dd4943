/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * What the stand-in answers to one call: a body, its content type, the cookies to set, and for the
 * TCP transport an error code and message for the reply header and name/value parameters.
 */
public class Reply
{
	public byte[] body;
	public String contentType;
	public final List<String> cookies = new ArrayList<String>();
	/** The error code and message: "0" and "" for success */
	public String errorCode = "0";
	public String errorMessage = "";
	/** Name/value answers, such as the session values of a TCP login */
	public final List<String[]> values = new ArrayList<String[]>();

	public Reply(byte[] in_body, String in_contentType)
	{
		body = in_body;
		contentType = in_contentType;
	}

	/** @return An XML answer */
	public static Reply xml(Xml in_xml)
	{
		return xml(in_xml.toString());
	}

	public static Reply xml(String in_xml)
	{
		try
		{
			return new Reply(in_xml.getBytes("UTF-8"), "text/xml; charset=UTF-8");
		}
		catch(UnsupportedEncodingException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * @return A failure as the server reports it over HTTP: an error page with an ERRORMSG cookie
	 *         that holds the message
	 */
	public static Reply error(String in_code, String in_message)
	{
		Reply reply = new Reply(("<html><head><title>Error</title></head><body>" + in_message + "</body></html>").getBytes(), "text/html");
		try
		{
			reply.cookies.add("ERRORMSG=" + URLEncoder.encode(in_message, "ISO-8859-1") + "; Path=/; Expires=Thu, 01-Jan-1970 00:00:00 GMT");
		}
		catch(UnsupportedEncodingException ex)
		{
			throw new IllegalStateException(ex);
		}
		return reply.failure(in_code, in_message);
	}

	/**
	 * Sets the error code and message, which the TCP transport sends in the reply header.
	 *
	 * @return This reply
	 */
	public Reply failure(String in_code, String in_message)
	{
		errorCode = in_code;
		errorMessage = in_message;
		return this;
	}

	/**
	 * @return The generic answer of a write request: error code, message and status; the caller
	 *         adds the elements it needs (hdi, hii, id, ...) and ends it with done()
	 */
	public static Xml generic(String in_code, String in_message)
	{
		return new Xml("pr").el("ec", in_code).cdata("em", in_message).el("s", "0".equals(in_code) ? "t" : "f");
	}
}
