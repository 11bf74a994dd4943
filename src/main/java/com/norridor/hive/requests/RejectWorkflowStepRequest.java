package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RejectWorkflowStepParameters;

import java.io.File;
import java.util.Vector;

/**
 * RejectWorkflowStepRequest class
 * This class represents 'Reject Step' request to Hive
 *
 */
public class RejectWorkflowStepRequest  extends Request {
    /**
     * Supplies both the parameters sent to Hive and the request id.
     */
    private RejectWorkflowStepParameters _params;
    /**
     * Null until processResponse runs; the accessors below treat null as not yet answered.
     */
    private GenericResponse _response = null;
    
    public RejectWorkflowStepRequest(RejectWorkflowStepParameters params){
        this._params = params;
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
     * Retrieves a file associated with the RejectWorkflowStepRequest.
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
    public void processResponse(Response response) throws HiveOperationalException {
        // Keeps Hive's success flag and message rather than throwing on a rejected step.
        _response = super.processGenericResponse(response);
    } 
    
    /**
     * Indicates the success of the reject step operation.
     * @return Returns success status of the reject step operation.  <tt>true</tt> if the request was
     * executed successfully; <tt>false</tt> otherwise.
     */
    public boolean isSuccessful()
    {
        // Before any response the step counts as not rejected, so a request that was never sent
        // reports false.
        if (_response == null)
        {
            return false;
        }
        return _response.isSuccessful();
    }

    /**
     * Returns an error message, providing additional information
     * about the reason of failure in case unsuccessful completion of the request. 
     * @return a <tt>String</tt> reprecenting an error message.
     * If an error message is unavailable, this method returns <tt>null</tt>.
     */    
    public String getErrorMessage(){
        // Returns null both before a response and when Hive sent no message, so null alone does
        // not mean success.
        if (_response == null)
        {
            return null;
        }
        return _response.getErrorMessage();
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
        // The id comes from the parameters, so reusing them reuses the id.
        return this._params.getRequestID();
    }
}
