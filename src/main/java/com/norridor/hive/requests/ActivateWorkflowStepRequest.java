/*
 * Sends the activate-workflow-step parameters without an attachment and keeps the reply parsed by
 * the inherited generic handler. isSuccessful and getErrorMessage read from that parsed reply and
 * return false and null while no reply has been processed.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.ActivateWorkflowStepParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

public class ActivateWorkflowStepRequest extends Request {
	
	private ActivateWorkflowStepParameters	_params;
	/**
	 * Remains null until processResponse stores the parsed reply, so every accessor guards against
	 * it.
	 */
	private GenericResponse					_response 		= null;
	
	public ActivateWorkflowStepRequest(ActivateWorkflowStepParameters params) {
		_params = params;
	}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Passes through the parameters object's list; this class adds nothing of its own.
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
		// Before any reply arrives, this reports failure instead of throwing.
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
		//-- no files can be attached to Activate Workflow Step request
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public String getID() {
		// The ID is taken from the parameters object, so it matches what was configured there.
		return _params.getRequestID();
	}
	
}
