package com.norridor.hive;

/**
 * A user name and password to log in to Hive with.
 */
public class HiveCredentials
{
	/**
	 * Both values are stored as given, with no check, so either may be null.
	 */
	private String _username;
	private String _password;

	/**
	 * @param in_username The user name
	 * @param in_password The password
	 */
	public HiveCredentials(String in_username, String in_password)
	{
		_username = in_username;
		_password = in_password;
	}

	/**
	 * @return The user name
	 */
	public String getUsername()
	{
		return _username;
	}

	/**
	 * @return The password
	 */
	public String getPassword()
	{
		return _password;
	}
}
