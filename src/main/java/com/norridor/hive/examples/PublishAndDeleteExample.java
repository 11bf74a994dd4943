package com.norridor.hive.examples;

import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.HiveCredentials;
import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.BatchDeleteParameters;
import com.norridor.hive.parameters.ConvertMetadataParameters;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.PublishAttachCategoriesParameters;
import com.norridor.hive.parameters.RetrievePublishTypesParameters;
import com.norridor.hive.parameters.Stage1PublishParameters;
import com.norridor.hive.parameters.Stage2PublishParameters;
import com.norridor.hive.parameters.UpdateLinkedContentEntryPointParameters;
import com.norridor.hive.requests.BatchDeleteRequest;
import com.norridor.hive.requests.ConvertMetadataRequest;
import com.norridor.hive.requests.FullPublishRequest;
import com.norridor.hive.requests.PublishAttachCategoriesRequest;
import com.norridor.hive.requests.RetrievePublishTypesRequest;
import com.norridor.hive.requests.Stage1PublishRequest;
import com.norridor.hive.requests.Stage2PublishRequest;
import com.norridor.hive.requests.UpdateLinkedContentEntryPointRequest;
import com.norridor.hive.utils.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * This example demonstrates publishing from the local system to Hive, both in one request
 * and in several stages using a zipped archive written to the working directory, and
 * finally deletes the published items.
 *
 */
public class PublishAndDeleteExample
{
  /**
   * Written to metadata.xml, sent for conversion, attached to the full publish and zipped for
   * stage 2.
   */
  public final static String METADATA =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
      "<lom xmlns=\"http://www.imsglobal.org/xsd/imsmd_rootv1p2p1\" " +
             "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
             "xsi:schemaLocation=\"http://www.imsglobal.org/xsd/imsmd_rootv1p2p1 " +
                            "imsmd_rootv1p2p1.xsd\">" +
        "<general>" +
          "<title>" +
            "<langstring xml:lang=\"en\">Metadata Test</langstring>" +
          "</title>" +
        "</general>" +
      "</lom>";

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
       * RETRIEVE THE AVAILABLE PUBLISHING TYPES AND THE CORRESPONDING METADATA SCHEMAS
       * A publish types request is sent to Hive. This contains a list of metadata schemas
       * and content types that can be used when publishing content.
       */
      //Send the request and parse the response
      RetrievePublishTypesParameters rptParams =
          new RetrievePublishTypesParameters(category.getBureauId(), true, true);
      // Its response supplies the metadata schemas and item types chosen below.
      RetrievePublishTypesRequest pubTypesReq = new RetrievePublishTypesRequest(rptParams);
      hive.executeRequest(pubTypesReq);

      /*
       * CONVERT SOME METADATA IN EXCHANGE OF A METADATA SET
       * This process is composed of sending a metadata conversion request and parsing its
       * reponse.
       */
      //Retrieving the IMS schema and a generic type from the publishing types
      HiveMDSchemaType schema = null;
      // Stops at the first schema whose name starts with "IMS". With no match, schema keeps the
      // last entry. With an empty list it stays null and is passed on as is.
      Iterator itr = pubTypesReq.getMDSchemas().iterator();
      while (itr.hasNext())
      {
        schema = (HiveMDSchemaType)itr.next();
        if (schema.getName().startsWith("IMS"))
        {
          break;
        }
      }
      HiveItemType generalItemType = null;
      // Keeps the first type named exactly "General", or the last type if none matches. An empty
      // list leaves it null, and generalItemType.getId() below then throws NullPointerException.
      itr = pubTypesReq.getItemTypes().iterator();
      while (itr.hasNext())
      {
        generalItemType = (HiveItemType)itr.next();
        if (generalItemType.getName().equals("General"))
        {
          break;
        }
      }
      //Write the 'xml' metadata in a file
      File file = new File("metadata.xml");
      // METADATA is plain ASCII, so the platform default encoding used by getBytes() yields the
      // same bytes as the UTF-8 its header declares.
      FileOutputStream stream = new FileOutputStream (file);
      stream.write(METADATA.getBytes());
      stream.close();
      // The file stays on disk until the JVM exits. The full publish and the zip step below still
      // read it.
      file.deleteOnExit();
      //Requesting conversion
      ConvertMetadataParameters cmParams = new ConvertMetadataParameters(category.getBureauId(),
                                                                         schema);
      ConvertMetadataRequest cmReq = new ConvertMetadataRequest(cmParams);
      cmReq.attachFile(file, "text/xml");
      hive.executeRequest(cmReq);
      //Process the response
      GenericResponse metadataResp = cmReq.getGenericResponse();
      
