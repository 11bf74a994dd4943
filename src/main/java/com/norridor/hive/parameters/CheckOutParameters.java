package com.norridor.hive.parameters;

import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RequestParameters;

import java.util.Vector;

/**
 * Parameters representing the need to perform a check out request.
 *
 */
public class CheckOutParameters
    extends RequestParameters
    {
    // changed to 2115 if the user has confirmed the copyright warning and the server supports it
    private String _hiveReq = "2004";
    /**
     * Item reference text taken from the HiveItemReference at construction.
     */
    private String _hiveRef;
    private String _copVerify;  // "0" or "1"
    private String _copCallback; // "0" or "1"

    /**
     * Construct a set of parameters for a check out request.
     *
     * @param itemRef  the target item reference
     * @param confirmedCopyrightWarning   whether the user has seen the copyright warning and confirmed acceptance of usage terms.
     * @param hiveUseCopyrightRequest  Whether to use request 2115 when the copyright warning has been confirmed.
     *
     */
    public CheckOutParameters(
            HiveItemReference itemRef,
            final boolean confirmedCopyrightWarning,
            boolean hiveUseCopyrightRequest )
            throws HiveBadParametersException
        {
        // The base class needs a bureau id, so a single space is passed because this request
        // targets none.
        super(" ");  // no target bureau for the check out request; just a blank value
        // itemRef must be non-null, or this throws NullPointerException.
        _hiveRef=itemRef.getHiveReference();
        if ( confirmedCopyrightWarning )
            {
            _copVerify="1"; // have seen copyright check message and confirmed
            _copCallback="1"; // have seen and responded to copyright usage warning
            // Request 2115 is used only when the warning was confirmed and the caller allows it;
            // otherwise 2004 stays, even after confirmation.
            if ( hiveUseCopyrightRequest )
                {
                _hiveReq = "2115";
                }
            }
        else
            {
            _copVerify="0"; // have not seen copyright check message or not confirmed
            _copCallback="0"; // have not seen and responded to copyright usage warning
            }
        }

    /**
     * Get the request parameters to be posted.
     * @return a vector of parameters
     */
    @Override
    public Vector<NameValuePair> getParameters()
        {
        // note order is imp.
        if ( _params==null )
            {
            // initialise parameters
            _params=new Vector<>();
            // The vector is built once and cached in _params, so an HR_LANG set after the first
            // call is not sent.
            _params.add( new NameValuePair( "HIVE_REQ", _hiveReq ) );
            _params.add( new NameValuePair( "HIVE_PROD", "0" ) );
            _params.add( new NameValuePair( "HIVE_REF", _hiveRef ) );
            _params.add( new NameValuePair( "COP_VERIFY", _copVerify ) );
            _params.add( new NameValuePair( "COP_CALLBACK", _copCallback ) );
            if ( _hrLang!=null )
                {
                // used to give lang for appropriate localisation for HRML request pages
                _params.add(new NameValuePair("HR_LANG", _hrLang));
                }
            }
        return _params;
        }

    /**
     * Get the id of this request.
     *
     * @return the request id
     */
    @Override
    public String getRequestID()
        {
        // Returns 2115 or 2004 to match the HIVE_REQ that was sent.
        return _hiveReq;
        }
    }
