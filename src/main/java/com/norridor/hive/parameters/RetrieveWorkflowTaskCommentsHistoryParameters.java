/*
 * Builds request parameters for retrieving the comment history of a workflow task identified by a
 * track id. The constructor stores the track id without checking it. getParameters builds the list
 * once into _params and returns the cached vector on later calls.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveWorkflowTaskCommentsHistoryParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Workflow Task Comments";
	
	private String trackId;

	
	/**
	 * @param bureauId
	 * @param trackId
	 * @throws HiveBadParametersException
	 */
	public RetrieveWorkflowTaskCommentsHistoryParameters(String bureauId, String trackId) throws HiveBadParametersException
	{
		super(bureauId);
		this.trackId = trackId;
	}

	public Vector<NameValuePair> getParameters()
	{
		if (_params == null)
		{
			_params = new Vector<NameValuePair>();
			
			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_REQ", "2001"));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			_params.add(new NameValuePair("HIVE_REF", HIVE_REF));

			// API_TRACK_ID is added unconditionally, so a null or empty track id is passed through
			// as given.
			_params.add( new NameValuePair("API_TRACK_ID", trackId));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		
		return _params;
	}

}
