/*
 * Holds the fields shared by group and role create or update requests and turns them into
 * name/value pairs, added after the pairs from the GRUParameters superclass. The isRole flag
 * chooses both the entity passed up and the HIVE_ISROLE value. Subclasses supply the mode and may
 * pass null for any list to leave its pair out.
 */
package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.List;
import java.util.Vector;

public abstract class CreateUpdateGroupRoleParameters extends GRUParameters {

	private String name;
	private boolean isRole;
	private String description;
	private List<String> groups;
	private List<String> appendGroups;
	private List<String> roles;
	private List<String> appendRoles;
	private List<String> users;
	private List<String> appendUsers;

	protected CreateUpdateGroupRoleParameters(String bureauId, String sessionUserId, String name, boolean isRole, Mode mode,
			String description, List<String> groups, List<String> appendGroups, List<String> roles, List<String> appendRoles,
			List<String> users, List<String> appendUsers) throws HiveBadParametersException {
		
		// isRole true selects Entity.ROLE and false selects Entity.GROUP.
		super(bureauId, sessionUserId, isRole ? Entity.ROLE : Entity.GROUP, mode);

		this.name = name;
		this.isRole = isRole;
		this.description = description;
		this.groups = groups;
		this.appendGroups = appendGroups;
		this.roles = roles;
		this.appendRoles = appendRoles;
		this.users = users;
		this.appendUsers = appendUsers;
	}

	@Override
	protected Vector<NameValuePair> getParameters(Vector<NameValuePair> parameters) {
		
		parameters = super.getParameters(parameters);

		if (name != null)
			parameters.add(new NameValuePair("HIVE_NAME", name));

		// HIVE_ISROLE is always sent, as Y or N.
		parameters.add(new NameValuePair("HIVE_ISROLE", isRole ? "Y" : "N"));

		if (description != null)
			parameters.add(new NameValuePair("HIVE_DESC", description));

		// A non-null list is sent even when empty, while each append list below is sent only when
		// it holds at least one entry; for example, groups=[] with appendGroups=[] yields
		// HIVE_GROUPS but no HIVE_APPENDGROUPS.
		if (groups != null)
			parameters.add(new NameValuePair("HIVE_GROUPS", delimitList(groups, "&")));
		
		if (appendGroups != null && appendGroups.size() > 0)
			parameters.add(new NameValuePair("HIVE_APPENDGROUPS", delimitList(appendGroups, "&")));
		
		if (roles != null)
			parameters.add(new NameValuePair("HIVE_ROLES", delimitList(roles, "&")));
		
		if (appendRoles != null && appendRoles.size() > 0)
			parameters.add(new NameValuePair("HIVE_APPENDROLES", delimitList(appendRoles, "&")));
		
		if (users != null)
			parameters.add(new NameValuePair("HIVE_USERS", delimitList(users, "&")));
		
		if (appendUsers != null && appendUsers.size() > 0)
			parameters.add(new NameValuePair("HIVE_APPENDUSERS", delimitList(appendUsers, "&")));

		return parameters;
	}
}
