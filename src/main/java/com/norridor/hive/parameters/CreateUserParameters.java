/*
 * Builds the parameters for creating a user. It passes every argument, together with
 * GRUParameters.Mode.CREATE and two null arguments, to CreateUpdateUserParameters, then rejects
 * the call if mandatory values are missing. getParameters returns the result of the inherited
 * getParameters(Vector) on a new empty Vector.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveUser;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CreateUpdateUserParameters;
import com.norridor.hive.parameters.abstractbase.GRUParameters;

import java.util.List;
import java.util.Vector;

public class CreateUserParameters extends CreateUpdateUserParameters{

	// Constructor
	
	public CreateUserParameters (String bureauId,
			 					 String sessionUserId,
			 					 HiveUser.Authentication authenticationMethod,
			 					 String externalUserName,
								 boolean isActive,
								 String password,				
								 boolean autoGeneratePassword,				
								 String mail,
								 boolean isSuperUser,
								 String userName,			
								 String displayName,			
								 List<String> administeredBureaus,	
								 List<String> groups,
								 List<String> roles,
								 String firstName,
								 String middleName,
								 String lastName)
								 throws HiveBadParametersException {
		super(bureauId,
				sessionUserId,
				GRUParameters.Mode.CREATE,
				authenticationMethod,
				externalUserName,
				isActive,
				password,				
				autoGeneratePassword,				
				mail,
				isSuperUser,
				userName,			
				displayName,			
				administeredBureaus,	
				groups,
				null,
				roles,
				null,
				firstName,
				middleName,
				lastName);
			
			// Some fields are mandatory 
			
			if ((authenticationMethod == null)
			 || (!autoGeneratePassword && ((password == null) 		|| (password.length()==0)))
			 || (mail == null) 		|| (mail.length()==0)
			 || (userName == null) 		|| (userName.length()==0)
			 || (displayName == null) 		|| (displayName.length()==0)) {
				throw new HiveBadParametersException("Mandatory parameters were not supplied");
			}
	}	 

	@Override
	public Vector<NameValuePair> getParameters() {
		return super.getParameters(new Vector<NameValuePair>()); 
	}
}
