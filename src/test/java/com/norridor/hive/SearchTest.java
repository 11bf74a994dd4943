/*
 * Checks which category and item ids searches return from the server's fixed data, both through
 * raw requests (ItemSearchRequest, CategorySearchRequest and others) and through the
 * IndexSearchForm, MetadataSearchForm and ReferenceSearchForm components. Results are reduced to
 * ordered id lists by the ids helpers, so every comparison is order-sensitive. The search helper
 * runs one ItemSearchRequest on a repository from the inherited login, and hive builds a Hive
 * component from _connection. Some tests change server state first, checking an item out or
 * publishing one, before they search.
 */
package com.norridor.hive;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.forms.beans.IndexSearchForm;
import com.norridor.hive.components.forms.beans.MetadataSearchForm;
import com.norridor.hive.components.forms.beans.ReferenceSearchForm;
import com.norridor.hive.components.forms.fields.FormField;
import com.norridor.hive.examples.SearchExample;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.BatchDeleteParameters;
import com.norridor.hive.parameters.CategorySearchParameters;
import com.norridor.hive.parameters.CheckOutParameters;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.parameters.RetrieveItemListParameters;
import com.norridor.hive.parameters.RetrieveMetadataFieldListParameters;
import com.norridor.hive.parameters.RetrievePreSearchInformationParameters;
import com.norridor.hive.requests.BatchDeleteRequest;
import com.norridor.hive.requests.CategorySearchRequest;
import com.norridor.hive.requests.CheckOutRequest;
import com.norridor.hive.requests.ExtendedItemSearchRequest;
import com.norridor.hive.requests.ItemSearchRequest;
import com.norridor.hive.requests.RetrieveItemListRequest;
import com.norridor.hive.requests.RetrieveMetadataFieldListRequest;
import com.norridor.hive.requests.RetrievePreSearchInformationRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Searching the stand-in: categories, items by terms and by reference, pre-search information,
 * metadata fields, the three search forms and SearchExample.
 */
public class SearchTest extends StandInCase
{
	/**
	 * Match mode passed to every term search built directly in this class.
	 */
	private static final int ALL = ItemSearchParameters.MATCH_ALL;

