/*
 * Sends attach-category-permissions parameters with no file and stores the reply parsed by the
 * inherited generic handler. The success flag and error message are read from that stored reply,
 * with false and null returned before processResponse has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.AttachCategoryPermissionsParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

public class AttachCategoryPermissionsRequest extends Request {
	
	private AttachCategoryPermissionsParameters		_params;
	/**
	 * Null until processResponse; isSuccessful and getErrorMessage both test for that case.
	 */
	private GenericResponse							_response 		= null;
	
	public AttachCategoryPermissionsRequest(AttachCategoryPermissionsParameters params) {
		_params = params;
	}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Returns the parameters object's list directly; no extra fields are added here.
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
		//-- no files can be attached to Attach Category Permissions request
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
		// Request ID is delegated to the parameters object.
		return _params.getRequestID();
	}
	
	public boolean isSuccessful() {
		// An unprocessed reply counts as failure, so this can be called at any time without a null
		// check.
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
	
}
