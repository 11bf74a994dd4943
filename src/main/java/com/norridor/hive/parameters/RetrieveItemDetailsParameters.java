package com.norridor.hive.parameters;

import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
 * RetrieveItemDetailsParameters class
 *
 */
public class RetrieveItemDetailsParameters extends RetrieveOriginalContentParameters
{
    /**
     *  Filename and version
     */
    public static final String HIVE_REF = "hin:hive@API Get Item Details 11";
    
    /* The Hive version used */
    private String _hiveVersion;
    
    /** The Hive reference */
    private HiveItemReference _hiveReference;
    
    /**
     * Constructor
     * @param bureauId Hive bureau id
     * @param itemId Hive item id
     * @param hiveVersionNumber The version of Hive required
     * @throws HiveBadParametersException Thrown when a valid item id is not speficied
     */
    public RetrieveItemDetailsParameters(String bureauId, String itemId, String hiveVersionNumber) throws HiveBadParametersException 
    {
        super(bureauId);
        if (itemId == null || itemId.length() == 0)
            throw new HiveBadParametersException("Item id cannot be null or an empty string");
        // The version must contain a dot, so "2" is rejected while "2.5" is accepted; nothing else
        // about its format is checked.
        if (hiveVersionNumber == null || hiveVersionNumber.length() == 0 || hiveVersionNumber.indexOf('.') == -1)
        {
            throw new HiveBadParametersException("A valid Hive version number must be specified");
        }
        this._hiveIds = itemId;
        // The reference is derived from the item id, so this overload always builds an item-id
        // reference rather than an alias.
        this._hiveReference = HiveItemReference.getItemIdReference(this._hiveIds);
        this._hiveVersion = hiveVersionNumber;
    }   
    
    /**
     * Constructor
     * @param bureauId The server bureau id
     * @param hiveReference The hive reference
     * @param hiveVersionNumber The server Hive version 
     * @throws HiveBadParametersException Thrown when an item id or alias id is not speficied
     */
    public RetrieveItemDetailsParameters(String bureauId, HiveItemReference hiveReference, String hiveVersionNumber) 
        throws HiveBadParametersException
    {
        super(bureauId);
        if (hiveReference == null)
        {
            throw new HiveBadParametersException("Hive reference cannot be null");
        }
        
        // An empty id is reported as an alias or item id error depending on the kind of reference
        // passed in.
        if (hiveReference.getId() == null || hiveReference.getId().length() == 0)
        {
            if (hiveReference.isAliasReference())
            {
                throw new HiveBadParametersException("Alias id cannot be null or an empty string");
            }
            throw new HiveBadParametersException("Item id cannot be null or an empty string");
        }
        if (hiveVersionNumber == null || hiveVersionNumber.length() == 0 || hiveVersionNumber.indexOf('.') == -1)
        {
            throw new HiveBadParametersException("A valid Hive version number must be specified");
        }
        
        this._hiveIds = hiveReference.getId();
        this._hiveReference = hiveReference;
        this._hiveVersion = hiveVersionNumber;
    }   
    
    /**
     * Get the HTTP parameters
     * @return The HTTP parameters as a Vector
     */
    public Vector<NameValuePair> getParameters() 
    {
        if (_params == null)
        {
            _params = new Vector<NameValuePair> ();
            
            // A bureau id that is empty or a single space is left out, so a base built with the "
            // " placeholder sends no bureau parameters.
            if ( _hiveBureauid.length() > 0 && ! _hiveBureauid.equals( " ")) {
                _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
            }
            if ( _hiveCurrentbureauid.length() > 0 && ! _hiveCurrentbureauid.equals( " ")) {
                _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
            }
            _params.add(new NameValuePair("HIVE_REQ", "2001"));
            _params.add(new NameValuePair("HIVE_PROD", "0"));
            _params.add(new NameValuePair("HIVE_RET", "ORG"));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
            // Type and composite id come from the stored reference, which either constructor
            // guarantees is non-null.
            _params.add(new NameValuePair("HIVE_IDTYPE", this._hiveReference.getIdType()));
            _params.add(new NameValuePair("HIVE_ID", this._hiveReference.getCompositeId()));
              if (_hrLang != null)  {
      	        _params.add(new NameValuePair("HR_LANG", _hrLang));
            }            
        }
        return _params;
    }
    
    /**
     * Get the bureau id
     * @return The bureau id
     */
    public String getBureauId()
    {
        return this._hiveBureauid;
    }
    
    /**
     * Get the Hive version used
     * @return The Hive version
     */
    public String getHiveVersion()
    {
        return this._hiveVersion;
    }
    
    /**
     * Get the Hive Reference
     * @return The Hive Reference
     */
    public HiveItemReference getHiveReference()
    {
        return this._hiveReference;
    }
    
	@Override
	public String getRequestID() {
		// Matches the fixed HIVE_REQ of "2001" sent in getParameters.
		return "2001";
	}
}
