package com.norridor.hive.requests;

import com.norridor.hive.comms.HiveBinaryData;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveContentParameters;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

/**
 * 
 * Request class for the Retrieve Content request.
 * 
 */

public class RetrieveContentRequest
extends Request {

    /**
     * Besides the parameters, this request carries a cache file, returned by getResponseCacheFile.
     */
    private RetrieveContentParameters _params;

    public RetrieveContentRequest(RetrieveContentParameters params,
                                  File responseCacheFile) {
        _params = params;
        _responseCacheFile = responseCacheFile;
    }
    
    private InputStream _binaryData = null;
    private File _responseCacheFile = null;
    
    public InputStream getResponseStream() {
        return _binaryData;
    }
    
    @Override
	public void processResponse(Response response)
        throws HiveOperationalException {
        // The response stream is kept as is, not read here; the caller reads it through
        // getResponseStream and closes it, also when it was read from a file.
        InputStream is = response.getInputStream();
        if(is == null) {
            throw new HiveOperationalException(
                    "The response's input stream was null");
        }
        _binaryData = is;
        
        // keep the binary data of the response, if there is any
        if ( response.hasBinaryData() ) {
        	m_hiveBinaryData = response.getBinaryData();
        }

    }

    @Override
	public Vector<NameValuePair> getParameters() {
        return _params.getParameters();
    }

    @Override
	public boolean hasFileAttachment() {
        return false;
    }

    public File getFileAttachment() {
        return null;
    }

    @Override
	public boolean preferSecureCommunication() {
    	return false;
    }
    
    public String getFileMimeType() {
        return null;
    }

    public void attachFile(File file, String mimeType) {
    }

    @Override
	public File getResponseCacheFile() {
        return _responseCacheFile;
    }

    @Override
	public String getID() {
        return _params.getRequestID();
    }
    
    /**
     * Field holding the binary data associated with the response.
     */
    private HiveBinaryData m_hiveBinaryData;
    
 
	/**
	 * False until a response with binary data has been processed.
	 */
	public boolean hasHiveBinaryData() {
        return m_hiveBinaryData != null;
    }
   
    public HiveBinaryData getHiveBinaryData() {
        return m_hiveBinaryData;
    }


}
