/*
 * A protocol that keeps no session: the one-argument executeRequest forwards with sessionRequired
 * set to true, and getSessionKey always throws. Subclasses also execute requests against an
 * explicit map of session values.
 */
package com.norridor.hive.comms;

import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.requests.Request;

import java.util.Map;

public abstract class SessionlessProtocol extends Protocol
{
	public abstract void executeRequest(Map<String, String> in_sessionValues, Request in_request) throws HiveException;

	public void executeRequest(Request in_request) throws HiveException
	{
		executeRequest(in_request, true);
	}

	public String getSessionKey()
	{
		throw new UnsupportedOperationException("Sessionless protocol can not track a session key");
	}
}
