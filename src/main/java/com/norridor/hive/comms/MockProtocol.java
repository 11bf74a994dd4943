package com.norridor.hive.comms;

import com.norridor.hive.HiveClientCallback;
import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.requests.Request;

import java.io.ByteArrayInputStream;

/**
 * A mock Protocol to be used for testing, it does no
 * error checking and needs to be told what to return.
 */

public class MockProtocol extends Protocol
{
	/**
	 * While this is null, executeRequest(Request) throws, so a test must set it first.
	 */
	private String _resp = null;

	/**
	 * Sets the response string that successive calls
	 * to executeRequest will get.
	 */
	public void setResponseString(String response)
	{
		// The same string is reused for every later call until it is replaced.
		_resp = response;
	}
	/**
	 * @see com.norridor.hive.comms.Protocol#setConnectionProperties(HiveConnectionProperties)
	 */
	public void setConnectionProperties(HiveConnectionProperties connectionProperties)
	{}

	/**
	 * @see com.norridor.hive.comms.Protocol#executeRequest(Request)
	 */
	public void executeRequest(Request request) throws HiveException
	{
		// check to see if a response string has been set
		if(_resp == null)
			throw new HiveException("The response string has not been set");

		// get a new response
		Response response = new Response(new ByteArrayInputStream(_resp.getBytes()));

		// let the request deal with it
		request.processResponse(response);
	}

	/**
	 * @see com.norridor.hive.comms.Protocol#printRequests(boolean)
	 */
	public void printRequests(boolean enable)
	{}

	/**
	 * @see com.norridor.hive.comms.Protocol#printResponses(boolean)
	 */
	public void printResponses(boolean enable)
	{}

	/**
	 * @see com.norridor.hive.comms.Protocol#setClientCallback(HiveClientCallback)
	 */
	public void setClientCallback(HiveClientCallback clientCallback)
	{}

	/**
	 * @see com.norridor.hive.comms.Protocol#executeRequest(Request, boolean)
	 */
	public void executeRequest(Request request, boolean doErrorChecking) throws HiveException {
		executeRequest(request);
	}

	/**
	 * Returns a fixed key, so code that depends on sessions always sees the same session.
	 */
	public String getSessionKey() {
		return "mocksession/127.0.0.1";
	}
}
