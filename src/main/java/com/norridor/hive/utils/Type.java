package com.norridor.hive.utils;

/**
 * An OSID type: an authority, a domain and a keyword, such as the type of a part structure.
 */
public class Type extends org.osid.shared.Type
{
	public Type(String in_authority, String in_domain, String in_keyword)
	{
		// Adds nothing; the OSID base type keeps all three parts.
		super(in_authority, in_domain, in_keyword);
	}
}
