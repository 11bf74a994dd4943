/*
 * Wraps a set of category-update parameters as a request that never carries a file. Its name-value
 * pairs and ID come from those parameters. Once a response arrives, it keeps the generic result
 * parsed by the base class. Until processResponse has run, isSuccessful reports false and
 * getErrorMessage reports null.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.UpdateCategoryParameters;

import java.io.File;
import java.util.Vector;

/**
 * Request for updating a category.
 */
public class UpdateCategoryRequest extends Request {
    private UpdateCategoryParameters _params; 
    /**
     * Stays null until processResponse runs; both result accessors check it before dereferencing.
     */
    private GenericResponse _response = null;
    
    public UpdateCategoryRequest (UpdateCategoryParameters params) {
        // Stored without a null check, so a null argument only fails later, when getParameters or
        // getID dereferences it.
        _params = params;
    }
    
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
    }

    @Override
    public void processResponse(Response response) throws HiveOperationalException {
        _response = super.processGenericResponse(response);
    }

    /**
     * @return <code>true</code> if this request was successful, 
     *   <code>false</code> otherwise.
     */
    public boolean isSuccessful() {
        if (_response != null) {
            return _response.isSuccessful();
        } else {
            return false;
        }
    }
    
    public String getErrorMessage() {
        if (_response == null) {
            return null;
        }
        return _response.getErrorMessage();
    }
    
    @Override
    public File getResponseCacheFile() {
        return null;
    }    

    @Override
    public String getID() {
        return _params.getRequestID();
    }

}
