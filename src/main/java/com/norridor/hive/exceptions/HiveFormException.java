/*
 * Checked HiveException subclass that HiveReadOnlyFormFieldException extends, so callers can catch
 * these separately from operational failures; it adds no fields and only delegates to its
 * superclass.
 */
package com.norridor.hive.exceptions;

/**
 * Base form exception for all form related exceptions.
 */
public class HiveFormException extends HiveException {

   private static final long serialVersionUID = 1L;

   public HiveFormException() {
      super();
   }

   public HiveFormException(String message) {
      super(message);
   }

   public HiveFormException(Throwable throwable) {
      super(throwable);
   }

   public HiveFormException(String message, Throwable throwable) {
      super(message, throwable);
   }

}
