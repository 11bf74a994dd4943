package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Date;
import java.util.Vector;

/**
 * Parameters class used when publishing an item that refers to a URL.
 */
public class FullPublishUrlParameters extends CommonPublishParameters {
  /**
   * Request code for publishing an item that refers to a URL rather than uploaded content.
   */
  protected static final String HIVE_REQ = "2090";

  /**
   * Defaults to an empty string, but both constructors overwrite it with the given url, which may
   * be null.
   */
  private String _url = "";

  /**
   * Constructor.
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
   * @param url URL of Web based resource.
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
   * @throws com.norridor.hive.exceptions.HiveBadParametersException will be call back if illegal parameters
   *         is set.
   */
  public FullPublishUrlParameters(String hiveBureauid, String title, String description,
                                  String aliasName, String itemName,
                               String itemTypeId, HiveContentType contentType, String contentLanguageId,
                               String hiveCategoryIds[], String url,
                               String convertedMetadata,
                               HiveMDSchemaType mdSchema, String workflowId,
                               boolean notifyUsers, boolean publicAccess, boolean isIndexed,
                               HiveSuperCacheControlValue cacheControl, String initialMajorVersionNumber,
                               String initialMinorVersionNumber,boolean extractMDfromCP,
                               boolean updateTitle,boolean updateDescription,HiveUploadType uploadType,
                               Date activateDate, Date expiryDate, boolean generateThumbnail) throws HiveBadParametersException {
    // Same setter sequence as the content publish; there is no subtype or return MIME type for URL
    // items.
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
    super.setMetadata(mdSchema,convertedMetadata);
    super.setWorkflowId(workflowId);

    super.setNotifyUsers(notifyUsers);
    super.setPublicAccess(publicAccess);
    super.setIndex(isIndexed);

    super.setCacheControl(cacheControl);
    super.setInitialVersionNumber(initialMajorVersionNumber,initialMinorVersionNumber);

    super.setUpdateTitle(updateTitle);
    super.setUpdateDescription(updateDescription);
    super.setUploadType(uploadType);
    super.setVisibility(activateDate,expiryDate);
    super.setGenerateThumbnail(generateThumbnail);
    // The URL is not validated here; it is sent unchanged as HIVE_URL.
    _url = url;
  }

  /**
   * Constructor where most values are not required.
   * @param hiveBureauid Bureau Id (bureau UUID). The Hive bureau account:
   *        into which the item will be published.
   * @param title The title of the item as you would like it to appear in the Hive.
   * @param itemTypeId Item type. Please use one of Hive system item type IDs, or the
   *            ID of your own custom items type.
   * @param hiveCategoryIds IDs of Hive category (or categories) under which the item is to be
   *        published.
   * @param url URL of an Web based resource
   * @throws HiveBadParametersException will be call back if illegal parameters
   *        is set
   */
  public FullPublishUrlParameters(String  hiveBureauid, String title,
                               String itemTypeId, String hiveCategoryIds[],
                                  String url) throws HiveBadParametersException {
    // Short form: unlike the content publish it does not delegate, so defaults are set field by
    // field here.
    super(hiveBureauid);
    super.setItemTypeId(itemTypeId);
    super.setTitle(title);
    super.setDescription(null);
    super.setAliasName(null);
    super.setItemName(null);
    // Content type is set without the paired extract flag, so that flag is set separately below.
    super.setContentType(null);
     super.setLanguageId(null);
    super.setCategoryList(hiveCategoryIds);

    super.setMetadata(null, null);
    super.setWorkflowId( null);

    // The extract flag is set twice in this constructor; both calls use false.
    super.setExtractMDfromCP(false);
    super.setNotifyUsers(false);
    super.setPublicAccess(false);
    // Indexing defaults to true; thumbnail generation defaults to false here, unlike the short
    // content-publish constructor.
    super.setIndex(true);

    super.setCacheControl(null);
    super.setInitialVersionNumber(null, null);

    super.setExtractMDfromCP(false);
    super.setUpdateTitle(false);
    super.setUpdateDescription(false);
    super.setUploadType(null);
    super.setVisibility(null, null);
    super.setGenerateThumbnail(false);
    _url = url;
  }


  /**
   * Built once and cached; later setter calls after the first call are not reflected.
   */
  public Vector<NameValuePair> getParameters(){
    if(_params ==null){
      _params = new Vector<>();
      /* BUREAUID CURRENT BUREAUID */
      _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
      _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));

      /* REQUEST TYPE */
      _params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
      _params.add(new NameValuePair("HIVE_PROD", "0"));
      // Fixed request type, product and return format, the same as for content publishing.
      _params.add(new NameValuePair("HIVE_RET", "ORG")); // RETURN FORMAT

      /* CALL BACK REFERENCE	*/
      _params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
      _params.add(new NameValuePair("HIVE_TITLE",_title));
      _params.add(new NameValuePair("HIVE_DESC",_description));
      _params.add(new NameValuePair("HIVE_ALIAS", _aliasName));
      _params.add(new NameValuePair("HIVE_NICKNAME", _itemName));
      _params.add(new NameValuePair("HIVE_ITEMTYPE",_itemTypeId));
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
      // Schema id and name joined by "&"; with no schema this becomes "null&null".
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
       _params.add(new NameValuePair("HIVE_VISIBLELIST", getVisibleList()));

      _params.add(new NameValuePair("HIVE_ACTIVE", "Y"));
      _params.add(new NameValuePair("HIVE_HASCOPYRIGHTWARNING","N"));

      /* SPECIFIC URL */
      _params.add(new NameValuePair("HIVE_URL", _url));

      // HR_LANG is used to specify the language in which hive response messages
      // are to be returned
      if (_hrLang != null) {
        // Omitted entirely when no response language is set.
        _params.add(new NameValuePair("HR_LANG", _hrLang));
      }
     }
    return _params;
  }

public String getRequestID() {
    return HIVE_REQ;
  }
}
