/*
 * Sends complete-workflow parameters with no file attachment and parses the reply through the
 * inherited generic handler. Its success flag and error message are exposed through isSuccessful
 * and getErrorMessage, which return false and null until processResponse has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CompleteWorkflowParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

public class CompleteWorkflowRequest extends Request {
	
	private CompleteWorkflowParameters		_params;
	/**
	 * Null until processResponse, which both outcome accessors rely on.
	 */
	private GenericResponse					_response 		= null;
	
	public CompleteWorkflowRequest(CompleteWorkflowParameters params) {
		_params = params;
	}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Delegates entirely to the parameters object; this class adds no fields.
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
	public void processResponse(Response response) throws HiveOperationalException {
		_response = super.processGenericResponse(response);
	}

	public boolean isSuccessful() {
		// Before a reply is processed, this reports failure instead of throwing.
		if(_response == null){
			return false;
		}
		return _response.isSuccessful();
	}
	
	public String getErrorMessage() {
		if(_response == null){
			return null;
		}
		return _response.getErrorMessage();
	}
	
	@Override
	public void attachFile(File file, String mimeType) {
		//-- no files can be attached to Complete Workflow request
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public String getID() {
		// Request ID is delegated to the parameters object.
		return _params.getRequestID();
	}
	
}
