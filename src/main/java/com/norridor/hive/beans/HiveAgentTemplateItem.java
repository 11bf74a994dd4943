/*
 * Agent template item type: a HiveItem subclass whose single constructor forwards everything to
 * HiveItem, putting null in the description slot.
 */
package com.norridor.hive.beans;

/**
 * Class for Agent template items
 */
public class HiveAgentTemplateItem extends HiveItem
{

	/**
	 * Serialization checks this id on reading; changing it breaks earlier serialized forms.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * The description is not passed on to the item.
	 */
	public HiveAgentTemplateItem(String title, String descritpion, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, 
			 					HiveDate lastModified, String format, String fileSize, String fileName, 
			 					String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, 
			 					boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, 
			 					boolean isPublic, boolean canCurrentUserView, 
			 					boolean canCurrentUserDelete, boolean isVisible, 
			 					String extraDetails, boolean canCurrentUserViewDetails)
	{
		// Positional arguments of repeated types; a swapped pair compiles unnoticed, so keep this
		// order matched to HiveItem.
		super(title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor,
			lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
			canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId,
			isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
	}
}
