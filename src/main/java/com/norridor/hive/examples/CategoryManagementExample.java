package com.norridor.hive.examples;

import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.HiveCredentials;
import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.CreateCategoryParameters;
import com.norridor.hive.parameters.DeleteCategoryParameters;
import com.norridor.hive.parameters.UpdateCategoryParameters;
import com.norridor.hive.requests.CreateCategoryRequest;
import com.norridor.hive.requests.DeleteCategoryRequest;
import com.norridor.hive.requests.UpdateCategoryRequest;

import java.util.Date;

/**
 * Creates a child under the first top-level category, updates it, then deletes it, all in one
 * session.
 */
public class CategoryManagementExample
{
  public static void main(String[] args)
  {    
    try
    {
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
      //Get first top category
      HiveCategory category = RetrieveRepositoryStructureExample.getCategory(hive);
      
      /*
       * Create a new category
       */
      //Create create category parameters
      CreateCategoryParameters ccParams =
          new CreateCategoryParameters(category.getBureauId(),
                                       category.getCatId(),
                                       "Test category");
      //Send request
      CreateCategoryRequest ccReq = new CreateCategoryRequest(ccParams);
      // executeRequest returns normally on a server-side failure too. The outcome is read from the
      // request afterwards.
      hive.executeRequest(ccReq);
      //Create category response
      if (ccReq.isSuccessful())
      {
        System.out.println("Category was created successfully");
      }
      else
      {
        System.out.println("Category creation failed: " + ccReq.getErrorMessage());
        // Only a failed creation aborts, because the update and delete below need the new category
        // id. Update and delete failures are only printed.
        throw new HiveException(ccReq.getErrorMessage());
      }
      // The update and delete target this new child, so the existing top category itself is left
      // unchanged.
      String newCategoryId = ccReq.getNewCategoryId();

      /*
       * Update a category
       */
      //Create update category parameters
      UpdateCategoryParameters ucParams =
          new UpdateCategoryParameters(category.getBureauId(),
                                       newCategoryId, 
                                       "New Title",
                                       "new description",
                                       "new alias name",
                                       new Date(), 
                                       new Date(),
                                       10000,
                                       0);
      //Send request
      UpdateCategoryRequest ucReq = new UpdateCategoryRequest(ucParams);
      hive.executeRequest(ucReq);
      //Update category response
      if (ucReq.isSuccessful())
      {
        System.out.println("Category update was successful");
      }
      else
      {
        System.out.println("Category update failed: " + ucReq.getErrorMessage());
      }

      /*
       * Delete a category
       */
      DeleteCategoryParameters dcParams =
          new DeleteCategoryParameters(category.getBureauId(),
                                       newCategoryId);
      //Send request
      DeleteCategoryRequest dcReq = new DeleteCategoryRequest(dcParams);
      hive.executeRequest(dcReq);
      //Delete category response
      if (dcReq.isSuccessful())
      {
        System.out.println("Category was successfully deleted");
      }
      else
      {
        System.out.println("Category deletion failed: " + dcReq.getErrorMessage());
      }
      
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
}
