package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveMetadataParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * This class is used to retrieve the metadata about an item in Hive.
 */
public class RetrieveMetadataRequest extends Request
{
	/**
	 * Parameters to use for the request.
	 */
	private RetrieveMetadataParameters _params;
	
	/**
	 * Input stream 
	 */
	private InputStream _binaryData = null;
	
	/**
	 * This caches the metadata which is useful particularly if multiple
	 * functions call the getResponseAsString() function.
	 */
	private String _metadata = null;
	
	/**
	 * Constructor
	 * @param params Parameters to use for the request.
	 */
	public RetrieveMetadataRequest(RetrieveMetadataParameters params)
	{
		_params = params;
	}

	/**
	 * Return the stream of data associated with metadata
	 * @return Stream of metadata.
	 */
	public InputStream getResponseStream() { return _binaryData; }
	
	/**
	 * Return the metadata as a string.
	 * @return Metadata as a string.
	 */
	public String getResponseAsString()
	{
		// The first successful read is cached, so later calls return the same text even if the
		// stream changes.
		if (_metadata != null)
		{
			return _metadata;
		}
		// If processResponse() has not run, _binaryData is null and the read below throws
		// NullPointerException, which is not caught.
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		try
		{
			int ii = 0;
			byte[] buffer = new byte[1024];
			// The loop stops when read() returns 0 or -1, so a stream that returns 0 bytes ends
			// the text early.
			while ((ii = _binaryData.read(buffer)) > 0)
			{
				byteBuffer.write(buffer, 0, ii);
			}
			_metadata = byteBuffer.toString("UTF-8");
		}
		catch (IOException e)
		{
			// On a read error nothing is cached, so a later call tries again from wherever the
			// stream stopped.
			return null;
		}
		// Reset the stream because it can be used again to retrieve metadata
		try
		{
			// Rewinding only works if the stream supports mark and reset; a failure here is
			// ignored because the text is already read and cached.
			_binaryData.reset();
		}
		catch (IOException e) { }
		return _metadata;
	}
	
	/**
	 * This is implemented by the concrete class. Each concrete class defines how
	 * to handle the response from the server.
	 * @param response The request to process the response.
	 */
	public void processResponse(Response response)
	{
		// The stream is kept but not read here; reading happens lazily in getResponseAsString().
		_binaryData = response.getInputStream();
	}
	
	/**
	 * Return an array of parameters to be used in the client/server communication.
	 * @return An array of parameters to be used in the client/server communication.
	 */
	public Vector<NameValuePair> getParameters()
	{
		return _params.getParameters();
	}
	
	/**
	 * This class never has a file attached.
	 * @return false;
	 */
	public boolean hasFileAttachment()
	{
		return false;
	}

	/**
	 * This class never has a file attached.
	 * @return null;
	 */
	public File getFileAttachment()
	{
		return null;
	}
	
	/**
	 * This class does not prefer secure communication.
	 * @return false
	 */
	public boolean preferSecureCommunication()
	{
		return false;
	}
	
	/**
	 * This is null for this class.
	 * @return null;
	 */
	public String getFileMimeType()
	{
		return null;
	}
	
	/**
	 * This does nothing for this class.
	 * @param file;
	 * @param mimeType;
	 */
	public void attachFile(File file, String mimeType) { }
	
	/**
	 * There is no cached response file for this class. Cannot set this
	 * either meaning response caching is not allowed.
	 * @return A file reference to the cached response file.
	 */
	public File getResponseCacheFile()
	{
		return null;
	}
	
	/**
	 * Return the request ID as a string.
	 * @return the request ID as a string.
	 */
	public String getID()
	{
		// The request ID is only stored in the parameters, pass it back
		return _params.getRequestID();
	}

}
