/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the stand-in received it, whatever the transport: its parameters, the file sent
 * with it, and the logged-in user it was sent by (null when none).
 */
public class Call
{
	public final HiveServer server;
	public final Store store;
	public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	/** The file part HIVE_FILE, or null */
	public byte[] file;
	public String fileName;
	public String fileType;
	/** The session key the request carried over HTTP, or null */
	public String session;
	/** The logged-in user, or null */
	public Rec user;

	public Call(HiveServer in_server)
	{
		server = in_server;
		store = in_server.store;
	}

	public void add(String in_name, String in_value)
	{
		List<String> values = params.get(in_name);
		if(values == null)
		{
			values = new ArrayList<String>();
			params.put(in_name, values);
		}
		values.add(in_value);
	}

	/** @return The first value of the parameter, or "" when it was not sent */
	public String param(String in_name)
	{
		List<String> values = params.get(in_name);
		return values == null ? "" : values.get(0);
	}

	public boolean has(String in_name)
	{
		return params.containsKey(in_name);
	}

	/** @return The parameter's value split on '&', empty when it is empty or not sent */
	public String[] ids(String in_name)
	{
		return Rec.split(param(in_name));
	}

	/** @return The parameter's value as a number, or the default when it is not one */
	public int number(String in_name, int in_default)
	{
		try
		{
			return Integer.parseInt(param(in_name).trim());
		}
		catch(NumberFormatException ex)
		{
			return in_default;
		}
	}

	/** @return Whether the logged-in user is a superuser */
	public boolean isSuperuser()
	{
		return user != null && user.is("superuser");
	}
}
