/*
 * Builds request parameters for listing the workflows available for an item type in a bureau. The
 * constructor rejects a null or empty item type id and stores it in the inherited _hiveIds field.
 * getParameters builds the list once into _params and returns the cached vector afterwards.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveWorkflowsParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Workflows List 3";


	/**
	 * @param bureauId
	 * @param itemTypeId
	 * @throws HiveBadParametersException
	 */
	public RetrieveWorkflowsParameters(String bureauId, String itemTypeId) throws HiveBadParametersException
	{
		super(bureauId);

		if (itemTypeId == null || itemTypeId.length() == 0)
			throw new HiveBadParametersException("Item type id must be specified");
		
		_hiveIds = itemTypeId;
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
			// The item type kept in _hiveIds is sent as HIVE_ITEMTYPE, after the fixed request
			// fields.
			_params.add(new NameValuePair("HIVE_ITEMTYPE", _hiveIds));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		
		return _params;
	}

}
