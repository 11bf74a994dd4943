/*
 * Builds the parameters for a role update, relying on UpdateGroupRoleParameters for validation and
 * list assembly. Arguments are forwarded in the same order as for a group update. The one
 * difference is the fifth argument, where true is passed and UpdateGroupParameters passes false.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.UpdateGroupRoleParameters;

import java.util.List;
import java.util.Vector;

public class UpdateRoleParameters extends UpdateGroupRoleParameters {

	public UpdateRoleParameters(String hiveBureauId,
		String sessionUserId,
		String roleId, 
		String roleName, 
		String description,
		List<String> groups, 
		List<String> appendGroups, 
		List<String> roles,
		List<String> appendRoles, 
		List<String> users, 
		List<String> appendUsers, 
		List<String> removeGroups, 
		List<String> removeRoles, 
		List<String> removeUsers,
		Boolean isActive) throws HiveBadParametersException
	{
		super(hiveBureauId, 
				sessionUserId,
				roleId, 
				roleName, 
				true, 
				description, 
				groups, 
				appendGroups, 
				roles, 
				appendRoles, 
				users, 
				appendUsers, 
				removeGroups, 
				removeRoles, 
				removeUsers,
				isActive
		);
	}
	@Override
	public Vector<NameValuePair> getParameters() {
		// Each call supplies a new empty vector for the superclass to fill; nothing is cached in
		// this class.
		return super.getParameters(new Vector<NameValuePair>());
	}
}
