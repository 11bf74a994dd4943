/*
 * Stand-in for the OKI OSID 2.0 API, which no package registry serves: only the members that
 * com.norridor.hive.urls.LinkToItem and com.norridor.hive.utils.Type call.
 */
package org.osid.shared;

/**
 * A type named by an authority, a domain and a keyword.
 */
public abstract class Type
{
	private String _authority;
	private String _domain;
	private String _keyword;

	protected Type(String in_authority, String in_domain, String in_keyword)
	{
		_authority = in_authority;
		_domain = in_domain;
		_keyword = in_keyword;
	}

	/**
	 * @return Whether the other type has the same authority, domain and keyword
	 */
	public final boolean isEqual(Type in_type)
	{
		return in_type != null && _authority.equals(in_type._authority) && _domain.equals(in_type._domain)
			&& _keyword.equals(in_type._keyword);
	}
}
