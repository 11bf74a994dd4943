/*
 * Signals rejected request parameters as a HiveOperationalException;
 * AttachCategoryPermissionsParameters throws it when a permission entry has an empty entity id,
 * name or permission set id.
 */
package com.norridor.hive.exceptions;

public class HiveBadParametersException extends HiveOperationalException {

   private static final long serialVersionUID = 1L;

   public HiveBadParametersException() {
      super();
   }

   public HiveBadParametersException(String message) {
      super(message);
   }

   public HiveBadParametersException(Throwable throwable) {
      super(throwable);
   }

   public HiveBadParametersException(String message, Throwable throwable) {
      super(message, throwable);
   }

}
