/*
 * Passes the user id to DeleteGRUParameters tagged GRUParameters.Entity.USER and forwards
 * isUserName unchanged, unlike the group and role variants, which fix that flag at false.
 * getParameters fills a new empty Vector through the inherited getParameters(Vector) and returns
 * its result.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.DeleteGRUParameters;
import com.norridor.hive.parameters.abstractbase.GRUParameters;

import java.util.Vector;

public class DeleteUserParameters extends DeleteGRUParameters{

	// Constructor
	
	public DeleteUserParameters (String bureauId,
								 String sessionUserId,
								 String userId,
								 boolean isUserName )
								 throws HiveBadParametersException {
		super(bureauId,
		      sessionUserId,
		      GRUParameters.Entity.USER,
		      userId,
		      isUserName);
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		
		Vector<NameValuePair> v =  new Vector<NameValuePair>();
		return super.getParameters(v);
	}
}
