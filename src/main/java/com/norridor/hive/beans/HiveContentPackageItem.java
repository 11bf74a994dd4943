/*
 * Content package item type: a HiveItem subclass with two constructors and no other members.
 * Unlike the agent item types, the current constructor forwards the caller's description to
 * HiveItem; the deprecated one chains into it with null instead.
 */
package com.norridor.hive.beans;

/**
 * Class for Content Package items
 */
public class HiveContentPackageItem extends HiveItem
{

	/**
	 * Serialization checks this id on reading; changing it breaks earlier serialized forms.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Passes no description.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public HiveContentPackageItem(String title, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, 
			 			HiveDate lastModified, String format, String fileSize, String fileName, 
			 			String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, 
			 			boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, 
			 			boolean isPublic, boolean canCurrentUserView, 
			 			boolean canCurrentUserDelete, boolean isVisible, 
			 			String extraDetails)
	{
		// Supplies null for the missing description and false for canCurrentUserViewDetails, the
		// last argument.
		this(title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor,
				lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
				canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId,
				isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, false);
	}


	/**
	 * The description parameter here reaches HiveItem unchanged.
	 */
	public HiveContentPackageItem(String title, String description, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, 
			 			HiveDate lastModified, String format, String fileSize, String fileName, 
			 			String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, 
			 			boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, 
			 			boolean isPublic, boolean canCurrentUserView, 
			 			boolean canCurrentUserDelete, boolean isVisible, 
			 			String extraDetails, boolean canCurrentUserViewDetails)
	{
		// Arguments are positional and many share a type, so keep this order in step with
		// HiveItem's parameters; a swap still compiles.
		super(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor,
			lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
			canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId,
			isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
	}
}
