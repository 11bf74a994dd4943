/*
 * Builds the name-value request parameters for fetching a metadata field list, either by bureau
 * and schema name or by a single metadata item id. Each constructor validates its own argument and
 * records which form applies through _hiveIds: null for the schema form, the item id otherwise.
 * getParameters builds the list once, caches it in _params, and returns that same vector on later
 * calls.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveMetadataFieldListParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Metadata Field List 2";
	
	private String _schemaName = null;

	public RetrieveMetadataFieldListParameters(String hiveBureauid, String schemaName) throws HiveBadParametersException
	{
		super(hiveBureauid);
		
		if (schemaName == null || schemaName.length() == 0)
			throw new HiveBadParametersException("Schema name must be specified");

		// Clearing _hiveIds is what makes getParameters choose the bureau-and-schema branch
		// instead of the item-id branch.
		_hiveIds = null;
		_schemaName = schemaName;
	}

	public RetrieveMetadataFieldListParameters(String metaItemId) throws HiveBadParametersException
	{
		super(" ");						// No bureau in this case
		
		if (metaItemId == null || metaItemId.length() == 0)
			throw new HiveBadParametersException("Item id must be specified");
		
		_hiveIds = metaItemId;
	}
	
	public Vector<NameValuePair> getParameters()
	{
		if (_params == null)
		{
			_params = new Vector<NameValuePair>();
			
			// Only one identifying form is sent: MDITEMID alone, or bureau, current bureau and
			// MDSCHEMA; the fixed request fields follow in both cases.
			if (_hiveIds != null)
				_params.add(new NameValuePair("MDITEMID", _hiveIds));
			else
			{			
				_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
				_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
				_params.add(new NameValuePair("MDSCHEMA", _schemaName));
			}
			
			_params.add(new NameValuePair("HIVE_REQ", "2001"));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			_params.add(new NameValuePair("HIVE_REF", HIVE_REF));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		
		return _params;
	}
}
