/*
 * Checks that HiveItemFactory picks the item class from the content-type id and the URL and agent
 * flags, and that HiveItemReference builds the prefixed reference strings for its four kinds of
 * id. The private helper fixes every other factory argument, so each assertion varies only those
 * three inputs.
 */
package com.norridor.hive.beans.factory;

import com.norridor.hive.beans.HiveAgentItem;
import com.norridor.hive.beans.HiveAgentTemplateItem;
import com.norridor.hive.beans.HiveContentPackageItem;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveEmailTemplateItem;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveTemplateItem;
import com.norridor.hive.beans.HiveURLItem;
import com.norridor.hive.beans.HiveZipItem;

import junit.framework.TestCase;

/**
 * Typed items made from a content type, and the references that name items.
 */
public class HiveItemFactoryTest extends TestCase
{
	/**
	 * Each row pairs a content-type id and the URL and agent flags with the class the factory must
	 * return.
	 */
	public void testItemClassFollowsTheContentType()
	{
		assertEquals(HiveItem.class, item("1", false, false).getClass());
		assertEquals(HiveTemplateItem.class, item("2", false, false).getClass());
		assertEquals(HiveEmailTemplateItem.class, item("4", false, false).getClass());
		assertEquals(HiveZipItem.class, item("5", false, false).getClass());
		assertEquals(HiveContentPackageItem.class, item("6", false, false).getClass());
		// With both flags set on content type "6", the URL flag wins and a URL item comes back,
		// not a plain item.
		assertEquals(HiveURLItem.class, item("6", true, true).getClass());
		// The agent flag turns content type "1" into an agent item and "2" into an agent template
		// item, while "6" without the URL flag stays a plain item.
		assertEquals(HiveAgentItem.class, item("1", false, true).getClass());
		assertEquals(HiveAgentTemplateItem.class, item("2", false, true).getClass());
		assertEquals(HiveItem.class, item("6", false, true).getClass());
		// An unknown content type gives a plain item, even for a URL
		assertEquals(HiveItem.class, item("99", true, false).getClass());
		// The title is the "Report" argument that the helper passes for every item.
		assertEquals("Report", item("5", false, false).getTitle());
		// A URL item reports an empty file size, even though the helper passes values for a file.
		assertEquals("", item("6", true, true).getFileSizeInKilobytes());
	}

	public void testReferences()
	{
		// Each reference string is a short prefix, a colon, then the id, and the prefix differs
		// per factory method.
		assertEquals("hii:5", HiveItemReference.getAliasIdReference("5").getHiveReference());
		// For an item-id reference, toString yields the same prefixed form.
		assertEquals("hdi:7", HiveItemReference.getItemIdReference("7").toString());
		// Name references join the two parts with '@', and the composite id is that joined pair
		// without the prefix.
		HiveItemReference byName = HiveItemReference.getAliasNameReference("docs", "Annual Report");
		assertEquals("hin:docs@Annual Report", byName.getHiveReference());
		assertEquals("docs@Annual Report", byName.getCompositeId());
		assertEquals("aliasName", byName.getIdType());
		// A reference built from names is not an id reference.
		assertFalse(byName.isIdReference());
		HiveItemReference itemName = HiveItemReference.getItemNameReference("hive", "n");
		assertEquals("hdn:hive@n", itemName.getHiveReference());
		assertEquals("nickName", itemName.getIdType());
		assertEquals("itemID", HiveItemReference.getItemIdReference("7").getIdType());
		assertEquals("aliasItemID", HiveItemReference.getAliasIdReference("5").getIdType());
	}

	/**
	 * Builds an item through the factory's long argument list, taking the content-type id and the
	 * URL and agent flags from the caller and fixed values for everything else.
	 */
	private static HiveItem item(String in_contentTypeId, boolean in_isUrl, boolean in_isAgent)
	{
		return HiveItemFactory.getHiveItem(HiveContentType.getContentTypesMap(), in_contentTypeId, "2", "Report", "", "5", "alias", "7", "name",
			"1", "0", "user1", null, "pdf", "10", "r.pdf", "hive", in_isUrl, "http://localhost/r", false, true, true, false, "1", true,
			true, true, true, in_isAgent, "", true);
	}
}
