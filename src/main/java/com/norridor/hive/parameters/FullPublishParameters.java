package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItemCopyrightDetails;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Date;
import java.util.Vector;

/**
 * Parameters class used when publishing item with the actual content.
 */
public class FullPublishParameters extends CommonPublishParameters {
  /**
   * Request code sent as HIVE_REQ and returned by getRequestID; it selects the
   * publish-with-content operation, so changing it changes which Hive request is made.
   */
  protected static final String HIVE_REQ = "2065";
  /**
   * Constructor.
   * <b>In most cases, it recommended that you use one of the alternative
   * constructors.</b>
   *
   * @param hiveBureauid Bureau Id (bureau UUID). The Hive bureau account:
   *        into which the item will be published.
   * @param title The title of the item as you would like it to appear in the Hive.
   * @param description Booking description of the item.
   * @param aliasName Alias name of the item. An item's alias name is the first
   *            portion of the item's GUID
   * @param itemName Nick name of the item. An item's nickname is the last portion of the
   *            item's GUID.
   * @param itemTypeId Item type. Please use one of Hive system item type IDs, or the
   *            ID of your own custom items type.
   * @param contentType MIME type of the content of the item. One of HiveContentType
   *            constants.
   * @param contentLanguageId Id of the language of the document. If not the default
   *        for your bureau. This is used when searching the Hive.
   * @param hiveCategoryIds IDs of Hive category (or categories) under which the item is to be
   *        published.
   * @param convertedMetadata Item metadata in XML format.
   * @param mdSchema The metadata schema that the convertedMetadata parameter corresponds to
   *        If no convertedMetadata is supplied flow this should be nozero to indicate
   *                  the out of schema/no schema metadata the si flowed in
   *        convertedMetadata param
   * @param workflowId The optional ID of the workflow to be applied to the item
   * @param notifyUsers True - notify users as per the bureau accounts notification
   *        processing, e.g. this will trigger "about to expire" warning emails.
   * @param publicAccess True if this item is to be visible to members of the public,
   *        otherwise it is considered private and visible only to members of the bureau.
   * @param isIndexed True if you would like this item included in search indexes
   * @param cacheControl The controlControl value from HiveSuperCacheControlValues
   * @param initialMajorVersionNumber The initial major revision number for this item.
   * @param initialMinorVersionNumber The initial minor revision number for this item.
   * @param extractMDfromCP Set this parameter to True to force metadata exraction
   *        from Content Property files if supported
   * @param updateTitle Indicates if the custom title is to be updated from resource filename
   * @param updateDescription Indicates if the custom description is to be updated from resource filename
   * @param uploadType The category under which the file is to be uploaded.
   * @param activateDate Start time that the item (and any corresponding hypertext) must be active
   * @param expiryDate End time that the item (and any corresponding hypertext) must be active
   *                     if active and expired are set times, the item &amp; associated hypertext  will
   *                     have the active status set to 'N'. If no active or expired times no change is made to the
   *                     active status of the item.
   * @param generateThumbnail Indicates if a thumbnail should be generated
   * @param itemSubType The subtype of the item.
   * @param returnMimeType The mime type to be used on the returned itemConStr
   * @throws HiveBadParametersException will be call back if illegal parameters
   *         is set.
   */
  public FullPublishParameters(String hiveBureauid, String title, String description,
                               String aliasName, String itemName,
                               String itemTypeId, HiveContentType contentType, String contentLanguageId,
                               String hiveCategoryIds[], String convertedMetadata,
                               HiveMDSchemaType mdSchema, String workflowId,
                               boolean notifyUsers, boolean publicAccess, boolean isIndexed,
                               HiveSuperCacheControlValue cacheControl, String initialMajorVersionNumber,
                               String initialMinorVersionNumber,boolean extractMDfromCP,
                               boolean updateTitle,boolean updateDescription,HiveUploadType uploadType,
                               Date activateDate, Date expiryDate, boolean generateThumbnail,
                               String itemSubType, String returnMimeType) throws HiveBadParametersException {
    // The bureau id goes to the base constructor first; every setter below fills fields that
    // getParameters later reads, so all of them must run before the first getParameters call.
    super(hiveBureauid);
    super.setItemTypeId(itemTypeId);
    super.setTitle(title);
    super.setDescription(description);
    super.setAliasName(aliasName);
    super.setItemName(itemName);
    // HIVE_CONTENTTYPEID and HIVE_LOGICALMIMETYPE must be both set or both empty
    super.setContentTypeAndCPMetadataFlags(contentType,extractMDfromCP);
    super.setLanguageId(contentLanguageId);
    super.setCategoryList(hiveCategoryIds);
    // Schema and metadata are set in one call because HIVE_MDSCHEMAID, HIVE_MDSCHEMANAME and
    // HIVE_METADATASCHEMA are all derived from the same schema value.
    super.setMetadata(mdSchema,convertedMetadata);
    super.setWorkflowId(workflowId);
    super.setNotifyUsers(notifyUsers);
    super.setPublicAccess(publicAccess);
    // One boolean drives both HIVE_INDEXBYPASS and HIVE_INDEXDOC, so callers cannot send a
    // contradictory pair.
    super.setIndex(isIndexed);
    super.setCacheControl(cacheControl);
    super.setInitialVersionNumber(initialMajorVersionNumber,initialMinorVersionNumber);

    super.setUpdateTitle(updateTitle);
    super.setUpdateDescription(updateDescription);
    super.setUploadType(uploadType);
    // Activate and expiry dates are stored together; when both are null the Hive leaves the item's
    // active status unchanged.
    super.setVisibility(activateDate,expiryDate);
    super.setGenerateThumbnail(generateThumbnail);
    super.setItemSubType(itemSubType);
    super.setReturnMimeType(returnMimeType);
  }