      /*
       * FULL (ONE REQUEST) PUBLISHING
       * The entire publishing process is done in one step with this request.
       */
      //Before publishing set the category ids of the categories the item will be attached to
      String[] categoryIds = {category.getCatId()};
      //Requesting the full publishing process with all the needed parameters
      FullPublishParameters fpParams =
          new FullPublishParameters(category.getBureauId(),         //bureau id
                                    "Full Publish Test",            //item's title
                                    "Demonstrates full publish request",
                                                                    //description
                                    null, //keywords
                                    null, //keywords uri
                                    generalItemType.getId(),        //item type id
                                    HiveContentType.getDefaultContentType(),
                                                                    //content type id
                                    "en_AU",                        //language id
                                    categoryIds,                    //category ids
                                    metadataResp.getMdValues(),     //metadata
                                    schema,                         //metadata schema id
                                    "-1",                           //bureau version
                                    false,                          //revision required
                                    false,                          //reformat metadata
                                    false,                          //tidy up duplicates
                                    HiveSuperCacheControlValue.DEFAULT_VALUE, //super cache control
                                    "1",                            //default role
                                    "0",                            //default role requires approval
                                    false,                          //lock published item
                                    false,                          //lock directly to pages
                                    false,                          //publish for download only
                                    HiveUploadType.ITEM,            //item upload type
                                    null,                           //recommended description
                                    null,                           //channel ids
                                    true);                          //publish to download channel
      FullPublishRequest fpReq = new FullPublishRequest(fpParams);
      fpReq.attachFile(file, "text/xml");
      //Sending the full publish request
      hive.executeRequest(fpReq);
      //Parsing the response
      GenericResponse resp = fpReq.getGenericResponse();
      // Read before the success check. The value goes to the final batch delete whatever the
      // outcome.
      String fullPublishItemId = resp.getItemId();
      // A failed full publish does not abort. Stage 1, attach categories and stage 2 do abort,
      // because each later step needs ids from their responses.
      if (resp.isSuccessful())
      {
        System.out.println("Full (one request) publish: item was successfully published");
      }
      else
      {
        System.out.println("Full (one request) publish failed: " + resp.getErrorMessage());
      }

      /*
       * STAGE 1 PUBLISH (MULTI-STEP PUBLISHING)
       * Stage one publishing is the act of telling Hive that we are going to send it some
       * content. The response contains an item id and an alias id which are used in the second
       * stage.
       */
      //Creating a compressed archive
      File zipFile = new File("metadata.zip");
      // The archive holds only metadata.xml. With one file, the first entry in the stage 2 zip
      // list is that file.
      Vector fileList = new Vector(1);
      fileList.add(file);
      FileUtilities.zip(zipFile, fileList);
      zipFile.deleteOnExit();
      //Setting the stage 1 publish request's parameters
      Stage1PublishParameters s1pParams =
          new Stage1PublishParameters(category.getBureauId(),    //bureau id
                                      "Item's Title",            //item's title
                                      "Item description",        //description
                                      "",                        //keywords
                                      "",                        //keywords uri
                                      generalItemType.getId(),   //type id
                                      HiveContentType.LINKED_CONTENT, //content type id
                                      HiveUploadType.ITEM);      //upload type
      //Creating the request object
      Stage1PublishRequest s1pReq = new Stage1PublishRequest(s1pParams);
      //Sending the request
      hive.executeRequest(s1pReq);
      //Handling response
      resp = s1pReq.getGenericResponse();
      if (resp.isSuccessful())
      {
        System.out.println("Stage 1 publish: item was successfully published");
      }
      else
      {
        System.out.println("Stage 1 publish failed: " + resp.getErrorMessage() + "\nAborting...");
        // Continuing is pointless here, since the alias id and item id below come only from a
        // successful response.
        throw new HiveException(resp.getErrorMessage());
      }
      /*
       * The alias id returned in the response is used to attach the categories and in the
       * second stage publishing.
       */
      String aliasId = resp.getAliasId();
      // Used by stage 2, the entry point update and the batch delete.
      String itemId = resp.getItemId();
      //Setting the Publish Attach categories request's parameters
      PublishAttachCategoriesParameters pacParams =
          new PublishAttachCategoriesParameters(category.getBureauId(),
                                                categoryIds,
                                                aliasId);
      //Creating the request object
      PublishAttachCategoriesRequest pacReq =
          new PublishAttachCategoriesRequest(pacParams);
      //Sending the request
      hive.executeRequest(pacReq);
      //Handling response
      resp = pacReq.getGenericResponse();
      if (resp.isSuccessful())
      {
        System.out.println("Item was successfully attached to the specified category");
      }
      else
      {
        System.out.println("Publish attach categories failed: " + resp.getErrorMessage() +
                           "\nAborting...");
        throw new HiveException(resp.getErrorMessage());
      }

