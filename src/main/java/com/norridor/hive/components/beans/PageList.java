package com.norridor.hive.components.beans;

import java.util.Vector;

/**
 * One page of a longer list: the items on the page.
 */
public class PageList<T> extends Vector<T>
{
	/**
	 * A list that is not paged: the page is the whole list.
	 *
	 * @param in_items The items
	 */
	public PageList(Vector<T> in_items)
	{
		// Copies the items, so later changes to in_items do not show in this page.
		super(in_items);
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
	}
}
