/*
 * Runs three searches against one Hive repository session and prints each result. main reads the
 * host, port, user and password from system properties, falling back to defaults, and opens a
 * session on a HiveRepository. For each search it builds a parameter object, wraps it in a
 * request, passes the request to executeRequest and then reads the Vector returned by getResponse.
 * The session is opened before any request runs. Every step sits in one try block, so the first
 * exception skips the remaining searches and only prints a stack trace.
 */
package com.norridor.hive.examples;

import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.HiveCredentials;
import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.CategorySearchParameters;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.requests.CategorySearchRequest;
import com.norridor.hive.requests.ItemSearchRequest;

import java.util.Iterator;
import java.util.Vector;

/**
 * Hive Interface Example: Searches for categories and items in the repository
 * and prints the results, then searches for an item by its identifier.
 */
public class SearchExample {

	/**
	 * Bureau identifier given as the first argument to every parameter object below.
	 */
	public static final String HIVE_BUREAU_ID = "2";


	public static void main(String[] args) {

		try {

			final String hive_host = System.getProperty("hive.host", "repository.example");
			final String hive_cgi = "/cgi-bin/hive/hive.cgi";
			// The port is passed on as a string; it is 80 unless set with, for example,
			// -Dhive.port=8080.
			final String hive_port = System.getProperty("hive.port", "80");
			final String hive_version = "2.5";
			final HiveConnectionProperties connProps = new HiveConnectionProperties(hive_host, hive_cgi, hive_port, hive_version, false);

			final HiveCredentials creds = new HiveCredentials(System.getProperty("hive.user", "user1"), System.getProperty("hive.password", "<password>"));

			//Create session
			final HiveRepository hive = new HiveRepository();
            // Opens the session before any executeRequest call below.
            hive.createHiveSession(creds, connProps);


            //Category search
            final CategorySearchParameters csParams = new CategorySearchParameters(HIVE_BUREAU_ID, "*hive*");
            final CategorySearchRequest csReq = new CategorySearchRequest(csParams);
            hive.executeRequest(csReq);
            // The response is read only after executeRequest returns. Its elements are cast to
            // HiveCategory below, so an element of another type throws ClassCastException.
            final Vector csList = csReq.getResponse();
            System.out.println("Category search found " + csList.size() + " categories matching search terms:");
            Iterator itr = csList.iterator();
            while(itr.hasNext())
            {
	            final HiveCategory next = (HiveCategory)itr.next();
            	System.out.println(next.toString());
			}


            // Item search
            String[] catset = null;
            boolean searchChildren = true;
            String filterString = "*default*";
            short filterType = 1;
   			boolean caseSensitiveSearch = false;
   			String[] sortOptions = null;

   			// The arguments are positional, with null for both the category set and the sort
   			// options.
   			final ItemSearchParameters isParams = new ItemSearchParameters(HIVE_BUREAU_ID, catset, searchChildren, filterString, filterType, caseSensitiveSearch, sortOptions);
   			// Unlike the category request, the item request also receives the repository.
   			final ItemSearchRequest isReq = new ItemSearchRequest(isParams, hive);
            hive.executeRequest(isReq);
            final Vector isList = isReq.getResponse();
            System.out.println("\nItem search found " + isList.size() + " item(s) matching search terms:");
            itr = isList.iterator();
            while(itr.hasNext())
            {
	            final HiveItem next = (HiveItem)itr.next();
            	System.out.println(next.toString());
			}

   			//Search by identifier
   			final String asPaging = "*default*";
   			final int itemIdentifier = 5;

			// This constructor takes a numeric identifier and a paging string in place of the
			// filter arguments.
			final ItemSearchParameters isParams2 = new ItemSearchParameters(HIVE_BUREAU_ID, itemIdentifier, asPaging);
			final ItemSearchRequest isReq2 = new ItemSearchRequest(isParams2, hive);
			hive.executeRequest(isReq2);
			final Vector isList2 = isReq2.getResponse();
            System.out.println("\nSearch by identifier found " + isList2.size() + " item(s) matching search terms:");
            itr = isList2.iterator();
            while(itr.hasNext())
            {
	            final HiveItem next = (HiveItem)itr.next();
            	System.out.println(next.toString());
			}

		} catch (HiveException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			// Any other exception, such as a ClassCastException from the casts above, is printed
			// the same way.
			ex.printStackTrace();
		}
	}

}
