/*
 * Checks Localiser lookups through the shipped message bundle: found keys return their text, and
 * missing keys come back wrapped in "###" unless marking is turned off. It also covers the
 * base-bundle fallback for other and null locales, and the translation of option pairs, content
 * type names and cache-control labels.
 */
package com.norridor.hive.localisation;

import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.utils.Pair;

import java.util.Locale;

import junit.framework.TestCase;

/**
 * Messages and option lists translated through the shipped message bundle.
 */
public class LocaliserTest extends TestCase
{
	public void testTranslate()
	{
		Localiser localiser = new Localiser(Locale.ENGLISH);
		assertEquals("Alias Name", localiser.translate("Alias Name"));
		// A key missing from the bundle comes back wrapped in "###" by default.
		assertEquals("###No such key###", localiser.translate("No such key"));
		// With false, a missing key comes back bare.
		assertEquals("No such key", localiser.translate("No such key", false));
		// Locales without their own bundle fall back to the base one
		assertEquals(Locale.ROOT, localiser.getLocale());
		assertEquals("Item ID", Localiser.translate(Locale.FRENCH, "Item ID"));
		assertEquals("###x###", Localiser.translate(Locale.FRENCH, "x", true));
		// A null locale still resolves keys.
		assertEquals("Title", new Localiser(null).translate("Title"));
	}

	@SuppressWarnings("unchecked")
	public void testOptionListsAreTranslated()
	{
		Localiser localiser = new Localiser(Locale.UK);
		// Only the values are translated; keys stay as given, and a missing value is wrapped in
		// "###".
		Pair<Integer, String>[] list = LocalisationUtils.translate(localiser,
			new Pair[] { new Pair<Integer, String>(1, "Any"), new Pair<Integer, String>(2, "Unknown") });
		assertEquals(Integer.valueOf(1), list[0].getKey());
		assertEquals("Any", list[0].getValue());
		assertEquals("###Unknown###", list[1].getValue());
		for(HiveContentType type : HiveContentType.getContentTypesHiveV25())
		{
			// Each content type's display name is unchanged by translation under this English
			// locale.
			assertEquals(type.getDisplayName(), type.translate(localiser).getDisplayName());
		}
		for(HiveSuperCacheControlValue value : HiveSuperCacheControlValue.getCommonValues(localiser))
		{
			// Every common cache-control label must be found in the bundle; the label is the
			// assertion's message.
			assertFalse(value.getLabel(), value.getLabel().startsWith("###"));
		}
	}
}
