/*
 * Builds request parameters for fetching part of a category tree under a given category id, with a
 * caller-supplied mode. The constructor requires a non-empty category id but accepts any mode,
 * including null, which is then sent as the HIVE_MODE value. getParameters builds the list once
 * into _params and returns the cached vector on later calls.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrievePartialCategoryTreeParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Partial Category Tree 2";
	
	private String hiveMode;


	/**
	 * @param bureauId
	 * @param categoryId
	 * @param mode
	 * @throws HiveBadParametersException
	 */
	public RetrievePartialCategoryTreeParameters(String bureauId, String categoryId, String mode) throws HiveBadParametersException
	{
		super(bureauId);

		if (categoryId == null || categoryId.length() == 0)
			throw new HiveBadParametersException("A valid category id must be specified");
		
		_hiveIds = categoryId;
		hiveMode = mode;
	}

	public Vector<NameValuePair> getParameters()
	{
		if (_params == null)
		{
			_params = new Vector<NameValuePair>();

			// The bureau goes under the key HIVE_XBUREAUID here, not the HIVE_BUREAUID key used by
			// the other requests in this package.
			_params.add(new NameValuePair("HIVE_XBUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_CATEGORYID", _hiveIds));
			_params.add(new NameValuePair("HIVE_MODE", hiveMode));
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