	/**
	 * Each result is flattened to "id path childCount", so one comparison checks all three:
	 * "hive*" matches category 10 with no children and 4110 with one.
	 */
	public void testCategorySearch() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		CategorySearchRequest request = new CategorySearchRequest(new CategorySearchParameters("2", "hive*"));
		repository.executeRequest(request);
		List<String> paths = new ArrayList<String>();
		for(HiveCategory category : request.getResponse())
		{
			paths.add(category.getCatId() + " " + category.getPath() + " " + category.getNumberOfChildren());
		}
		assertEquals(Arrays.asList("10 /Hive User Interface 0", "4110 /Hive Defaults 1"), paths);
		CategorySearchParameters copyright = new CategorySearchParameters("2", "*");
		copyright.setIsCopyrightCategory(true);
		request = new CategorySearchRequest(copyright);
		repository.executeRequest(request);
		assertEquals("[Licensed images]", request.getResponse().toString());
	}

	public void testItemSearchByTermsInCategories() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		assertEquals(ids("4123", "4124"), search(repository, new ItemSearchParameters("2", new String[]{"4110"}, true, "swarm", ALL, false, null)));
		// The same "swarm" search in category 4110 drops 4124 when the third argument changes from
		// true to false.
		assertEquals(ids("4123"), search(repository, new ItemSearchParameters("2", new String[]{"4110"}, false, "swarm", ALL, false, null)));
		assertEquals(ids("4120", "4121"), search(repository, new ItemSearchParameters("3", null, false, "default", ALL, true, null)));
		// The long constructor with the id list ["2"] narrows the "default" search from 4120 and
		// 4121 to 4121 alone.
		assertEquals(ids("4121"), search(repository, new ItemSearchParameters("3", null, false, "default", ALL, false, new String[]{"2"}, false, true, false, false, null, null, null, null, null)));
		// The request reports which terms were stop words: "the" out of "the honey harvest".
		ItemSearchRequest request = new ItemSearchRequest(new ItemSearchParameters("2", null, false, "the honey harvest", ALL, true, null), repository);
		repository.executeRequest(request);
		assertEquals("the", request.getStopWords());
		try
		{
			// setRange(3, 2) must throw HiveBadParametersException from the parameters object
			// itself, before any request runs, because the maximum is below the minimum.
			new ItemSearchParameters("2", null, false, "", ALL, true, null).setRange(3, 2);
			fail("a range ending before its start was taken");
		}
		catch(HiveBadParametersException ex)
		{
			assertEquals("The maximum is less than minimum", ex.getMessage());
		}
	}

	/**
	 * Each reference kind (alias id, alias name, item id, item name) finds exactly one item. The
	 * item-name search finds 100 only when the category list ["all"] is given, and nothing without
	 * it.
	 */
	public void testItemSearchByReference() throws Exception
	{
		HiveRepository repository = login("admin", "admin");
		assertEquals(ids("101"), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ALIAS_ID, "501")));
		assertEquals(ids("102"), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ALIAS_NAME, "q1-2026")));
		assertEquals(ids("103"), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ITEM_ID, "103")));
		assertEquals(ids("100"), search(repository, new ItemSearchParameters("3", new String[]{"all"}, ItemSearchParameters.SEARCH_ITEM_NAME, "JHAPI Master Template")));
		assertEquals(ids(), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ITEM_NAME, "JHAPI Master Template")));
	}

	public void testSearchResultsShowTheRightsOfTheItemList() throws Exception
	{
		// user1 checks out item 311 first, so user2 below sees it as checked out by another user.
		login("user1", "password").executeRequest(new CheckOutRequest(new CheckOutParameters(HiveItemReference.getItemIdReference("311"), true, true)));
		HiveRepository repository = login("user2", "password");
		RetrieveItemListRequest list = new RetrieveItemListRequest(new RetrieveItemListParameters("3", "21"), repository);
		repository.executeRequest(list);
		for(HiveItem listed : list.getResponse())
		{
			ItemSearchRequest request = new ItemSearchRequest(new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ITEM_ID, listed.getItemId()), repository);
			repository.executeRequest(request);
			HiveItem found = request.getResponse().get(0);
			// For every listed item user2 may delete, and may republish all but 311; the item-id
			// search must report the same two rights as the list.
			List<Boolean> rights = Arrays.asList(listed.isCurrentUserAllowedToRepublish(), listed.isCurrentUserAllowedToDelete());
			assertEquals(Arrays.asList(!listed.getItemId().equals("311"), true), rights);
			assertEquals(rights, Arrays.asList(found.isCurrentUserAllowedToRepublish(), found.isCurrentUserAllowedToDelete()));
		}
		try
		{
			// A second checkout of 311 throws HiveOperationalException instead of returning a
			// failed request.
			repository.executeRequest(new CheckOutRequest(new CheckOutParameters(HiveItemReference.getItemIdReference("311"), true, true)));
			fail("an item checked out by another user was checked out");
		}
		catch(HiveOperationalException ex)
		{
			assertEquals("The item is checked out by another user.", ex.getMessage());
		}
		// Item 101 can still be batch deleted by user2.
		BatchDeleteRequest delete = new BatchDeleteRequest(new BatchDeleteParameters("3", new String[]{"101"}));
		repository.executeRequest(delete);
		assertTrue(delete.isSuccessful());
	}

	public void testExtendedItemSearch() throws Exception
	{
		// Unlike ItemSearchRequest, this request is built without a repository; its results expose
		// a description and a safe filename, and "travel" matches one item.
		ExtendedItemSearchRequest request = new ExtendedItemSearchRequest(new ItemSearchParameters("3", null, false, "travel", ALL, false, null));
		login("admin", "admin").executeRequest(request);
		assertEquals(1, request.getResponse().size());
		assertEquals("How to book and claim travel", request.getResponse().get(0).getDescription());
		assertEquals("travel.txt", request.getResponse().get(0).getSafeFilename());
	}

	public void testPreSearchInformationAndMetadataFields() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		// user1 is not an administrator, and the lists come from the fixed data: five MIME types,
		// two content languages, and entries checked at index 1 of item types and bureaus.
		RetrievePreSearchInformationRequest info = new RetrievePreSearchInformationRequest(new RetrievePreSearchInformationParameters("3"), "3.0");
		repository.executeRequest(info);
		assertFalse(info.isAdministrator());
		assertEquals("Report", info.getItemTypes().get(1).getName());
		assertEquals("Documents", info.getBureaus().get(1).getName());
		assertEquals(5, info.getMimeTypes().size());
		assertEquals(2, info.getContentLanguages().size());

		// The "IMS Metadata" schema has seven fields: the first is labelled with the schema name,
		// and the sixth offers the values en and fr.
		RetrieveMetadataFieldListRequest fields = new RetrieveMetadataFieldListRequest(new RetrieveMetadataFieldListParameters("3", "IMS Metadata"));
		repository.executeRequest(fields);
		assertEquals(7, fields.getResponse().size());
		assertEquals("IMS Metadata", fields.getResponse().get(0).getLabel());
		assertEquals(Arrays.asList("en", "fr"), Arrays.asList(fields.getResponse().get(5).getPossibleValues()));
		// The one-argument parameters take item id 4122 and return that item's field values, the
		// fifth being "honey".
		RetrieveMetadataFieldListRequest itemFields = new RetrieveMetadataFieldListRequest(new RetrieveMetadataFieldListParameters("4122"));
		repository.executeRequest(itemFields);
		assertEquals("honey", itemFields.getResponse().get(4).getValue());
	}

	public void testIndexSearchForm() throws Exception
	{
		// The form starts with errors because the terms are empty; filling the terms and item type
		// clears them.
		IndexSearchForm form = new IndexSearchForm(hive("user1", "password"), "2", true);
		FormField terms = form.getSearchTerms();
		assertTrue(form.getHasErrors());
		assertEquals("Please enter a value in the Search Terms field", terms.getValidationMessage());
		terms.setValue("honey");
		form.getItemTypeIdList().setValue("2");
		assertFalse(form.getHasErrors());
		assertEquals(ids("4122", "4123"), ids(form.search()));
		// search() returns both matches, 4122 and 4123, while search(2, 1) yields only the second,
		// 4123.
		assertEquals(ids("4123"), ids(form.search(2, 1)));
		// A "1&2" MIME filter keeps only 4123; resetting it to "All" and setting a before-date
		// filter from the year, month and day fields keeps only 4122.
		form.getMimeTypeIdList().setValue("1&2");
		assertEquals(ids("4123"), ids(form.search()));
		form.getMimeTypeIdList().setValue("All");
		form.getDateFilter().setValue("before");
		form.getYear().setValue("2026");
		form.getMonth().setValue("1");
		form.getDay().setValue("1");
		assertFalse(form.getHasErrors());
		assertEquals(ids("4122"), ids(form.search()));
		form.getMatch().setValue(4L);
		// With another match mode and the unbalanced expression "(honey or", the terms field
		// becomes invalid again.
		terms.setValue("(honey or");
		assertTrue(form.getHasErrors());
		assertEquals("Invalid expression", terms.getValidationMessage());
	}

	public void testMetadataSearchForm() throws Exception
	{
		// The form starts invalid until a search field is added. With the default match, keyword
		// and language must both hold, narrowing the results to 4122, and "any" restores both
		// items.
		MetadataSearchForm form = new MetadataSearchForm(hive("admin", "admin"), "2", new HiveMDSchemaType("IMS Metadata", "1"), false);
		assertTrue(form.getHasErrors());
		assertEquals("Please enter a value in the Query field", form.getSearchFieldList().getValidationMessage());
		form.addSearchField("/lom/general/keyword", "honey", true);
		assertFalse(form.getHasErrors());
		assertEquals(ids("4122", "4123"), ids(form.search()));
		form.addSearchField("/lom/general/language", "en", false);
		assertEquals(ids("4122"), ids(form.search()));
		form.getMatch().setValue("any");
		assertEquals(ids("4122", "4123"), ids(form.search()));
		assertEquals(ids("4123"), ids(form.search(2, 1)));

		// Publishes a new item whose only keyword is unique, then builds a fresh form with "3" and
		// PublishTest.IMS, which must find exactly that item.
		String published = PublishTest.publishWithMetadata(login("admin", "admin"), "<lom><general><keyword><langstring>xylophonic</langstring></keyword></general></lom>").getItemId();
		form = new MetadataSearchForm(hive("admin", "admin"), "3", PublishTest.IMS, true);
		form.addSearchField("/lom/general/keyword", "xylophonic", true);
		assertEquals(ids(published), ids(form.search()));
	}

	public void testReferenceSearchForm() throws Exception
	{
		// This form gets a Hive wrapped around an already logged-in repository rather than
		// credentials.
		ReferenceSearchForm form = new ReferenceSearchForm(new Hive(login("user1", "password")), "3");
		assertTrue(form.getHasErrors());
		assertEquals("Please enter a value in the Reference field", form.getReference().getValidationMessage());
		form.getReferenceType().setValue(ItemSearchParameters.SEARCH_ALIAS_NAME);
		form.getReference().setValue("annual-2025");
		assertFalse(form.getHasErrors());
		assertEquals(ids("101"), ids(form.search()));
		assertEquals("a page past the end steps back to the first", ids("101"), ids(form.search(3, 2)));
	}

	public void testSearchExample() throws Exception
	{
		// Key and value pairs walked two at a time; the port is the one the server reports it
		// listens on.
		String[] properties = {"hive.host", "localhost", "hive.port", String.valueOf(_server.getPort()), "hive.user", "user1", "hive.password", "password"};
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// SearchExample reads its connection from system properties and prints to System.out, so
		// the test sets both and the finally block restores them even if main throws, leaving
		// later tests unaffected.
		try
		{
			for(int i = 0; i < properties.length; i += 2)
			{
				System.setProperty(properties[i], properties[i + 1]);
			}
			System.setOut(new PrintStream(printed, true));
			SearchExample.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
			for(int i = 0; i < properties.length; i += 2)
			{
				System.clearProperty(properties[i]);
			}
		}
		String text = printed.toString();
		// Each check passes the whole output as its failure message, so a mismatch shows what was
		// printed.
		assertTrue(text, text.contains("found 2 categories matching search terms:\nHive User Interface\nHive Defaults\n"));
		assertTrue(text, text.contains("Item search found 2 item(s) matching search terms:\nDefault home page (latest)\nDefault style sheet (latest)\n"));
		assertTrue(text, text.contains("Search by identifier found 2 item(s)"));
	}

	/**
	 * Runs one item search on the given repository and returns the result ids in response order.
	 */
	private static List<String> search(HiveRepository in_repository, ItemSearchParameters in_parameters) throws Exception
	{
		ItemSearchRequest request = new ItemSearchRequest(in_parameters, in_repository);
		in_repository.executeRequest(request);
		return ids(request.getResponse());
	}

	private Hive hive(String in_username, String in_password) throws Exception
	{
		return new Hive(_connection, new HiveCredentials(in_username, in_password));
	}

	/**
	 * Keeps the response order, so the expected lists must list ids in the order the server
	 * returns them.
	 */
	private static List<String> ids(Vector<? extends HiveItem> in_items)
	{
		List<String> ids = new ArrayList<String>();
		for(HiveItem item : in_items)
		{
			ids.add(item.getItemId());
		}
		return ids;
	}

	/**
	 * Builds an expected list; with no arguments it is empty, as the unmatched item-name search
	 * expects.
	 */
	private static List<String> ids(String... in_ids)
	{
		return Arrays.asList(in_ids);
	}
}
