/*
 * Opens a session with fixed credentials over the connection supplied by StandInCase, runs one
 * item search, prints each returned HiveItem, then deletes the session.
 */
package com.norridor.hive.test;

import com.norridor.hive.HiveCredentials;
import com.norridor.hive.HiveRepository;
import com.norridor.hive.StandInCase;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.requests.ItemSearchRequest;

import java.util.Iterator;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Connects to a Hive server stand-in and prints search results; it passes whenever no HiveException is
 * thrown, since nothing is asserted.
 */
public class MiscellaneousTest extends StandInCase
{
  private static final HiveCredentials _credentials = new HiveCredentials
      ("user1", "password");

  /**
   * JUnit 3 uses this name to pick the test method to run.
   */
  public MiscellaneousTest(String name)
  {
    setName(name);
  }

  public void test_customTest() {
    try {
      HiveRepository hive = new HiveRepository();
      hive.createHiveSession(_credentials, _connection);

      ItemSearchParameters isParams = new ItemSearchParameters(" ", null, true, "pomidory", 1, true, null);
      ItemSearchRequest isReq = new ItemSearchRequest(isParams, hive);
      // getResponse is read only after executeRequest has run the request.
      hive.executeRequest(isReq);
      Vector isList = isReq.getResponse();

      Iterator i = isList.iterator();
      System.out.println("Search Results (total " + isList.size() + " item(s)) :");
      while (i.hasNext())
      {
        // Each element is cast to HiveItem, so any other type in the response throws
        // ClassCastException.
        HiveItem item = (HiveItem)i.next();
        System.out.println(item.printAttributes());
      }
      
      // Runs only if no HiveException was thrown earlier in the block.
      hive.deleteHiveSession();
    }
    catch (HiveException e) { e.printStackTrace(); }
  }
  
  public static Test suite()
  {
    // TestSuite collects each public method whose name starts with "test", which here is
    // test_customTest.
    return new TestSuite(MiscellaneousTest.class);
  }

}
