package com.norridor.hive.comms.http;

import com.norridor.hive.HiveClientCallback;
import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.comms.Protocol;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.http.ssl.HiveSSLProtocolSocketFactory;
import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.exceptions.HiveBackupModeException;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveCommsException;
import com.norridor.hive.exceptions.HiveCopyrightException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.requests.Request;
import com.norridor.hive.utils.HiveUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.util.URIUtil;

/**
* The implementation of the {@code Protocol} class with {@code HttpProtocol}.
*/
public class HttpProtocol extends Protocol
{
	/**
	 * One HttpClient is reused for every request, so its cookies and host settings carry over
	 * between requests.
	 */
	private HttpClient _httpClient;
	private HiveConnectionProperties _connectionProperties;
	private HiveClientCallback _clientCallback;
	private boolean _usingSSL;
	private Vector<HiveContentTransferListener> _progressListeners = new Vector<HiveContentTransferListener>();
	
	//for debug
	private boolean _printRequests;
	private boolean _printResponses;

	public HttpProtocol(HiveClientCallback clientCallback)
	{
		super();
		_httpClient = new HttpClient();
		_connectionProperties = null;		
		_usingSSL = false;
		_printRequests = false;
		_printResponses = false;
		_clientCallback = clientCallback;
	}
	
	/** {@inheritDoc Protocol#setConnectionProperties(HiveConnectionProperties)} */
	public void setConnectionProperties(HiveConnectionProperties connectionProperties)
	{
		// The host is reset to plain HTTP each time new properties are given.
		_connectionProperties = connectionProperties;
		
		setProtocolToHttp();
	}
	
	/** Always gets hold of a reference to the HiveClientCallback but only sets up the SSL 
	* factory when the SSL protocol is requested. 
	*/
	public void setClientCallback(HiveClientCallback clientCallback)
	{
		_clientCallback = clientCallback;
	}
		
	/**
	*  {@inheritDoc (com.norridor.hive.comms.Protocol)#executeRequest}
	*/
	
	public void executeRequest(Request request) throws HiveException
	{
		executeRequest(request, true);  // Do automatic error checking by default
	}
	
	/**
	*  {@inheritDoc (com.norridor.hive.comms.Protocol)#executeRequest}
	*/
	
