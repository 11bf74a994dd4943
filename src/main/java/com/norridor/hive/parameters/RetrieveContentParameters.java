package com.norridor.hive.parameters;

import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RequestParameters;

import java.util.Vector;

/**
 * Parent class for retrieve content classes
 *
 */
public class RetrieveContentParameters extends RequestParameters
{
    public static final int ORIGINAL = 1;
    public static final int HTML = 2;
    public static final int THUMBNAIL = 3;
    
    /* The Hive Request */
    private String _hiveReq = "2001";
    
    /** The Hive return type - ORG, CNV or THUMB */
    protected String _hiveRet;    
    
    /** The Hive reference */
    protected String _hiveRef;
    
    /** The copyright verification value ( 1 or 0 ) */
    protected String _copVerify;
    
    /** The copyright callback value ( 1 or 0 ) */
    protected String _copCallback;
    
    
    /**
     * Constructor
     * @param hiveReference The hive reference
     * @param returnType The desired data i.e. RetrieveContentParameters.ORIGINAL, RetrieveContentParameters.HTML or RetrieveContentParameters.THUMBNAIL
     * @param userHasSeenCopyrightNotice A boolean indicating whether the user has seen copyright notices
     * @param isHive25OrLater A boolean indicating whether to use the Hive 2.5 style request
     * @throws HiveBadParametersException thrown when an invalid return type parameter is used
     */
    public RetrieveContentParameters(HiveItemReference hiveReference, int returnType, boolean userHasSeenCopyrightNotice, boolean isHive25OrLater) throws HiveBadParametersException
    {
        // The base is built with a single-space bureau id; getParameters sends empty bureau ids
        // regardless.
        super(" ");
        this._hiveRef = hiveReference.getHiveReference();
        // Any value other than the three constants throws, so the return type is always one of
        // ORG, CNV or THUMB.
        switch ( returnType)
        {
            case ORIGINAL:
                this._hiveRet = "ORG"; 
                break;            
            case HTML: 
                this._hiveRet = "CNV"; 
                break;            
            case THUMBNAIL:
                this._hiveRet = "THUMB";
                break;
            default: 
                throw new HiveBadParametersException( "Invalid return type was specified. It must be either ORIGINAL, HTML, or THUMBNAIL.");
        }
        
        // Request 2114 is used only when the notice was seen and the server is 2.5 or later;
        // otherwise the request stays 2001.
        if( userHasSeenCopyrightNotice) {
            this._copVerify = "1";
            this._copCallback = "1";
            if( isHive25OrLater) {
                this._hiveReq = "2114";
            }
        } else {
            this._copVerify = "0";
            this._copCallback = "0";
        }
    }
    
    /**
     * Constructor
     * @param hiveReference The hive reference
     * @param returnType The desired data i.e. RetrieveContentParameters.ORIGINAL, RetrieveContentParameters.HTML or RetrieveContentParameters.THUMBNAIL
     * @param userHasSeenCopyrightNotice A boolean indicating whether the user has seen copyright notices
     * @param isHive25OrLater A boolean indicating whether to use the Hive 2.5 style request
     * @throws HiveBadParametersException thrown when an invalid return type parameter is used
     */
    public RetrieveContentParameters(String hiveReference, int returnType, boolean userHasSeenCopyrightNotice, boolean isHive25OrLater) throws HiveBadParametersException
    {
        // This overload takes the reference string directly and keeps it as given, where the other
        // overload calls getHiveReference.
        super(" ");
        this._hiveRef = hiveReference;
        switch ( returnType)
        {
            case ORIGINAL: 
                this._hiveRet = "ORG"; 
                break;            
            case HTML: 
                this._hiveRet = "CNV"; 
                break;            
            case THUMBNAIL:
                this._hiveRet = "THUMB";
                break;
            default: 
                throw new HiveBadParametersException( "Invalid return type was specified. It must be either ORIGINAL, HTML, or THUMBNAIL.");
        }
        
        if( userHasSeenCopyrightNotice) {
            this._copVerify = "1";
            this._copCallback = "1";
            if( isHive25OrLater) {
                this._hiveReq = "2114";
            }
        } else {
            this._copVerify = "0";
            this._copCallback = "0";
        }
    }
    
    /**
     * Get the HTTP parameters
     * @return The HTTP parameters as a Vector
     */
    public Vector<NameValuePair> getParameters()
    {
        // The list is built once and cached in _params, so changes made after the first call are
        // not sent.
        if( this._params == null) {
            this._params = new Vector<NameValuePair>();
            
            // Bureau ids are always sent empty for this request, whatever the base was constructed
            // with.
            this._params.add(new NameValuePair("HIVE_BUREAUID", ""));
            this._params.add( new NameValuePair("HIVE_CURRENTBUREAUID", ""));
            this._params.add( new NameValuePair("HIVE_REQ", _hiveReq));
            /** The product ID is always 0 for Hive */
            this._params.add( new NameValuePair("HIVE_PROD", "0"));
            this._params.add( new NameValuePair("HIVE_RET", this._hiveRet));
            this._params.add( new NameValuePair("HIVE_REF", this._hiveRef));
            this._params.add( new NameValuePair("COP_VERIFY", this._copVerify));
            this._params.add( new NameValuePair("COP_CALLBACK", this._copCallback));
            if ( this._hrLang != null) {
                this._params.add(new NameValuePair("HR_LANG", this._hrLang));
            }
        }
        return this._params;
    }

	@Override
	public String getRequestID() {
		return _hiveReq;
	}
    
}
