/*
 * Builds the Hive login exchange from a username and password, plus an optional end user and
 * locale, and interprets the reply. getParameters assembles the form fields once and caches them,
 * so setEndUser must be called before the first getParameters call to have any effect.
 * processResponse marks success only for error code "0", keeps the error message and server
 * version, and clears the session-expired flag. preferSecureCommunication returns the encryption
 * choice made in the constructor, and the request has no file attachment.
 */
package com.norridor.hive.requests;

import com.norridor.hive.HiveCredentials;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 * LoginRequest class
 */
public class LoginRequest extends Request {
    
    /**
     * Sent as HIVE_REF. It is public, and it and the protected constants below are reused by
     * ProxyLoginRequest.
     */
    public final static String HIVE_REF = "hin:hive@API Login 3";
    
    protected final static String hiveBureauid = "";
    protected final static String hiveCurrentbureauid = "";
    protected final static String hiveReq = "2014";
    protected final static String hiveRet = "ORG";
    protected String _hiveUname;
    protected String _hiveUpass;
    /**
     * Null means no HIVE_ENDUSER field is sent.
     */
    protected String _hiveEnduser = null;
    
    /**
     * Null until the first getParameters call builds it; every later call returns that same
     * vector.
     */
    protected Vector<NameValuePair> _params = null;
    
    /**
     * Starts false and is only ever set to true, when the error code is "0".
     */
    protected boolean _successfulLogin = false;
    protected String _errorMessage = null;
    protected String _hiveVersion = null;
    protected boolean _shouldBeEncrypted = false;
    /**
     * The locale's toString form, so Locale.UK gives "en_GB"; null means no HR_LANG field is sent.
     */
    protected String _hrLang = null;
    
    public LoginRequest(HiveCredentials credentials)
    {
        // Defaults to no encryption preference and no language field.
        this(credentials, false, null);
    }
    
    public LoginRequest(HiveCredentials credentials, boolean shouldEncryptLoginRequest)
    {
        this(credentials, shouldEncryptLoginRequest, null);        
    }
    
    public LoginRequest(HiveCredentials credentials, boolean shouldEncryptLoginRequest, Locale locale)
    {
        _hiveUname = credentials.getUsername();
        _hiveUpass = credentials.getPassword();
        _hrLang = locale == null ? null : locale.toString();
        _shouldBeEncrypted = shouldEncryptLoginRequest;
    }
    
    public void setEndUser(String hiveEndUser)
    {
        _hiveEnduser = hiveEndUser;
    }
    
    public boolean isSuccessful()
    {
        return _successfulLogin;
    }
    
    public String getErrorMessage()
    {
        return _errorMessage;
    }
    
    public String getHiveVersion()
    {
        return _hiveVersion;
    }

    @Override
    public void processResponse(Response resp) throws HiveOperationalException {
        try{
            XMLResponse response = new XMLResponse(resp.getDocument());
              
            String errorCode = response.getTextValue(new String[]{"ec"});
            // Any other code leaves the login unsuccessful, and the code itself is not kept.
            if(errorCode.equals("0")){
                this._successfulLogin = true;
            }
            
            try{
                // A missing or unreadable message becomes an empty string instead of failing the
                // whole login.
                this._errorMessage = unescape(response.getTextValue(new String[]{"em"}));
            }
            catch(Exception ex){
                _errorMessage = "";
            }
            
            _hiveVersion = response.getTextValue(new String[]{"v"});
            
            // A completed login clears any expiry flag left from an earlier session.
            _sessionExpired = false;
        }
        catch(SAXParseException parseException){
            // A reply that cannot be parsed as XML gets this fixed message; any other failure is
            // wrapped with its cause.
            throw new HiveOperationalException("Check Connection Properties.");
        }
        catch(Exception e){
            throw new HiveOperationalException(e);
        }
        
    }

    @Override
    public Vector<NameValuePair> getParameters() {
        // Built only once, so an end user set after this point is never added.
        if(_params == null)
        {
            _params = new Vector<NameValuePair>();
            _params.add(new NameValuePair("HIVE_BUREAUID", hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", hiveCurrentbureauid));
            _params.add(new NameValuePair("HIVE_REQ", hiveReq));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", hiveRet));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
            _params.add(new NameValuePair("HIVE_UNAME", _hiveUname));
            _params.add(new NameValuePair("HIVE_UPASS", _hiveUpass));
            if(_hiveEnduser != null)
            {
                _params.add(new NameValuePair("HIVE_ENDUSER", _hiveEnduser));
            }
            if(_hrLang != null)
            {
                _params.add(new NameValuePair("HR_LANG", _hrLang));                
            }
        }
        return _params;
    }
    
    public String getLanguage() {
        return _hrLang;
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
        return _shouldBeEncrypted;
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
        // Returns the same value that is sent as HIVE_REQ.
        return hiveReq;
    }    
}
