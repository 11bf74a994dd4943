/*
 * Passes the role id to DeleteGRUParameters tagged GRUParameters.Entity.ROLE, with the final flag
 * set to false. Its parameters are built by handing the inherited getParameters(Vector) a new
 * empty Vector.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.DeleteGRUParameters;
import com.norridor.hive.parameters.abstractbase.GRUParameters;

import java.util.Vector;

public class DeleteRoleParameters extends DeleteGRUParameters{

	public DeleteRoleParameters (String bureauId,
		      					 String sessionUserId,
		      					 String roleId)
			  					 throws HiveBadParametersException {
	      super(bureauId,
	  		      sessionUserId,
	  		      GRUParameters.Entity.ROLE,
	  		      roleId,
	  		      false);
	}
	
	@Override
	public Vector<NameValuePair> getParameters() {
		return super.getParameters(new Vector<NameValuePair>());
	}
}
