package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.WorkflowParameters;

import java.util.Vector;

/**
 * Moves a workflow from its active step to a new one through request 2036 with mode 13.
 */
public class CompleteWorkflowStepParameters
    extends WorkflowParameters
    {
    private String activeStepId;
    private String newStepId;

    public CompleteWorkflowStepParameters( String bureauId, String wfTrackId, String activeStepId, String newStepId )
        throws HiveBadParametersException
        {
        super(bureauId, wfTrackId);
        // Step ids are stored unchecked; null or empty values are sent as they are.
        this.activeStepId = activeStepId;
        this.newStepId = newStepId;
        }

    /**
     * Get the parameters to be posted to the Hive request handler
     * @return parameters for this request
     */
    @Override
    public Vector<NameValuePair> getParameters()
        {
        // Cached after the first build, so later field changes are not reflected.
        if ( _params==null )
            {
            // initialise parameters
            _params=new Vector<>();
            _params.add( new NameValuePair( "HIVE_BUREAUID", _hiveBureauid ) );
            _params.add( new NameValuePair( "HIVE_CURRENTBUREAUID", _hiveCurrentbureauid ) );
            _params.add( new NameValuePair( "HIVE_REQ", "2036" ) );
            _params.add( new NameValuePair( "HIVE_PROD", "0" ) );
            _params.add( new NameValuePair( "HIVE_RET", "ORG" ) );
            _params.add( new NameValuePair( "HIVE_REF", "hin:hive@API Generic Response 4" ) );
            // 13 means execute workflow step
            _params.add( new NameValuePair( "HIVE_MODE", "13" ) );
            // assert: WfMgr task track id in HiveIds
            _params.add( new NameValuePair( "HIVE_TRACKID", _hiveIds ) );
            // HIVE_STATEID names the step being completed and HIVE_NEWSTATE the step to move to.
            _params.add( new NameValuePair( "HIVE_STATEID", activeStepId ) );
            _params.add( new NameValuePair( "HIVE_NEWSTATE", newStepId ) );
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
