package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
 * RetrieveCategoryListWithDetailsParameters class
 *
 */
public class RetrieveCategoryListWithDetailsParameters extends RetrieveOriginalContentParameters
{
    /**
     *  Filename and version
     */
    public static final String HIVE_REF = "hin:hive@API Get Category List With Details";

    /**
     * Both bounds stay null until setRange accepts a non-negative range; getParameters then sends
     * "-1" so the server applies its defaults.
     */
    private String _min = null;
    private String _max = null;

    /**
     * Constructor
     * @param bureauId The bureau ID of the parent category
     * @param categoryId The category ID of the parent category
     * @throws HiveBadParametersException thrown when an invalid parameter setting is detected
     */
    public RetrieveCategoryListWithDetailsParameters(String bureauId, String categoryId) throws HiveBadParametersException
    {
        // setHiveIds is given a one-element array, so API_PARENT carries just the single parent
        // category id passed in here.
        super(bureauId);
        String[] ids = new String[1];
        ids[0] = categoryId;
        super.setHiveIds(ids);
    }

    /**
     * Allows control over the number of records returned.
     * If you specify a negative value for either minimum or maximum the defaults are used.
     * @param min The minimum record to include
     * @param max The maximum records to include
     * @throws HiveBadParametersException thrown when a maximum less than minimum is detected
     */
    public void setRange(int min, int max) throws HiveBadParametersException 
    {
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
        // The list is built once and cached in _params, so calling setRange or changing _hrLang
        // after the first call has no effect on what is sent.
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
