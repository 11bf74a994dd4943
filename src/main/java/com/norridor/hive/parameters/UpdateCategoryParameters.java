package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;

import java.util.Date;
import java.util.Vector;

/**
 * Set/update values for the specified Category/Alias
 * 
 *
 */
public class UpdateCategoryParameters extends CreateCategoryParameters {

	/**
	 * Update category and alias name, and other attributes
	 * 
	 * @param hiveBureauid
	 * @param hiveCurrentBureauid category id
	 * @param hiveName
	 * @param hiveDesc
	 * @param hiveAlias
	 * @param hiveActivatedate
	 * @param hiveExpirydate
	 * @param hiveQuota
	 * @param hiveMaxfilesize
	 * @throws HiveBadParametersException
	 */
	public UpdateCategoryParameters(String hiveBureauid, String hiveCurrentBureauid, String hiveName, String hiveDesc, String hiveAlias, Date hiveActivatedate, Date hiveExpirydate, int hiveQuota, int hiveMaxfilesize) throws HiveBadParametersException {
		// Numeric quota and file size are passed to the base class; only the category id check is
		// added here.
		super(hiveBureauid, hiveCurrentBureauid, hiveName, hiveDesc, hiveAlias, hiveActivatedate, hiveExpirydate, hiveQuota, hiveMaxfilesize);
		checkId(hiveCurrentBureauid);
	}
	
	/**
	 * Update category and alias name, and other attributes
	 * 
	 * @param hiveBureauid
	 * @param hiveCurrentBureauid category id
	 * @param hiveName
	 * @param hiveDesc
	 * @param hiveAlias
	 * @param hiveActivatedate activate date, 14 characters
	 * @param hiveExpirydate expiry date, 14 characters
	 * @param hiveQuota
	 * @param hiveMaxfilesize
	 * @throws HiveBadParametersException
	 */
	public UpdateCategoryParameters(String hiveBureauid, String hiveCurrentBureauid, String hiveName, String hiveDesc, String hiveAlias, String hiveActivatedate, String hiveExpirydate, String hiveQuota, String hiveMaxfilesize) throws HiveBadParametersException {
		// The base class gets only id and name here; the string fields are validated below and
		// then assigned directly.
		super(hiveBureauid, hiveCurrentBureauid, hiveName);
		checkId(hiveCurrentBureauid);
		// Dates must be exactly 14 characters; only the length is checked, not the digits or the
		// date values.
		if(hiveActivatedate == null || hiveActivatedate.length() != 14) {
			throw new HiveBadParametersException("Activate date is invalid");
		}
		if(hiveExpirydate == null || hiveExpirydate.length() != 14) {
			throw new HiveBadParametersException("Expiry date is invalid");
		}
		// Parsed only to validate; the original strings are stored and sent, so a value such as "
		// 5" is rejected while "05" is kept as given.
		try {
			Integer.parseInt(hiveQuota);
			Integer.parseInt(hiveMaxfilesize);
		} catch(NumberFormatException e) {
			throw new HiveBadParametersException("Quota or maximum file size is invalid");
		}
		// Assigned only after every check passes, so a failed construction leaves none of these
		// fields set.
		_hiveActivatedate = hiveActivatedate;
		_hiveExpirydate = hiveExpirydate;
		_hiveQuota = hiveQuota;
		_hiveMaxfilesize = hiveMaxfilesize;
		_hiveAlias = hiveAlias;
		_hiveDesc = hiveDesc;
	}
	
	/**
	 * This request always requires a category id so will throw an exception if null or empty
	 * 
	 * @param hiveBureauid category id
	 * @throws HiveBadParametersException
	 */
	private void checkId(String hiveBureauid) throws HiveBadParametersException {
		if(hiveBureauid == null || hiveBureauid.length() == 0) {
			throw new HiveBadParametersException("Category id must be specified");
		}
	}

	/**
	 * Get the parameters for the Update Category request
	 */
	@Override
	public Vector<NameValuePair> getParameters() {
		// Built once and cached; later changes to the fields are not seen after the first call.
		if(_params == null) {
			_params = new Vector<NameValuePair>();
			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_REQ", "2032"));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			_params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
			// Update always sends mode 1, explicit quota and max file size (not the defaults), and
			// an active category.
			_params.add(new NameValuePair("HIVE_MODE", "1"));
			_params.add(new NameValuePair("HIVE_NAME", _hiveName));
			_params.add(new NameValuePair("HIVE_DESC", _hiveDesc));
			_params.add(new NameValuePair("HIVE_USEDEFAULTQUOTA", "N"));
			_params.add(new NameValuePair("HIVE_USEDEFAULTMAXFS", "N"));
			_params.add(new NameValuePair("HIVE_ACTIVE", "Y"));
			_params.add(new NameValuePair("HIVE_ID", _hiveIds));
			_params.add(new NameValuePair("HIVE_ALIAS", _hiveAlias));
			_params.add(new NameValuePair("HIVE_ACTIVATEDATE", _hiveActivatedate));
			_params.add(new NameValuePair("HIVE_EXPIRYDATE", _hiveExpirydate));
			_params.add(new NameValuePair("HIVE_QUOTA", _hiveQuota));
			_params.add(new NameValuePair("HIVE_MAXFILESIZE", _hiveMaxfilesize));
			if(_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
		return _params;
	}
}
