/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes an answer's XML: elements with escaped text or CDATA, no indentation.
 */
public class Xml
{
	private final StringBuilder _text = new StringBuilder();
	private final Deque<String> _open = new ArrayDeque<String>();
	private boolean _done;

	public Xml(String in_root)
	{
		open(in_root);
	}

	public Xml open(String in_name)
	{
		_text.append('<').append(in_name).append('>');
		_open.push(in_name);
		return this;
	}

	public Xml close()
	{
		_text.append("</").append(_open.pop()).append('>');
		return this;
	}

	/** An element holding escaped text */
	public Xml el(String in_name, String in_value)
	{
		_text.append('<').append(in_name).append('>').append(escape(in_value)).append("</").append(in_name).append('>');
		return this;
	}

	/** An element holding its text as CDATA */
	public Xml cdata(String in_name, String in_value)
	{
		String value = in_value == null ? "" : in_value.replace("]]>", "]]]]><![CDATA[>");
		_text.append('<').append(in_name).append("><![CDATA[").append(value).append("]]></").append(in_name).append('>');
		return this;
	}

	/** An empty element */
	public Xml empty(String in_name)
	{
		_text.append('<').append(in_name).append("/>");
		return this;
	}

	/** Adds the session flag, not expired, and closes every open element; does nothing once the root is closed */
	public Xml done()
	{
		if(!_open.isEmpty())
		{
			el("se", "F");
		}
		while(!_open.isEmpty())
		{
			close();
		}
		_done = true;
		return this;
	}

	public String toString()
	{
		if(!_done)
		{
			done();
		}
		return _text.toString();
	}

	/**
	 * Doubles the backslashes of free text, as the client unescapes the fields that it reads
	 * through Request.unescape.
	 */
	public static String backslashes(String in_value)
	{
		return in_value == null ? "" : in_value.replace("\\", "\\\\");
	}

	/** @return Y or N, as the client reads item flags */
	public static String yn(boolean in_flag)
	{
		return in_flag ? "Y" : "N";
	}

	public static String escape(String in_value)
	{
		return in_value == null ? "" : in_value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
