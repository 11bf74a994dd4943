/*
 * Models a cache lifetime as a count of seconds paired with a display label: 0 means refresh only
 * on republish, -1 means never cache, and anything below -1 is rejected by both public
 * constructors. The int-only constructor picks its label from a table of preset durations and
 * otherwise builds a generic "every N seconds" label. A lazily built shared list holds five common
 * settings, and the localised variant copies that list with translated labels into a new list on
 * every call.
 */
package com.norridor.hive.beans;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.localisation.Localiser;

import java.util.Vector;

/**
 * A value appropriate for setting SuperCache control. It is a simple class with a label for translation purposes and a number corresponding to the amount of time that the cache lasts for. Can be either 0 (refresh only when the item is republished), -1 for "never cache", otherwise
 * a number representing the cache time limit in seconds.
 * 
 */
public class HiveSuperCacheControlValue 
{
	// ----------------------------------------
	// constants
	// ----------------------------------------
	final public static HiveSuperCacheControlValue DEFAULT_VALUE = new HiveSuperCacheControlValue(); 
	/**
	 * Sentinel seconds value for "never cache"; it is the only negative value the constructors
	 * accept.
	 */
	public static final int NEVER_CACHE_VALUE = -1;
	
	// ----------------------------------------
	// internal state
	// ----------------------------------------
	private String _label;
	private int _value;
	private static Vector<HiveSuperCacheControlValue> _commonValues = null;
	
	/**
	 * Used only to build DEFAULT_VALUE; it skips the range check because 0 is always valid and so
	 * it needs no throws clause for a static initialiser.
	 */
	private HiveSuperCacheControlValue()
	{
		_label = "Refresh cache only when item is republished";
		_value = 0; 
	}
	
	public HiveSuperCacheControlValue(String label, int value) throws HiveBadParametersException
	{
		if (value < -1)
			throw new HiveBadParametersException("Hive SuperCache control value must be -1, or 0, or a positive integer for number of seconds before cache is expired");
		
		_label = label;
		_value = value;
	}

	/**
	 * Example: 3600 matches a preset case and gets "Refresh cache every hour", while 7200 has no
	 * case and falls to the default, giving "Refresh cache every 7200 seconds".
	 */
	public HiveSuperCacheControlValue(int value) throws HiveBadParametersException
	{
		if (value < -1)
			throw new HiveBadParametersException("Hive SuperCache control value must be -1, or 0, or a positive integer for number of seconds before cache is expired");
		
		_value = value;
		switch (value)
		{
			case -1:
				_label = "Never cache";
				break;
				
			case 0:
				_label = "Refresh cache only when item is republished";
				break;
				
			case 60:
				_label = "Refresh cache every minute";
				break;
			
			case 300:
				_label = "Refresh cache every 5 minutes";
				break;
				
			case 1800:
				_label = "Refresh cache every 30 minutes";
				break;
				
			case 3600:
				_label = "Refresh cache every hour";
				break;
				
			case 18000:
				_label = "Refresh cache every 5 hours";
				break;
				
			case 86400:
				_label = "Refresh cache every day";
				break;
				
			case 604800:
				_label = "Refresh cache every week";
				break;
				
			case 2419200:
				_label = "Refresh cache every month";
				break;

			case 15724800:
				_label = "Refresh cache every 6 months";
				break;
				
			case 31449600:
				_label = "Refresh cache every year";
				break;
				
			default:
				_label = "Refresh cache every " + value + " seconds";
		}
	}
	
	/**
	 * Compares only the seconds, so two values with different labels, such as an original and its
	 * translated copy, count as equal.
	 */
	public boolean equals(HiveSuperCacheControlValue value)
	{
		return this._value == value._value;
	}
	
	@Override
	public String toString()
	{
		return _label;
	}
	
	public int getValue()
	{
		return _value;
	}
	
	public String getLabel()
	{
		return _label;
	}
	
	/**
	 * The list is built on the first call and the same Vector instance is returned to every later
	 * caller, so any change a caller makes to it is seen by all of them.
	 */
	public static Vector<HiveSuperCacheControlValue> getCommonValues()
    {
	    if (_commonValues == null)
	    {
	    	_commonValues = new Vector<HiveSuperCacheControlValue>();
	    	try 
        {
	    		_commonValues.add(new HiveSuperCacheControlValue("Refresh cache only when item is republished", 0));
	    		_commonValues.add(new HiveSuperCacheControlValue("Never cache", NEVER_CACHE_VALUE));
			    _commonValues.add(new HiveSuperCacheControlValue("Refresh cache every minute", 60));
			    _commonValues.add(new HiveSuperCacheControlValue("Refresh cache every hour", 3600));
			    _commonValues.add(new HiveSuperCacheControlValue("Refresh cache every day", 86400));
			} 
        catch (HiveBadParametersException e) 
        {
				// all values above are valid, so this is never thrown
			}
	    }	    
	    return _commonValues;
    }
	
	public static Vector<HiveSuperCacheControlValue> getCommonValues(Localiser localiser)
    {
	    // A fresh list is built on each call so that translating labels never alters the shared
	    // untranslated list.
	    Vector<HiveSuperCacheControlValue> cacheControlList = new Vector<HiveSuperCacheControlValue>(getCommonValues().size());
	    try 
      {
        for (HiveSuperCacheControlValue cacheControlValue : getCommonValues())
        {
            // The seconds carry over unchanged, so each translated copy still equals its original
            // under equals.
            cacheControlList.add(new HiveSuperCacheControlValue(localiser.translate(cacheControlValue.getLabel()), cacheControlValue.getValue()));
        }
		} 
      catch (HiveBadParametersException e) 
      {
			// the common values are all valid, so this is never thrown
		}
	    
	    return cacheControlList;
    }
	
}
