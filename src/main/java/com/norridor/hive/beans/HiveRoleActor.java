package com.norridor.hive.beans;

import com.norridor.hive.parameters.abstractbase.GRUParameters;

/**
 * A HiveActor representation for Hive user role. This specialisation adds the 
 * role description attribute.
 */
public class HiveRoleActor extends HiveActor
{

	private String description;

	/**
	 * Creates a new <code>HiveRoleActor</code> with the specified <code>id</code>,
	 * <code>name</code>, <code>isActive</code> state and a null description.
	 */
	public HiveRoleActor(String id, String name, boolean isActive)
	{
		// The description is null, which getDescription then returns.
		this(id, name, isActive, null);
	}

	/**
	 * Creates a new <code>HiveRoleActor</code> with the specified <code>id</code>,
	 * <code>name</code>, <code>isActive</code> state and <code>description</code>.
	 */
	public HiveRoleActor(String id, String name, boolean isActive, String description)
	{
		super(id, name, isActive);
		this.description = description;
	}

	/**
	 * @return the description of this actor
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GRUParameters.Entity getEntity()
	{
		return GRUParameters.Entity.ROLE;
	}

}
