/*
 * Defines the transport that executes Request objects. Subclasses supply connection properties, a
 * client callback, the session key and request execution. Session key, language and
 * progress-listener updates are no-ops here, so only protocols that use them need to override
 * them. The print methods choose between dumping to a file and not dumping.
 */
package com.norridor.hive.comms;

import com.norridor.hive.HiveClientCallback;
import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.requests.Request;

import java.util.Vector;

public abstract class Protocol
{
	public abstract void setConnectionProperties(HiveConnectionProperties in_connectionProperties);

	public abstract void setClientCallback(HiveClientCallback in_clientCallback);

	public void setSessionKey(String in_sessionKey)
	{
		//Only sessioned protocols can be passed a session key
	}

	public void setLanguage(String in_language)
	{
		//Does nothing unless overridden
	}

	public abstract String getSessionKey();

	public abstract void executeRequest(Request in_request) throws HiveException;

	/**
	 * The flag states whether the request needs a session.
	 */
	public abstract void executeRequest(Request in_request, boolean in_sessionRequired) throws HiveException;

	public void updateProgressListeners(Vector<HiveContentTransferListener> in_progressListeners)
	{
		//Does nothing unless overridden
	}

	public abstract void printRequests(boolean dumpToFile);

	public abstract void printResponses(boolean dumpToFile);
}
