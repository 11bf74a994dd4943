/*
 * Follows the same request pattern, driven by linked-content entry point parameters. The
 * parameters and the ID come from the wrapped parameter object, and no file is ever attached. The
 * generic response parsed by the base class is kept for the success and error accessors, so
 * processResponse must run before they report anything but false and null.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.UpdateLinkedContentEntryPointParameters;

import java.io.File;
import java.util.Vector;

public class UpdateLinkedContentEntryPointRequest extends Request {
    private UpdateLinkedContentEntryPointParameters _params;
    private GenericResponse _genericResponse = null;

    public UpdateLinkedContentEntryPointRequest(UpdateLinkedContentEntryPointParameters params) {
        _params = params;
    }

    /**
     * Reports false both when the server reports failure and when no response has been processed
     * yet, so this value alone cannot tell the two apart.
     */
    public boolean isSuccessful() {
        if (_genericResponse != null) {
            return _genericResponse.isSuccessful();
        }
        return false;
    }
    
    public String getErrorMessage() {
        if (_genericResponse == null) {
            return null;
        }
        return _genericResponse.getErrorMessage();
    }

    @Override
    public void processResponse(Response response) throws HiveOperationalException {
        _genericResponse = super.processGenericResponse(response);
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
    public String getID() {
        return _params.getRequestID();
    }
}