	public void executeRequest(Request request, boolean doErrorChecking) throws HiveException
	{
		// setConnectionProperties must have been called first; the host configuration depends on
		// it.
		if(_connectionProperties == null)
		{
			throw new HiveCommsException("No connection properties have been specified");
		}
		
		try
		{
			Vector params = request.getParameters();
			printParameters(params);

			// SSL is switched on only for this request; the finally block switches back to HTTP.
			if(request.preferSecureCommunication())
			{
				setProtocolToSSL();
			}
						
			HttpMethod httpMethod;
			InputStream responseStream;
			int responseLen;
			long start;
			long end;
						
			if (request.hasFileAttachment() || request.getInputStreamAttachment() != null)
			{
				HiveMultipartPostMethod multipartPostMethod = new HiveMultipartPostMethod(_connectionProperties, params, _progressListeners);
				
				if (multipartPostMethod.validate())
				{
					/*	Add the file to the multipart post	*/
					File file = request.getFileAttachment();
					String fileFormat = request.getFileMimeType();
					
					if (request.getInputStreamAttachment() != null)
					{
						multipartPostMethod.addInputStream(request.getInputStreamFileName(), fileFormat, request.getInputStreamAttachment(), request.getInputStreamLength());
					}
					else if (fileFormat != null)
					{
						multipartPostMethod.addFile(file, fileFormat);
					}
					else
					{
						multipartPostMethod.addFile(file);
					}
					
					start = System.currentTimeMillis();
					_httpClient.executeMethod(multipartPostMethod);
					end = System.currentTimeMillis();
					responseStream = multipartPostMethod.getResponseBodyAsStream();
					responseLen = (int)multipartPostMethod.getResponseLength();
					httpMethod = multipartPostMethod;

				}
				else
				{
					throw new HiveCommsException("HTTP multipart post method did not validate: unable to execute request!");
				}
				
			}
			else
			{
				HivePostMethod postMethod = new HivePostMethod(_connectionProperties, params, _clientCallback);
				
				if (postMethod.validate())
				{
					
					start = System.currentTimeMillis();
					_httpClient.executeMethod(postMethod);
					end = System.currentTimeMillis();
					responseStream = postMethod.getResponseBodyAsStream();
					responseLen = postMethod.getResponseLength();
					httpMethod = postMethod;
				}
				else
				{
					throw new HiveCommsException("HTTP post method did not validate: unable to execute request!");
				}
			}
			
			if (responseStream != null)	
			{
				/*	Cache the response so that it can be exported easily	*/
				File cacheFile = request.getResponseCacheFile();
				
				int bytesRead;
				/*	Keep the response in memory unless a cache file is given or it is larger than about one megabyte	*/
				if ((responseLen < 1024000) && (cacheFile == null))
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					// Reading stops on -1, and also on any zero-length read.
					while ((bytesRead = responseStream.read(buffer)) > 0)
					{
						baos.write(buffer, 0, bytesRead);
					}
					responseStream = new ByteArrayInputStream(baos.toByteArray());
					
					if (_printResponses)
					{
						System.out.println(baos.toString());
					}
				}
				else
				{
					if ((_printResponses) && (responseLen > 1024000))
					{
						System.out.println("{The response is too big to print.}");
					}
					if (cacheFile == null)
					{
						// With no cache file given, large responses go to temp.bin in the working
						// directory, shared by every request.
						cacheFile = new File("temp.bin");
						cacheFile.deleteOnExit();
					}
					
					FileOutputStream responseFileStream = new FileOutputStream(cacheFile);
					byte[] buffer = new byte[65536];
					while ((bytesRead = responseStream.read(buffer)) > 0)
					{
						responseFileStream.write(buffer, 0, bytesRead);
						if ((_printResponses) && (responseLen <= 1024000))
						{
							// This prints the whole 64 KB buffer, including bytes left over from
							// earlier reads.
							System.out.println(new String(buffer));
						}

					}
					responseFileStream.close();
					responseStream = new FileInputStream(cacheFile);
				}
				
				/*	Peek at the first 8k of the response to check it for errors	*/
				int bufferLimit = 8192;
				// Only the first read, at most 8192 bytes, is checked for errors; markers past
				// that are missed.
				byte[] bufferLimitArray = new byte[bufferLimit];
				bytesRead = responseStream.read(bufferLimitArray);
				if (bytesRead > 0)
				{
					// The whole 8192-byte array is decoded, including unfilled zero bytes after
					// bytesRead.
					String checkForErrorString = new String(bufferLimitArray);
					if (doErrorChecking)
						checkForErrors((HttpMethodBase) httpMethod, checkForErrorString);
				}
				else
				{
					// An empty body is treated as an error even when error checking is off.
					throw new HiveOperationalException("Hive returned an empty response");					
				}
				
				if (responseStream instanceof ByteArrayInputStream)
				{
					// reset() rewinds to the start because no mark was set, so the peeked bytes
					// are read again.
					responseStream.reset();
				}
				if (responseStream instanceof FileInputStream)
				{
					// A file stream cannot be rewound, so the cache file is reopened to read from
					// the start.
					responseStream = new FileInputStream(cacheFile);
				}
				
				if (_printResponses)
				{
					System.out.println("Request execution (ms): " + (end - start));
				}
							
				// OK, we have the response
				request.processResponse(new Response(responseStream));
			}
			else
			{
				throw new HiveOperationalException("Hive returned an empty response");
			}
		}
		catch (HttpException e)
		{
			throw new HiveCommsException("HTTP Error:" + e.getMessage());
		}
		catch (IOException e)
		{
			if(e instanceof UnknownHostException)
			{
				throw new HiveCommsException("Unknown address/hostname:" + e.getMessage());
			}
			else if(e instanceof ConnectException)
			{
				throw new HiveCommsException("The server refused connection: Check address and/or port number");
			}
			else if(e instanceof SSLException)
			{
			    if(e instanceof SSLHandshakeException)
			    {
					// This matches only a handshake failure whose message is exactly that class
					// name, ignoring case.
					if("java.security.cert.CertificateException".equalsIgnoreCase(e.getMessage()))
					{
					    throw new HiveCommsException("Secure Socket Layer (SSL) could not validate certificate.");
					}
			        throw new HiveCommsException("Secure Socket Layer (SSL): Client and server could not negotiate the desired level of security.");
			    }
			    else // Must be an SSL exception and not a HandshakeException
			    {
			        throw new HiveCommsException("Secure Socket Layer (SSL) has detected an error.");
			    }
			}	
			else
			{
				throw new HiveCommsException("I/O error during request execution: " + e.getMessage());
			}
		}
		catch(IllegalArgumentException e)
		{
			// Bad arguments from the client library are reported as parameter errors.
			throw new HiveBadParametersException(e.getMessage());		
		}
		finally
		{
			// Go back to the standard protocol after the request has been executed
			if(_usingSSL)
			{
				// Runs on success and on failure, so the next request starts on plain HTTP with
				// any proxy settings reapplied.
				setProtocolToHttp();
			}
		}
	}
	
	/**
	* Keeps the listeners, which then get the upload events of requests that send a file.
	*/
	public void updateProgressListeners(Vector<HiveContentTransferListener> in_progressListeners)
	{
		_progressListeners = in_progressListeners;
	}

	/**
	*  {@inheritDoc (com.norridor.hive.comms.Protocol)#getSessionKey}
	*/
	
	public String getSessionKey()
	{
		return getSessionCookie();
	}

	/**
	 * Puts the key into the cookie state as the HIVE_SESSION cookie of the server's host, so every
	 * later request carries it. The connection properties must be set first.
	 */
	public void setSessionKey(String in_sessionKey)
	{
		_httpClient.getState().addCookie(new Cookie(_connectionProperties.getServerHostname(), "HIVE_SESSION", in_sessionKey, "/", null, false));
	}
	
	private void checkForErrors(HttpMethodBase methodBase, String strResp) throws HiveException
	{	
		if(methodBase != null)
		{
            Header setCookieHeader = methodBase.getResponseHeader("Set-Cookie");
			if(setCookieHeader != null)
			{
 				// Only the first Set-Cookie header is read; an ERRORMSG in a later one is not seen
 				// here.
 				String headerValue = setCookieHeader.getValue(); // NB - this assumes that there is only one cookie header!
				int begin = headerValue.indexOf("ERRORMSG=");
				
				if (begin > -1) // This means this cookie exists
				{
					// The value runs to the next ';' or, if there is none, to the end of the
					// header.
					int end = headerValue.indexOf(';', begin);
					if (end < 0)
					{
						end = headerValue.length();
					}
					// Adding 9 skips the "ERRORMSG=" prefix; for "ERRORMSG=abc; Path=/" begin is 0
					// and the value is "abc".
					String errorMsg = headerValue.substring(begin+9,end);//get errormsg=myError substring
					errorMsg = HiveUtilities.decode(errorMsg);

					if (_printResponses)
						System.out.println("Message: " + errorMsg);
						
					throw new HiveOperationalException(errorMsg);
				}
			}
			// This will trap requests to the webservlet when it's not running		
			else if(HiveUtilities.isHtmlErrorResponse(strResp))
			{
				//Is there a cookie with an error?
				String errorMsg = getErrorCookie();
		
				//If so, tell the engine
				if (errorMsg != null)
				{
					throw new HiveOperationalException(errorMsg);
				}
			}
		}
		
		if(HiveUtilities.isHtmlBackupMode(strResp)) // System is in backup mode 
		{
			throw new HiveBackupModeException("System is currently in read only mode and cannot accept updates");
		}
		
		// Check to see if there are any HTML conversion errors
		else if(HiveUtilities.isHtmlConversionError(strResp))
		{
			throw new HiveOperationalException("Cannot Convert Item");
		}  
	
		// Check to see if there's a copyright notice
		else if(HiveUtilities.isHtmlCopyrightResponse(strResp))
		{
			
			String[] copyright = HiveUtilities.getCopyrightNotice(strResp);
			if(copyright != null)
				throw new HiveCopyrightException(copyright[0], copyright[1]);
			else
			{
				throw new HiveCopyrightException();
			}
		}
	}
	
	// Get the name/value pairs for all cookies	
	private Map getAllCookies()
	{
		Cookie[] cookieArray = _httpClient.getState().getCookies();
		// Cookies whose value fails to decode are skipped; a later cookie with the same name
		// replaces an earlier one.
		HashMap result = new HashMap(cookieArray.length);
		
		for (int i=0; i < cookieArray.length; i++)
		{
			String name = cookieArray[i].getName();
			try
			{
				String value = URIUtil.decode(cookieArray[i].getValue());
				result.put(name,value);
			}
			catch(URIException e)
			{
				// Cookies whose values cannot be decoded are skipped
			}
		}
		return result;
	}
	
    private void setProtocolToSSL()
    {
        // A new socket factory is built on each secure request using the current client callback.
        org.apache.commons.httpclient.protocol.Protocol sslProtocol = new org.apache.commons.httpclient.protocol.Protocol("https", new HiveSSLProtocolSocketFactory(_clientCallback), _connectionProperties.getSslPort());
        // Host and port are replaced with the SSL port; the proxy set for HTTP is not changed
        // here.
        _httpClient.getHostConfiguration().setHost(_connectionProperties.getServerHostname(), _connectionProperties.getSslPort(), sslProtocol);

		_usingSSL = true;
    }
    
    private void setProtocolToHttp()
    {
		HostConfiguration hc = _httpClient.getHostConfiguration();
		hc.setHost(_connectionProperties.getServerHostname(), _connectionProperties.getPort(), "http");
		
		String proxyHostname = _connectionProperties.getProxyHostname();
		if(proxyHostname != null)
		{
		    // The proxy is set only when a proxy hostname is given; otherwise any earlier proxy
		    // setting stays.
		    hc.setProxy(proxyHostname, _connectionProperties.getProxyPortNumber());
		
			// Enable preemptive authentication for the proxy
		    _httpClient.getState().setAuthenticationPreemptive(true);
		    
			String proxyUser = _connectionProperties.getProxyUsername();
			
			// With no proxy user, null credentials are stored, which clears any earlier proxy
			// credentials.
			Credentials creds = null;
			if (proxyUser != null)
			{
				creds = new UsernamePasswordCredentials(proxyUser,_connectionProperties.getProxyPassword());
			}
			
		    // A null realm applies these credentials to any realm on the proxy host.
		    _httpClient.getState().setProxyCredentials(null,proxyHostname,creds);
		}
		
		_usingSSL = false;
    }
    
	private void printParameters(Vector params)
	{
		if (_printRequests)
		{
			// Write out all parameters
			NameValuePair next;
			Iterator i = params.iterator();
			while (i.hasNext())
			{
				next = (NameValuePair)i.next();
				System.out.println(next.getName() + "=[" + next.getValue() + "]");			
			}
		}
	}
	
	/**
	* Sets whether or not to print requests.
	*/
	public void printRequests(boolean doPrint)
	{
		_printRequests = doPrint;
	}
	
	/**
	* Sets whether or not to print responses.
	*/
	public void printResponses(boolean doPrint)
	{
		_printResponses = doPrint;
	}
	
	/**
	* Returns the contents of the error cookie, or null if there isn't one.
	*/
	public String getErrorCookie()
	{
		// Only the first cookie named ERRORMSG is returned; if it fails to decode, its raw value
		// is returned instead.
		Cookie[] cookieArray = _httpClient.getState().getCookies();
		
		String result = null;
		
		for (int i=0; i < cookieArray.length; i++)
		{
			String name = cookieArray[i].getName();
			
			if (name.equals("ERRORMSG"))
			{
				try
				{
					result = URIUtil.decode(cookieArray[i].getValue());
				}
				catch(URIException e)
				{
					result = cookieArray[i].getValue();
				}
				return result;
			}
		}
		return result;
	}
	
	/**
	* Returns the HIVE_SESSION cookie value, or null if there isn't one.
	*/
	public String getSessionCookie()
	{
		Map cookies = getAllCookies();
		// Null when no HIVE_SESSION cookie exists or its value failed to decode.
		return (String)cookies.get("HIVE_SESSION");
	}
	
}
