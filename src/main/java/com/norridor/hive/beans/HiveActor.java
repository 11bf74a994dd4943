package com.norridor.hive.beans;

import com.norridor.hive.parameters.abstractbase.GRUParameters;

/**
 * A user, group or role that can be given permissions or be a member.
 */
public abstract class HiveActor
{
	protected String _id;
	protected String _name;
	protected boolean _isActive;

	/**
	 * @param in_id The actor's id
	 * @param in_name The actor's name
	 * @param in_isActive Whether the actor is active
	 */
	protected HiveActor(String in_id, String in_name, boolean in_isActive)
	{
		// Set once here. Subclasses can still reach these protected fields, and getEntity tells
		// them apart.
		_id = in_id;
		_name = in_name;
		_isActive = in_isActive;
	}

	/**
	 * @return The actor's id
	 */
	public String getId()
	{
		return _id;
	}

	/**
	 * @return The actor's name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * @return Whether the actor is active
	 */
	public boolean isActive()
	{
		return _isActive;
	}

	/**
	 * @return Which kind of actor this is
	 */
	public abstract GRUParameters.Entity getEntity();
}
