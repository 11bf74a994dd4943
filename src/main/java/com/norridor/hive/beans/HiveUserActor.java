/*
 * A lightweight user actor that only adds a super-user flag to HiveActor and reports the USER
 * entity.
 */
package com.norridor.hive.beans;

import com.norridor.hive.parameters.abstractbase.GRUParameters;

public class HiveUserActor extends HiveActor {

    private boolean isSuperUser;

    public HiveUserActor(String id, String name, boolean isActive) {
        // Without the flag, the actor is treated as a non-super user.
        this(id, name, isActive, false);
    }

    public HiveUserActor(String id, String name, boolean isActive, boolean isSuperUser) {
        super(id, name, isActive);
        this.isSuperUser = isSuperUser;
    }

    public boolean isSuperUser() {
        return isSuperUser;
    }

    @Override
    public GRUParameters.Entity getEntity() {
        return GRUParameters.Entity.USER;
    }

}
