package com.norridor.hive;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.forms.beans.IndexSearchForm;
import com.norridor.hive.components.forms.beans.MetadataSearchForm;
import com.norridor.hive.components.forms.beans.ReferenceSearchForm;
import com.norridor.hive.components.forms.fields.FormField;
import com.norridor.hive.examples.SearchExample;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.CategorySearchParameters;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.parameters.RetrieveMetadataFieldListParameters;
import com.norridor.hive.parameters.RetrievePreSearchInformationParameters;
import com.norridor.hive.requests.CategorySearchRequest;
import com.norridor.hive.requests.ExtendedItemSearchRequest;
import com.norridor.hive.requests.ItemSearchRequest;
import com.norridor.hive.requests.RetrieveMetadataFieldListRequest;
import com.norridor.hive.requests.RetrievePreSearchInformationRequest;
import com.norridor.hive.validation.LogicalExpressionParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Searching the stand-in: categories, items by terms and by reference, pre-search information,
 * metadata fields, the three search forms and SearchExample.
 */
public class SearchTest extends StandInCase
{
	private static final int ALL = ItemSearchParameters.MATCH_ALL;
	/** The total the last page reported */
	private int _total;

	public void testCategorySearch() throws Exception
	{
		CategorySearchRequest request = new CategorySearchRequest(new CategorySearchParameters("2", "hive*"));
		login("user1", "password").executeRequest(request);
		List<String> paths = new ArrayList<String>();
		for(HiveCategory category : request.getResponse())
		{
			paths.add(category.getCatId() + " " + category.getPath() + " " + category.getNumberOfChildren());
		}
		assertEquals(Arrays.asList("10 /Hive User Interface 0", "4110 /Hive Defaults 1"), paths);
	}

