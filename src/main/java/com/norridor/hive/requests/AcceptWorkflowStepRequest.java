/*
 * Sends the accept-workflow-step parameters with no file attachment and parses the reply through
 * the inherited generic handler. Callers read the outcome through isSuccessful and
 * getErrorMessage, which report false and null until processResponse has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.AcceptWorkflowStepParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

public class AcceptWorkflowStepRequest extends Request {
	
	private AcceptWorkflowStepParameters	_params;
	/**
	 * Null until processResponse runs, which is why both accessors below check it before using it.
	 */
	private GenericResponse					_response 		= null;
	
	public AcceptWorkflowStepRequest(AcceptWorkflowStepParameters params) {
		_params = params;
	}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Delegates to the parameters object; nothing is cached in this class, so each call asks
		// it afresh.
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
		// A request whose reply has not been processed yet counts as unsuccessful rather than
		// throwing.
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
		//-- no files can be attached to Accept Workflow Step request
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public String getID() {
		// The request ID comes from the parameters object, not from a constant in this class.
		return _params.getRequestID();
	}
	
}
