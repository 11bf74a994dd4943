/*
 * Sends a stage-1 publish request built from the parameters given at construction, with no file
 * attachment, and keeps the generic response that the base class parses. getGenericResponse
 * returns null until processResponse has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.Stage1PublishParameters;

import java.io.File;
import java.util.Vector;

/**
 * Stage 1 Publishing Request object.
 */
public class Stage1PublishRequest extends Request {
    private Stage1PublishParameters _params;
    private GenericResponse _genericResponse;

    /**
     * Stage 1 Publish Request object.
     * 
     * @param params
     *            The parameters for the request.
     */
    public Stage1PublishRequest(Stage1PublishParameters params) {
        _params = params;
    }

    @Override
    public void processResponse(Response response) throws HiveOperationalException {
       // Parsing goes through the shared base-class routine; each call replaces the previously
       // stored result.
       _genericResponse = super.processGenericResponse(response);
    }
    
    @Override
    public GenericResponse getGenericResponse() {
        return _genericResponse;
    }

    @Override
    public Vector<NameValuePair> getParameters() {
        return _params.getParameters();
    }

    @Override
    public void attachFile(File file, String mimeType) {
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
    public File getResponseCacheFile() {
        return null;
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
    public String getID() {
       // The request id comes from the parameters, so two requests built from the same parameters
       // report the same id.
       return _params.getRequestID();
    }

}
