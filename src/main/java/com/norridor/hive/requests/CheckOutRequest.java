package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CheckOutParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

/**
 * Checks out a file; the response body is kept as a raw stream rather than parsed.
 */
public class CheckOutRequest extends Request {

	private CheckOutParameters			_params;
	
	private InputStream					_binaryData = null;
	
	public CheckOutRequest(CheckOutParameters params){
		_params = params;
	}
	
	/* (non-Javadoc)
	 * @see com.norridor.hive.comms.IRequest#preferSecureCommunication()
	 */
	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		return _params.getParameters();
	}

	@Override
	public boolean hasFileAttachment() {
		return false;
	}

	@Override
	public File getFileAttachment() {
		return null;
	}

	@Override
	public String getFileMimeType() {
		return null;
	}
	
	@Override
	public void attachFile(File file, String mimeType) {
		//-- no files can be attached to Check Out request
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	/**
	 * Keeps the stream without reading it, so the content must be read from getResponseStream
	 * before the stream is closed.
	 */
	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		_binaryData = response.getInputStream();
	}

	@Override
	public String getID() {
		return _params.getRequestID();
	}
	
	/**
	 * Call this method to retrieve the binary content of the file that has been checked out.
	 * <b>NOTE: It's caller's responsibility to close the returned stream.</b>
	 */
	public InputStream getResponseStream() {
		// Null until processResponse has run.
		return _binaryData; 
	}
}
