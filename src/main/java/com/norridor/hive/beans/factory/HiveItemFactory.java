/*
 * Picks which HiveItem subclass to build for an item record from a URL flag, an agent flag and the
 * item's content type. It resolves the content type name from its id, then tests in this order:
 * URL, agent, then the names "imscontentpackage", "template", "emailtemplate" and "hivezipfile".
 * An unresolved type, an unmatched name, or any exception yields a plain HiveItem with the same
 * fields. Of the three overloads, the older one reads content types from the repository cache, and
 * the map-based deprecated one fills in a null description and a false view-details flag before
 * calling the newest one.
 */
package com.norridor.hive.beans.factory;

import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveAgentItem;
import com.norridor.hive.beans.HiveAgentTemplateItem;
import com.norridor.hive.beans.HiveContentPackageItem;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveDate;
import com.norridor.hive.beans.HiveEmailTemplateItem;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveTemplateItem;
import com.norridor.hive.beans.HiveURLItem;
import com.norridor.hive.beans.HiveZipItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Holds only static methods that share no state, so calls are independent of one another.
 */
public final class HiveItemFactory {

    /**
     * In this older version, the agent flag always gives HiveAgentItem, whatever the content type
     * id; the newest overload branches further on the id.
     */
    @Deprecated
    public static HiveItem getHiveItem(HiveRepository hive, String contentTypeId, String bureauId, String title, String aliasId, String aliasName, String itemId, String itemName, String major,
            String minor, String lastEditor, HiveDate lastModified, String format, String fileSize, String fileName, String bureauLabel, boolean isUrl, String url, boolean isCheckedOut,
            boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete,
            boolean isVisible, boolean isAgent, String extraDetails) {

        try {
            // The bureau's content types are fetched from the repository cache on every call; if
            // this throws, the catch below returns a plain item.
            Vector contentTypes = hive.getCache().getContentTypes(bureauId, hive);
            String contentTypeName = null;
            // Stops at the first entry whose id matches; if none matches, the name stays null.
            for (Iterator i = contentTypes.iterator(); i.hasNext();) {
                HiveContentType next = (HiveContentType) i.next();
                if (next.getId().equals(contentTypeId)) {
                    contentTypeName = next.getName();
                    break;
                }
            }
            // A null name skips every specialised branch, even the URL one. For example, isUrl
            // true with an unlisted contentTypeId returns a plain HiveItem, and the url argument
            // is not kept.
            if (contentTypeName != null) {
                // The URL flag is tested before the agent flag, so a record with both set becomes
                // a HiveURLItem.
                if (isUrl)
                    return new HiveURLItem(url, title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, bureauLabel, isCheckedOut, canCurrentUserCheckIn,
                            canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
                else if (isAgent)
                    return new HiveAgentItem(title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
                else if (contentTypeName.equals("imscontentpackage"))
                    return new HiveContentPackageItem(title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
                else if (contentTypeName.equals("template"))
                    return new HiveTemplateItem(title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
                else if (contentTypeName.equals("emailtemplate"))
                    return new HiveEmailTemplateItem(title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
                else if (contentTypeName.equals("hivezipfile"))
                    return new HiveZipItem(title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
            }
            // Reached when the type resolved but its name matches none of the four known names,
            // and no flag was set.
            return new HiveItem(title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut, canCurrentUserCheckIn,
                    canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
        } catch (Exception e) {
            // Any exception, whether from the cache lookup or a constructor, gives a generic item
            // built from the same arguments.
            return new HiveItem(title, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut, canCurrentUserCheckIn,
                    canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails);
        }
    }

    
    @Deprecated
    public static HiveItem getHiveItem(Map<String, HiveContentType> contentTypes, String contentTypeId, String bureauId, String title, String aliasId, String aliasName, String itemId,
            String itemName, String major, String minor, String lastEditor, HiveDate lastModified, String format, String fileSize, String fileName, String bureauLabel, boolean isUrl,
            String url, boolean isCheckedOut, boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, boolean isPublic,
            boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible, boolean isAgent, String extraDetails) {
       // Adds a null description and false for canCurrentUserViewDetails, so older callers get the
       // newest branching rules, including the id-based split for agents.
       return getHiveItem(contentTypes, contentTypeId, bureauId, title, null, aliasId, aliasName, itemId, 
               itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, 
               isUrl, url, isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, 
               isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, isAgent, extraDetails, false);

    }
    
    /**
     * The content type map is keyed by content type id, so resolving the name is a single lookup
     * instead of a scan.
     */
    public static HiveItem getHiveItem(Map<String, HiveContentType> contentTypes, String contentTypeId, String bureauId, String title, String description, String aliasId, String aliasName, String itemId,
            String itemName, String major, String minor, String lastEditor, HiveDate lastModified, String format, String fileSize, String fileName, String bureauLabel, boolean isUrl,
            String url, boolean isCheckedOut, boolean canCurrentUserCheckIn, boolean canCurrentUserCheckOut, boolean isInWorkflow, String itemTypeId, boolean isPublic,
            boolean canCurrentUserView, boolean canCurrentUserDelete, boolean isVisible, boolean isAgent, String extraDetails, boolean canCurrentUserViewDetails) {


        try {

            String contentTypeName = null;

            // A key that is present but mapped to null makes getName throw, and the catch then
            // returns a plain item.
            if (contentTypes.containsKey(contentTypeId)) {
                contentTypeName = contentTypes.get(contentTypeId).getName();
            }

            // An id missing from the map leaves the name null, so all specialised branches are
            // skipped, just as in the cache-based version.
            if (contentTypeName != null) {
                // As in the older overload, URL wins over agent when both flags are true.
                if (isUrl)
                    return new HiveURLItem(url, title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, bureauLabel, isCheckedOut, canCurrentUserCheckIn,
                            canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
                else if (isAgent) {
                    // An agent item whose content type is neither regular content nor the standard
                    // template leaves this null, and then falls through to a generic item.
                    HiveItem item = null;
                    // Agent items are split by comparing the raw content type id, not the resolved
                    // name, against the id of the regular-content constant.
                    if (contentTypeId.equals(HiveContentType.REGULAR_CONTENT.getId())) {
                        item = new HiveAgentItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                                canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
                    } else if (contentTypeId.equals(HiveContentType.STANDARD_TEMPLATE.getId())) {
                        // An agent whose id equals the standard template's id becomes
                        // HiveAgentTemplateItem.
                        item = new HiveAgentTemplateItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel,
                                isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
                    }
                    // The name-based branches below are else-branches of the agent test, so for an
                    // agent record they are never tried.
                    if (item != null)
                        return item;
                } else if (contentTypeName.equals("imscontentpackage"))
                    return new HiveContentPackageItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel,
                            isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
                else if (contentTypeName.equals("template"))
                    return new HiveTemplateItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
                else if (contentTypeName.equals("emailtemplate"))
                    return new HiveEmailTemplateItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
                else if (contentTypeName.equals("hivezipfile"))
                    return new HiveZipItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                            canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
            }

            // Reached for an unmatched content type name, an unresolved id, or an agent whose id
            // matched neither constant.
            return new HiveItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                    canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);

        } catch (Exception e) {
            // A null contentTypes map or a null contentTypeId also ends up here, through the
            // NullPointerException thrown by containsKey or equals.
            return new HiveItem(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel, isCheckedOut,
                    canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
        }
    }
}
