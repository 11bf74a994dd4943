/*
 * Builds request parameters for listing the roles in a bureau for a given user name. The
 * constructor stores the user as given. getParameters builds the list once into _params and
 * returns the cached vector on later calls.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveRoleListParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Role List";

	/**
	 * The empty default is always replaced by the constructor argument, so a null user passed in
	 * stays null.
	 */
	private String			_user = "";


	/**
	 * @param bureauId Bureau to return results for
	 * @param user User we are checking permissions for
	 * @throws HiveBadParametersException
	 */
	public RetrieveRoleListParameters(String bureauId, String user) throws HiveBadParametersException
	{
		super(bureauId);

		_user = user;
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

			// API_USERNAME is added unconditionally, whatever value the constructor stored.
			_params.add( new NameValuePair("API_USERNAME", _user));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		
		return _params;
	}
}
