/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Reads a multipart/form-data body: each string part becomes a parameter, the HIVE_FILE part the
 * call's file.
 */
class Multipart
{
	static void parse(Call in_call, byte[] in_body, String in_boundary) throws UnsupportedEncodingException
	{
		if(in_boundary.startsWith("\""))
		{
			in_boundary = in_boundary.substring(1, in_boundary.length() - 1);
		}
		byte[] delimiter = ("--" + in_boundary).getBytes("ISO-8859-1");
		int start = indexOf(in_body, delimiter, 0);
		while(start >= 0)
		{
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(in_body, delimiter, headersStart);
			if(next < 0 || headersStart > in_body.length)
			{
				break;
			}
			int headersEnd = indexOf(in_body, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart);
			String headers = new String(in_body, headersStart, headersEnd - headersStart, "ISO-8859-1");
			byte[] content = Arrays.copyOfRange(in_body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if(fileName != null)
			{
				in_call.file = content;
				in_call.fileName = fileName;
				int type = headers.toLowerCase().indexOf("content-type:");
				in_call.fileType = type < 0 ? null : headers.substring(type + 13).split("\r\n")[0].trim();
			}
			else if(name != null)
			{
				in_call.add(name, new String(content, "ISO-8859-1"));
			}
			start = next;
		}
	}

	private static String attribute(String in_headers, String in_name)
	{
		int at = in_headers.indexOf(" " + in_name + "=\"");
		if(at < 0)
		{
			at = in_headers.indexOf(";" + in_name + "=\"");
		}
		if(at < 0)
		{
			return null;
		}
		int begin = at + in_name.length() + 3;
		return in_headers.substring(begin, in_headers.indexOf('"', begin));
	}

	private static int indexOf(byte[] in_data, byte[] in_pattern, int in_from)
	{
		outer:
		for(int i = in_from; i <= in_data.length - in_pattern.length; i++)
		{
			for(int j = 0; j < in_pattern.length; j++)
			{
				if(in_data[i + j] != in_pattern[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
