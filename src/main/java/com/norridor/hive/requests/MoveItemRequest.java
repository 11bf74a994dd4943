package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.MoveItemParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * MoveItemRequest class
 * This class represents 'Move Item' request to Hive
 * If the Move is not successfull, a message to identify the reason of failure can be retrived using {@link com.norridor.hive.beans.GenericResponse#getErrorMessage()}.
 */
public class MoveItemRequest extends Request {
    
    /**
     * Supplies both the parameters sent to Hive and the request id.
     */
    private MoveItemParameters _params;
    /**
     * Null until processResponse runs, so callers must check for null before reading the result.
     */
    private GenericResponse _response = null;

    /**
     * Creates a <code>MoveItemRequest</code>  
     * @param params a <code>MoveItemParameters</code> object specifing the item to be moved and new parent item 
     * @see com.norridor.hive.parameters.MoveItemParameters MoveItemParameters
     */
    public MoveItemRequest(MoveItemParameters params){
        this._params = params;
    }
    
    /**
     * Returns a response after Item move operation.
     * @return a <code>GenericReponse</code> object.
     */
    public GenericResponse getResponse(){
        return _response;
    }
    
    @Override
    public boolean preferSecureCommunication()
    {
        return false;
    }
    
    /**
     * Gets the list of HIVE request parameters, as a Vector of <code>NameValuePair</code> objects.
     * @return a list of HIVE request parameters stored as <code>NameValuePair</code> objects.
     */
    @Override
    public Vector<NameValuePair> getParameters() {
        return _params.getParameters();
    }
    
    /**
     * Indicates if this HIVE request needs posting a file.
     * @return <code>boolean</code> false.
     */
    @Override
    public boolean hasFileAttachment() {
        return false;
    }
    
    /**
     * Retrieves a file associated with the MoveItemRequest.
     * @return null for this type of request.
     */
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
    }

    @Override
    public File getResponseCacheFile() {
        return null;
    }
    
    @Override
    public void processResponse(Response response) throws HiveOperationalException {
        // Success or failure is kept in the GenericResponse rather than thrown, unless the base
        // parser throws.
        _response = super.processGenericResponse(response);        
    }

    @Override
    public String getID() {
        // The id comes from the parameters, so requests built from the same parameters share an
        // id.
        return this._params.getRequestID();
    }
}
