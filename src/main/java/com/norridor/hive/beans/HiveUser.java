/*
 * Represents a user account on top of HiveActor, adding the authentication method, password,
 * email, display name and super-user flag. A longer constructor first runs the short one, then
 * adds the external user name, name parts and the list of administered bureaus. getEntity always
 * reports USER.
 */
package com.norridor.hive.beans;

import com.norridor.hive.parameters.abstractbase.GRUParameters;

import java.util.List;

public class HiveUser extends HiveActor {

    public static enum Authentication {
        HIVE, LDAP;
    }

    public HiveUser(String id, String name, boolean isActive, Authentication authMethod, String password, String email, String displayName, boolean isSuperUser) {
        super(id, name, isActive);
        this.authenticationMethod = authMethod;
        this.password = password;
        this.email = email;
        this.displayName = displayName;
        this.isSuperUser = isSuperUser;
    }

    public HiveUser(String id, String name, boolean isActive, Authentication authMethod, String password, String email, String displayName, boolean isSuperUser, String externalUserName,
            String firstName, String middleName, String lastName, List<String> administeredBureaus) {
        // Runs the short constructor first, so every field it sets is in place before the extra
        // fields are added.
        this(id, name, isActive, authMethod, password, email, displayName, isSuperUser);

        this.externalUserName = externalUserName;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;

        // A null or empty list leaves the field null, so a caller never finds an empty list here.
        if (administeredBureaus != null && administeredBureaus.size() > 0) {
            this.administeredBureaus = administeredBureaus;
        }
    }

    public String getEmail() {
        return this.email;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean isSuperUser() {
        return this.isSuperUser;
    }

    @Override
    public GRUParameters.Entity getEntity() {
        return GRUParameters.Entity.USER;
    }

    /**
     * The constructor always assigns this field after the initializer has run, so a null
     * authMethod argument replaces the HIVE default with null.
     */
    private Authentication authenticationMethod = Authentication.HIVE;
    private String password;
    private String email;
    private String displayName;
    private boolean isSuperUser;
    private String externalUserName;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * Stays null unless a non-empty list was passed; when it is set, the list passed in is stored
     * directly, without a copy.
     */
    private List<String> administeredBureaus;
}
