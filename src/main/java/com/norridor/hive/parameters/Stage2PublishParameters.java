/*
 * Builds the name/value parameter list for a stage 2 publish request, which posts an item's
 * metadata and marks it active. Each constructor first validates the alias and item ids through
 * setAliasAndItemIds, throwing HiveBadParametersException if either is null or empty. It then
 * passes the remaining settings to the inherited setters; the short constructor passes null or
 * false for everything except the public and index flags. getParameters reads the fields those
 * setters fill, adds fixed values and caches the resulting vector in _params, so all settings
 * should be in place before its first call.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Date;
import java.util.Vector;

/**
 * Stage 2 Publish 
 * 
 * Post all of the item's metadata and activate the item.
 *  
 *
 */
public class Stage2PublishParameters extends CommonPublishParameters {

	/**
	 * Request code sent as the HIVE_REQ entry and returned by getRequestID, so both report the
	 * same value.
	 */
	private static final String HIVE_REQ = "2024";

	/**
	 * Alias id, checked non-empty in setAliasAndItemIds; getParameters sends it under both
	 * ALIASITEMID and HIVE_HII.
	 */
	private String _hiveHii;

	public Stage2PublishParameters(	String hiveBureauid, 
			String hiveHii,
			String hiveHdi,
			HiveMDSchemaType mdSchema, 
			String convertedMetadata,
			String hiveWorkflow, 
			boolean hivePublic, 
			boolean hiveIndex,
			String itemLanguage,
			boolean notifyUsers,
			HiveSuperCacheControlValue cacheControl,
			String initialMajorVersionNumber,
			String initialMinorVersionNumber,
			boolean hiveExtractmd,
			boolean hiveUpdatetitle,
			boolean hiveUpdatedesc,
			Date hiveActivatedate,
			Date hiveExpirydate) throws HiveBadParametersException
	{
		// The superclass receives only the bureau id; all other state comes from the setter calls
		// that follow.
		super(hiveBureauid);

		// The ids are checked before any other setter runs, so an empty alias or item id fails the
		// constructor straight away.
		setAliasAndItemIds(hiveHii, hiveHdi);
		super.setMetadata(mdSchema, convertedMetadata);
		super.setWorkflowId(hiveWorkflow);
		super.setPublicAccess(hivePublic);
		super.setIndex(hiveIndex);
		super.setLanguageId(itemLanguage);
		super.setNotifyUsers(notifyUsers);
		super.setCacheControl(cacheControl);
		super.setInitialVersionNumber(initialMajorVersionNumber, initialMinorVersionNumber);
		super.setExtractMDfromCP(hiveExtractmd);
		super.setUpdateTitle(hiveUpdatetitle);
		super.setUpdateDescription(hiveUpdatedesc);
		super.setVisibility(hiveActivatedate, hiveExpirydate);
	}

	public Stage2PublishParameters( String hiveBureauid,
			String hiveHii,
			String hiveHdi,
			boolean hivePublic,
			boolean hiveIndex) throws HiveBadParametersException
	{
		super(hiveBureauid);

		setAliasAndItemIds(hiveHii, hiveHdi);
		// Metadata, workflow, language, cache control, version numbers and visibility dates are
		// passed as null, and the remaining flags as false. Only the ids, public access and index
		// settings are left to the caller.
		super.setMetadata(null, null);
		super.setWorkflowId(null);
		super.setPublicAccess(hivePublic);
		super.setIndex(hiveIndex);
		super.setLanguageId(null);
		super.setNotifyUsers(false);
		super.setCacheControl(null);
		super.setInitialVersionNumber(null, null);
		super.setExtractMDfromCP(false);
		super.setUpdateTitle(false);
		super.setUpdateDescription(false);
		super.setVisibility(null, null);
	}

	/**
	 * Sets the Alias and Item Ids
	 * Both must be specified
	 * @param hiveHii
	 * @param hiveHdi
	 * @throws HiveBadParametersException
	 */
	private void setAliasAndItemIds(String hiveHii, String hiveHdi) throws HiveBadParametersException
	{
		// The alias is checked before the item id, so when both are missing the exception message
		// names the alias.
		if(hiveHii == null || hiveHii.length() == 0)
		{
			throw new HiveBadParametersException("Alias id must be specified");
		}
		if(hiveHdi == null || hiveHdi.length() == 0)
		{
			throw new HiveBadParametersException("Item id must be specified");
		}
		_hiveHii = hiveHii;
		// The item id goes into the inherited _hiveIds field, which getParameters sends as
		// HIVE_HDI.
		_hiveIds = hiveHdi;
	}

	
	@Override
	public void setGenerateThumbnail(boolean generate)
	{
		// Delegates unchanged; the flag reaches the request only if _hiveGenerateThumbnail is
		// non-null when getParameters builds the list.
		super.setGenerateThumbnail(generate);
	}

