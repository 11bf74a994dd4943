package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.PublishAttachCategoriesParameters;

import java.io.File;
import java.util.Vector;

/**
 * PublishAttachCategoriesRequest class
 * This class represents 'Set Attached Categories' request to Hive
 * If the Publish Attach Categories is not successfull, a message to identify the
 * reason of failure can be retrived using {@link com.norridor.hive.beans.GenericResponse#getErrorMessage()}.
 */
public class PublishAttachCategoriesRequest extends Request {
    
    /**
     * Names the item and categories; it also supplies the parameters and request id.
     */
    private PublishAttachCategoriesParameters _params;
    private GenericResponse _genericResponse;
    
    /**
     * Creates a <code>PublishAttachCategoriesRequest</code>
     * @param params a <code>PublishAttachCategoriesParameters</code> object specifying the item whose categories are to be attached 
     * @see com.norridor.hive.parameters.PublishAttachCategoriesParameters PublishAttachCategoriesParameters
     */
    public PublishAttachCategoriesRequest(PublishAttachCategoriesParameters params){
        this._params = params;
    }

    
    /**
     * Null until a response has been processed.
     */
    @Override
    public GenericResponse getGenericResponse()
    {
        return _genericResponse;
    }

    @Override
    public void processResponse(Response response) throws HiveOperationalException {
        // Failures from Hive are kept in the GenericResponse; only problems inside the base parser
        // throw.
        _genericResponse = super.processGenericResponse(response);        
    }

    @Override
    public Vector<NameValuePair> getParameters() {
        // The parameters object builds the list, so this class adds no fields of its own.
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
    public boolean preferSecureCommunication() {
        return false;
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
    public String getID() {
        // The id comes from the parameters rather than a fixed code.
        return this._params.getRequestID();
    }
}
