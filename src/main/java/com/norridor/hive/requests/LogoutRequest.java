package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * LogoutRequest class
 * This class represents 'Simple Logout' request to Hive 
 *
 */
public class LogoutRequest extends Request{
    
    /**
     * Sent as HIVE_REF so Hive can tell which client made the logout call.
     */
    public final static String HIVE_REF = "hin:hive@API Logout 2";
    
    private static final String hiveBureauid = "";
    private static final String hiveCurrentbureauid = "";
    private static final String hiveReq = "2001";
    private static final String hiveRet = "ORG";
    private static final String hiveProd = "0";        
    
    private boolean _successfulLogout = false;
    private String _errorMessage = null;

    /**
     * Indicates the success of the logout operation.
     * @return Returns success status of the logout operation.  <tt>true</tt> if the request was
     * executed successfully; <tt>false</tt> otherwise.
     */
    public boolean isSuccessful(){
        return _successfulLogout;
    }
    
    /**
     * Gets the error message.  This is returned if the request fails at the Hive end.
     * @return Error message string.
     */
    public String getErrorMessage(){
        return _errorMessage;
    }

    @Override
    public void processResponse(Response response) throws HiveOperationalException {
        try{
            XMLResponse resp = new XMLResponse(response.getDocument());
            Vector v = resp.getAllElements(new String[] { "successful"});
            // Without a "successful" element (a refused logout) the result stays false.
            if (!v.isEmpty() && v.get(0) instanceof Element) {
                _successfulLogout = true;
                // Once the logout succeeds the session counts as ended, so it is marked expired.
                _sessionExpired = true;
            }
            // The error message is optional; a missing one leaves it null and does not affect the
            // result.
            try{
                this._errorMessage = resp.getTextValue(new String[]{"em"});
            }
            catch(Exception ex){
            }
        }
        catch(Exception e){
            throw new HiveOperationalException("Error has occured while parsing Logout response from Hive");
        }
    }

    @Override
    public Vector<NameValuePair> getParameters() {        
        // Rebuilt on each call, so the caller may change the returned Vector freely.
        Vector<NameValuePair> params = new Vector<NameValuePair>();
        params.add(new NameValuePair("HIVE_BUREAUID", hiveBureauid));
        params.add(new NameValuePair("HIVE_CURRENTBUREAUID", hiveCurrentbureauid));
        params.add(new NameValuePair("HIVE_REQ", hiveReq));
        params.add(new NameValuePair("HIVE_PROD", hiveProd));
        params.add(new NameValuePair("HIVE_RET", hiveRet));
        params.add(new NameValuePair("HIVE_REF", HIVE_REF));        
        
        return params;
        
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
    public boolean preferSecureCommunication()
    {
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
        // The fixed request code, so every logout request has the same id.
        return hiveReq;
    }
}
