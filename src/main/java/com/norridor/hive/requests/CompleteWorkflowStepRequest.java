/*
 * Sends complete-workflow-step parameters with no attachment and keeps the reply parsed by the
 * inherited generic handler. The outcome is read through isSuccessful and getErrorMessage, which
 * fall back to false and null while no reply has been processed.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CompleteWorkflowStepParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

public class CompleteWorkflowStepRequest extends Request {
	
	private CompleteWorkflowStepParameters		_params;
	/**
	 * Remains null until processResponse runs, so the accessors guard against it.
	 */
	private GenericResponse						_response = null;
	
	public CompleteWorkflowStepRequest(CompleteWorkflowStepParameters params) {
		_params = params;
	}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Passes the parameters object's list through unchanged.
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
		// A missing reply counts as failure, so the method is usable before the request completes.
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
		//-- no files can be attached to Complete Workflow Step request
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public String getID() {
		// ID taken from the parameters object rather than from a constant here.
		return _params.getRequestID();
	}
	
}
