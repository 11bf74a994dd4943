/*
 * Marks an item whose content is a zip file; it adds no state of its own and passes every argument
 * to HiveItem. The deprecated constructor delegates with a null description and
 * canCurrentUserViewDetails set to false.
 */
package com.norridor.hive.beans;

import java.io.Serializable;

public class HiveZipItem extends HiveItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Deprecated
    public HiveZipItem(String title, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, HiveDate lastModified, String format,
            String fileSize, String fileName, String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId,
            boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible, String extraDetails) {
        // Fills in the description as null and the view-details flag as false, matching what the
        // other deprecated item constructors pass.
        this(title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut, canCurrentUserCheckIn,
                canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, false);
    }

    public HiveZipItem(String title, String description, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor,
            HiveDate lastModified, String format, String fileSize, String fileName, String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut,
            boolean isInWorkflow, String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible, String extraDetails, boolean canCurrentUserViewDetails) {
        // Hands over all arguments unchanged, including fileSize and fileName, so the subclass
        // differs from HiveItem only in its type.
        super(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut, canCurrentUserCheckIn,
                canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
    }

}
