package com.norridor.hive.parameters;

import java.util.Vector;

/**
 * A request or response parameter: a name and its value. Builds on the HTTP library's pair, which
 * holds the name and value, and adds a lookup by name in a parameter list.
 */
public class NameValuePair extends org.apache.commons.httpclient.NameValuePair
{
	/**
	 * Creates a parameter.
	 *
	 * @param in_name The parameter's name
	 * @param in_value The parameter's value
	 */
	public NameValuePair(String in_name, String in_value)
	{
		super(in_name, in_value);
	}

	/**
	 * Returns the value of the first parameter in the list with the given name.
	 *
	 * @param in_name The name to look for
	 * @param in_params The parameters, may be null
	 * @return The value, or null when no parameter has that name
	 */
	public static String getParameterValue(String in_name, Vector<NameValuePair> in_params)
	{
		// A null list is treated as empty.
		if(in_params != null)
		{
			for(NameValuePair param : in_params)
			{
				// Names compare case-sensitively. With duplicate names, the first in list order
				// wins.
				if(param.getName().equals(in_name))
				{
					return param.getValue();
				}
			}
		}
		return null;
	}
}
