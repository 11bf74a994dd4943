/*
 * Builds the name/value list for check-in request "2003", which checks a new item id in against an
 * existing alias id in a target bureau. The main constructor rejects a missing alias or item id
 * and keeps those two ids and the version upgrade type in this class. It hands every other setting
 * to the inherited publish setters. getParameters then reads those inherited fields back, together
 * with the local ones, and builds a new list on every call. So setters called after construction,
 * such as setGenerateThumbnail, still show up in the posted parameters.
 */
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

public class CheckInParameters
    extends CommonPublishParameters
    {
    /**
     * The same constant is posted as HIVE_REQ and returned by getRequestID, so the two always
     * agree.
     */
    private static final String HIVE_REQ="2003";

    /**
     * Posted under three keys: ALIASITEMID, HIVE_HII and HIVE_ALIASID.
     */
    private String _aliasId;
    /**
     * Posted as HIVE_HDI; the constructor requires it to be non-null and non-empty.
     */
    private String _itemId;
    // note "major" or "minor"
    private String _versionUpgradeType;

    /**
     * @deprecated  Instead use the constructor taking Upload Type and Content Type, which gives greater control over how the publish is done.
     * Use of this constructor will use default settings.
     */
    @Deprecated
    public CheckInParameters( String bureauId,
                              String oldAliasItemId,
                              String newHdi,
                              String newTitle,
                              String newDesc,
                              String newItemName,
                              HiveMDSchemaType newMetadataSchema,
                              String newMetadata,
                              boolean newExtractMDfromCP,
                              boolean newUpdateTitle,
                              boolean newUpdateDesc,
                              HiveSuperCacheControlValue newCacheControlValue,
                              String newWorkflowId,
                              boolean newNotifyUsers,
                              boolean newPublicAccess,
                              boolean minorUpgrade,
                              String newContentLanguageId,
                              boolean newIsIndexed,
                              Date newActivateDate,
                              Date newExpiryDate,
                              HiveItemCopyrightDetails[] newCopyrightDetails )
        throws HiveBadParametersException
        {
        // Delegates to the full constructor with null for both the upload type and the content
        // type, so all validation and field setup happen in one place.
        this( bureauId,
              oldAliasItemId,
              newHdi,
              newTitle,
              newDesc,
              newItemName,
              newMetadataSchema,
              newMetadata,
              newExtractMDfromCP,
              newUpdateTitle,
              newUpdateDesc,
              newCacheControlValue,
              newWorkflowId,
              newNotifyUsers,
              newPublicAccess,
              minorUpgrade,
              newContentLanguageId,
              newIsIndexed,
              newActivateDate,
              newExpiryDate,
              newCopyrightDetails,
              null,
              null );
        }

    /**
     * Validation runs right after the bureau is set and before any field is stored. For example,
     * an oldAliasItemId of "" throws "Alias id must be specified", and no object is created.
     */
    public CheckInParameters( String bureauId,
                              String oldAliasItemId,
                              String newHdi,
                              String newTitle,
                              String newDesc,
                              String newItemName,
                              HiveMDSchemaType newMetadataSchema,
                              String newMetadata,
                              boolean newExtractMDfromCP,
                              boolean newUpdateTitle,
                              boolean newUpdateDesc,
                              HiveSuperCacheControlValue newCacheControlValue,
                              String newWorkflowId,
                              boolean newNotifyUsers,
                              boolean newPublicAccess,
                              boolean minorUpgrade,
                              String newContentLanguageId,
                              boolean newIsIndexed,
                              Date newActivateDate,
                              Date newExpiryDate,
                              HiveItemCopyrightDetails[] newCopyrightDetails,
                              HiveUploadType uploadType,
                              HiveContentType contentType )
        throws HiveBadParametersException
        {
        // work in target bureau
        super(bureauId);
        // An empty string is rejected the same way as null; a blank but non-empty value such as "
        // " passes.
        if ( oldAliasItemId==null || oldAliasItemId.length()==0 )
            {
            throw new HiveBadParametersException("Alias id must be specified");
            }
        // The same rule applies to the new item id, with its own message.
        if ( newHdi==null || newHdi.length()==0 )
            {
            throw new HiveBadParametersException("Item id must be specified");
            }
        // TODO enforce that the user has signed an upgrade?
        _aliasId = oldAliasItemId;
        _itemId = newHdi;
        // Only two values are possible: true gives "minor" and false gives "major", posted as
        // HIVE_VERUPGRADETYPE.
        _versionUpgradeType = minorUpgrade ? "minor" : "major";
        super.setTitle(newTitle);
        super.setDescription(newDesc);
        super.setItemName(newItemName);
        // Schema and raw metadata are passed together. getParameters posts _mdSchemaId,
        // _mdSchemaName and _convertedMetadata, which this class never assigns, so they come from
        // the inherited state this call sets.
        super.setMetadata(newMetadataSchema,newMetadata);
        super.setExtractMDfromCP(newExtractMDfromCP);
        super.setUpdateTitle(newUpdateTitle);
        super.setUpdateDescription(newUpdateDesc);
        super.setCacheControl(newCacheControlValue);
        super.setWorkflowId(newWorkflowId);
        super.setNotifyUsers(newNotifyUsers);
        super.setPublicAccess(newPublicAccess);
        super.setLanguageId(newContentLanguageId);
        super.setIndex(newIsIndexed);
        // Both dates go in one call; getParameters posts them as _hiveActivatedate and
        // _hiveExpirydate, which this class also never assigns directly.
        super.setVisibility(newActivateDate,newExpiryDate);
        // The caller's array reference is stored as is, so later changes to that array affect the
        // HIVE_COPYRIGHTITEMS value built in getParameters.
        _copyrightDetails = newCopyrightDetails;
        super.setUploadType(uploadType);
        super.setContentType(contentType);
        // This runs after the other setters, so a new instance always starts with thumbnails off;
        // calling setGenerateThumbnail(true) afterwards changes that.
        super.setGenerateThumbnail( false ); // explicitly switch off as default
        }

    /**
     * Forwards to the inherited category setter and passes on any HiveBadParametersException it
     * throws.
     */
    public void setCategoryIds( String[] catIds )
            throws HiveBadParametersException
        {
        super.setCategoryList(catIds);
        }

    /**
     * Forwards unchanged to the inherited setter; the value is posted as HIVE_GENERATE_THUMBNAIL.
     */
    @Override
    public void setGenerateThumbnail( boolean flag) { super.setGenerateThumbnail(flag); }

    @Override
    public Vector<NameValuePair> getParameters()
        {
        // A fresh vector is built on every call rather than cached, so each caller gets its own
        // list that reflects the current field values.
        Vector<NameValuePair> params = new Vector<>();
        params.add( new NameValuePair( "HIVE_BUREAUID", _hiveBureauid ) );
        params.add( new NameValuePair( "HIVE_CURRENTBUREAUID", _hiveCurrentbureauid ) );
        params.add( new NameValuePair( "HIVE_REQ", HIVE_REQ ) );
        // The response reference, product id and return mode are fixed values and do not depend on
        // any constructor argument.
        params.add( new NameValuePair( "HIVE_REF", "hin:hive@API Generic Response 4" ) );
        // TODO configurable product id
        params.add( new NameValuePair( "HIVE_PROD", "0" ) );
        params.add( new NameValuePair( "HIVE_RET", "ORG" ) );
        params.add( new NameValuePair( "HIVE_TITLE", _title ) );
        params.add( new NameValuePair( "HIVE_DESC", _description ) );
        params.add( new NameValuePair( "HIVE_NICKNAME", _itemName ) );
        params.add( new NameValuePair( "HIVE_ITEMLANG", _contentLanguageId ) );
        // major/minor version update
        params.add( new NameValuePair( "HIVE_VERUPGRADETYPE", _versionUpgradeType ) );
        params.add( new NameValuePair( "HIVE_CACHECONTROL", _cacheControl ) );
        params.add( new NameValuePair( "HIVE_NOTIFY", _notifyUsers ) );
        params.add( new NameValuePair( "HIVE_PUBLIC", _publicAccess ) );
        // The alias id is repeated under ALIASITEMID, HIVE_HII and HIVE_ALIASID, while the new
        // item id goes only under HIVE_HDI.
        params.add( new NameValuePair( "ALIASITEMID", _aliasId ) );
        params.add( new NameValuePair( "HIVE_HDI", _itemId ) );
        params.add( new NameValuePair( "HIVE_HII", _aliasId ) );
        params.add( new NameValuePair( "HIVE_ALIASID", _aliasId ) );
        params.add( new NameValuePair( "HIVE_WFLOWID", _workflowId ) );
        params.add( new NameValuePair( "HIVE_MDSCHEMAID", _mdSchemaId ) );
        // The schema name is posted twice, as HIVE_MDSCHEMANAME and HIVE_METADATASCHEMA.
        params.add( new NameValuePair( "HIVE_MDSCHEMANAME", _mdSchemaName ) );
        params.add( new NameValuePair( "HIVE_METADATASCHEMA", _mdSchemaName ) );
        params.add( new NameValuePair( "HIVE_MDVALUES", _convertedMetadata ) );
        params.add( new NameValuePair( "HIVE_EXTRACTMD", _extractMDfromCP ) );
        params.add( new NameValuePair( "HIVE_UPDATETITLE", _updateTitle ) );
        params.add( new NameValuePair( "HIVE_UPDATEDESC", _updateDescription ) );
        params.add( new NameValuePair( "HIVE_INDEXBYPASS", _hiveBypassindex ) );
        params.add( new NameValuePair( "HIVE_INDEXDOC", _hiveIndexdoc ) );
        params.add( new NameValuePair( "HIVE_ACTIVATEDATE", _hiveActivatedate ) );
        params.add( new NameValuePair( "HIVE_EXPIRYDATE", _hiveExpirydate ) );
        params.add( new NameValuePair( "HIVE_HASCOPYRIGHTWARNING", "N" ) );
        // HIVE_VISIBLELIST is added only when the inherited visible list is non-empty; otherwise
        // the key is left out entirely.
        if ( getVisibleList().length()!=0 )
            {
            params.add( new NameValuePair( "HIVE_VISIBLELIST", getVisibleList() ) );
            }
        // The logical MIME type is always posted as an empty value.
        params.add( new NameValuePair( "HIVE_LOGICALMIMETYPE", "" ) );

        // Carries whatever upload type the constructor passed in; the deprecated constructor
        // passes null.
        params.add( new NameValuePair( "HIVE_UPLOADTYPE", _hiveUploadTypeId ) );

        params.add( new NameValuePair( "HIVE_CONTENTTYPEID", _contentTypeId ) );

        // switches thumbnail creation on or off
        params.add( new NameValuePair( "HIVE_GENERATE_THUMBNAIL", _hiveGenerateThumbnail ) );

        // The formatted entries are joined with no separator. For two details formatted as "A" and
        // "B" the value is "AB". A null array and an empty array both give "".
        if ( _copyrightDetails!=null )
            {
            StringBuffer tmpStr=new StringBuffer("");
            for ( int i=0; i<_copyrightDetails.length; i++ )
                {
                tmpStr.append(_copyrightDetails[i].formatAsParameter());
                }
            params.add( new NameValuePair( "HIVE_COPYRIGHTITEMS", tmpStr.toString() ) );
            }
        else
            {
            params.add( new NameValuePair( "HIVE_COPYRIGHTITEMS", "" ) );
            }
        // HR_LANG is added last, and only when a language has been set on the inherited state.
        if ( _hrLang!=null )
            {
            // gives lang for appropriate localisation for HRML request pages
            params.add(new NameValuePair("HR_LANG", _hrLang));
            }
        return params;
        }

    @Override
    public String getRequestID()
        {
        return HIVE_REQ;
        }
    }
