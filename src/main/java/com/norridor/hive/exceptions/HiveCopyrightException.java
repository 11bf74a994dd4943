package com.norridor.hive.exceptions;

/**
 * Protected Copyright Exception.
 */
public class HiveCopyrightException extends HiveOperationalException {

   private static final long serialVersionUID = 1L;
   
   /**
    * Stays null unless the two-string constructor is used; the formatter then returns null.
    */
   private String _copyrightNotice = null;

   /**
    * Basic constructor.
    */
   public HiveCopyrightException() {
      super();
   }
   
   public HiveCopyrightException(String message) {
      super(message);
   }
   
   public HiveCopyrightException(Throwable throwable) {
      super(throwable);
   }

   public HiveCopyrightException(String message, Throwable throwable) {
      super(message, throwable);
   }

   /**
    * Construct the exception and pass in the Copyright Notice.
    * @param title
    * @param notice
    */
   public HiveCopyrightException(String title, String notice) {
      super(title);
      _copyrightNotice = notice;
   }
   
   public String getCopyrightNotice() {
      return _copyrightNotice;
   }
   
   /**
    * Splits the notice into lines, one per sentence, breaking sentences over 70 chars at the next
    * space or full stop. For "Ab. Cd." it returns "Ab.\n Cd.\n".
    */
   public String getFormattedCopyrightNotice() {
      String notice = _copyrightNotice;
      if (notice != null) {
      	int end = 0;
        StringBuffer formattedNotice = new StringBuffer();
               	
        while (end != -1) {
          int start = end;
          // Searching from start + 1 skips the full stop that ended the previous piece; adding 1
          // turns "not found" into 0.
          end = notice.indexOf('.', start + 1) + 1;

          if (end == 0) {
            // no further full stop; append the remainder
            formattedNotice.append(notice.substring(start));
            break;
          }

          //check the length of the section we've found; split on the 
          //first space if it is over 70 chars 				    	
      	  if ((end - start) > 70) {
            end = start + 70;
            // Scans forward to the next space or full stop; running off the end throws and is
            // caught below.
            while (	(notice.charAt(end) != '.') && 
                    (notice.charAt(end) != ' ')) {
              end++;
            }
          }

          try {
            //include the full stop if we stopped on one
            if (notice.charAt(end) == '.') {
              end++;
            }
            formattedNotice.append(notice.substring(start, end));
            formattedNotice.append('\n');
          } catch (IndexOutOfBoundsException ex) {
            /* reached the end of the notice; append the remainder */
            formattedNotice.append(notice.substring(start));
            break;
          }
        }
        notice = formattedNotice.toString();
      }
      
      return notice;

   }

}