	public void testItemSearchByTermsInCategories() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		assertEquals(ids("4123", "4124"), search(repository, new ItemSearchParameters("2", new String[]{"4110"}, true, "swarm", ALL, false, null)));
		assertEquals(ids("4123"), search(repository, new ItemSearchParameters("2", new String[]{"4110"}, false, "swarm", ALL, false, null)));
		assertEquals(ids("4120", "4121"), search(repository, new ItemSearchParameters("3", null, false, "default", ALL, true, null)));
		assertEquals(ids("4121"), search(repository, new ItemSearchParameters("3", null, false, "default", ALL, false, new String[]{"2"}, false, true, false, false, null, null, null, null, null)));
	}

	public void testItemSearchByReference() throws Exception
	{
		HiveRepository repository = login("admin", "admin");
		assertEquals(ids("101"), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ALIAS_ID, "501")));
		assertEquals(ids("102"), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ALIAS_NAME, "q1-2026")));
		assertEquals(ids("103"), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ITEM_ID, "103")));
		assertEquals(ids("100"), search(repository, new ItemSearchParameters("3", new String[]{"all"}, ItemSearchParameters.SEARCH_ITEM_NAME, "JHAPI Master Template")));
		assertEquals(ids(), search(repository, new ItemSearchParameters("3", ItemSearchParameters.SEARCH_ITEM_NAME, "JHAPI Master Template")));
	}

	public void testExtendedItemSearch() throws Exception
	{
		ExtendedItemSearchRequest request = new ExtendedItemSearchRequest(new ItemSearchParameters("3", null, false, "travel", ALL, false, null));
		login("admin", "admin").executeRequest(request);
		assertEquals(1, request.getResponse().size());
		assertEquals("How to book and claim travel", request.getResponse().get(0).getDescription());
		assertEquals("travel.txt", request.getResponse().get(0).getSafeFilename());
	}

	public void testPreSearchInformationAndMetadataFields() throws Exception
	{
		HiveRepository repository = login("user1", "password");
		RetrievePreSearchInformationRequest info = new RetrievePreSearchInformationRequest(new RetrievePreSearchInformationParameters("3"), "3.0");
		repository.executeRequest(info);
		assertFalse(info.isAdministrator());
		assertEquals("Report", info.getItemTypes().get(1).getName());
		assertEquals("Documents", info.getBureaus().get(1).getName());
		assertEquals(5, info.getMimeTypes().size());
		assertEquals(2, info.getContentLanguages().size());

		RetrieveMetadataFieldListRequest fields = new RetrieveMetadataFieldListRequest(new RetrieveMetadataFieldListParameters("3", "IMS Metadata"));
		repository.executeRequest(fields);
		assertEquals(7, fields.getResponse().size());
		assertEquals("IMS Metadata", fields.getResponse().get(0).getLabel());
		assertEquals(Arrays.asList("en", "fr"), Arrays.asList(fields.getResponse().get(5).getPossibleValues()));
		RetrieveMetadataFieldListRequest itemFields = new RetrieveMetadataFieldListRequest(new RetrieveMetadataFieldListParameters("4122"));
		repository.executeRequest(itemFields);
		assertEquals("honey", itemFields.getResponse().get(4).getValue());
	}

	public void testIndexSearchForm() throws Exception
	{
		IndexSearchForm form = new IndexSearchForm(hive("user1", "password"), "2", true);
		FormField terms = form.getSearchTerms();
		assertTrue(form.getHasErrors());
		assertEquals("Please enter a value in the Search Terms field", terms.getValidationMessage());
		terms.setValue("honey");
		form.getItemTypeIdList().setValue("2");
		assertFalse(form.getHasErrors());
		assertEquals(ids("4122", "4123"), ids(form.search()));
		assertEquals(ids("4123"), ids(form.search(2, 1)));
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
		terms.setValue("(honey or");
		assertTrue(form.getHasErrors());
		assertEquals("Invalid expression", terms.getValidationMessage());
	}

	public void testMetadataSearchForm() throws Exception
	{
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

		String published = PublishTest.publishWithMetadata(login("admin", "admin"), "<lom><general><keyword><langstring>xylophonic</langstring></keyword></general></lom>").getItemId();
		form = new MetadataSearchForm(hive("admin", "admin"), "3", PublishTest.IMS, true);
		form.addSearchField("/lom/general/keyword", "xylophonic", true);
		assertEquals(ids(published), ids(form.search()));
	}

	public void testReferenceSearchForm() throws Exception
	{
		ReferenceSearchForm form = new ReferenceSearchForm(new Hive(login("user1", "password")), "3");
		assertTrue(form.getHasErrors());
		assertEquals("Please enter a value in the Reference field", form.getReference().getValidationMessage());
		form.getReferenceType().setValue(ItemSearchParameters.SEARCH_ALIAS_NAME);
		form.getReference().setValue("annual-2025");
		assertFalse(form.getHasErrors());
		assertEquals(ids("101"), ids(form.search()));
	}

	public void testSearchExample() throws Exception
	{
		String[] properties = {"hive.host", "localhost", "hive.port", String.valueOf(_server.getPort()), "hive.user", "user1", "hive.password", "password"};
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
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
		assertTrue(text, text.contains("found 2 categories matching search terms:\nHive User Interface\nHive Defaults\n"));
		assertTrue(text, text.contains("Item search found 2 item(s) matching search terms:\nDefault home page (latest)\nDefault style sheet (latest)\n"));
		assertTrue(text, text.contains("Search by identifier found 2 item(s)"));
	}

	/** Match modes, stop words and the public-items filter */
	public void testMatchModes() throws Exception
	{
		HiveRepository admin = login("admin", "admin");
		assertEquals(ids("4122", "4123"), search(admin, terms("the honey harvest", ALL)));
		assertEquals(ids("103", "4123", "4124"), search(admin, terms("travel swarm", ItemSearchParameters.MATCH_ANY)));
		assertEquals(ids(), search(admin, terms("harvest honey", ItemSearchParameters.MATCH_PHRASE)));
		assertEquals(ids("4122", "4123"), search(admin, terms("honey harvest", ItemSearchParameters.MATCH_PHRASE)));
		assertEquals(ids("4120"), search(admin, terms("welcome", ALL)));
		ItemSearchRequest request = new ItemSearchRequest(terms("the honey harvest", ALL));
		admin.executeRequest(request);
		assertEquals("the", request.getStopWords());

		HiveRepository user = login("user1", "password");
		assertEquals(ids("4123"), search(user, terms("honey", ALL)));
		assertEquals(ids("4122", "4123"), search(user, new ItemSearchParameters("2", null, false, "honey", ALL, true, null, false, false, false, true, null, null, null, null, null)));
		assertEquals(ids("4120", "4123"), search(user, new ItemSearchParameters("2", null, false, "", ALL, false, null, false, false, true, false, null, null, null, null, null)));
	}

	/** A '*' stands for any letters, in terms, category names and references alike */
	public void testWildcards() throws Exception
	{
		HiveRepository repository = login("admin", "admin");
		assertEquals(ids("4122", "4123"), search(repository, terms("harv*", ALL)));
		assertEquals(ids("4123", "4124"), search(repository, terms("*ARM", ALL)));
		assertEquals(ids("4120", "4121"), search(repository, new ItemSearchParameters("2", ItemSearchParameters.SEARCH_ALIAS_NAME, "default-*")));
		CategorySearchRequest request = new CategorySearchRequest(new CategorySearchParameters("2", "*fault*"));
		repository.executeRequest(request);
		assertEquals("Hive Defaults", request.getResponse().get(0).getTitle());
		CategorySearchParameters copyright = new CategorySearchParameters("2", "*");
		copyright.setIsCopyrightCategory(true);
		request = new CategorySearchRequest(copyright);
		repository.executeRequest(request);
		assertEquals(1, request.getResponse().size());
		assertEquals("Licensed images", request.getResponse().get(0).getTitle());
	}

	/**
	 * The expressions LogicalExpressionParser lets through are evaluated as it reads them: an
	 * operator takes all that follows it
	 */
	public void testLogicalExpressions() throws Exception
	{
		HiveRepository repository = login("admin", "admin");
		String[][] cases = {{"honey AND 2024 or swarm", "4122&4123"}, {"swarm and not honey", "4124"}, {"(honey or travel) and not 2025", "103&4122"}, {"(honey)and(2025)", "4123"}};
		for(String[] expression : cases)
		{
			assertTrue(expression[0], LogicalExpressionParser.parse(expression[0]));
			assertEquals(expression[0], ids(expression[1].split("&")), search(repository, terms(expression[0], ItemSearchParameters.MATCH_LOGICAL)));
		}
	}

	/** Pages count from 1, are cut at the end, and leave the total as it is; a bad range is refused */
	public void testPagingBounds() throws Exception
	{
		HiveRepository repository = login("admin", "admin");
		List<String> all = page(repository, -1, 3);
		assertTrue(all.size() > 5);
		assertEquals(all.subList(1, 4), page(repository, 2, 4));
		assertEquals(all.subList(all.size() - 2, all.size()), page(repository, all.size() - 1, all.size() + 50));
		assertEquals(ids(), page(repository, all.size() + 1, all.size() + 9));
		assertEquals(all.size(), _total);
		assertEquals(all.subList(0, 2), page(repository, 0, 2));
		try
		{
			terms("", ALL).setRange(3, 2);
			fail("a range ending before its start was taken");
		}
		catch(HiveBadParametersException ex)
		{
			assertEquals("The maximum is less than minimum", ex.getMessage());
		}
	}

	/** The filters on item types, mime types, check-out, owner and last-modified date */
	public void testFilters() throws Exception
	{
		HiveRepository repository = login("admin", "admin");
		assertEquals(ids("4123"), search(repository, filtered("swarm", null, null, new String[]{"2"}, null)));
		assertEquals(ids("4122"), search(repository, filtered("honey", null, null, null, new String[]{"3", "5"})));
		Date newYear = new Date(126, 0, 1);
		assertEquals(ids("4122"), search(repository, filtered("honey", "before", newYear, null, null)));
		assertEquals(ids("4123"), search(repository, filtered("honey", "on", new Date(126, 0, 15, 23, 0), null, null)));
		assertEquals(ids("4123"), search(repository, filtered("honey", "after", newYear, null, null)));
		assertEquals(ids("4121"), search(repository, new ItemSearchParameters("3", null, false, "default", ALL, true, null, false, true, false, false, null, null, null, null, null)));
	}

	private static ItemSearchParameters terms(String in_terms, int in_match) throws Exception
	{
		return new ItemSearchParameters("3", null, false, in_terms, in_match, true, null);
	}

	private static ItemSearchParameters filtered(String in_terms, String in_dateFilter, Date in_date, String[] in_itemTypes, String[] in_mimeTypes) throws Exception
	{
		return new ItemSearchParameters("3", null, false, in_terms, ALL, true, null, false, false, false, false, null, in_dateFilter, in_date, in_itemTypes, in_mimeTypes);
	}

	private List<String> page(HiveRepository in_repository, int in_min, int in_max) throws Exception
	{
		ItemSearchParameters parameters = terms("", ALL);
		parameters.setRange(in_min, in_max);
		ItemSearchRequest request = new ItemSearchRequest(parameters, in_repository);
		in_repository.executeRequest(request);
		_total = request.getTotalNumberOfItems();
		return ids(request.getResponse());
	}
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

	private static List<String> ids(Vector<? extends HiveItem> in_items)
	{
		List<String> ids = new ArrayList<String>();
		for(HiveItem item : in_items)
		{
			ids.add(item.getItemId());
		}
		return ids;
	}

	private static List<String> ids(String... in_ids)
	{
		return Arrays.asList(in_ids);
	}
}
