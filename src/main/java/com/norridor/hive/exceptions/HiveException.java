/*
 * Root checked exception of this hierarchy, extended by HiveOperationalException,
 * HiveFormException and HiveCommsException; its four constructors mirror those of Exception.
 */
package com.norridor.hive.exceptions;

public class HiveException extends Exception {

   private static final long serialVersionUID = 1L;

   public HiveException() {
      super();
   }

   public HiveException(String message) {
      super(message);
   }

   public HiveException(Throwable throwable) {
      super(throwable);
   }

   public HiveException(String message, Throwable throwable) {
      super(message, throwable);
   }

}
