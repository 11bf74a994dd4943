package com.norridor.hive.beans;

import com.norridor.hive.localisation.Localiser;

import java.io.Serializable;

/**
 * Represents a bean containing a file Mime Type object for Hive.
 * 
 */
public class HiveMimeType extends NameIdPair implements Serializable 
{	
  //-----------------------------------------------------------------------------------------------------------------------
  // internal state
  //-----------------------------------------------------------------------------------------------------------------------

	protected String _displayName = null;
  

//-----------------------------------------------------------------------------------------------------------------------
// constructor
//-----------------------------------------------------------------------------------------------------------------------
  /**
   * Creates a Hive Mime Type object.
   * 
   * @param mimeName      the file extension (unique name) of this mime type, eg .doc, .mp3, etc
   * @param id		the ID
   * @param displayName   the principal name for this mime type, eg Microsoft Word, Music
   */
  public HiveMimeType(String mimeName, String id, String displayName) 
  {
  	// The file extension is stored as the name of the pair, so getName returns the extension while
  	// toString returns the display name.
  	super(mimeName, id);
    _displayName = displayName;
  }

  /**
   * Returns the display name of this Hive Mime Type. 
   * 
   * @return String representation of this mime type
   */
  @Override
  public String toString() 
  {
    return _displayName;
  }

 /**
   * Returns the name of this file extension. 
   * 
   * @return String representation of this file extension
   */
  @Override
  public String getName() 
  {
    return super.getName();
  }

	/**
	 * Returns the attributes of this HiveMimeType. For debugging and logging purposes only.
	 * 
	 * @return the attributes of this HiveMimeType in <name>=<value> pairs.
	 */
	@Override
	public String printAttributes() 
  {
    return "MIME type name: [" + _name + "]\n" +
           "MIME type id: [" + _id + "]\n" +
           "MIME type display name: [" + _displayName + "]\n";
  }
  
	/**
	 * Returns the display name of this Hive MIME type. 
	 * 
	 * @return the display name of this mime type.
	 */
	public String getDisplayName() 
  {
    return _displayName;
  }

	/**
	 * Translates the display name of this MIME type using the given localiser and returns a new copy of the MIME type
	 */
	public HiveMimeType translate(Localiser localiser)
	{
		// The name and id are kept and only the display name is translated; this instance is left
		// unchanged.
		return new HiveMimeType(_name, _id, localiser.translate(_displayName, false));
	}
	
}
