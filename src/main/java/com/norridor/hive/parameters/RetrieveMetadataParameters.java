/*
 * Builds the request parameters for retrieving the metadata of one item, identified by a bureau
 * and a non-empty metadata item id. The constructor rejects a null or empty id. getParameters
 * assembles the list on the first call, caches it in _params, and returns that same vector
 * afterwards. The request code is held in a constant that getRequestID also returns, so the two
 * always agree.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RequestParameters;

import java.util.Vector;

public class RetrieveMetadataParameters extends RequestParameters 
{

	private static final String HIVE_REQ = "2079";
	private static final String HIVE_RET = "ORG";


	/**
	 * @param hiveBureauid
	 * @param mdItemId
	 * @throws HiveBadParametersException
	 */
	public RetrieveMetadataParameters(String hiveBureauid, String mdItemId) throws HiveBadParametersException
	{
		super(hiveBureauid);
		
		if (mdItemId == null || mdItemId.length() == 0)
			throw new HiveBadParametersException("Item id must be specified");
		
		_hiveIds = mdItemId;
	}


	public Vector<NameValuePair> getParameters()
	{
		if (_params == null)
		{
			_params = new Vector<NameValuePair>();
			
			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", HIVE_RET));
			// The item id is sent under HIVE_HDI, and HR_LANG is added only when a language is
			// set.
			_params.add(new NameValuePair("HIVE_HDI", _hiveIds));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		
		return _params;
	}
	
	public String getRequestID()
	{
		return HIVE_REQ;
	}
}
