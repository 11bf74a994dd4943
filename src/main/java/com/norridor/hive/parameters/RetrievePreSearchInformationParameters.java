/*
 * Builds request parameters for pre-search information, which needs only a bureau id.
 * getParameters fills _params on the first call and returns that same vector on every later call.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrievePreSearchInformationParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Pre Search Info";


	/**
	 * @param bureauId
	 * @throws HiveBadParametersException
	 */
	public RetrievePreSearchInformationParameters(String bureauId) throws HiveBadParametersException
	{
		super(bureauId);
	}

	public Vector<NameValuePair> getParameters()
	{
		if (_params == null)
		{
			_params = new Vector<NameValuePair>();
			
			// No request-specific fields and no HR_LANG are added; the list holds only the two
			// bureau keys and the fixed request, product, return and reference values.
			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_REQ", "2001"));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			_params.add(new NameValuePair("HIVE_REF", HIVE_REF));
		}
		
		return _params;
	}

}
