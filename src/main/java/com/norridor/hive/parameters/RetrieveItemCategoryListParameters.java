package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
 * RetrieveItemCategoryListParameters class
 *
 */
public class RetrieveItemCategoryListParameters extends RetrieveOriginalContentParameters
{
    /**
     *  Filename and version
     */
    public static final String HIVE_REF = "hin:hive@API Get Item Category List 3";


    /**
     * Constructor
     * @param bureauId Hive bureau id
     * @param itemId Hive item id
     * @throws HiveBadParametersException Thrown when a valid item id is not speficied
     */
    public RetrieveItemCategoryListParameters(String bureauId, String itemId) throws HiveBadParametersException 
    {
        super(bureauId);
        // A null or empty item id is rejected before anything is stored.
        if (itemId == null || itemId.length() == 0)
        {
            throw new HiveBadParametersException("Valid item id must be specified");
        }
        _hiveIds = itemId;
    }   
    
    /**
     * Get the HTTP parameters
     * @return The HTTP parameters as a Vector
     */
    public Vector<NameValuePair> getParameters() 
    {
        // The list is built once and cached in _params, so later changes to _hrLang are not
        // reflected.
        if (_params == null)
        {
            _params = new Vector<NameValuePair> ();
            
            _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
            _params.add(new NameValuePair("HIVE_REQ", "2001"));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", "ORG"));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
            _params.add(new NameValuePair("API_ITEMID", _hiveIds));
              if (_hrLang != null)  {
      	        _params.add(new NameValuePair("HR_LANG", _hrLang));
            }            
        }
        return _params;
    }
}
