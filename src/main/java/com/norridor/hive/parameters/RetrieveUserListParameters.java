/*
 * Builds request parameters for listing users, requiring a non-null user id; an empty id is
 * accepted. The common parameters come from the base class's getParameters(Vector), after which
 * HIVE_REF and HIVE_UID are appended.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveUserListParameters extends RetrieveOriginalContentParameters
{

	public static String HIVE_REF = "hin:hive@API Get User List";
	
	private String userId;

	public RetrieveUserListParameters(String bureauId, String userId) throws HiveBadParametersException
	{
		super(bureauId);
		
		if (userId != null)
			this.userId = userId;
		else
			throw new HiveBadParametersException("Mandatory user id not supplied");

	}

	public Vector<NameValuePair> getParameters()
	{
		// This method neither checks nor sets _params; each call starts from a new vector.
		Vector<NameValuePair> list=super.getParameters(new Vector<NameValuePair>());

		list.add( new NameValuePair("HIVE_REF", HIVE_REF));
		list.add( new NameValuePair("HIVE_UID", userId));
		
		return list;
	}
}
