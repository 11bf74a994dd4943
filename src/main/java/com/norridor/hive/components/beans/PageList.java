package com.norridor.hive.components.beans;

import java.util.Vector;

/**
 * One page of a longer list: the items on the page, with the size of the whole list and where the
 * page starts in it.
 */
public class PageList<T> extends Vector<T>
{
	private int _totalNumberOfItems;
	private int _start;
	private int _range;

	/**
	 * A list that is not paged: the page is the whole list.
	 *
	 * @param in_items The items
	 */
	public PageList(Vector<T> in_items)
	{
		this(in_items, in_items.size(), -1, -1);
	}

	/**
	 * @param in_items The items on this page
	 * @param in_totalNumberOfItems How many items the whole list has
	 * @param in_start Where the page starts, or -1 when not paged
	 * @param in_range How many items a page holds, or -1 when not paged
	 */
	public PageList(Vector<T> in_items, int in_totalNumberOfItems, int in_start, int in_range)
	{
		super(in_items);
		_totalNumberOfItems = in_totalNumberOfItems;
		_start = in_start;
		_range = in_range;
	}
}
