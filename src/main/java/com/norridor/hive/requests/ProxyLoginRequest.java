/*
 * Login variant that always receives an end-user value in its constructor and can add the client's
 * IP address to the login fields. It reuses LoginRequest's credentials, encryption flag and reply
 * handling, and replaces only the parameter list.
 */
package com.norridor.hive.requests;

import com.norridor.hive.HiveCredentials;
import com.norridor.hive.parameters.NameValuePair;

import java.util.Locale;
import java.util.Vector;

/**
 * ProxyLoginRequest class
 *
 */
public class ProxyLoginRequest extends LoginRequest {
    /**
     * Null means no HIVE_USERIP field is sent.
     */
    protected String _ipAddress = null;
    
    
    public ProxyLoginRequest(HiveCredentials credentials, String endUser, String ipAddress)
    {
        this(credentials, false, endUser, ipAddress, null);
    }

    public ProxyLoginRequest(HiveCredentials credentials, boolean shouldEncryptLoginRequest, String endUser, String ipAddress)
    {
        this(credentials, shouldEncryptLoginRequest, endUser, ipAddress, null);
    }
    
    public ProxyLoginRequest(HiveCredentials credentials, boolean shouldEncryptLoginRequest, String endUser, String ipAddress, Locale locale)
    {
        super(credentials, shouldEncryptLoginRequest, locale);
        // Set directly, so the end user is in place from construction without a call to
        // setEndUser.
        _hiveEnduser = endUser;
        _ipAddress = ipAddress;
    }

    @Override
    public Vector<NameValuePair> getParameters() {
        // Same caching as the parent: the list is built on the first call and reused afterwards.
        if(_params == null)
        {
            _params = new Vector<NameValuePair>();
            _params.add(new NameValuePair("HIVE_BUREAUID", hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", hiveCurrentbureauid));
            // Sends its own HIVE_REQ value instead of the parent's. HR_LANG is not added here even
            // when a locale was given, although getLanguage still returns it.
            _params.add(new NameValuePair("HIVE_REQ", "2112"));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", hiveRet));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
            _params.add(new NameValuePair("HIVE_UNAME", _hiveUname));
            _params.add(new NameValuePair("HIVE_UPASS", _hiveUpass));
            if(_hiveEnduser != null)
            {
                _params.add(new NameValuePair("HIVE_ENDUSER", _hiveEnduser));
            }
            if(_ipAddress != null)
            {
                _params.add(new NameValuePair("HIVE_USERIP", _ipAddress));
            }
        }
        return _params;
    }
}
