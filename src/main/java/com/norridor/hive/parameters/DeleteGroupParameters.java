/*
 * Builds the parameters for deleting a group by passing the group id to DeleteGRUParameters with
 * GRUParameters.Entity.GROUP. The final flag is fixed at false; DeleteUserParameters fills that
 * flag from its isUserName argument. getParameters delegates with a new empty Vector.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.DeleteGRUParameters;
import com.norridor.hive.parameters.abstractbase.GRUParameters;

import java.util.Vector;

public class DeleteGroupParameters extends DeleteGRUParameters{

	public DeleteGroupParameters (String bureauId,
		      					  String sessionUserId,
		      					  String groupId)
			  					  throws HiveBadParametersException {
	      super(bureauId,
	  		      sessionUserId,
	  		      GRUParameters.Entity.GROUP,
	  		      groupId,
	  		      false);
	}
	
	@Override
	public Vector<NameValuePair> getParameters() {
		return super.getParameters(new Vector<NameValuePair>());
	}
}
