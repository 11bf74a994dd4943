/*
 * Builds the parameters for creating a role through CreateGroupRoleParameters. It differs from
 * CreateGroupParameters only in passing true rather than false as the fourth argument.
 * getParameters returns what the inherited getParameters(Vector) produces from a new empty Vector.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CreateGroupRoleParameters;

import java.util.List;
import java.util.Vector;

public class CreateRoleParameters extends CreateGroupRoleParameters{

	// Constructor
	
	public CreateRoleParameters (String bureauId, 
			  					 String sessionUserId,
			  					 String name,
			  					 String description,
			  					 List<String> groups,
			  					 List<String> roles,
			  					 List<String> users,
			  					 boolean isActive)
			  					 throws HiveBadParametersException {
		
		super(bureauId, sessionUserId, name, true, description, groups, roles, users, isActive);
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		return super.getParameters(new Vector<NameValuePair>()); 
	}
}
