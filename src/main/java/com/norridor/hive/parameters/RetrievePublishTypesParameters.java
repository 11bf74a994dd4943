/*
 * Builds request parameters for listing the publish types of a bureau, optionally filtered by item
 * type and with flags for system types and languages. The three-argument constructor delegates to
 * the four-argument one with a null item type, so both paths store the same fields. getParameters
 * builds the list once into _params and returns the cached vector afterwards.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrievePublishTypesParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Publish Types List 6";
	
	private String			_itemTypeId;		// ID of Item type to filter results - can be null
	private boolean			_getSystemTypes;
	private boolean			_getLanguages;


	/**
	 * @param hiveBureauid
	 * @param itemTypeId (can be null to omit this filter)
	 * @param getSystemTypes
	 * @param getLanguages
	 * @throws HiveBadParametersException
	 */
	public RetrievePublishTypesParameters(String hiveBureauid, String itemTypeId, boolean getSystemTypes, boolean getLanguages) throws HiveBadParametersException
	{
		super(hiveBureauid);

		_itemTypeId = itemTypeId;
		_getSystemTypes = getSystemTypes;
		_getLanguages = getLanguages;
	}


	/**
	 * @param hiveBureauId
	 * @param systemTypes
	 * @param langs
	 * @throws HiveBadParametersException
	 */
	public RetrievePublishTypesParameters(String hiveBureauId, boolean systemTypes, boolean langs) throws HiveBadParametersException
	{
		this(hiveBureauId, null, systemTypes, langs);
	}

	public Vector<NameValuePair> getParameters()
	{
		if (_params == null)
		{
			_params = new Vector<NameValuePair>();
			
			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_REQ", "2001"));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			_params.add(new NameValuePair("HIVE_REF", HIVE_REF));

			// A null item type leaves out API_ITEM_TYPE_ID entirely rather than sending an empty
			// filter value.
			if (_itemTypeId != null)
				_params.add( new NameValuePair("API_ITEM_TYPE_ID", _itemTypeId));
			
			// Both flags are always sent, as T for true and F for false; for example
			// getSystemTypes true and getLanguages false give API_GET_SYSTEM_TYPES=T and
			// API_GET_LANGUAGES=F.
			_params.add(new NameValuePair("API_GET_SYSTEM_TYPES", _getSystemTypes?"T":"F"));
			_params.add(new NameValuePair("API_GET_LANGUAGES", _getLanguages?"T":"F"));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		
		return _params;
	}
}
