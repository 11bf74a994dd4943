/*
 * Represents an email template item as a HiveItem subtype that adds no state or behaviour of its
 * own; both constructors end in the HiveItem constructor.
 */
package com.norridor.hive.beans;

public class HiveEmailTemplateItem extends HiveItem
{
   /**
    * Fixed serialization version id, so Java serialization does not derive one from the class
    * shape; changing it makes previously serialized instances unreadable.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Kept for callers that do not pass a description or the view-details flag; it takes 23
    * arguments and forwards them to the 25-argument constructor below, filling in those two.
    */
   @Deprecated
   public HiveEmailTemplateItem( final String title, final String aliasId, final String aliasName, final String itemId, final String itemName,
                                    final String major, final String minor, final String lastEditor, final HiveDate lastModified, final String format,
                                    final String fileSize, final String fileName, final String bureauLabel, final boolean isCheckedOut,
                                    final boolean canCurrentUserCheckIn, final boolean canCurrentUserCheckOut, final boolean isInWorkflow,
                                    final String itemTypeId, final boolean isPublic, final boolean canCurrentUserView, final boolean canCurrentUserDelete,
                                    final boolean isVisible, final String extraDetails )
   {
      // no description; viewing details is not allowed
      this( title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel,
         isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete,
         isVisible, extraDetails, false );
   }

   /**
    * Passes all 25 arguments to HiveItem unchanged and in the same order. Many of them are
    * adjacent Strings or booleans, so swapping two at a call site still compiles but silently
    * stores the values in the wrong fields.
    */
   public HiveEmailTemplateItem( final String title, final String description, final String aliasId, final String aliasName, final String itemId,
                                    final String itemName, final String major, final String minor, final String lastEditor, final HiveDate lastModified,
                                    final String format, final String fileSize, final String fileName, final String bureauLabel,
                                    final boolean isCheckedOut, final boolean canCurrentUserCheckIn, final boolean canCurrentUserCheckOut,
                                    final boolean isInWorkflow, final String itemTypeId, final boolean isPublic, final boolean canCurrentUserView,
                                    final boolean canCurrentUserDelete, final boolean isVisible, final String extraDetails,
                                    final boolean canCurrentUserViewDetails )
   {
      super( title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, fileSize, fileName, bureauLabel,
         isCheckedOut, canCurrentUserCheckIn, canCurrentUserCheckOut, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete,
         isVisible, extraDetails, canCurrentUserViewDetails );
   }
}
