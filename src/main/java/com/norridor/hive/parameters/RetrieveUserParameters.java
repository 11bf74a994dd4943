/*
 * Builds request parameters for retrieving one user's details on behalf of a requesting user. The
 * constructor requires both ids to be non-null and non-empty and throws otherwise. getParameters
 * starts from the base class's common parameters for a new vector and appends the reference, the
 * requestor and the target user.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveUserParameters extends RetrieveOriginalContentParameters
{

	public static final String HIVE_REF = "hin:hive@API Get User";

	private String userId;
	private String requestorId;

	/**
	 * @param hiveBureauid
	 * @param requestor
	 * @param userId
	 * @throws HiveBadParametersException
	 */
	public RetrieveUserParameters(String hiveBureauid, String requestor, String userId) throws HiveBadParametersException
	{
		super(hiveBureauid);
		if (userId != null && userId.length() > 0 && requestor != null && requestor.length() > 0)
		{
			this.userId = userId;

			this.requestorId = requestor;

		}
		else
			throw new HiveBadParametersException("User and requestor are mandatory");
	}

	public Vector<NameValuePair> getParameters()
	{

		Vector<NameValuePair> list = super.getParameters(new Vector<NameValuePair>());

		list.add(new NameValuePair("HIVE_REF", HIVE_REF));
		// HIVE_UID carries the requestor, while the user being fetched goes in API_USERID.
		list.add(new NameValuePair("HIVE_UID", requestorId));
		list.add(new NameValuePair("API_USERID", userId));

		return list;

	}

}