      /*
       * STAGE 2 PUBLISH (MULTI-STEP PUBLISHING)
       * Stage two publishing sends the content itself, here a zipped archive.
       */
      //Setting the stage 2 publish request's parameters
      Stage2PublishParameters s2pParams =
          new Stage2PublishParameters(category.getBureauId(),      //bureau id
                                      aliasId,                     //alias id
                                      itemId,                      //item id
                                      schema,                      //metadata schema
                                      metadataResp.getMdValues(),  //metadata
                                      "-1",                        //head version
                                      true,                        //move content
                                      true,                        //revision required
                                      "en_AU",                     //language id
                                      false,                       //reformat metadata
                                      HiveSuperCacheControlValue.DEFAULT_VALUE,
                                                                   //super cache control
                                      "0",                         //default role
                                      "1",                         //default role requires approval
                                      false,                       //lock published item
                                      false,                       //lock directly from pages
                                      false,                       //publish for download only
                                      null,                        //recommended description
                                      null);                       //channel ids

      // Set apart from the constructor to LINKED_CONTENT, the same content type given in stage 1.
      s2pParams.setContentType(HiveContentType.LINKED_CONTENT);
      //Creating the request object
      Stage2PublishRequest s2pReq = new Stage2PublishRequest(s2pParams);
      // The zip from above, sent as the content of the item created in stage 1.
      s2pReq.attachFile(zipFile, "application/x-zip-compressed");
      //Sending the request
      hive.executeRequest(s2pReq);
      //Handling response
      resp = s2pReq.getGenericResponse();
      if (resp.isSuccessful())
      {
        System.out.println("Stage 2 publish: item was successfully published");
      }
      else
      {
        System.out.println("Stage 2 publish failed: " + resp.getErrorMessage() + "\nAborting...");
        throw new HiveException(resp.getErrorMessage());
      }
      
      /*
       * UPDATE LINKED CONTENT ENTRY POINT
       * Sets the first file of the uploaded archive as the entry point into the content.
       */
      UpdateLinkedContentEntryPointParameters ulcepParams =
          new UpdateLinkedContentEntryPointParameters(category.getBureauId(),
                                                      itemId,
                                                      (String)resp.getZipFileList().firstElement());
      // The entry point is the first name in the stage 2 response's zip file list.
      // Vector.firstElement() throws NoSuchElementException if that list is empty.
      UpdateLinkedContentEntryPointRequest ulcepReq =
          new UpdateLinkedContentEntryPointRequest(ulcepParams);
      hive.executeRequest(ulcepReq);
      if (ulcepReq.isSuccessful())
      {
        System.out.println("Entry point into the archive was successfully updated");
      }
      else
      {
        System.out.println("Update of entry point into the archive failed: " +
                           ulcepReq.getErrorMessage());
      }
      
      /*
       * BATCH DELETE
       */
      String[] itemIds = {fullPublishItemId, itemId};
      // One request removes both items. Any earlier HiveException skips this step, so the
      // full-publish item then stays on the server.
      deleteItems(hive, category.getBureauId(), itemIds);   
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
   * A single BatchDeleteRequest carries every id. The success message prints whenever
   * executeRequest returns without a HiveException, and the request's own success flag is not
   * read. Other exceptions propagate to the caller.
   */
  public static void deleteItems(HiveRepository hive, String bureauId, String[] itemIds)
  {
    try
    {
      //Sending one batch delete request for every item id in the list
      BatchDeleteParameters bdParams = new BatchDeleteParameters(bureauId, itemIds);
      BatchDeleteRequest req = new BatchDeleteRequest(bdParams);
      hive.executeRequest(req);
      System.out.print("Successfully deleted item(s) with id(s): ");
      // Ids print space-separated on one line, with no trailing newline.
      for (int i = 0; i < itemIds.length; i++)
      {
        System.out.print(itemIds[i] + " ");
      }
    }
    catch (HiveException ex)
    {
      System.out.println("Batch delete failed: " + ex.getMessage());
    }
  }

}
