package com.norridor.hive.utils;

import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveMDSchemaType;

import java.util.Arrays;

import junit.framework.TestCase;

/**
 * The older copy of the publish rules, which keeps its own title limit of 100.
 */
public class HivePublishRulesTest extends TestCase
{
	public void testRules()
	{
		HiveItemType general = new HiveItemType("General", "1", "2", true, false, false, "0", false, false, false, "0", "1", true, true);
		HivePublishRules rules = new HivePublishRules(general, "T", "", "", "", new HiveMDSchemaType("IMS Metadata", "1"), false, false);
		assertFalse(rules.hasErrors());
		assertTrue(rules.getWarnings()[0].startsWith("Metadata Schema is set"));

		char[] title = new char[101];
		Arrays.fill(title, 't');
		rules = new HivePublishRules(HiveItemType.ITEMTYPE_SELECT, new String(title), " ", "", "a\\", HiveMDSchemaType.SCHEMA_NONE, false, true);
		assertEquals(Arrays.asList("Title length must not exceed 100 characters.", "Description cannot consist entirely of spaces.",
			"Item name cannot contain backslashes.", "Item type is not selected. Please select an item type.",
			"You chose to extract metadata from content package, but no Metadata Schema is selected."), Arrays.asList(rules.getErrors()));
		assertNull(rules.getWarnings());
	}
}
