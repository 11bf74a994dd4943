/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of the stand-in's data: a kind (user, bureau, category, item, ...), an id and named
 * text attributes.
 */
public class Rec
{
	public final String kind;
	public final String id;
	public final Map<String, String> attrs = new LinkedHashMap<String, String>();

	public Rec(String in_kind, String in_id)
	{
		kind = in_kind;
		id = in_id;
	}

	/** @return The attribute's value, or "" when it is not set */
	public String get(String in_name)
	{
		String value = attrs.get(in_name);
		return value == null ? "" : value;
	}

	public Rec set(String in_name, String in_value)
	{
		attrs.put(in_name, in_value == null ? "" : in_value);
		return this;
	}

	/** @return Whether the attribute is "Y" */
	public boolean is(String in_name)
	{
		return "Y".equals(attrs.get(in_name));
	}

	/** @return The attribute split on '&', empty when it is not set */
	public String[] list(String in_name)
	{
		return split(get(in_name));
	}

	/** @return The value split on '&', empty when the value is */
	public static String[] split(String in_value)
	{
		return in_value.length() == 0 ? new String[0] : in_value.split("&");
	}
}
