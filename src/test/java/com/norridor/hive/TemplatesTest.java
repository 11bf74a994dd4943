/*
 * Covers the static template calls on HiveRepository against a fresh server, which starts with all
 * 30 templates missing. checkMissingTemplates lists what is missing, and publishMissingTemplates
 * logs in with the given credentials, publishes what is missing and returns a report message.
 * Refusals must leave every template still missing.
 */
package com.norridor.hive;

import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.RetrieveItemListParameters;
import com.norridor.hive.requests.RetrieveItemListRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checking for and publishing the API's templates on the stand-in through HiveRepository.
 */
public class TemplatesTest extends StandInCase
{
	private static final HiveCredentials ADMIN = new HiveCredentials("admin", "admin");

	public void testCheckListsAllMissingThenNone() throws Exception
	{
		// A fresh server is missing every template reference.
		String[] missing = HiveRepository.checkMissingTemplates(_connection);
		assertEquals(30, missing.length);
		// Compared as sets, so the order of the missing list is not checked.
		assertEquals(new HashSet<String>(Arrays.asList(HiveRepository.getHiveTemplateReferences())), new HashSet<String>(Arrays.asList(missing)));
		HiveRepository.publishMissingTemplates(ADMIN, _connection);
		// Once nothing is missing, the check returns null rather than an empty array.
		assertNull(HiveRepository.checkMissingTemplates(_connection));
	}

	public void testPublishIntoMasterCategoryThenNothingMissing() throws Exception
	{
		String message = HiveRepository.publishMissingTemplates(ADMIN, _connection);
		HiveRepository hive = login("admin", "admin");
		// The published templates are listed with the item-list request using "2" and "10".
		RetrieveItemListRequest list = new RetrieveItemListRequest(new RetrieveItemListParameters("2", "10"), hive);
		hive.executeRequest(list);
		Set<String> published = new HashSet<String>();
		for(HiveItem item : list.getResponse())
		{
			// Rebuilds each item's reference in the "hin:label@alias" form, so it can be matched
			// against the template references.
			published.add("hin:" + item.getBureauLabel() + "@" + item.getAliasName());
		}
		for(String reference : HiveRepository.getHiveTemplateReferences())
		{
			// The report holds one line for each published reference, each ending in a newline.
			assertTrue(message.contains("Successfully published [" + reference + "]\n"));
			assertTrue(reference, published.contains(reference));
		}
		// A second run publishes nothing and returns the fixed message.
		assertEquals("No templates were missing.", HiveRepository.publishMissingTemplates(ADMIN, _connection));
	}

	public void testUserWithoutRightsOrWrongPasswordPublishesNothing() throws Exception
	{
		assertRefused(new HiveCredentials("user1", "password"), HiveOperationalException.PUBLISH_TEMPLATES_PERMISSION_ERROR);
		assertRefused(new HiveCredentials("admin", "wrong"), "Login failed. Check password.");
		// Neither refusal published anything, since all 30 templates are still missing.
		assertEquals(30, HiveRepository.checkMissingTemplates(_connection).length);
	}

	private void assertRefused(HiveCredentials in_credentials, String in_message) throws Exception
	{
		try
		{
			HiveRepository.publishMissingTemplates(in_credentials, _connection);
			fail("templates published by " + in_credentials.getUsername());
		}
		catch(HiveOperationalException ex)
		{
			assertEquals(in_message, ex.getMessage());
		}
	}
}
