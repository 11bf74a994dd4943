/*
 * Extends HiveException directly rather than HiveOperationalException, so it has no error code,
 * rollback flag or message checks; each constructor only delegates.
 */
package com.norridor.hive.exceptions;

public class HiveCommsException extends HiveException {

   private static final long serialVersionUID = 1L;

   public HiveCommsException() {
      super();
   }

   public HiveCommsException(String message) {
      super(message);
   }

   public HiveCommsException(Throwable throwable) {
      super(throwable);
   }

   public HiveCommsException(String message, Throwable throwable) {
      super(message, throwable);
   }

}