  /**
   * Same as the full constructor, but item subtype and return MIME type are passed as null.
   */
  public FullPublishParameters(String hiveBureauid, String title, String description,
                               String aliasName, String itemName,
                               String itemTypeId, HiveContentType contentType, String contentLanguageId,
                               String hiveCategoryIds[], String convertedMetadata,
                               HiveMDSchemaType mdSchema, String workflowId,
                               boolean notifyUsers, boolean publicAccess, boolean isIndexed,
                               HiveSuperCacheControlValue cacheControl, String initialMajorVersionNumber,
                               String initialMinorVersionNumber,boolean extractMDfromCP,
                               boolean updateTitle,boolean updateDescription,HiveUploadType uploadType,
                               Date activateDate, Date expiryDate, boolean generateThumbnail) throws HiveBadParametersException {
      // Delegating keeps a single setter sequence; the two trailing nulls are the subtype and
      // return MIME type.
      this(hiveBureauid,  title,  description,
            aliasName,  itemName,
            itemTypeId,  contentType,  contentLanguageId,
             hiveCategoryIds,  convertedMetadata,
             mdSchema,  workflowId,
             notifyUsers,  publicAccess,  isIndexed,
             cacheControl,  initialMajorVersionNumber,
             initialMinorVersionNumber,extractMDfromCP,
             updateTitle,updateDescription,uploadType,
             activateDate,  expiryDate,  generateThumbnail,null,null);

   }

  /**
   * Constructor where most values are not required.
   * @param hiveBureauid Bureau Id (bureau UUID). The Hive bureau account:
   *        into which the item will be published.
   * @param title The title of the item as you would like it to appear in the Hive.
   * @param hiveCategoryIds IDs of Hive category (or categories) under which the item is to be
   *        published.
   * @param itemTypeId Item type. Please use one of Hive system item type IDs, or the
   *        ID of your own custom items type.
   * @throws HiveBadParametersException will be call back if illegal parameters
   *        is set
   * @see HiveItemTypeIds
   */
  public FullPublishParameters(String  hiveBureauid, String title,
                               String itemTypeId, String hiveCategoryIds[]) throws HiveBadParametersException {
      // Minimal publish: only bureau, title, item type and categories are given. Indexing and
      // thumbnail generation default to true; notify, public access and every other flag default
      // to false, and every other value to null.
      this( hiveBureauid,  title,  null,
             null,  null,
             itemTypeId,  null,  null,
             hiveCategoryIds,  null,
             null,  null,
             false,  false,  true,
             null,  null,
             null,false,
             false,false,null,
             null,  null,  true,null,null);
  }

  /**
   * Set list of copyright details (as per HiveCopyrightDetails) for the item
   * @param copyrightDetails HiveItemCopyrightDetails[] array of objects containing copyright details
   *
   */
  public void setCopyrightDetails(HiveItemCopyrightDetails[] copyrightDetails) {
    // The array is stored as passed, not copied; it is only read when getParameters first builds
    // the list, so later changes to it after that call are not sent.
    _copyrightDetails = copyrightDetails;
  }
  /**
   * The list is built once and cached in _params; setters called after the first call have no
   * effect on what this method returns.
   */
  public Vector<NameValuePair> getParameters(){
    if(_params ==null){
      _params = new Vector<>();
      /* BUREAUID CURRENT BUREAUID */
      _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
      _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));

      /* REQUEST TYPE */
      _params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
      // HIVE_PROD and HIVE_RET are fixed for every publish request; HIVE_RET "ORG" selects the
      // return format.
      _params.add(new NameValuePair("HIVE_PROD", "0"));
      _params.add(new NameValuePair("HIVE_RET", "ORG")); // RETURN FORMAT

