/*
 * Holds an item that points at a URL instead of carrying a file, keeping the URL itself and
 * handing every other field to the HiveItem superclass. The file size and file name positions of
 * the superclass constructor are filled with empty strings, since a URL item has no stored file.
 * The deprecated constructor only fills in a null description and a false view-details flag, then
 * delegates to the full constructor.
 */
package com.norridor.hive.beans;

import java.io.Serializable;

public class HiveURLItem extends HiveItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public HiveURLItem(String url, String title, String description, String aliasId, String aliasName, String itemId, String itemName, 
                       String major, String minor, String lastEditor, HiveDate lastModified, String format, 
                       String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut, boolean isInWorkflow, 
                       String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible,
                       String extraDetails, boolean canCurrentUserViewDetails) {
        // The two "" arguments sit where HiveZipItem passes fileSize and fileName, so a URL item
        // always reports empty file details.
        super(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, "", "", bureauLabel, isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
        _url = url;
    }
    
    @Deprecated
    public HiveURLItem(String url, String title, String aliasId, String aliasName, String itemId, String itemName, String major, String minor, String lastEditor, HiveDate lastModified, String format, String bureauLabel, boolean isCheckedOut, boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible, String extraDetails){
        // Delegates with a null description and canCurrentUserViewDetails false, so callers of
        // this older signature can never see details.
        this(url, title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, bureauLabel, isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, false);
    }

    public String getUrl() {
        return _url;
    }

    /**
     * Set once in the constructor and only read through getUrl; any null passed in is kept as
     * null.
     */
    private String _url;
}
