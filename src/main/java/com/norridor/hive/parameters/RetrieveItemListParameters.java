package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
 * RetrieveItemListParameters class
 *
 */
public class RetrieveItemListParameters extends RetrieveOriginalContentParameters
{
    /**
     *  Filename and version
     */
    public static final String HIVE_REF = "hin:hive@API Get Item List 13";

    /**
     * Both bounds stay null until setRange accepts a non-negative range; getParameters then sends
     * "-1" so the server applies its defaults.
     */
    private String _min = null;
    private String _max = null;
    /**
     * Constructor
     * @param bureauId Hive bureau id
     * @param categoryId The category id to of interest
     * @throws HiveBadParametersException Thrown when a valid category id is not speficied
     */
    public RetrieveItemListParameters(String bureauId, String categoryId) throws HiveBadParametersException 
    {
        super(bureauId);
        if (categoryId == null || categoryId.length() == 0)
        {
            throw new HiveBadParametersException("A valid category id must be specified");
        }
        _hiveIds = categoryId;
    }   

	/**
	 * Allows control over the number of records returned. If you specify a
	 * negative value for either minimum or maximum the defaults are used.
     * @param min The first record to start returning values from
     * @param max The maximum number of results to return
     * @throws HiveBadParametersException Thrown when a maximum less than minimum is detected
	 */
	public void setRange(int min, int max) throws HiveBadParametersException {
		// The order check runs before the negative check, so setRange(5, -1) throws rather than
		// falling back to defaults.
		if (max < min)
			throw new HiveBadParametersException("The maximum is less than minimum");
		// A negative bound leaves any earlier range untouched instead of resetting it to the
		// defaults.
		if (min < 0 || max < 0)
			return;

		_min = Integer.toString(min);
		_max = Integer.toString(max);
	}
    /**
     * Get the HTTP parameters
     * @return The HTTP parameters as a Vector
     */
    public Vector<NameValuePair> getParameters() 
    {
        // The list is built once and cached in _params, so calling setRange after the first call
        // has no effect on what is sent.
        if (_params == null)
        {
            _params = new Vector<NameValuePair> ();
            
            _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
            _params.add(new NameValuePair("HIVE_REQ", "2001"));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", "ORG"));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
            _params.add(new NameValuePair("API_PARENT", _hiveIds));
    	    _params.add(new NameValuePair("APIMIN", (_min == null) ? "-1" : _min));
	        _params.add(new NameValuePair("APIMAX", (_max == null) ? "-1" : _max));      
              if (_hrLang != null)  {
      	        _params.add(new NameValuePair("HR_LANG", _hrLang));
            }            
        }
        return _params;
    }
}
