/*
 * Builds a delete request for a group, role or user, sending the target either as an id or, for
 * users only, as a user name.
 */
package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.Vector;

public abstract class DeleteGRUParameters extends GRUParameters {

	private String id;
	private boolean isUserName;

	protected DeleteGRUParameters(String bureauId, String sessionUserId, Entity entity, String id, boolean isUserName) throws HiveBadParametersException {
		
		super(bureauId, sessionUserId, entity, Mode.DELETE);
		
		if (id == null || id.length() <= 0)
			throw new HiveBadParametersException("Entity id or user name (if a user) is mandatory");
		
		this.id = id;
		// The user-name flag counts only for USER; for example, a GROUP with isUserName true still
		// sends HIVE_ID.
		this.isUserName = entity == Entity.USER ? isUserName : false;
	}

	@Override
	protected Vector<NameValuePair> getParameters(Vector<NameValuePair> parameters) {
	
		parameters = super.getParameters(parameters);
	
		parameters.add(new NameValuePair(isUserName ? "HIVE_USERNAME" : "HIVE_ID", id));
	
		return parameters;
	}
}
