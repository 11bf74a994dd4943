/*
 * Checks content in, carrying it either as a File or as an InputStream with a name and length, and
 * parses the reply through the inherited generic handler. The two attach methods set separate
 * flags, but both write the single _mimeType field, so getFileMimeType returns the MIME type from
 * whichever was attached last. The parsed reply is exposed through getGenericResponse and the
 * deprecated getResponse, and both are null until processResponse runs.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CheckInParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

public class CheckInRequest extends Request {

	private CheckInParameters		 	_params = null;
	
	//-- All three of these fields either get set simultaneously or remain empty
	private boolean						_hasFile = false;
	private File						_file = null;
	private String						_mimeType = null; 
	
	//-- The fields below get set simultaneously or remain empty
	private boolean								_hasInputStream = false;
	private String								_inputStreamFileName = null;
	private InputStream							_inputStream = null;
	/**
	 * Zero until attachInputStream supplies a length; the value is stored as given and not checked
	 * against the stream.
	 */
	private long								_inputStreamLength = 0;	
	
	private GenericResponse						_response = null;
	
	public CheckInRequest(CheckInParameters params){
		_params = params;
	}
	
	@Deprecated
	public GenericResponse getResponse(){
		return _response;
	}
	
	@Override
	public GenericResponse getGenericResponse() {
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
		return _hasFile;
	}

	@Override
	public File getFileAttachment() {
		return _file;
	}
	 
	
	@Override
	public String getFileMimeType() {
		return _mimeType;
	}
	
	@Override	
	public void attachFile(File file, String mimeType) {
		_file = file;
		_mimeType = mimeType;
		// Calling this again replaces the earlier file and MIME type.
		_hasFile = true;
	}
	
	/**
	 * Leaves any earlier file attachment in place, so hasFileAttachment and
	 * hasInputStreamAttachment can both be true.
	 */
	public void attachInputStream(String fileName, String mimeType, InputStream inputStream, long inputStreamLength) {
		_inputStreamFileName = fileName;
		// This also overwrites the MIME type reported for a file attachment.
		_mimeType = mimeType;
		_inputStream = inputStream;
		_inputStreamLength = inputStreamLength;
		_hasInputStream = true;
	}

	@Override
	public boolean hasInputStreamAttachment() {
		return _hasInputStream;
	}

	@Override
	public InputStream getInputStreamAttachment() {
		return _inputStream;
	}

	@Override
	public long getInputStreamLength() {
		return _inputStreamLength;
	}
	
	@Override
	public String getInputStreamFileName() {
		return _inputStreamFileName;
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
		return _params.getRequestID();
	}
	
}
