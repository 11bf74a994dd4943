/*
 * Sends a stage-2 publish request that may carry one file. attachFile records the file and its
 * MIME type and sets the flag that hasFileAttachment, getFileAttachment and getFileMimeType report
 * when the request is sent. processResponse stores the generic response parsed by the base class
 * for getGenericResponse.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.Stage2PublishParameters;

import java.io.File;
import java.util.Vector;

/**
 * Stage 2 Publishing Request object.
 */
public class Stage2PublishRequest extends Request {
    private Stage2PublishParameters _params;
    /**
     * Set to true only by the attachFile methods and never cleared, so once a file is attached the
     * request keeps reporting an attachment.
     */
    private boolean _hasFile = false;
    private File _file = null;
    private String _mimeType = null;
    private GenericResponse _genericResponse;

    /**
     * Stage 2 Publish Request object.
     * 
     * @param params
     *            The parameters for the request.
     */
    public Stage2PublishRequest(Stage2PublishParameters params) {
        _params = params;
    }

    @Override
    public void processResponse(Response response) throws HiveOperationalException {
        // Stores the base-class parse result, replacing any earlier one; until this runs,
        // getGenericResponse returns null.
        _genericResponse = super.processGenericResponse(response);
    }

    @Override
    public GenericResponse getGenericResponse() {
        return _genericResponse;
    }

    /**
     * Defaults the MIME type to "application/bin"; calling either attachFile method again replaces
     * the earlier file and type.
     */
    public void attachFile(File file) {
        _file = file;
        _mimeType = "application/bin";
        _hasFile = true;
    }

    public void attachFile(File file, String mimeType) {
        _file = file;
        _mimeType = mimeType;
        _hasFile = true;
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
    public boolean preferSecureCommunication() {
        return false;
    }

    @Override
    public String getFileMimeType() {
        return _mimeType;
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
