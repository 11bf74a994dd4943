/*
 * Builds a group or role create request: it fixes the mode to CREATE, passes null for every append
 * list, requires a name and can add an active flag.
 */
package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.List;
import java.util.Vector;

public abstract class CreateGroupRoleParameters extends CreateUpdateGroupRoleParameters {

	private boolean isActive;
	
	protected CreateGroupRoleParameters(String bureauId, String sessionUserId, String name, boolean isRole,
			          				    String description, List<String> groups, List<String> roles, List<String> users, boolean isActive) throws HiveBadParametersException {
		super(bureauId, sessionUserId, name, isRole, Mode.CREATE, description, groups, null, roles, null, users, null);
		// The name is checked only after the superclass constructor has stored it, because Java
		// needs the super call first; a null or empty name fails.
		if (name == null || name.length() <= 0)
			throw new HiveBadParametersException("Mandatory name parameter not supplied");

		this.isActive = isActive;
	}
	
	@Override
	protected Vector<NameValuePair> getParameters(Vector<NameValuePair> parameters) {
		
		parameters = super.getParameters(parameters);

		// Only an active item adds HIVE_ACTIVE, so its value is always Y here; false sends no pair
		// at all.
		if (isActive)
			parameters.add(new NameValuePair("HIVE_ACTIVE", isActive ? "Y" : "N"));

		return parameters;
	}
}
