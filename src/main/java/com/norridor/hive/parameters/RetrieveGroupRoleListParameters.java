package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
 * RetrieveGroupRoleListParameters class
 *
 */
public class RetrieveGroupRoleListParameters extends RetrieveOriginalContentParameters
{
    /**
     *  Filename and version
     */
    public static final String HIVE_REF = "hin:hive@API Get Group Role List";

    /** The user name to interrogate */
    private String _user = "";
    
    /**
     * Constructor
     * @param bureauId The bureau ID for the Hive repository
     * @param username The Hive username
     * @throws HiveBadParametersException thrown when an invalid parameter setting is detected
     */
    public RetrieveGroupRoleListParameters(String bureauId, String username) throws HiveBadParametersException
    {
        super(bureauId);
        // The username is not checked, so a null or empty value is sent as given in API_USERNAME.
        _user = username;
    }
    
    /**
     * Get the HTTP parameters
     * @return The HTTP parameters as a Vector
     */
    public Vector<NameValuePair> getParameters() 
    {
        // The list is built once and cached in _params, so later changes to _hrLang are not
        // reflected.
        if (_params == null)
        {
            _params = new Vector<NameValuePair> ();
            
            _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
            _params.add(new NameValuePair("HIVE_REQ", "2001"));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", "ORG"));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
            _params.add(new NameValuePair("API_USERNAME", _user));
            if (_hrLang != null)  {
      	        _params.add(new NameValuePair("HR_LANG", _hrLang));
            }            
        }
        return _params;
    }
}