	@Override
	public Vector<NameValuePair> getParameters()
	{
		// The list is built only while _params is null; later calls return the same vector, so
		// values set after it is built are not picked up here.
		if(_params == null)
		{
			_params = new Vector<NameValuePair>();
			_params.add(new NameValuePair( "HIVE_BUREAUID"         ,_hiveBureauid          ));
			_params.add(new NameValuePair( "HIVE_CURRENTBUREAUID"  ,_hiveCurrentbureauid   ));
			_params.add(new NameValuePair( "HIVE_REQ"              ,HIVE_REQ               ));
			_params.add(new NameValuePair( "HIVE_PROD"             ,"0"                    ));
			_params.add(new NameValuePair( "HIVE_RET"              ,"ORG"                  ));
			_params.add(new NameValuePair( "HIVE_REF"              ,"hin:hive@API Generic Response 4"));

			_params.add(new NameValuePair( "ALIASITEMID"           ,_hiveHii               ));
			_params.add(new NameValuePair( "HIVE_HII"              ,_hiveHii               ));
			_params.add(new NameValuePair( "HIVE_HDI"              ,_hiveIds               ));

			_params.add(new NameValuePair( "HIVE_MDSCHEMAID"       , _mdSchemaId        ));
			_params.add(new NameValuePair( "HIVE_MDSCHEMANAME"     , _mdSchemaName      ));
			// Joins the schema id and name with an ampersand; for example, id 12 and name Core
			// give 12&Core.
			_params.add(new NameValuePair( "HIVE_METADATASCHEMA"   , _mdSchemaId + "&" + _mdSchemaName ));
			_params.add(new NameValuePair( "HIVE_MDVALUES"         , _convertedMetadata ));

			// the workflow id is sent as both HIVE_WFLOWID and HIVE_WORKFLOW
			_params.add(new NameValuePair( "HIVE_WFLOWID"          ,_workflowId            ));
			_params.add(new NameValuePair( "HIVE_WORKFLOW"         ,_workflowId            ));

			_params.add(new NameValuePair( "HIVE_CACHECONTROL"     ,_cacheControl        ));
			_params.add(new NameValuePair( "HIVE_NOTIFY"           ,_notifyUsers           ));
			_params.add(new NameValuePair( "HIVE_PUBLIC"           ,_publicAccess          ));
			_params.add(new NameValuePair( "HIVE_EXTRACTMD"        ,_extractMDfromCP       ));
			_params.add(new NameValuePair( "HIVE_UPDATETITLE"      ,_updateTitle           ));
			_params.add(new NameValuePair( "HIVE_UPDATEDESC"       ,_updateDescription     ));
			_params.add(new NameValuePair( "HIVE_INDEXDOC"         ,_hiveIndexdoc          ));
			_params.add(new NameValuePair( "HIVE_INDEXBYPASS"      ,_hiveBypassindex       ));
			_params.add(new NameValuePair( "HIVE_ITEMLANG"         ,_contentLanguageId     ));
			_params.add(new NameValuePair( "HIVE_INITMAJORVER", _hiveInitmajorver ));
			_params.add(new NameValuePair( "HIVE_INITMINORVER", _hiveInitminorver ));
			_params.add(new NameValuePair( "HIVE_ACTIVATEDATE"     ,_hiveActivatedate      ));
			_params.add(new NameValuePair( "HIVE_EXPIRYDATE"       ,_hiveExpirydate        ));
			_params.add(new NameValuePair( "HIVE_ACTIVE"           ,"Y"                    ));
			_params.add(new NameValuePair( "HIVE_HASCOPYRIGHTWARNING" ,"N"                 ));
			_params.add(new NameValuePair( "HIVE_VISIBLELIST"      ,getVisibleList()       ));

			// these are only sent when they have been set
			if(_hiveGenerateThumbnail != null)
			{
				// Optional entries are appended after every fixed entry, so when present they come
				// at the end of the list.
				_params.add(new NameValuePair( "HIVE_GENERATE_THUMBNAIL", _hiveGenerateThumbnail));
			}
			if(_contentTypeId != null)
			{
				_params.add(new NameValuePair( "HIVE_CONTENTTYPEID" , _contentTypeId));
			}

			if(_hrLang != null)
			{
				_params.add(new NameValuePair( "HR_LANG"               ,_hrLang                ));
			}
		}
		return _params;
	}  
	
	@Override
	public String getRequestID()
	{ 
		// Same constant as the HIVE_REQ entry in getParameters.
		return HIVE_REQ; 
	}

}
