/*
 * Holds a reference to a hive item, either by an id or by a bureau label plus item name, flagged
 * as an alias reference or not. The four static factories pick one of those combinations, and
 * getHiveReference, getIdType and getCompositeId derive strings from whichever fields are set. A
 * non-null id always selects the id form; otherwise the label and name are used.
 */
package com.norridor.hive.beans.factory;

public class HiveItemReference
{
	private boolean _isAlias;
	private String _id = null;
	private String _bureauLabel = null;
	private String _name = null;

	@Deprecated
	public void setRef(String in_hiveRef)
	{
	}

	public HiveItemReference(boolean in_isAlias, String in_itemId)
	{
		_isAlias = in_isAlias;
		_id = in_itemId;
	}

	public HiveItemReference(boolean in_isAlias, String in_bureauLabel, String in_itemName)
	{
		_isAlias = in_isAlias;
		_bureauLabel = in_bureauLabel;
		_name = in_itemName;
	}

	public static HiveItemReference getAliasIdReference(String in_itemId)
	{
		return new HiveItemReference(true, in_itemId);
	}

	public static HiveItemReference getItemIdReference(String in_itemId)
	{
		return new HiveItemReference(false, in_itemId);
	}

	public static HiveItemReference getAliasNameReference(String in_bureauLabel, String in_itemName)
	{
		return new HiveItemReference(true, in_bureauLabel, in_itemName);
	}

	public static HiveItemReference getItemNameReference(String in_bureauLabel, String in_itemName)
	{
		return new HiveItemReference(false, in_bureauLabel, in_itemName);
	}

	public boolean isAliasReference()
	{
		return _isAlias;
	}

	/**
	 * True only when the id is non-null, so getItemIdReference(null) behaves as a name reference
	 * whose label and name are both null.
	 */
	public boolean isIdReference()
	{
		return _id != null;
	}

	public String getId()
	{
		return _id;
	}

	public String getBureauLabel()
	{
		return _bureauLabel;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * The prefix is picked from the alias flag and the id's presence: an alias with id "42" gives
	 * "hii:42", and a non-alias with label "B" and name "n" gives "hdn:B@n".
	 */
	public String getHiveReference()
	{
		if(_isAlias)
		{
			if(_id != null)
			{
				return "hii:" + _id;
			}
			else
			{
				return "hin:" + _bureauLabel + "@" + _name;
			}
		}
		else
		{
			if(_id != null)
			{
				return "hdi:" + _id;
			}
			else
			{
				return "hdn:" + _bureauLabel + "@" + _name;
			}
		}
	}

	public String getIdType()
	{
		if(_isAlias)
		{
			if(_id != null)
			{
				return "aliasItemID";
			}
			else
			{
				return "aliasName";
			}
		}
		else
		{
			if(_id != null)
			{
				return "itemID";
			}
			else
			{
				return "nickName";
			}
		}
	}

	/**
	 * Same id-or-name choice as getHiveReference but without a prefix: label "B" and name "n" give
	 * "B@n".
	 */
	public String getCompositeId()
	{
		if(_id != null)
		{
			return _id;
		}
		else
		{
			return _bureauLabel + '@' + _name;
		}
	}

	public String toString()
	{
		return getHiveReference();
	}
}
