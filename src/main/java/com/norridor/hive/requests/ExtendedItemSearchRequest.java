package com.norridor.hive.requests;

import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveDate;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.factory.HiveItemFactory;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Encapsulation of an Item Search Request.
 * 
 * Item Search request is used to find a subset of items based on free text
 * search criteria.
 * 
 */
public class ExtendedItemSearchRequest
    extends ItemSearchRequest
{
  /**
   * Value written over the HIVE_REF parameter so the server runs this extended search.
   */
  public static final String HIVE_REF = "hin:hive@API Get Search Results Long 2";

  /**
   * Constructor
   * 
   * @param params
   *          Item Search Parameters
   */
  public ExtendedItemSearchRequest( ItemSearchParameters params )
  {
    super( params );
  }

  /**
   * Constructor
   * 
   * @param params
   *          Item Search Parameters
   * @param hive
   *          the Hive repository
   */
  public ExtendedItemSearchRequest( ItemSearchParameters params, HiveRepository hive )
  {
    super( params, hive );
  }

  /**
   * Return list of parameters
   * 
   * @return Vector list of parameters
   */
  @Override
  public Vector<NameValuePair> getParameters()
  {
    // The vector from the parameters is edited in place, so the changed value stays in it.
    Vector<NameValuePair> params = _params.getParameters();

    // need to override this element
    Iterator i = params.iterator();
    while(i.hasNext())
    {
      NameValuePair p = (NameValuePair)i.next();
      // Only an existing HIVE_REF entry is changed; if none is present, none is added.
      if(p.getName().equals("HIVE_REF"))
      {
        p.setValue(HIVE_REF);
        // Only the first match is rewritten; any later duplicates keep their old value.
        break; // force break as one should only occur
      }
    }

    return params;
  }

  /**
   * Get item search results after they have been processed using
   * processResponse
   * 
   * @return Vector of HiveItem objects.
   */
  @Override
  public Vector<HiveItem> getResponse()
  {
    return super.getResponse();
  }

  /**
   * Process the response to this request. Subclasses are used to encapsulate
   * processed content.
   * 
   * @param response
   *          the response object.
   */
  @Override
  public void processResponse( Response response )
      throws HiveOperationalException
  {
    Element e;

    try
    {
      // Reset before parsing, so a failed parse leaves a partly filled or empty list.
      _searchResults = new Vector<HiveItem>();
      XMLResponse resp = new XMLResponse( response.getDocument() );

      // Get a copy of all of the XML nodes representing search results
      Vector l = resp.getAllElements( new String[]
        { "s" } );
      Iterator i = l.iterator();
      while( i.hasNext() )
      {
        e = (Element)i.next();
        _searchResults.add( getSearchResult( e, _params.getBureauId() ) );
      }
      // Session expiry is true only for the exact text "T".
      _sessionExpired = resp.getTextValue( new String[]
        { "se" } ).equals( "T" );
    }
    catch( Exception ex )
    {
      // Every failure, including parse and null errors, becomes this one message, and the cause is
      // dropped.
      throw new HiveOperationalException(
          "Unexpected item search results element was encountered while processing response" );
    }
  }

  /**
   * Get an item search result item
   * 
   * @param e
   *          Element corresponding to an item search result
   * @param bureauId
   *          the bureau id
   * @return HiveItem constructed from element
   * @throws XMLDocumentException
   */
  private HiveItem getSearchResult( Element e, String bureauId )
      throws XMLDocumentException
  {
    // Only the text fields are unescaped; the ids and flags are passed through raw.
    String name = unescape( XMLResponse.getTextValueFromSubElement( e, "t" ) );
    String filename = unescape( XMLResponse.getTextValueFromSubElement( e, "fn" ) );
    String aliasName = unescape( XMLResponse.getTextValueFromSubElement( e, "an" ) );
    String itemName = unescape( XMLResponse.getTextValueFromSubElement( e, "in" ) );
    String desc = unescape( XMLResponse.getTextValueFromSubElement( e, "d" ) );
    // Both user ids are compared directly, so a null checked-out id throws and fails the whole
    // response.
    String checkedOutByUserId = XMLResponse.getTextValueFromSubElement( e, "cou" );
    String currentUserId = XMLResponse.getTextValueFromSubElement( e, "uid" );
    // The arguments are passed by position, so their order must match the factory method's
    // parameters exactly.
    HiveItem item = HiveItemFactory.getHiveItem( _hive,
        XMLResponse.getTextValueFromSubElement( e, "ct" ), // #14 ContentType
        bureauId, // BUREAU ID #1
        name, // #1 Name
        XMLResponse.getTextValueFromSubElement( e, "a" ), // #2 Archived
        aliasName, // #3 Alias Name
        XMLResponse.getTextValueFromSubElement( e, "i" ), // #5 Item ID
        itemName, // #6 Item Name
        XMLResponse.getTextValueFromSubElement( e, "jv" ), // #7 Journal
                                                          // Volume
        XMLResponse.getTextValueFromSubElement( e, "nv" ), // #8 Name
                                                          // Version
                                                          // ID
        XMLResponse.getTextValueFromSubElement( e, "le" ), // #10 Lifetime
                                                          // Expression
        new HiveDate( XMLResponse.getTextValueFromSubElement( e, "lm" ) ), // #9
                                                                          // Last
                                                                          // Modified
                                                                          // Date
        XMLResponse.getTextValueFromSubElement( e, "f" ), // #12 Path
        XMLResponse.getTextValueFromSubElement( e, "fs" ), // #13 File Size
        filename, // #4 Original File Name
        XMLResponse.getTextValueFromSubElement( e, "bl" ), // #15 Bureau ID
        XMLResponse.getTextValueFromSubElement( e, "iu" ).equals( "Y" ), // #16 isUser Container
        XMLResponse.getTextValueFromSubElement( e, "u" ), // #17 Content Checked In User ID
        XMLResponse.getTextValueFromSubElement( e, "co" ).equals( "Y" ), // #17 isCheckedOut
        checkedOutByUserId.equals( currentUserId ), // #17
                                                    // isCheckedOutByCurrentUser
        XMLResponse.getTextValueFromSubElement( e, "cp" ).equals( "Y" ), // #18 isCopyrighted
        XMLResponse.getTextValueFromSubElement( e, "wf" ).equals( "Y" ), // #19
                                                                        // Has
                                                                        // Workflow
        XMLResponse.getTextValueFromSubElement( e, "it" ), // #20 Item type
        XMLResponse.getTextValueFromSubElement( e, "p" ).equals( "Y" ), // #22 Folder
                                                                       // published
        XMLResponse.getTextValueFromSubElement( e, "vp" ).equals( "Y" ), // #23 Folder
                                                                        // only
                                                                        // visibly
                                                                        // published
        XMLResponse.getTextValueFromSubElement( e, "dp" ).equals( "Y" ), // #20 Folder
                                                                        // wide
                                                                        // invisible
                                                                        // published
        XMLResponse.getTextValueFromSubElement( e, "v" ).equals( "Y" ), // #11 Visibility
        XMLResponse.getTextValueFromSubElement( e, "ia" ).equals( "Y" ),
        "" // #23 Index Category(s)
        );
    // The bureau id is set again after creation, next to the description that the factory call
    // does not take.
    item.setBureauId( bureauId );
    item.setDescription( desc ); // #12 Description

    return item;
  }
}
