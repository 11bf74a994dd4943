package com.norridor.hive.exceptions;

/**
 * Raised when a read-only form field is written to.
 */
public class HiveReadOnlyFormFieldException extends HiveFormException {

   private static final long serialVersionUID = 1L;

   public HiveReadOnlyFormFieldException() {
      super();
   }

   public HiveReadOnlyFormFieldException(String message) {
      super(message);
   }

   public HiveReadOnlyFormFieldException(Throwable throwable) {
      super(throwable);
   }

   public HiveReadOnlyFormFieldException(String message, Throwable throwable) {
      super(message, throwable);
   }

}
