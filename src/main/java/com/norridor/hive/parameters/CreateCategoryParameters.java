/*
 * Builds the form fields for request 2032 in mode 0, which creates a category. Either constructor
 * validates the name, and the full one also checks the description, alias and size codes. Each
 * value is then stored as the exact string to send, with null dates turned into empty strings and
 * quota codes into their wire form. getParameters combines these strings with the inherited
 * bureau, parent and language fields, builds the name/value list once and caches it in _params.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CategoryParameters;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Date;
import java.util.Vector;

public class CreateCategoryParameters extends CategoryParameters{
	
	// Category fields
	
	protected String _hiveName;
	/**
	 * Each of these holds the text sent in getParameters; an empty string is sent where an
	 * optional value or date was not given.
	 */
	protected String _hiveDesc;
	protected String _hiveAlias = "";
	protected String _hiveActivatedate;
	protected String _hiveExpirydate;
	protected String _hiveQuota;
	protected String _hiveMaxfilesize;
	
	// Full constructor
	
	public CreateCategoryParameters (String bureauId,
									 String parentCategoryId,
									 String name, 
									 String description,
									 String aliasName,
									 Date activateDate,
									 Date expiryDate,
									 int quotaKB,
									 int maxFileSizeKB)
									 throws HiveBadParametersException {

		super(bureauId, parentCategoryId);
		
		// The length limits apply to the raw name, so 255 characters pass and 256 are rejected.
		// The all-spaces check comes last, so "   " gets past the empty check and fails there.
		if (name.length() == 0) {
			throw new HiveBadParametersException("Category name cannot be empty string");
		}
		
		if (name.length() > 255) {
			throw new HiveBadParametersException("Category name cannot exceed 255 characters");
		}
		
		if (!HiveUtilities.validateNotAllSpaces(name)) {
			throw new HiveBadParametersException("Category name cannot consist entirely of spaces");
		}
		
		if (description.length() > 255) {
			throw new HiveBadParametersException("Category description cannot exceed 255 characters");
		}
		
		// The alias limit is 250, five fewer than the limits for name and description.
		if (aliasName.length() > 250) {
			throw new HiveBadParametersException("Category alias name cannot exceed 250 characters");
		}
    	
		_hiveName = name;
		_hiveDesc = description;
		_hiveAlias = aliasName;
		
    	// Only values below -1 are rejected; -1, 0 and any positive KB count go on to the switch
    	// further down.
    	if ((quotaKB < -1)) {
    		 throw new HiveBadParametersException("Category Quota must be -1 for unlimited, 0 for no change, or a positive integer (KB)");
    	}
    	
    	if ((maxFileSizeKB < -1)) {
   		 throw new HiveBadParametersException("Maxumum file size must be -1 for unlimited, 0 for no change, or a positive integer (KB)");
    	}
    	
    	// A null date is stored as an empty string instead of being formatted.
    	if (activateDate == null) {
    		_hiveActivatedate = "";
    	} else {
    		_hiveActivatedate = HiveUtilities.convertDateToString(activateDate);
    	}
    	
    	if (expiryDate == null) {
    		_hiveExpirydate = "";
     	} else {
     		_hiveExpirydate = HiveUtilities.convertDateToString(expiryDate);
     	}
    	
    	// Maps the quota code to its wire text: -1 becomes "0", 0 becomes the empty string, and
    	// any other value is sent as its decimal digits, so 2048 becomes "2048".
    	switch (quotaKB) {
    	case -1: {
    		  _hiveQuota = "0";
    		  break;
    		  }
    	case 0: {
  		      _hiveQuota = "";
    		  break;
  		      }
    	default: {
    		  _hiveQuota = Integer.toString(quotaKB);
    		   break;
    		  }
    	}
    	
    	// Uses the same mapping for maximum file size: -1 gives "0", 0 gives "", and 500 gives
    	// "500".
    	switch (maxFileSizeKB) {
    	case -1: {
    		  _hiveMaxfilesize = "0";
    		  break;
    		  }
    	case 0: {
    		  _hiveMaxfilesize = "";
    		  break;
    		  }
    	default: {
    		  _hiveMaxfilesize = Integer.toString(maxFileSizeKB);
    		   break;
    		  }
    	}
	}
	

	// Simple constructor
	
	public CreateCategoryParameters(String bureauId,
									String parentCategoryId,
									String name)
									throws HiveBadParametersException {
		super(bureauId, parentCategoryId);
		
		if (name.length() == 0) {
			throw new HiveBadParametersException("Category name cannot be empty string");
		}
		
		if (name.length() > 255) {
			throw new HiveBadParametersException("Category name cannot exceed 255 characters");
		}
		
		if (!HiveUtilities.validateNotAllSpaces(name)) {
			throw new HiveBadParametersException("Category name cannot consist entirely of spaces");
		}
		
		// Without the optional arguments, quota and maximum file size are set to "0", the same
		// text the full constructor produces for -1. Description, alias and both dates are left
		// empty.
		_hiveName = name;
		_hiveDesc = "";
		_hiveAlias = "";
		_hiveActivatedate = "";
		_hiveExpirydate = "";
		_hiveQuota = "0";
		_hiveMaxfilesize = "0";
		
	}
	
	// Satisfy Request contract
	
	@Override
	public Vector<NameValuePair> getParameters() {

	// The list is built only on the first call and kept in _params. Later calls return the same
	// Vector, so it reflects the field values as they were at that first call.
	if (_params  == null) {
		_params = new Vector<NameValuePair>();
		_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
		_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
		// The request id appears here as a literal and again in getRequestID, so the two must be
		// changed together.
		_params.add(new NameValuePair("HIVE_REQ", "2032"));	
		_params.add(new NameValuePair("HIVE_PROD", "0"));
		_params.add(new NameValuePair("HIVE_RET", "ORG"));
		_params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
		_params.add(new NameValuePair("HIVE_MODE", "0"));
		_params.add(new NameValuePair("HIVE_NAME", _hiveName));
		_params.add(new NameValuePair("HIVE_DESC", _hiveDesc));
		_params.add(new NameValuePair("HIVE_ACTIVE", "Y"));
		// The inherited _hiveIds is sent as the parent category.
		_params.add(new NameValuePair("HIVE_PARENT", _hiveIds));
		_params.add(new NameValuePair("HIVE_ALIAS", _hiveAlias));
		_params.add(new NameValuePair("HIVE_USEDEFAULTQUOTA", "N"));
		_params.add(new NameValuePair("HIVE_USEDEFAULTMAXFS", "N"));
		_params.add(new NameValuePair("HIVE_ACTIVATEDATE", _hiveActivatedate));
		_params.add(new NameValuePair("HIVE_EXPIRYDATE", _hiveExpirydate));
		_params.add(new NameValuePair("HIVE_QUOTA", _hiveQuota));
		_params.add(new NameValuePair("HIVE_MAXFILESIZE", _hiveMaxfilesize));
		_params.add(new NameValuePair("HIVE_COPYRIGHT", "N"));
		_params.add(new NameValuePair("HIVE_PUBLICCAT", "N"));
		// HR_LANG is appended only when an inherited language is set, so otherwise it is absent
		// rather than empty.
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
