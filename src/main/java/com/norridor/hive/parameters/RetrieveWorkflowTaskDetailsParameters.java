/*
 * Builds request parameters for workflow task details in a bureau, optionally narrowed to one
 * item. The one-argument constructor leaves itemId null. getParameters builds the list once into
 * _params and returns the cached vector, and getItemId exposes the stored item id.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveWorkflowTaskDetailsParameters extends RetrieveOriginalContentParameters
{

	public final static String HIVE_REF = "hin:hive@API Get Workflow Task Details 3";
	
	/**
	 * Null unless set by the two-argument constructor; while it is null, API_ITEM_ID is left out
	 * of the request.
	 */
	private String itemId;


	/**
	 * @param bureauId
	 * @throws HiveBadParametersException
	 */
	public RetrieveWorkflowTaskDetailsParameters(String bureauId) throws HiveBadParametersException
	{
		super(bureauId);
	}

	/**
	 * @param bureauId
	 * @param itemId
	 * @throws HiveBadParametersException
	 */
	public RetrieveWorkflowTaskDetailsParameters(String bureauId, String itemId) throws HiveBadParametersException
	{
		super(bureauId);
		this.itemId = itemId;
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
			
			// An empty itemId is not null, so it is still sent.
			if (itemId != null)
				_params.add( new NameValuePair("API_ITEM_ID",itemId));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		
		return _params;
	}

	public String getItemId() {
		return itemId;
	}

}
