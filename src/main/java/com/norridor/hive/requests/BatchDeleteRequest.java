/*
 * Sends batch-delete parameters with no attachment and keeps the reply parsed by the inherited
 * generic handler. The success flag and error message are derived from that parsed reply, and they
 * stay false and null until processResponse has stored it.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.BatchDeleteParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

public class BatchDeleteRequest extends Request {

	private BatchDeleteParameters 	_params;
	/**
	 * Null until processResponse runs; both accessors depend on this check.
	 */
	private GenericResponse			_genericResponse = null;
	
	public BatchDeleteRequest(BatchDeleteParameters params) {
		_params = params;
	}
	
	public boolean isSuccessful() {
		// Returns false both before a reply arrives and when the reply reports failure.
		// getErrorMessage is null only in the first case.
		if(_genericResponse != null){
			return _genericResponse.isSuccessful();
		}
		return false;
	}
	
	public String getErrorMessage() {
		if(_genericResponse == null){
			return null;
		}
		return _genericResponse.getErrorMessage();
	}
	
	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		_genericResponse = super.processGenericResponse(response);
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Delegates to the parameters object, with nothing added or cached here.
		return _params.getParameters();
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#hasFileAttachment()
	 */
	@Override
	public boolean hasFileAttachment() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#getFileAttachment()
	 */
	@Override
	public File getFileAttachment() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.comms.IRequest#preferSecureCommunication()
	 */
	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	/**
	 * @see com.norridor.hive.requests.Request#getFileMimeType()
	 */
	@Override
	public String getFileMimeType() {
		return null;
	}
	
	@Override
	public void attachFile(File file, String mimeType) {
		//-- no files can be attached to Batch Delete request
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#getResponseCacheFile()
	 */
	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public String getID() {
		// Taken from the parameters object rather than being fixed in this class.
		return _params.getRequestID();
	}

}
