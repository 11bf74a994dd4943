/*
 * Builds the parameters for request 2102, which sets the entry file inside an item's linked ZIP
 * content. The constructor requires a non-empty item id and entry file name and throws
 * HiveBadParametersException otherwise. getParameters emits these as HIVE_ID and HIVE_ZIPINDEXFILE
 * after the common header fields and caches the vector in _params.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Vector;

/**
 * Set/update the entry point of linked content (a ZIP file) based on the document id provided
 * Always required item id and filename within .zip
 * Basic validation done
 * 
 *
 */
public class UpdateLinkedContentEntryPointParameters extends CommonPublishParameters{

	private static final String HIVE_REQ = "2102";

	private String _hiveZipindexfile; //required, mapped to "HIVE_ZIPINDEXFILE"

	public UpdateLinkedContentEntryPointParameters(String hiveBureauid, String hiveHdi, String hiveZipindexfile)
		throws HiveBadParametersException
	{
		super(hiveBureauid);
		// The item id is checked before the file name, so when both are missing the item id
		// message is the one thrown.
		if(hiveHdi == null || hiveHdi.length() == 0)
		{
			throw new HiveBadParametersException("Item id must be specified");
		}
		if(hiveZipindexfile == null || hiveZipindexfile.length() == 0)
		{
			throw new HiveBadParametersException("Linked content entry point (filename withing .ZIP) must be specified");
		}
		// Stored in the inherited _hiveIds field, which getParameters reads for HIVE_ID.
		_hiveIds = hiveHdi;
		_hiveZipindexfile = hiveZipindexfile;
	}
  
    @Override
	public Vector<NameValuePair> getParameters() {
        // Built on the first call only; later calls return the same vector.
        if(_params == null) {
            _params = new Vector<NameValuePair>();
            _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
            _params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", "ORG"));
            _params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
            _params.add(new NameValuePair("HIVE_ID", _hiveIds));
            _params.add(new NameValuePair("HIVE_ZIPINDEXFILE", _hiveZipindexfile));
            // HR_LANG is appended only when set, so an unset language leaves the entry out of the
            // list rather than sending it with no value.
            if(_hrLang != null) {
            	_params.add(new NameValuePair("HR_LANG", _hrLang));
            }
        }
        return _params;
    }

    @Override
	public String getRequestID() { 
    	// Same constant as the HIVE_REQ entry in getParameters.
    	return HIVE_REQ; 
    }
}
