package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.WorkflowParameters;

import java.util.Vector;

/**
 * Completes a whole workflow through request 2036 with mode 11, identified by the track id held by
 * the base class.
 */
public class CompleteWorkflowParameters
    extends WorkflowParameters
    {
    public CompleteWorkflowParameters( String bureauId, String wfTrackId )
        throws HiveBadParametersException
        {
        super(bureauId, wfTrackId);
        }

    /**
     * Get the parameters to be posted to the Hive request handler
     * @return parameters for this request
     */
    @Override
    public Vector<NameValuePair> getParameters()
        {
        // Built on the first call and cached after that; later changes, including HR_LANG, are
        // ignored.
        if ( _params==null )
            {
            // initialise parameters
            _params=new Vector<>();
            _params.add( new NameValuePair( "HIVE_BUREAUID", _hiveBureauid ) );
            _params.add( new NameValuePair( "HIVE_CURRENTBUREAUID", _hiveCurrentbureauid ) );
            // Step completion also uses 2036; only HIVE_MODE tells the two apart.
            _params.add( new NameValuePair( "HIVE_REQ", "2036" ) );
            _params.add( new NameValuePair( "HIVE_PROD", "0" ) );
            _params.add( new NameValuePair( "HIVE_RET", "ORG" ) );
            _params.add( new NameValuePair( "HIVE_REF", "hin:hive@API Generic Response 4" ) );
            _params.add( new NameValuePair( "HIVE_MODE", "11" ) );
            _params.add( new NameValuePair( "HIVE_TRACKID", _hiveIds ) );
            if ( _hrLang!=null )
                {
                // used to give lang for appropriate localisation for HRML request pages
                _params.add(new NameValuePair("HR_LANG", _hrLang));
                }
            }
        return _params;
        }

    /**
     * Get the id of the request this is parameterising.
     *
     * @return the request id
     */
    @Override
    public String getRequestID()
        {
        return "2036";
        }
    }
