/*
 * Runs the browse requests directly through HiveRepository.executeRequest, after setUp logs in as
 * user1. Each test builds a request, sometimes from a parameters object with a range, executes it,
 * and then reads the typed result back from the same request object, so a request carries both the
 * input and the result. The assertions depend on the fixture ids: bureau 3, categories 20 and 21,
 * and items 310 and 312. An unknown id such as 99 must raise a HiveOperationalException flagged as
 * a retrieve error; a request that returns normally fails the test.
 */
package com.norridor.hive;

import com.norridor.hive.beans.HiveBureauDetails;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveItemDetails;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveCategoryDetailsParameters;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.parameters.RetrieveCategoryListWithDetailsParameters;
import com.norridor.hive.parameters.RetrieveItemCategoryListParameters;
import com.norridor.hive.parameters.RetrieveItemDetailsParameters;
import com.norridor.hive.parameters.RetrieveItemListParameters;
import com.norridor.hive.parameters.RetrieveItemVersionsParameters;
import com.norridor.hive.parameters.RetrievePartialCategoryTreeParameters;
import com.norridor.hive.requests.GenericRequest;
import com.norridor.hive.requests.Request;
import com.norridor.hive.requests.RetrieveBureauDetailsRequest;
import com.norridor.hive.requests.RetrieveBureauListRequest;
import com.norridor.hive.requests.RetrieveCategoryDetailsRequest;
import com.norridor.hive.requests.RetrieveCategoryListRequest;
import com.norridor.hive.requests.RetrieveCategoryListWithDetailsRequest;
import com.norridor.hive.requests.RetrieveItemCategoryListRequest;
import com.norridor.hive.requests.RetrieveItemDetailsRequest;
import com.norridor.hive.requests.RetrieveItemListRequest;
import com.norridor.hive.requests.RetrieveItemVersionsRequest;
import com.norridor.hive.requests.RetrievePartialCategoryTreeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Browsing the stand-in's repository with the raw requests through HiveRepository.
 */
public class BrowseTest extends StandInCase
{
	private HiveRepository _hive;

