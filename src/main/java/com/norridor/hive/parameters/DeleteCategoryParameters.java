/*
 * Builds the parameters for deleting a category. It sends request 2032, the same number
 * CreateCategoryParameters uses, but with HIVE_MODE "2" and the inherited _hiveIds sent as
 * HIVE_ID. The list is built once on the first getParameters call and cached in _params, and
 * HR_LANG is appended only when a language is set.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CategoryParameters;

import java.util.Vector;

public class DeleteCategoryParameters extends CategoryParameters{
	

	public DeleteCategoryParameters(String bureauId,
					                String categoryId)
					                throws HiveBadParametersException {
    	super(bureauId, categoryId);
	}
	
	// Satisfy Request contract
	
	@Override
	public Vector<NameValuePair> getParameters() {

		if (_params  == null) {
			_params = new Vector<NameValuePair>();

			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_REQ", "2032"));	
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			_params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
			_params.add(new NameValuePair("HIVE_MODE", "2"));
			_params.add(new NameValuePair("HIVE_ID", _hiveIds));

			if (_hrLang != null) {
			    _params.add(new NameValuePair("HR_LANG", _hrLang));
	        }
	    }

		return _params;
	
	}

	@Override
	public String getRequestID() {
		return "2032";
	}
}
