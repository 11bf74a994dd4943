package com.norridor.hive.examples;

import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.HiveCredentials;
import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveBureau;
import com.norridor.hive.beans.HiveBureauDetails;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveCategoryDetails;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveItemDetails;
import com.norridor.hive.beans.HiveItemVersion;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.RetrieveCategoryDetailsParameters;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.parameters.RetrieveItemDetailsParameters;
import com.norridor.hive.parameters.RetrieveItemListParameters;
import com.norridor.hive.parameters.RetrieveItemVersionsParameters;
import com.norridor.hive.requests.RetrieveBureauDetailsRequest;
import com.norridor.hive.requests.RetrieveBureauListRequest;
import com.norridor.hive.requests.RetrieveCategoryDetailsRequest;
import com.norridor.hive.requests.RetrieveCategoryListRequest;
import com.norridor.hive.requests.RetrieveItemDetailsRequest;
import com.norridor.hive.requests.RetrieveItemListRequest;
import com.norridor.hive.requests.RetrieveItemVersionsRequest;

import java.util.Iterator;
import java.util.Vector;

public class RetrieveRepositoryStructureExample
{
  public static void main(String[] args)
  {
    try
    {
      HiveCategory category = null;
      HiveItem item = null;

      //HIVE CONNECTION PROPERTIES
      //Modify properties
      HiveConnectionProperties connection =
          new HiveConnectionProperties(System.getProperty("hive.host", "hive.server.example"), //Hive server to connect to.
          "/cgi-bin/hive/hive.cgi",                              //Hive servlet path.
          System.getProperty("hive.port", "80"),                 //Hive port number.
          "2.5",                                                 //Hive version.
          false);                                                //Flag for secure connection.

      /*
       * HIVE CREDENTIALS
       * The username and password credentials are used to log in to Hive.
       */
      HiveCredentials credentials =
          new HiveCredentials(System.getProperty("hive.user", "user1"), //username
                              System.getProperty("hive.password", "password")); //password

      //Session object used for all the requests below
      HiveRepository hive = new HiveRepository();
      //Logging into the Hive Server
      hive.createHiveSession(credentials, connection);

      // Shared helper, also used by the category and publish examples to pick their working bureau
      // and category.
      category = getCategory(hive);

      /*
       * Retrieve Category Details
       */
      //Create rcd parameters
      RetrieveCategoryDetailsParameters rcdParams =
          new RetrieveCategoryDetailsParameters(category.getBureauId(), category.getCatId());
      //Send request
      RetrieveCategoryDetailsRequest rcdReq = new RetrieveCategoryDetailsRequest(rcdParams);
      hive.executeRequest(rcdReq);
      //Create HiveCategoryDetails object and link to category
      HiveCategoryDetails categoryDetails = rcdReq.getCategoryDetails();
      // Links the fetched details to the category bean, which the item requests below still use
      // for its ids.
      category.setCategoryDetails(categoryDetails);
      //Print out the details of the first category in the list
      System.out.println("Category details of [" + category.getTitle() +
                         "] :\n\n" + categoryDetails.printAttributes());
      /*
       * Retrieve the items directly under the first top category and printing out their
       * attributes; the first item is kept to further explore this structure.
       */
      //Create Retrieve Item List parameters
      RetrieveItemListParameters rilParams =
          new RetrieveItemListParameters(category.getBureauId(), category.getCatId());
      //Create Retrieve Item List request
      RetrieveItemListRequest rilReq = new RetrieveItemListRequest(rilParams, hive);
      //Send request
      hive.executeRequest(rilReq);
      Vector itemList = rilReq.getResponse();
      //Walk through the top category's items
      Iterator itr = itemList.iterator();
      while (itr.hasNext())
      {
        HiveItem nextItem = (HiveItem)itr.next();
        // The header prints once, before the first item. An empty list prints nothing and leaves
        // item null.
        if (item == null)
        {
          item = nextItem;
          System.out.println("Item List of category named [" +
                             category.toString() + "] :\n");
        }
        System.out.println(nextItem.printAttributes());
      }

      // Details and versions are fetched only when the category holds at least one item.
      if (item != null)
      {
        /*
         * Retrieve Item's details and versions and printing out their attributes
         */
        //Retrieving item details
        RetrieveItemDetailsParameters ridParams = new RetrieveItemDetailsParameters(
                                                        category.getBureauId(),
                                                        item.getItemId(),
                                                        connection.getHiveVersion());
        // Takes the Hive version from the connection properties, "2.5" in this example.
        RetrieveItemDetailsRequest ridReq = new RetrieveItemDetailsRequest(ridParams);
        hive.executeRequest(ridReq);
        HiveItemDetails itemDetails = ridReq.getResponse();
        System.out.println("Item details of [" + item.getTitle() + "] :\n\n" +
                           itemDetails.printAttributes());

        //Retrieving item versions
        RetrieveItemVersionsParameters rivParams =
            new RetrieveItemVersionsParameters(category.getBureauId(), item.getItemId());
        RetrieveItemVersionsRequest rivReq = new RetrieveItemVersionsRequest(rivParams);
        hive.executeRequest(rivReq);
        Vector ivList = rivReq.getResponse();
        System.out.println("Item Versions List of the item titled [" + item.getTitle()
                           + "] :\n");
        //Walk through versions of item
        itr = ivList.iterator();
        while (itr.hasNext())
        {
          HiveItemVersion version = (HiveItemVersion)itr.next();
          System.out.println(version.printAttributes());
        }
      }
      // Reached only when every step succeeds. An exception skips this call, and the session is
      // not deleted.
      hive.deleteHiveSession();
    }
    catch (HiveException ex)
    {
      ex.printStackTrace();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Prints every bureau and keeps the first. It loads that bureau's details, then prints its
   * top-level categories and returns the first. An empty bureau list leaves bureau null, so
   * bureau.getId() throws NullPointerException. An empty category list returns null, and every
   * caller dereferences the result at once.
   */
  public static HiveCategory getCategory(HiveRepository hive) throws HiveException
  {
    HiveBureau bureau = null;
    HiveCategory category = null;
    //Create RetrieveBureauList request
    RetrieveBureauListRequest bListReq = new RetrieveBureauListRequest();
    //Send request
    hive.executeRequest(bListReq);
    //Create bureau list
    Vector bList = bListReq.getResponse();
    //Retrieving the first bureau
    Iterator itr = bList.iterator();
    while (itr.hasNext())
    {
      HiveBureau nextBureau = (HiveBureau)itr.next();
      // The loop keeps going after the first bureau so that all bureaus are printed.
      if (bureau == null)
      {
        //We keep the first bureau returned
        bureau = nextBureau;
      }
      System.out.println(nextBureau.printAttributes());
    }
    /*
     * Retrieve Bureau Details
     */
    //Create bureau details request
    RetrieveBureauDetailsRequest bdReq = new RetrieveBureauDetailsRequest(bureau.getId());
    //Send request
    hive.executeRequest(bdReq);
    //Create HiveBureauDetails object and link to bureau
    HiveBureauDetails bureauDetails = bdReq.getResponse();
    bureau.setBureauDetails(bureauDetails);
    //Print out the details of the first bureau in the list
    System.out.println("Bureau details of [" + bureau.getName() +
                       "] :\n\n" + bureauDetails.printAttributes());

    /*
     * Retrieve the top-level categories and printing out their attributes; the first
     * category is kept and returned.
     */
    //Creating category list parameters and category list request
    RetrieveCategoryListParameters rclParams =
        new RetrieveCategoryListParameters(bureau.getId(), null);
    RetrieveCategoryListRequest rclRequest = new RetrieveCategoryListRequest(rclParams);
    //Sending the request
    hive.executeRequest(rclRequest);
    //Assembling the top-level category list
    Vector cList = rclRequest.getResponse();
    //Retrieving the top category
    itr = cList.iterator();
    while (itr.hasNext())
    {
      HiveCategory nextCat = (HiveCategory)itr.next();
      // As with bureaus, the first category is kept and the rest are only printed. The header
      // prints once, before the first entry.
      if (category == null)
      {
        //We keep the first category returned
        category = nextCat;
        System.out.println("Top-level categories of bureau named [" +
                           bureau.toString() + "] :\n");
      }
      System.out.println(nextCat.printAttributes());
    }
    return category;
  }
}
