package com.norridor.hive.utils;

/**
 * A key and the value that goes with it, such as an option's value and its label.
 */
public class Pair<K, V>
{
	/**
	 * Set only in the constructor, with no setters.
	 */
	private K _key;
	private V _value;

	/**
	 * @param in_key The key
	 * @param in_value The value
	 */
	public Pair(K in_key, V in_value)
	{
		_key = in_key;
		_value = in_value;
	}

	/**
	 * @return The key
	 */
	public K getKey()
	{
		return _key;
	}

	/**
	 * @return The value
	 */
	public V getValue()
	{
		return _value;
	}
}
