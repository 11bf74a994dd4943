/*
 * Sorts HiveBureau beans with a comparator that reads a member through its getter, chosen by name
 * at run time, ascending by default or descending with the extra flag. It also checks
 * PropertyWrapper's reflective set and get, and that a member without a getter is rejected when
 * the comparator is constructed.
 */
package com.norridor.hive.beans.comparators;

import com.norridor.hive.beans.HiveBureau;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.utils.reflection.PropertyWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * Beans sorted by a getter named at run time.
 */
public class ComparableMemberComparatorTest extends TestCase
{
	public void testSortByMember() throws Exception
	{
		// Names, ids and labels are chosen so that each sort key gives a different order.
		HiveBureau hive = new HiveBureau("Hive", "2", "hive");
		HiveBureau docs = new HiveBureau("Documents", "3", "docs");
		HiveBureau archive = new HiveBureau("Archive", "1", "arch");
		List<HiveBureau> bureaus = Arrays.asList(hive, docs, archive);
		// Sorted by name ascending: Archive, Documents, Hive.
		Collections.sort(bureaus, new ComparableMemberComparator<HiveBureau>(HiveBureau.class, "name"));
		assertEquals(Arrays.asList(archive, docs, hive), bureaus);
		// With true the order is reversed; sorted by label it gives hive, docs, arch.
		Collections.sort(bureaus, new ComparableMemberComparator<HiveBureau>(HiveBureau.class, "label", true));
		assertEquals(Arrays.asList(hive, docs, archive), bureaus);

		PropertyWrapper.setProperty(archive, "name", "Zoo");
		assertEquals("Zoo", PropertyWrapper.getProperty(archive, "name"));
		// Ids are compared as strings, so "3" against "2" gives a positive result.
		assertTrue(new ComparableMemberComparator<HiveBureau>(HiveBureau.class, "id").compare(docs, hive) > 0);
		try
		{
			// A member without a getter is rejected when the comparator is built, not when it is
			// first used.
			new ComparableMemberComparator<HiveBureau>(HiveBureau.class, "colour");
			fail("a member without a getter was taken");
		}
		catch(HiveBadParametersException ex)
		{
		}
	}
}