	/**
	 * The base setUp runs before login so that whatever it prepares is in place when login is
	 * called.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		_hive = login("user1", "password");
	}

	public void testBureaux() throws Exception
	{
		RetrieveBureauListRequest list = new RetrieveBureauListRequest();
		_hive.executeRequest(list);
		// get(1) is the second bureau in the order the server lists them, so this check depends on
		// that order.
		assertEquals("docs", list.getResponse().get(1).getLabel());
		RetrieveBureauDetailsRequest details = new RetrieveBureauDetailsRequest("3");
		_hive.executeRequest(details);
		HiveBureauDetails bureau = details.getResponse();
		assertTrue(bureau.isPublic());
		assertEquals("en_AU", bureau.getLanguageLocale());
	}

	public void testCategories() throws Exception
	{
		RetrieveCategoryListParameters topParams = new RetrieveCategoryListParameters("3", "3");
		// The range narrows the category list of bureau 3 to a window that holds only Policies, as
		// the next assertion shows.
		topParams.setRange(2, 2);
		RetrieveCategoryListRequest top = new RetrieveCategoryListRequest(topParams);
		_hive.executeRequest(top);
		// titles reduces the response to a bracketed, comma-separated string of titles, so the
		// order of the entries is checked too.
		assertEquals("[Policies]", titles(top.getResponse()));
		// The with-details variant gives each entry its category details, which the next line
		// reads through getCategoryDetails.
		RetrieveCategoryListWithDetailsRequest children = new RetrieveCategoryListWithDetailsRequest(new RetrieveCategoryListWithDetailsParameters("3", "20"));
		_hive.executeRequest(children);
		assertEquals("[Annual, Quarterly]", titles(children.getResponse()));
		assertEquals("annual", children.getResponse().get(0).getCategoryDetails().getAliasName());
		RetrieveCategoryDetailsRequest details = new RetrieveCategoryDetailsRequest(new RetrieveCategoryDetailsParameters("3", "21"));
		_hive.executeRequest(details);
		assertEquals(1, details.getCategoryDetails().getNumberOfChildren());
		// The expected string fixes the order in which the partial tree's categories are
		// flattened, so any change in traversal order breaks this assertion.
		RetrievePartialCategoryTreeRequest tree = new RetrievePartialCategoryTreeRequest(new RetrievePartialCategoryTreeParameters("3", "21", "browse"));
		_hive.executeRequest(tree);
		assertEquals("[Reports, Annual, Archive, Quarterly, Policies]", titles(tree.getResponse()));
	}

	public void testItems() throws Exception
	{
		RetrieveItemListParameters listParams = new RetrieveItemListParameters("3", "21");
		// Category 21 holds three items, so this window returns two of them while
		// getTotalNumberOfItems still reports all three.
		listParams.setRange(2, 3);
		// Unlike the other requests here, this one is also given the repository itself.
		RetrieveItemListRequest list = new RetrieveItemListRequest(listParams, _hive);
		_hive.executeRequest(list);
		assertEquals(3, list.getTotalNumberOfItems());
		assertEquals("Annual report 2024", list.getResponse().get(0).getTitle());
		assertEquals(2, list.getResponse().size());
		RetrieveItemDetailsRequest details = new RetrieveItemDetailsRequest(new RetrieveItemDetailsParameters("3", "312", "3.0"));
		_hive.executeRequest(details);
		HiveItemDetails item = details.getResponse();
		assertEquals("Annual report 2015", item.getTitle());
		// The major version is "2", which agrees with the two entries that the versions request
		// below returns for item 312.
		assertEquals("2", item.getMajorVersion());
		RetrieveItemVersionsRequest versions = new RetrieveItemVersionsRequest(new RetrieveItemVersionsParameters("3", "312"));
		_hive.executeRequest(versions);
		assertEquals(2, versions.getResponse().size());
		RetrieveItemCategoryListRequest categories = new RetrieveItemCategoryListRequest(new RetrieveItemCategoryListParameters("3", "310"));
		_hive.executeRequest(categories);
		// Item 310 sits in more than one category, and the second entry's path is checked.
		assertEquals("/Reports/Quarterly", categories.getResponse().get(1).getPath());
	}

	public void testGenericRequest() throws Exception
	{
		Vector<NameValuePair> params = new Vector<NameValuePair>();
		// A GenericRequest sends these raw parameters unchanged and has no typed result, so the
		// test counts the elements named b in the response DOM.
		params.add(new NameValuePair("HIVE_REQ", "2001"));
		params.add(new NameValuePair("HIVE_REF", "hin:hive@API Get Bureau List 3"));
		GenericRequest request = new GenericRequest(params);
		_hive.executeRequest(request);
		assertEquals(2, request.getResponseDocument().getElementsByTagName("b").getLength());
	}

	public void testUnknownIdsAreRetrieveErrors() throws Exception
	{
		// Four different request kinds each get the unknown id 99.
		Request[] requests = {new RetrieveBureauDetailsRequest("99"),
			new RetrieveCategoryListRequest(new RetrieveCategoryListParameters("3", "99")),
			new RetrieveItemDetailsRequest(new RetrieveItemDetailsParameters("3", "99", "3.0")),
			new RetrieveItemVersionsRequest(new RetrieveItemVersionsParameters("3", "99"))};
		for(Request request : requests)
		{
			try
			{
				_hive.executeRequest(request);
				// fail throws an assertion error, which the HiveOperationalException catch below
				// does not catch, so a request that succeeds fails the test.
				fail("an unknown id was found");
			}
			catch(HiveOperationalException ex)
			{
				// Any other kind of operational error also fails the test.
				assertTrue(ex.isRetrieveError());
			}
		}
	}

	private static String titles(Vector<HiveCategory> in_categories)
	{
		List<String> titles = new ArrayList<String>();
		for(HiveCategory category : in_categories)
		{
			titles.add(category.getTitle());
		}
		return titles.toString();
	}
}
