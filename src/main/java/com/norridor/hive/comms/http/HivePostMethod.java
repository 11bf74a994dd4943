package com.norridor.hive.comms.http;

import com.norridor.hive.HiveClientCallback;
import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.parameters.NameValuePair;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Form-encoded POST of a request's parameters to the Hive server path, for requests that send no
 * file. It tells the client callback, when there is one, which server it talks to.
 */
public class HivePostMethod extends PostMethod
{
	public HivePostMethod(HiveConnectionProperties in_connection, Vector<NameValuePair> in_params, HiveClientCallback in_callback)
	{
		super(in_connection.getServerPath());

		// A null callback is allowed and skipped. The host is passed before any parameter is
		// added.
		if(in_callback != null)
		{
			in_callback.setHostnameToFullyQualifiedDomainName(in_connection.getServerHostname());
		}
		// Parameters are added in list order, and pairs with the same name are each sent.
		Iterator i = in_params.iterator();
		while(i.hasNext())
		{
			NameValuePair param = (NameValuePair)i.next();
			addParameter(param.getName(), param.getValue());
		}
	}

	/**
	 * The length the server declared, or -1 when it is not known.
	 */
	public int getResponseLength()
	{
		return getResponseContentLength();
	}
}
