package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.GRUParameters;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
* RetrieveCategoryPermissionParameters class
*
*/
public class RetrieveCategoryPermissionParameters  extends RetrieveOriginalContentParameters 
{
    /**
    *  Filename and version
    */
    public static final String HIVE_REF = "hin:hive@API Get Category Permission List";
    
    /* The filter to be used */
    protected  String _filter = "";
    /* The entity type U=user, G=group, R=role */
    protected  String _entityType = "";

    /**
    * Constructor with filter
    * @param bureauId The bureau ID
    * @param categoryId The category ID
    * @param filter The filter to be used
    * @param entityType The entity type U=user, G=group, R=role
    * @throws HiveBadParametersException Thrown when a valid category id is not speficied
    */
    public RetrieveCategoryPermissionParameters(String bureauId, String categoryId, String filter, GRUParameters.Entity entityType) throws HiveBadParametersException 
    {
        super(bureauId);
        // A null or empty category id is rejected here; the filter, however, is stored as given
        // and may be null.
        if (categoryId == null || categoryId.length() == 0)
        {
            throw new HiveBadParametersException("Category id must be specified");
        }
        _hiveIds = categoryId;
        _filter = filter;
        // A null entity type sends an empty API_TYPE. An enum value with no case below also leaves
        // the initial empty string in place.
        if (null == entityType)
        {
            _entityType = "";
        }
        else
        {
            switch (entityType)
            {
                case GROUP: _entityType = "G"; break;
                case ROLE:  _entityType = "R"; break;
                case USER:  _entityType = "U"; break;
            }
        }
    }

    /**
    * Get the HTTP parameters
    * @return The HTTP parameters as a Vector
    */
    public Vector<NameValuePair> getParameters() 
    {
        // The list is built once and cached in _params, so later field changes are not reflected.
        if (_params == null)
        {
            _params = new Vector<NameValuePair> ();

            _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
            _params.add(new NameValuePair("HIVE_REQ", "2001"));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", "ORG"));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
            _params.add(new NameValuePair("API_CATEGORYID", _hiveIds));
            _params.add(new NameValuePair("API_FILTER", _filter));
            _params.add(new NameValuePair("API_TYPE", _entityType));
            if (_hrLang != null)  {
                _params.add(new NameValuePair("HR_LANG", _hrLang));
            }
        }
        return _params;
    }

    public String getCategoryId()
    {
        return _hiveIds;
    }
}
