/*
 * Sends check-in-by-URL parameters with no file attachment and keeps the reply parsed by the
 * inherited generic handler. The parsed reply is available from getGenericResponse once
 * processResponse has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CheckInUrlParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

public class CheckInUrlRequest extends Request {

	private CheckInUrlParameters		 	_params = null;
	
	/**
	 * Null until processResponse stores the parsed reply.
	 */
	private GenericResponse						_response = null;
	
	public CheckInUrlRequest(CheckInUrlParameters params){
		_params = params;
	}
	
	@Override
	public GenericResponse getGenericResponse() {
		// Returns null if called before a reply has been processed.
		return _response;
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
		// Most request types here silently ignore attachFile, but this one throws, so callers must
		// not attach a file to it.
		throw new UnsupportedOperationException("not implemented");
	}
	
	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		_response = super.processGenericResponse(response);
	}

	@Override
	public String getID() {
		// The ID comes from the parameters object.
		return _params.getRequestID();
	}
	
}
