package com.norridor.hive.beans;

import com.norridor.hive.exceptions.HiveException;

import java.io.Serializable;

/**
 * Contains summary information for a Hive bureau.
 * This is not to be confused with the "bureau label" - these are
 * different concepts.
 */
public class HiveBureau implements Serializable
{
	/**
	 * The name of this bureau.
	 * 
	 */
	protected String _name = "<unknown>";


	/**
	 * The id of this bureau.
	 * 
	 */
	protected String _id = "_";


	/**
	 * The label of this bureau.
	 * 
	 */
	protected String _label = "";


	/**
	 * Indicates whether this bureau is the root Hive bureau.
	 * 
	 */
	protected boolean _isRootBureau = false;


	/**
	 * Additional details about this bureau.
	 * 
	 * @see HiveBureauDetails
	 */
	protected HiveBureauDetails _bureauDetails = null;
	
	
	public HiveBureau(String name, String id, String label)
	{
		_name = name;
		_id = id;
		_label = label;
	}

	/**
	 * Creates the root bureau.
	 */
	public HiveBureau(String name)
	{
		// The root bureau keeps the default id "_" and label "", so equals() compares it on name
		// and "_".
		_name = name;
		_isRootBureau = true;
	}

	/**
	 * Copy constructor.
	 * @param bureau
	 * 
	 * @deprecated
	 */
	@Deprecated
	public HiveBureau(HiveBureau bureau)
	{
		// Shares the details object rather than copying it, so both bureaus see changes to it.
		_name = bureau._name;
		_id = bureau._id;
		_label = bureau._label;
		_isRootBureau = bureau._isRootBureau;
		_bureauDetails = bureau._bureauDetails;
	}


	public boolean isRootBureau()
	{
		return _isRootBureau;
	}

	public String toString()
	{
		return _name;
	}

	/**
	 * This overloads rather than overrides Object.equals, so collections and hashCode ignore it. A
	 * null name or id on this bureau throws NullPointerException, and the label and root flag are
	 * not compared.
	 */
	public boolean equals(HiveBureau bureau)
	{
		return _name.equals(bureau._name) && _id.equals(bureau._id);
	}

	/**
	 *  @return the id
	 */
	public String getId()
	{
		return _id;
	}


	/**
	 * @return the name
	 */
	public String getName()
	{
		return _name;
	}


	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return _label;
	}

	/**
	 * @param bureauId the id to set
	 */
	public void setId(String bureauId)
	{
		_id = bureauId;
	}


	/**
	 * @param bureauName the name to set
	 */
	public void setName(String bureauName)
	{
		_name = bureauName;
	}


	/**
	 * @param details the details to set
	 * @deprecated Replaced by setHiveBureauDetails(HiveBureauDetails details)
	 */
	@Deprecated
	public void setBureauDetails(HiveBureauDetails details)
	{
		_bureauDetails = details;
	}


	/**
	 * @param details the details to set
	 */
	public void setHiveBureauDetails(HiveBureauDetails details)
	{
		_bureauDetails = details;
	}


	/**
	 * @return the details
	 * @deprecated Replaced by getHiveBureauDetails()
	 */
	@Deprecated
	public HiveBureauDetails getBureauDetails()
	{
		return _bureauDetails;
	}


	/**
	 * @return the details
	 */
	public HiveBureauDetails getHiveBureauDetails() throws HiveException
	{
		// Declares HiveException but only returns the field, which is null until a setter is
		// called.
		return _bureauDetails;
	}


	public String printAttributes()
	{
		return "Bureau name: [" + _name + "]\n" + 
				"Bureau id: [" + _id + "]\n" + 
				"Label: [" + _label + "]\n";
	}

}
