/*
 * Collects the fields of a user create or update request and turns them into name/value pairs,
 * added after those from the GRUParameters superclass, with the entity fixed to USER. Most fields
 * are optional: a null String, Boolean or list leaves its pair out, so a request can carry only
 * the values given. Boolean fields are boxed so that null can mean not given, while true and false
 * map to the short codes the request expects. The bureau-admin pairs are the exception and are
 * added on every call.
 */
package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.beans.HiveUser;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.List;
import java.util.Vector;

public abstract class CreateUpdateUserParameters extends GRUParameters {

	private HiveUser.Authentication authenticationMethod;
	private String externalUserName;
	private Boolean isActive;
	private String password;
	private Boolean autoGeneratePassword;
	private String mail;
	private Boolean isSuperUser;
	private String userName;
	private String displayName;
	private List<String> administeredBureaus;
	private List<String> groups;
	private List<String> appendGroups;
	private List<String> roles;
	private List<String> appendRoles;
	private String firstName;
	private String middleName;
	private String lastName;
	
	protected CreateUpdateUserParameters(String bureauId, String sessionUserId, Mode mode, HiveUser.Authentication authenticationMethod, String externalUserName, Boolean isActive, String password, 
										 Boolean autoGeneratePassword, String mail, Boolean isSuperUser, String userName, String displayName, List<String> administeredBureaus, 
										 List<String> groups, List<String> appendGroups, List<String> roles, List<String> appendRoles, String firstName, String middleName, String lastName) 
	             throws HiveBadParametersException {	
		
		super(bureauId, sessionUserId, Entity.USER, mode);
		
		// LDAP users need an external user name; other methods, or a null method, accept null
		// here.
		if (authenticationMethod == HiveUser.Authentication.LDAP && externalUserName == null)
			throw new HiveBadParametersException("An external user name is mandatory for LDAP authentication");
		
		this.authenticationMethod = authenticationMethod;
		this.externalUserName = externalUserName;
		this.isActive = isActive;
		this.password = password;
		this.autoGeneratePassword = autoGeneratePassword;
		this.mail = mail;
		this.isSuperUser = isSuperUser;
		this.userName = userName;
		this.displayName = displayName;
		this.administeredBureaus = administeredBureaus;
		this.groups = groups;
		this.appendGroups = appendGroups;
		this.roles = roles;
		this.appendRoles = appendRoles;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
	}

	@Override
	protected Vector<NameValuePair> getParameters(Vector<NameValuePair> parameters) {
	
		parameters = super.getParameters(parameters);
		
		String authStr;

		// A null method sends no HIVE_AUTH; HIVE maps to DBINT, LDAP to INTLDAP, and any other
		// constant to an empty value.
		if (authenticationMethod != null) {
			
			switch (authenticationMethod) {				
				case HIVE:
					authStr = "DBINT";
					break;
				case LDAP:
					authStr = "INTLDAP";
					break;
				default:
					authStr = "";
			}

			parameters.add(new NameValuePair("HIVE_AUTH", authStr));
		}

		if (externalUserName != null)
			parameters.add(new NameValuePair("HIVE_EXTUNAME", externalUserName));
		
		// HIVE_ACTIVE is sent as "T" or "F" whenever isActive is given; null omits it.
		if (isActive != null)
			parameters.add(new NameValuePair("HIVE_ACTIVE", isActive ? "T" : "F"));

		if (password != null)
			parameters.add(new NameValuePair("HIVE_PASSWORD", password));
		
		// True asks for a generated password (AG) and false sends OK; null omits HIVE_AUTO.
		if (autoGeneratePassword != null)
			parameters.add(new NameValuePair("HIVE_AUTO", autoGeneratePassword ? "AG" : "OK"));
		
		if (mail != null)
			parameters.add(new NameValuePair("HIVE_MAIL", mail));
		
		// HIVE_SUPER uses T/F like HIVE_ACTIVE, not the Y/N used by HIVE_BUREAUADMIN.
		if (isSuperUser != null)
			parameters.add(new NameValuePair("HIVE_SUPER", isSuperUser ? "T" : "F"));
		
		if (userName != null)
			parameters.add(new NameValuePair("HIVE_USERNAME", userName));
		
		if (displayName != null)
			parameters.add(new NameValuePair("HIVE_DISPLAYNAME", displayName));
		
		// HIVE_BUREAUADMIN and HIVE_BURADLIST are always sent: a list with entries gives Y and its
		// list passed through delimitList with "&", while null or an empty list gives N and an
		// empty string; for example [b1, b2] gives Y plus the delimited pair.
		parameters.add(new NameValuePair("HIVE_BUREAUADMIN", administeredBureaus != null && administeredBureaus.size() > 0 ? "Y" : "N"));
		
		if (administeredBureaus != null && administeredBureaus.size() > 0)
			parameters.add(new NameValuePair("HIVE_BURADLIST", delimitList(administeredBureaus, "&")));
		else
			parameters.add(new NameValuePair("HIVE_BURADLIST", ""));
		
		// As with groups and roles elsewhere, a non-null groups or roles list is sent even if
		// empty, but the append lists only when they are non-empty.
		if (groups != null)
			parameters.add(new NameValuePair("HIVE_GROUPS", delimitList(groups, "&")));
		
		if (appendGroups != null && appendGroups.size() > 0)
			parameters.add(new NameValuePair("HIVE_APPENDGROUPS", delimitList(appendGroups, "&")));
		
		if (roles != null)
			parameters.add(new NameValuePair("HIVE_ROLES", delimitList(roles, "&")));
		
		if (appendRoles != null && appendRoles.size() > 0)
			parameters.add(new NameValuePair("HIVE_APPENDROLES", delimitList(appendRoles, "&")));
		
		if (firstName != null)
			parameters.add(new NameValuePair("HIVE_FIRSTNAME", firstName));
		
		if (middleName != null)
			parameters.add(new NameValuePair("HIVE_MIDDLENAME", middleName));
		
		if (lastName != null)
			parameters.add(new NameValuePair("HIVE_LASTNAME", lastName));

		return parameters;
	}
}
