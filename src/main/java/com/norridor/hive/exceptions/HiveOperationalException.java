/*
 * Checked exception that carries an optional error code and a rollback flag next to its message,
 * and offers predicates that classify the failure. Where a predicate uses the error code, it
 * checks that code first when one was given through the two-string constructor, and otherwise
 * falls back to matching text in the message. The message constants let throwers and these
 * predicates agree on exact wording.
 */
package com.norridor.hive.exceptions;

public class HiveOperationalException extends HiveException {

   private static final long serialVersionUID = 1L;

   public static final String PERMISSIONS_ERROR = "User does not have permission to publish into category";
   public static final String NO_METADATA_ERROR = "Item has no metadata.";

   public static final String PUBLISH_TEMPLATES_PERMISSION_ERROR = "Login details are incorrect or the user does not have permission to publish templates into the Hive Bureau.";
   public static final String MASTER_TEMPLATE_ERROR = "The JHAPI master template is not in Hive.\n" +
               "Log in to Hive and publish it using the following details:\n\n" +
               "Bureau: Hive\n" +
               "Category: Hive User Interface\n" +
               "Item type: General\n" +
               "Upload type: Standard template\n" +
               "Title: JHAPI Master Template\n" +
               "Alias Name: JHAPI Master Template";

   /**
    * The error code returned by Hive, if any.
    */
   private String errorCode = null;

   private boolean isRollbackRequired = false;

   public HiveOperationalException() {
      super();
   }

   public HiveOperationalException(String message) {
      super(message);
   }

   public HiveOperationalException(String errorMessage, String errorCode){
      super(errorMessage);
      this.errorCode = errorCode;
   }
   
   public HiveOperationalException(Throwable throwable) {
      super(throwable);
   }

   public HiveOperationalException(String message, Throwable throwable) {
      super(message, throwable);
   }

   public String getErrorCode() {
      return errorCode;
   }

   /**
    * Looks for the code text anywhere in the message and ignores errorCode, so it is true only
    * when the code appears in the message; a null message throws NullPointerException.
    */
   public boolean isCategoryNameInUseError() {
      final String msg = getMessage();
      return (msg.indexOf("11108") > -1);
   }

   public boolean isInsufficientPermissionsError() {
      return (getMessage().indexOf( PERMISSIONS_ERROR ) > -1);
   }

   /**
    * Needs an exact match with NO_METADATA_ERROR, unlike the substring test for permissions, so
    * any extra text around the message makes this false.
    */
   public boolean isItemHasNoMetadataError() {
      return (getMessage().equals( NO_METADATA_ERROR ));
   }

   /**
    * When an error code is set, only the code decides and the message is ignored; for example code
    * "4007" with message "Retrieve error." returns false. Without a code, the message must equal
    * the text apart from case.
    */
   public boolean isRetrieveError() {
      if (errorCode != null) {
         return errorCode.equals("4008");
      }
      final String msg = getMessage();
      return (msg.equalsIgnoreCase("retrieve error."));
   }

   public boolean isRequestError() {
      if (errorCode != null) {
         return errorCode.equals("4007");
      }
      final String msg = getMessage();
      return (msg.equalsIgnoreCase("request error."));
   }

   public boolean isUserNotLoggedInError() {
      if( errorCode != null ) {
         return errorCode.equals("4016");
      }
      final String msg = getMessage();
      return (msg.indexOf("User Not Logged In") > -1);
   }

   public boolean isRollbackRequired() {
      return isRollbackRequired;
   }

   public void setRollbackRequired(boolean rollbackRequired) {
      isRollbackRequired = rollbackRequired;
   }
}
