/*
 * Builds the name/value list for check-in request "2077", which checks a new item id in against an
 * existing alias id using a URL instead of uploaded content. Its constructor validation and
 * inherited setter calls match CheckInParameters, and it also stores the URL. getParameters
 * rebuilds the list on every call. It adds HIVE_URL, posts the upload type and content type as
 * empty values, and sends no thumbnail parameter.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveItemCopyrightDetails;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Date;
import java.util.Vector;

public class CheckInUrlParameters
    extends CommonPublishParameters
    {
    /**
     * Posted as HIVE_REQ and returned by getRequestID from this one constant.
     */
    private static final String HIVE_REQ="2077";

    /**
     * Posted under ALIASITEMID, HIVE_HII and HIVE_ALIASID.
     */
    private String _aliasId;
    private String _itemId;
    // note "major" or "minor"
    private String _versionUpgradeType;
    /**
     * Stored without any check, so null or empty is accepted and posted unchanged as HIVE_URL.
     */
    private String _url;

    /**
     * The URL sits between the metadata schema and the metadata text in the argument order.
     * Callers must not swap these two Strings, because the compiler cannot catch that mix-up.
     */
    public CheckInUrlParameters( String bureauId,
                                 String oldAliasItemId,
                                 String newHdi,
                                 String newTitle,
                                 String newDesc,
                                 String newItemName,
                                 HiveMDSchemaType newMetadataSchema,
                                 String newUrl,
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
        // work in target bureau
        super(bureauId);
        // Null and empty are both rejected. For example, oldAliasItemId "" throws "Alias id must
        // be specified" before any field is stored.
        if ( oldAliasItemId==null || oldAliasItemId.length()==0 )
            {
            throw new HiveBadParametersException("Alias id must be specified");
            }
        if ( newHdi==null || newHdi.length()==0 )
            {
            throw new HiveBadParametersException("Item id must be specified");
            }
        // TODO enforce that the user has signed an upgrade?
        _aliasId = oldAliasItemId;
        _itemId = newHdi;
        // true gives "minor" and false gives "major"; no other value is possible.
        _versionUpgradeType = minorUpgrade ? "minor" : "major";
        super.setTitle(newTitle);
        super.setDescription(newDesc);
        super.setItemName(newItemName);
        // Schema id, schema name and converted metadata posted later come from the inherited state
        // set here, not from fields of this class.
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
        super.setVisibility(newActivateDate,newExpiryDate);
        _copyrightDetails = newCopyrightDetails;
        // Unlike the file check-in, no upload type, content type or thumbnail setter is called
        // here.
        _url = newUrl;
        }

    /**
     * Forwards to the inherited category setter and passes on its HiveBadParametersException.
     */
    public void setCategoryIds( String[] catIds )
            throws HiveBadParametersException
        {
        super.setCategoryList(catIds);
        }


    @Override
    public Vector<NameValuePair> getParameters()
        {
        // A new vector on each call means changes made after construction are picked up and
        // callers never share a list.
        Vector<NameValuePair> params = new Vector<>();
        params.add( new NameValuePair( "HIVE_BUREAUID", _hiveBureauid ) );
        params.add( new NameValuePair( "HIVE_CURRENTBUREAUID", _hiveCurrentbureauid ) );
        params.add( new NameValuePair( "HIVE_REQ", HIVE_REQ ) );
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
        // The URL is posted right after the version upgrade type.
        params.add( new NameValuePair( "HIVE_URL", _url ) );
        params.add( new NameValuePair( "HIVE_CACHECONTROL", _cacheControl ) );
        params.add( new NameValuePair( "HIVE_NOTIFY", _notifyUsers ) );
        params.add( new NameValuePair( "HIVE_PUBLIC", _publicAccess ) );
        params.add( new NameValuePair( "ALIASITEMID", _aliasId ) );
        params.add( new NameValuePair( "HIVE_HDI", _itemId ) );
        params.add( new NameValuePair( "HIVE_HII", _aliasId ) );
        params.add( new NameValuePair( "HIVE_ALIASID", _aliasId ) );
        params.add( new NameValuePair( "HIVE_WFLOWID", _workflowId ) );
        params.add( new NameValuePair( "HIVE_MDSCHEMAID", _mdSchemaId ) );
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
        // The visible list is included only when non-empty; when it is empty the key is left out.
        if ( getVisibleList().length()!=0 )
            {
            params.add( new NameValuePair( "HIVE_VISIBLELIST", getVisibleList() ) );
            }
        // Upload type, logical MIME type and content type are always posted as empty values for
        // URL check-ins.
        params.add( new NameValuePair( "HIVE_UPLOADTYPE", "" ) );
        params.add( new NameValuePair( "HIVE_LOGICALMIMETYPE", "" ) );
        params.add( new NameValuePair( "HIVE_CONTENTTYPEID", "" ) );
        // Entries are concatenated with no separator. For example, two details formatted as "X"
        // and "Y" give "XY". Both a null array and an empty array give "".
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
        // HR_LANG is appended last, and only when a language is set.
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
