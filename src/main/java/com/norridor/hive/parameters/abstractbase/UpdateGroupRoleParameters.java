/*
 * Builds the parameters for updating an existing group or role. The constructor hands the shared
 * fields to CreateUpdateGroupRoleParameters with mode UPDATE. It then keeps the id, the active
 * flag and three removal lists. getParameters appends these to the superclass list, adding each
 * one only when it holds a value.
 */
package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.List;
import java.util.Vector;

/**
 * Abstract superclass of the parameters for updating Groups/Roles
 */
public abstract class UpdateGroupRoleParameters extends CreateUpdateGroupRoleParameters {
    private String id;
    private Boolean isActive;
    private List<String> removeGroups;
    private List<String> removeRoles;
    private List<String> removeUsers;

	protected UpdateGroupRoleParameters(String bureauId, String sessionUserId, String id, String name, boolean isRole, String description, List<String> groups, List<String> appendGroups, List<String> roles, List<String> appendRoles, List<String> users, List<String> appendUsers, List<String> removeGroups, List<String> removeRoles, List<String> removeUsers, Boolean isActive) throws HiveBadParametersException {
            super(bureauId, sessionUserId, name, isRole, GRUParameters.Mode.UPDATE, description, groups, appendGroups, roles, appendRoles, users, appendUsers);
            // The superclass constructor has already run its own checks by this point. Here at
            // least one of id and name must be non-empty, so a null or empty value for both
            // throws.
            if ((id == null || id.length() <= 0) && (name == null || name.length() <= 0)) {
                throw new HiveBadParametersException("Mandatory name or id not supplied");
            }
            this.id = id;
            this.isActive = isActive;
            this.removeGroups = removeGroups;
            this.removeRoles = removeRoles;
            this.removeUsers = removeUsers;
        }

	/**
	* Obtains the name/value parameters required by the API to update a role/group
	* This method obtains the common parameters by calling <code>super.getParameters()</code>
	* (its superclass) and adds in all the relevant parameters for its functional responsibility
	*/
	protected Vector<NameValuePair> getParameters(Vector<NameValuePair> parameters) {
            parameters = super.getParameters(parameters);
            // The id may be null when the group or role is identified by name only, and HIVE_ID is
            // then left out.
            if (id != null) {
                parameters.add(new NameValuePair("HIVE_ID", id));
            }
            // The Boolean has three states: null omits HIVE_ACTIVE and leaves the active state out
            // of the request, while true or false sends "Y" or "N".
            if (isActive != null) {
                parameters.add(new NameValuePair("HIVE_ACTIVE", isActive ? "Y" : "N"));
            }
            // Null or empty lists are skipped. delimitList joins the entries with '&', so
            // ["a","b","c"] becomes "a&b&c".
            if (removeGroups != null && removeGroups.size() > 0) {
                parameters.add(new NameValuePair("HIVE_REMOVEGROUPS", delimitList(removeGroups, "&")));
            }
            if (removeRoles != null && removeRoles.size() > 0) {
                parameters.add(new NameValuePair("HIVE_REMOVEROLES", delimitList(removeRoles, "&")));
            }
            if (removeUsers != null && removeUsers.size() > 0) {
                parameters.add(new NameValuePair("HIVE_REMOVEUSERS", delimitList(removeUsers, "&")));
            }
            return parameters;
	}
}
