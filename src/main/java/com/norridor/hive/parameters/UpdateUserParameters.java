/*
 * Builds the parameters for updating an existing user. The constructor forwards all user
 * attributes to CreateUpdateUserParameters in UPDATE mode, then requires a non-empty user id.
 * getParameters appends that id as HIVE_ID to the list the superclass builds.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveUser;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CreateUpdateUserParameters;
import com.norridor.hive.parameters.abstractbase.GRUParameters;

import java.util.List;
import java.util.Vector;

/**
 * Used to update an existing user on the Hive system.
 * 
 */
public class UpdateUserParameters extends CreateUpdateUserParameters {

	private String userId; 
	
	public UpdateUserParameters( 
		String hiveBureauId,
		String sessionUserId,
		String hiveUserId,
		HiveUser.Authentication hiveAuth,
		String hiveIntrasolUsername,
		Boolean isActive,
		String password,
		Boolean autoGeneratePassword,
		String email,
		Boolean isSuperUser,
		String userName,
		String displayName,
		List<String> administeredBureaus,
		List<String> groups, 
		List<String> appendGroups, 
		List<String> roles,
		List<String> appendRoles,
		String firstName,
		String middleName,
		String lastName

	) throws HiveBadParametersException
	{
		// The superclass constructor runs before the user id check, so any error it raises is
		// thrown first.
		super(hiveBureauId,
				sessionUserId, 
				GRUParameters.Mode.UPDATE,
				hiveAuth,
				hiveIntrasolUsername,
				isActive,
				password,
				autoGeneratePassword,
				email,
				isSuperUser,
				userName,
				displayName,
				administeredBureaus,
				groups,
				appendGroups,
				roles,
				appendRoles,
				firstName,
				middleName,
				lastName
		);
		if(hiveUserId == null || hiveUserId.length() <= 0)
		{
			throw new HiveBadParametersException("Mandatory user id not supplied");
		}
		this.userId = hiveUserId;
	}
	
	@Override
	public Vector<NameValuePair> getParameters()
	{
		// A new vector is filled on each call, so HIVE_ID is added once per returned list and is
		// its last entry.
		Vector<NameValuePair> params = super.getParameters(new Vector<NameValuePair>());
		params.add(new NameValuePair( "HIVE_ID", userId));
		return params;
	}
}
