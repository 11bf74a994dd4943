/*
 * Bean for an item of template kind that adds no state of its own; both constructors forward every
 * argument to HiveItem, so all of its behaviour comes from that class.
 */
package com.norridor.hive.beans;

import java.io.Serializable;

public class HiveTemplateItem extends HiveItem implements Serializable
{
    /**
     * Fixed serial version so the serialized form stays stable; changing it stops previously
     * serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @deprecated use the constructor that also takes a description
     */
    @Deprecated
    public HiveTemplateItem(String title, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, HiveDate lastModified,
                            String format, String fileSize, String fileName, String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn,
                            boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible, String extraDetails)
    {
      // Delegates with null as the description and false for canCurrentUserViewDetails, so items
      // built this way have no description and do not allow viewing details.
      this(title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, false/* view details */);
    }

    public HiveTemplateItem(String title, String description, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, HiveDate lastModified,
                            String format, String fileSize, String fileName, String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut,
                            boolean isInWorkflow, String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible, String extraDetails, boolean canCurrentUserViewDetails)
    {
        // Arguments are passed in exactly the order received; because many neighbouring parameters
        // share the String or boolean type, a swapped position would compile without any error.
        super(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
    }
}
