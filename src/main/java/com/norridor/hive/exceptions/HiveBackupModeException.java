/*
 * Exception type that is a kind of HiveOperationalException and adds no state of its own; each of
 * its four constructors passes its arguments unchanged to the matching superclass constructor.
 */
package com.norridor.hive.exceptions;

public class HiveBackupModeException extends HiveOperationalException {

   private static final long serialVersionUID = 1L;

   public HiveBackupModeException() {
      super();
   }

   public HiveBackupModeException(String message) {
      super(message);
   }

   public HiveBackupModeException(Throwable throwable) {
      super(throwable);
   }

   public HiveBackupModeException(String message, Throwable throwable) {
      super(message, throwable);
   }

}
