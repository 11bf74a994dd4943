/*
 * Agent item type: a HiveItem subclass that only adds two constructors, both ending in the
 * HiveItem constructor. The deprecated form chains into the current one, so either way HiveItem
 * receives null as the description, whatever the caller supplies.
 */
package com.norridor.hive.beans;

/**
 * Class for Agent items
 */
public class HiveAgentItem extends HiveItem
{

	/**
	 * Java serialization checks this id when an instance is read back, so changing it makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Passes no description.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public HiveAgentItem(String title, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, 
			 			HiveDate lastModified, String format, String fileSize, String fileName, 
			 			String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, 
			 			boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, 
			 			boolean isPublic, boolean canCurrentUserView, 
			 			boolean canCurrentUserDelete, boolean isVisible, 
			 			String extraDetails)
	{
		// Fills the two slots this form lacks: null for the description, and false for
		// canCurrentUserViewDetails in the last position.
		this(title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor,
				lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
				canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId,
				isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, false);
	}


	/**
	 * The description is not passed on to the item.
	 */
	public HiveAgentItem(String title, String descritpion, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, 
			 			HiveDate lastModified, String format, String fileSize, String fileName, 
			 			String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, 
			 			boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, 
			 			boolean isPublic, boolean canCurrentUserView, 
			 			boolean canCurrentUserDelete, boolean isVisible, 
			 			String extraDetails, boolean canCurrentUserViewDetails)
	{
		// Every argument is positional and neighbours often share a type, so a swapped pair still
		// compiles; keep this order matched to HiveItem's parameters.
		super(title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor,
			lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
			canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId,
			isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
	}
}