      /* CALL BACK REFERENCE	*/
      _params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
      _params.add(new NameValuePair("HIVE_TITLE",_title));
      _params.add(new NameValuePair("HIVE_DESC",_description));
      _params.add(new NameValuePair("HIVE_ALIAS", _aliasName));
      _params.add(new NameValuePair("HIVE_NICKNAME", _itemName));
      _params.add(new NameValuePair("HIVE_ITEMTYPE",_itemTypeId));
      // Upload type, content type and language may be null when the short constructor was used;
      // they are still added so every key is always present.
      _params.add(new NameValuePair("HIVE_UPLOADTYPE", _hiveUploadTypeId));
      _params.add(new NameValuePair("HIVE_LOGICALMIMETYPE", _contentTypeName));
      _params.add(new NameValuePair("HIVE_CONTENTTYPEID", _contentTypeId));
      _params.add(new NameValuePair("HIVE_ITEMLANG", _contentLanguageId));

      _params.add(new NameValuePair("HIVE_CATEGORYLIST", _hiveIds));
      /* INITIAL VERSION NUMBER*/
      _params.add(new NameValuePair("HIVE_INITMAJORVER", _hiveInitmajorver));
      _params.add(new NameValuePair("HIVE_INITMINORVER", _hiveInitminorver));
      _params.add(new NameValuePair("HIVE_MDSCHEMAID",_mdSchemaId));
      _params.add(new NameValuePair("HIVE_MDSCHEMANAME",_mdSchemaName));
      _params.add(new NameValuePair("HIVE_MDVALUES", _convertedMetadata));
      // Combined schema value is id and name joined by "&"; with no schema this yields the text
      // "null&null" rather than an empty value.
      _params.add(new NameValuePair("HIVE_METADATASCHEMA",_mdSchemaId+"&"+_mdSchemaName));

      /* OPTIONS */
      _params.add(new NameValuePair("HIVE_EXTRACTMD", _extractMDfromCP));
      _params.add(new NameValuePair("HIVE_UPDATETITLE", _updateTitle));
      _params.add(new NameValuePair("HIVE_UPDATEDESC", _updateDescription));

      _params.add(new NameValuePair("HIVE_WFLOWID",_workflowId));
      _params.add(new NameValuePair("HIVE_CACHECONTROL",_cacheControl));
      _params.add(new NameValuePair("HIVE_NOTIFY",_notifyUsers));
      _params.add(new NameValuePair("HIVE_PUBLIC",_publicAccess));
      // Note that the difference between HIVE_INDEXBYPASS and HIVE_INDEXDOC should be
      // apparent to Hive developers.
      // _not_ to confuse programmers using this API there is only one option
      // isIndexed sets both HIVE_INDEXDOC and HIVE_INDEXBYPASS accordingly
      _params.add(new NameValuePair("HIVE_INDEXBYPASS",_hiveBypassindex));
      _params.add(new NameValuePair("HIVE_INDEXDOC",_hiveIndexdoc));

      // hardcoded active so items can be put in the workflow
      // which will activate them when they are approved rejected by workflow
      // if _hiveActivatedate _hiveActivatedate are left null
      // they will be ignored bu the Hive

      _params.add(new NameValuePair("HIVE_ACTIVATEDATE", _hiveActivatedate));
      _params.add(new NameValuePair("HIVE_EXPIRYDATE", _hiveExpirydate));
      _params.add(new NameValuePair("HIVE_GENERATE_THUMBNAIL", _hiveGenerateThumbnail));
      // The visible list is computed by the base class from the visibility state at the time of
      // this first call.
      _params.add(new NameValuePair("HIVE_VISIBLELIST", getVisibleList()));

      _params.add(new NameValuePair("HIVE_ACTIVE", "Y"));
      _params.add(new NameValuePair("HIVE_HASCOPYRIGHTWARNING","N"));

      /* COPYRIGHT STUFF */
      if (_copyrightDetails != null) {
                // Each detail formats itself as a parameter fragment and the fragments are
                // concatenated with no separator, so each fragment must carry its own delimiters.
                StringBuffer copyrights = new StringBuffer("");
        for (int i =0;i<_copyrightDetails.length;i++) {
                  HiveItemCopyrightDetails copyrightDetail = _copyrightDetails[i];
          copyrights.append(copyrightDetail.formatAsParameter());
        }
        _params.add(new NameValuePair("HIVE_COPYRIGHTITEMS", copyrights.toString()));
      }
      else {
        // With no details the key is still sent, with an empty value.
        _params.add(new NameValuePair("HIVE_COPYRIGHTITEMS", ""));
      }

      // HR_LANG is used to specify the language in which hive response messages
      // are to be returned
      if (_hrLang != null) {
        // HR_LANG is the only optional key: it is omitted entirely when null instead of being sent
        // empty.
        _params.add(new NameValuePair("HR_LANG", _hrLang));
      }

      // Indicate subtype of the item
      _params.add(new NameValuePair("HIVE_ITEMSUBTYPE", _hiveItemSubType));

      // Indicate mimetype to be used on returned itemCStr
      _params.add(new NameValuePair("HIVE_RETURNMIMETYPE", _hiveReturnMimeType));

     }
    return _params;
  }
  public String getRequestID() {
    return HIVE_REQ;
  }
}
