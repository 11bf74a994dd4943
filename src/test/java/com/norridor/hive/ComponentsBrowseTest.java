/*
 * Browses the same repository through the components API. A Hive is built from the base case's
 * connection and user1's credentials, and the bean classes Bureau, Category, Item, PublishType and
 * SystemSettings are reached through its getters or through static lookups that take the Hive. The
 * ids and titles match the ones the raw-request browse tests use.
 */
package com.norridor.hive;

import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Category;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.beans.Item;
import com.norridor.hive.components.beans.PublishType;
import com.norridor.hive.components.beans.SystemSettings;
import com.norridor.hive.urls.IdType;

import java.util.List;

/**
 * Browsing the stand-in's repository through the components API.
 */
public class ComponentsBrowseTest extends StandInCase
{
	private Hive _hive;

	protected void setUp() throws Exception
	{
		super.setUp();
		_hive = new Hive(_connection, new HiveCredentials("user1", "password"));
	}

	public void testHivePicksTheDefaultBureau() throws Exception
	{
		assertNotNull(_hive.getLocaliser());
		// The default bureau is id 2, which is not the same bureau as the one labelled hive.
		assertEquals("2", _hive.getDefaultBureau().getId());
		assertEquals("hive", _hive.getHiveBureau().getLabel());
	}

	public void testBureauAndCategories() throws Exception
	{
		Bureau documents = _hive.getBureauList().get(1);
		assertEquals("Documents of the organisation", documents.getHiveBureauDetails().getDescription());
		assertEquals("Report", documents.getItemTypeList().get(1).getName());
		Category reports = documents.getCategoryList().get(0);
		assertEquals("Annual and quarterly reports", reports.getHiveCategoryDetails().getDescription());
		// getChildCategoriesList returns a raw List, so the element needs the Category cast.
		List children = reports.getChildCategoriesList();
		assertEquals("Quarterly", ((Category)children.get(1)).getTitle());
		assertEquals(5, Category.getPartialCategoryTree(_hive, "3", "21").size());
	}

	public void testItems() throws Exception
	{
		Category annual = Bureau.getCategoryList(_hive, "3", "20").get(0);
		assertEquals(3, annual.getItemList().size());
		// The page is 3 and 2 on category 21's three items, which leaves only the last item,
		// "Annual report 2023".
		List<Item> page = Category.getItemList(_hive, "3", "21", 3, 2);
		assertEquals("Annual report 2023", page.get(0).getTitle());
		assertEquals(1, page.size());
		// Asking for 5 and 2 goes past the three items, and the result still holds one item
		// instead of being empty.
		assertEquals("a page past the end steps back to the last", 1, Category.getItemList(_hive, "3", "21", 5, 2).size());
		// This lookup is by alias id 512, while the versions lookup on the next line takes the
		// plain item id 312.
		assertEquals("annual-2015", Item.getItemDetails(_hive, "3", IdType.ALIAS_ID, "512").getAliasName());
		assertEquals(2, Item.getItemVersions(_hive, "3", "312").size());
	}

	public void testSystemSettingsAndPublishTypes() throws Exception
	{
		SystemSettings settings = _hive.getSystemSettings();
		assertEquals("en_AU", settings.getDefaultLocale());
		assertEquals("3.0", settings.getHiveVersion());
		PublishType report = PublishType.getPublishType(_hive, "3", "2");
		assertEquals("Report", report.getItemType().getName());
		assertTrue(report.getMetadataSchemaList().get(0).getName().startsWith("IMS"));
		assertEquals("en_AU", report.getLanguageList().get(0).getId());
		// The cache gives bureau 3 two item types, which agrees with "Report" being the second one
		// earlier.
		assertEquals(2, _hive.getCache().getItemTypes("3", _hive).size());
	}
}
