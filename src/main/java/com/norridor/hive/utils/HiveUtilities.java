package com.norridor.hive.utils;

import com.norridor.hive.beans.HiveItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * <p>Title: Hive Utilities class</p>
 * <p>Description: The class contains various utility functions that are commonly used when developing
 * software to interface with the Hive content management system.</p>
 */

public class HiveUtilities {
  /**
   * Length limits and disallowed characters for names and descriptions, for callers to check
   * before sending.
   */
  public static final int MAX_TITLE_LENGTH = 255;
  public static final int MAX_DESCRIPTION_LENGTH = 2000;
  public static final int MAX_ALIASNAME_LENGTH = 100;
  public static final char[] ALIASNAME_INVALID_CHARS = { '\\' };
  public static final int MAX_ITEMNAME_LENGTH = 100;
  public static final int MAX_FILENAME_LENGTH = 100;
  public static final char[] ITEMNAME_INVALID_CHARS  = {'\\'};
  public static final int MAX_CATNAME_LENGTH = 255;
  public static final int MAX_CATALIASNAME_LENGTH = 250;
  public static final int MAX_CATDESC_LENGTH = 255;
  /**
   * Message shown when an alias name is already taken.
   */
  public static final String ALIAS_NAME_ERROR = "Alias Name is already in use";

  /**
	 * getHiveURLwithAliasNameOriginal
	 * @deprecated
	 */
  public static String getHiveURLwithAliasNameOriginal(String cgiPath, String bureauLabel, String aliasName) {
    // Builds a request for an alias by name. "%3A" is ":" and "%40" is "@". Only spaces in the
    // name are escaped; other characters go in unchanged.
    StringBuffer sb = new StringBuffer( cgiPath);
    sb.append( "?HIVE_REF=hin%3A");
    sb.append( bureauLabel );
    sb.append( "%40");
    aliasName = aliasName.replaceAll( " ","%20" );
    sb.append( aliasName );
    sb.append( "&HIVE_RET=ORG&HIVE_PROD=0&HIVE_REQ=2001" );

    return sb.toString();
  }

  /**
	 * getHiveURLwithItemNameOriginal
	 * @deprecated
	 */
  public static String getHiveURLwithItemNameOriginal(String cgiPath, String bureauLabel, String itemName) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "?HIVE_REF=hdn%3A" );
    sb.append( bureauLabel );
    sb.append( "%40" );
    itemName = itemName.replaceAll( " ", "%20" );
    sb.append( itemName );
    sb.append( "&HIVE_RET=ORG&HIVE_PROD=0&HIVE_REQ=2001" );

    return sb.toString();
  }

  /**
	 * getHiveURLAliasNameHtmlConversion
	 * @deprecated
	 */
  public static String getHiveURLAliasNameHtmlConversion(String cgiPath, String bureauLabel, String aliasName) {
    StringBuffer sb = new StringBuffer( cgiPath);
    sb.append( "?HIVE_REF=hin%3A");
    sb.append( bureauLabel );
    sb.append( "%40");
    aliasName = aliasName.replaceAll( " ","%20" );
    sb.append( aliasName );
    sb.append( "&HIVE_RET=CNV&HIVE_PROD=0&HIVE_REQ=2001" );

    return sb.toString();
  }

  /**
	 * getHiveURLItemNameHtmlConversion
	 * @deprecated
	 */
  public static String getHiveURLItemNameHtmlConversion(String cgiPath, String bureauLabel, String itemName) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "?HIVE_REF=hdn%3A" );
    sb.append( bureauLabel );
    sb.append( "%40" );
    itemName = itemName.replaceAll( " ", "%20" );
    sb.append( itemName );
    sb.append( "&HIVE_RET=CNV&HIVE_PROD=0&HIVE_REQ=2001" );

    return sb.toString();
  }

  /**
	 * getHiveURLAliasIdOriginal
	 * @deprecated
	 */
  public static String getHiveURLAliasIdOriginal(String cgiPath, String aliasId) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "?HIVE_REF=hii%3A" );
    sb.append( aliasId );
    sb.append( "&HIVE_RET=ORG&HIVE_PROD=0&HIVE_REQ=2001" );

    return sb.toString();
  }

  /**
	 * getHiveURLAliasIdThumbnail
	 * @deprecated
	 */
  public static String getHiveURLAliasIdThumbnail(String cgiPath, String aliasId) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "?HIVE_REF=hii%3A" );
    sb.append( aliasId );
    sb.append( "&HIVE_RET=THUMB&HIVE_PROD=0&HIVE_REQ=2001" );

    return sb.toString();
  }

  /**
	 * getAliasIdUrlWithSessionThumbnail
	 * @deprecated
	 */
  public static String getAliasIdUrlWithSessionThumbnail(String cgiPath, String sessionKey, String aliasId ) {
  	StringBuffer sb = new StringBuffer( cgiPath );
  	sb.append( "?HIVE_REF=hii%3A" );
  	sb.append( aliasId );
  	// Session requests use request code 2113 and carry the session key. The sessionless variants
  	// use 2001.
  	sb.append( "&HIVE_RET=THUMB&HIVE_REQ=2113&HIVE_SESSION=" );
  	sb.append( sessionKey );
  	sb.append( "&HIVE_PROD=0" );

  	return sb.toString();
  }

  /**
	 * getHiveURLItemIdOriginal
	 * @deprecated
	 */
  public static String getHiveURLItemIdOriginal(String cgiPath, String itemId) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "?HIVE_REF=hdi%3A" );
    sb.append( itemId );
    sb.append( "&HIVE_RET=ORG&HIVE_PROD=0&HIVE_REQ=2001" );

    return sb.toString();
  }

  /**
	 * getHiveURLAliasIdHtml
	 * @deprecated
	 */
  public static String getHiveURLAliasIdHtml(String cgiPath, String aliasId) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "?HIVE_REF=hii%3A" );
    sb.append( aliasId );
    sb.append( "&HIVE_RET=CNV&HIVE_REQ=2001&HIVE_PROD=0" );

    return sb.toString();
  }

  /**
	 * getHiveURLItemIdHtml
	 * @deprecated
	 */
  public static String getHiveURLItemIdHtml(String cgiPath, String itemId) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "?HIVE_REF=hdi%3A" );
    sb.append( itemId );
    sb.append( "&HIVE_RET=CNV&HIVE_REQ=2001&HIVE_PROD=0" );

    return sb.toString();
  }

  /**
	 * getAliasIdUrlWithSessionHtml
	 * @deprecated
	 */
  public static String getAliasIdUrlWithSessionHtml(String cgiPath, String sessionKey, String aliasId, String safeFilename ) {
    StringBuffer sb = new StringBuffer( cgiPath );
    // The safe filename appears both before the query and again after "HIVE_PROD=0/", and the
    // built string keeps both copies.
    sb.append( "/" );
    sb.append( safeFilename );
  	sb.append( "?HIVE_REF=hii%3A" );
  	sb.append( aliasId );
  	sb.append( "&HIVE_RET=CNV&HIVE_REQ=2113&HIVE_SESSION=" );
  	sb.append( sessionKey );
    sb.append( "&HIVE_PROD=0/" );
    sb.append( safeFilename );

  	return sb.toString();
  }

  /**
	 * getItemIdUrlWithSessionHtml
	 * @deprecated
	 */
  public static String getItemIdUrlWithSessionHtml(String cgiPath, String sessionKey, HiveItem item) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "/" );
    sb.append( item.getSafeFilename() );
  	sb.append( "?HIVE_REF=hdi%3A" );
  	sb.append( item.getItemId() );
  	sb.append( "&HIVE_RET=CNV&HIVE_REQ=2113&HIVE_SESSION=" );
  	sb.append( sessionKey );
    sb.append( "&HIVE_PROD=0/" );
    sb.append( item.getSafeFilename() );

  	return sb.toString();
  }

  /**
	 * getAliasIdUrlWithSessionOriginal
	 * @deprecated
	 */
  public static String getAliasIdUrlWithSessionOriginal(String cgiPath, String sessionKey, String aliasId, String safeFilename ) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "/" );
    sb.append( safeFilename );
  	sb.append( "?HIVE_REF=hii%3A" );
  	sb.append( aliasId );
  	sb.append( "&HIVE_RET=ORG&HIVE_REQ=2113&HIVE_SESSION=" );
  	sb.append( sessionKey );
    sb.append( "&HIVE_PROD=0/" );
    sb.append( safeFilename );

  	return sb.toString();
  }


  /**
	 * getItemIdUrlWithSessionOriginal
	 * @deprecated
	 */
  public static String getItemIdUrlWithSessionOriginal(String cgiPath, String sessionKey, String itemId, String safeFilename ) {
    StringBuffer sb = new StringBuffer( cgiPath );
    sb.append( "/" );
    sb.append( safeFilename );
  	sb.append( "?HIVE_REF=hdi%3A" );
  	sb.append( itemId );
  	sb.append( "&HIVE_RET=ORG&HIVE_REQ=2113&HIVE_SESSION=" );
  	sb.append( sessionKey );
    sb.append( "&HIVE_PROD=0/" );
    sb.append( safeFilename );

  	return sb.toString();
  }

  /**
	 * Format a URL that can be used to the get the metadata associated with a particular item.
	 * @param cgiPath The URL of the cgi-bin.
	 * @param itemId The item ID that is required.
	 * @return The URL that will retrieve the metadata, formatted as xml.
	 * @deprecated
	 */
  public static String getItemMetadataUrl( String cgiPath, String itemId ) {
    StringBuffer url = new StringBuffer( cgiPath );

    // "*.xml" appears both before the query and at the end. The item ID is sent twice, as HIVE_REF
    // and as HIVE_HDI.
    url.append( "/*.xml?HIVE_REF=hdi%3A" );
    url.append( itemId );
    url.append( "&HIVE_HDI=" );
    url.append( itemId );
    url.append( "&HIVE_REQ=2079&HIVE_PROD=0/*.xml" );

    return url.toString();
  }

  /**
	 * Format a URL that can be used to the login to the Hive Proxy.
	 * @param cgiPath The URL of the cgi-bin.
	 * @param sessionKey The session key of the current session.
	 * @return The URL that will force a login.
	 */
  public static String getProxyLoginURL( String cgiPath, String sessionKey ) {
    StringBuffer url = new StringBuffer( cgiPath );

    // The reference is a fixed index page, and only the session key varies.
    url.append( "/?HIVE_REF=hin%3Ahive@Hive%20Index%20HTML%20Main&HIVE_RET=ORG&HIVE_REQ=2113&HIVE_SESSION=" );
    url.append( sessionKey );
    url.append( "&HIVE_PROD=0" );

    return url.toString();
  }

  /**
   * One formatter per accepted input length. The field widths are fixed, so the length of the
   * input alone picks the pattern.
   */
  private static final SimpleDateFormat sdf_14 = new SimpleDateFormat("yyyyMMddHHmmss");
  private static final SimpleDateFormat sdf_12 = new SimpleDateFormat("yyyyMMddHHmm");
  private static final SimpleDateFormat sdf_10 = new SimpleDateFormat("yyyyMMddHH");
  private static final SimpleDateFormat sdf_8  = new SimpleDateFormat("yyyyMMdd");
  private static final SimpleDateFormat sdf_6  = new SimpleDateFormat("yyyyMM");
  private static final SimpleDateFormat sdf_4  = new SimpleDateFormat("yyyy");
  private static final SimpleDateFormat sdf_default  = new SimpleDateFormat("yyyyMMddHHmmss");
  static {
    sdf_14.setLenient(false);
    sdf_12.setLenient(false);
    sdf_10.setLenient(false);
    sdf_8.setLenient(false);
    sdf_6.setLenient(false);
    sdf_4.setLenient(false);
    sdf_default.setLenient(false);
  }

  /**
   * Parses a Hive date string of 4, 6, 8, 10, 12 or 14 digits. Missing trailing fields take their
   * lowest value, so "200312" becomes 1 December 2003 at 00:00:00. Returns null when parsing
   * fails, and also when the input is null, because the resulting exception is caught.
   */
  public static synchronized Date convertStringToDate(String date) {
    try{
      switch(date.length())
      {
      case 4:
        // The ParsePosition overload returns null on failure instead of throwing ParseException.
        return sdf_4.parse(date, new ParsePosition(0));
      case 6:
        return sdf_6.parse(date, new ParsePosition(0));
      case 8:
        return sdf_8.parse(date, new ParsePosition(0));
      case 10:
        return sdf_10.parse(date, new ParsePosition(0));
      case 12:
        return sdf_12.parse(date, new ParsePosition(0));
      case 14:
        return sdf_14.parse(date, new ParsePosition(0));
      default:
        // Any other length is tried against the full 14-digit pattern.
        return sdf_default.parse(date, new ParsePosition(0));
      }
    } catch( Exception e ){
      return null;
    }
  }

  /**
   * Convert a date object to a string that is acceptable to Hive.
   * @param date The date object.
   * @return String The date string in Hive format.
   */
  public static String convertDateToString( Date date ) {
    try{
      DateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmss" );
      // Always produces 14 digits, e.g. 2003-12-01 09:05:00 becomes "20031201090500". Passing this
      // back to convertStringToDate gives the same value to the second. A null date is caught and
      // gives "".
      return formatter.format( date );
    } catch( Exception e ){
      return "";
    }
  }


  /**
   * isHiveXYZOrAbove looks at the given version and returns true if the
   * version string is equal to or greater than the Hive major.minor.aux version
   * number.
   *
   * @param version The version string
   * @param major The Hive major number
   * @param minor The Hive minor number
   * @param auxiliary The Hive auxiliary number
   * @return boolean that indicates whether or not the version is equal or above
   */
  public static boolean isHiveXYZOrAbove(String version, int major, int minor, int auxiliary) {
    // Only the first three dot-separated parts are read, and any further parts are ignored.
    // Missing minor or auxiliary parts count as 0, so "2.5" is treated as 2.5.0. An empty version
    // throws NoSuchElementException, and a non-numeric part throws NumberFormatException.
    StringTokenizer versionParts = new StringTokenizer(version, ".");
    String maj = versionParts.nextToken();
    String min = versionParts.hasMoreTokens() ? versionParts.nextToken() : "0";
    String aux = versionParts.hasMoreTokens() ? versionParts.nextToken() : "0";
    Integer majVer = new Integer(maj);
    Integer minVer = new Integer(min);
    Integer auxVer = new Integer(aux);
    // Parts are compared as numbers, not as text. "2.10" is at or above 2.6 because 10 > 6,
    // whereas a string comparison would put it below.
    return ((majVer.intValue() > major)
      || (majVer.intValue() == major
      && (minVer.intValue() > minor
      || (minVer.intValue() == minor && auxVer.intValue() >= auxiliary))));
  }//isHiveXYZOrAbove


  /*
   *  The following are convenience functions that wrap isHiveXYZOrAbove
   */

  public static boolean isHiveXYOrAbove(String version, int major, int minor) {
    // Auxiliary is fixed at 0, so any x.y.z with the same major and minor satisfies the test.
    return isHiveXYZOrAbove(version, major, minor, 0);
  }//isHiveXYOrAbove


  public static boolean isHiveXOrAbove(String version, int major) {
    return isHiveXYZOrAbove(version, major, 0, 0);
  }//isHiveXOrAbove


  public static boolean isHive25OrAbove(String version) {
    return isHiveXYOrAbove(version, 2, 5);
  }//isHive25OrAbove


  public static boolean isHive251OrAbove(String version) {
    return isHiveXYZOrAbove(version, 2, 5, 1);
  }//isHive251OrAbove


  public static boolean isHive26OrAbove(String version) {
    return isHiveXYOrAbove(version, 2, 6);
  }//isHive26OrAbove


  public static boolean isHive3OrAbove(String version) {
    return isHiveXOrAbove(version, 3);
  }//isHive3OrAbove


  /**
	 * Return the major and minor component of a version number.
	 * If the version number contains no full stop or no second part, this will return the value zero in the second item of the array.
	 * If the version number starts with a full stop, this will return the value zero in the first item of the array.
	 * @param version The version number.
	 * @return An array containing the major and minor components of the version number.
	 */
  public static String[] splitVersionIntoMajorAndMinor( String version ) {
    // Splits only at the first dot, so "2.5.1" gives {"2", "5.1"}. ".5" gives {"0", "5"}, "3."
    // gives {"3", "0"}, and "3" gives {"3", "0"}. A null version throws NullPointerException.
    String major, minor;
    int dotIndex = version.indexOf(".");
    if( dotIndex == -1 ) {
      major = version;
      minor = "0";
    } else if( dotIndex == 0 ) {
      major = "0";
      minor = version.substring( 1 );
    } else {
      major = version.substring( 0, dotIndex );
      if( dotIndex == ( version.length() - 1 ) ) {
        minor = "0";
      } else {
        minor = version.substring( dotIndex + 1 );
      }
    }
    return new String[] { major, minor };
  }


  /**
   * @return Returns true if the HTML Response from a request to Hive Server contains the HTML indicating
   * that Hive is in backup mode
   */
  public static boolean isHtmlBackupMode(String resp) {
    if (resp == null) {
      return false;
    }else if (
            resp.indexOf("<html><head><title>BACKUP MODE</title></head><body>") > -1
                    && resp.indexOf("alert(\"System is currently in read only mode and cannot accept updates.\\nPlease try again later.\");") > -1) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * @return Returns true if the HTML Response from a request to Hive Server contains the HTML indicating
   * a conversion error
   */
  public static boolean isHtmlConversionError(String resp) {
    if (resp == null) {
      return false;
    } else if (resp.indexOf("Cannot Convert Item") > -1) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * @param response
   * @return Returns true if the HTML Response from a request to Hive Server contains the HTML indicating an error response
   */
  public static boolean isHtmlErrorResponse(String response) {
    if (response == null) {
      return false;
    } else {
      // Either an error title or an immediate refresh to the error page counts as an error
      // response.
      int i = response.indexOf("<title>Error</title>");
      if (i > -1) {
        return true;
      }else{
        i = response.indexOf("<meta http-equiv=\"refresh\" content=\"0; URL=/hive/err/hive_error.html\">");
        if (i > -1) {
          return true;
        }else{
          return false;

        }
      }
    }
  }


  /**
   * Returns true if the response is the copyright notice page.
   * @param response
   * @return true if the response is copyright notice
   */
  public static boolean isHtmlCopyrightResponse(String response) {
    if (response == null) {
      return false;
    } else {
      boolean html = false;
      if( response.indexOf( "<html>" ) > -1 ) {
        html = true;
      }

      // The title match alone is not enough; the response must also contain a lower-case "<html>"
      // tag.
      if( response.indexOf( "<title>Copyright Warning" ) > -1 && html ) {
        return true;
      } else {
        return false;
      }
    }
  }


  /**
   * @param resp
   * @return Returns true if the HTML Response from a request to Hive Server indicates that the CGI Path is invalid (i.e. 404 Page Not Found)
   */
  public static boolean isCgiPathError(String resp) {
    if (resp == null) {
      return false;
    } else if (resp.indexOf("The requested URL") > -1
            && resp.indexOf("was not found on this server") > -1) {
      return true;
    } else {
      return false;
    }
  }


  /**
   *
   * @param response
   * @return a String array containing the titles at position 0 and the copyright notice at position 1
   */
  public static String[] getCopyrightNotice( String response ) {
    int begin, end;
    String title, body;
    boolean fileNotAvailable = false;

    begin = response.indexOf( "<title>" );
    if( begin < 0 ) {
      begin = response.indexOf( "<TITLE>" );
    }
    if( begin < 0 ) {
      return null;
    }

    // Moves past the 7 characters of "<title>" (or "<TITLE>") to the start of the title text.
    begin += 7;

    end = response.indexOf( "</title>" );
    if( end < 0 ) {
      end = response.indexOf( "</TITLE>" );
    }
    if( end < 0 ) {
      return null;
    }

    title = response.substring( begin, end );

    // A blocked page has one heading before the notice, while other warning pages have two. This
    // flag decides how many "</h3>" markers to skip.
    if( title.equals( "Copyright Warning - Blocked" ) ) {
      fileNotAvailable = true;
    }

    begin = response.indexOf( "<body" );
    if( begin == -1 ) {
      return null;
    }

    begin = response.indexOf( "</h3>", begin );
    if( begin == -1 ) {
      return null;
    }

    if( !fileNotAvailable ) {
      // Searches again from just after the first "</h3>" (5 characters) to find the second
      // heading.
      begin = response.indexOf( "</h3>", begin + 5 );
      if( begin == -1 ) {
        return null;
      }
    }

    // Skips the 5-character "</h3>" plus one more character before the notice text starts.
    begin += 6;

    // For a blocked page the notice ends at the table cell and the returned title becomes "File
    // Not Available". Otherwise the notice ends at the first link.
    if( fileNotAvailable ) {
      end = response.indexOf( "</td>", begin );
      title = "File Not Available";
    } else {
      end = response.indexOf( "<a", begin );
    }
    if( end == -1 ) {
      return null;
    }

    body = response.substring( begin, end );
    // Line breaks are removed outright, not replaced by spaces.
    body = body.replaceAll( "<br>", "" );

    return new String[] { title, body };
  }


  /**
   * Return the URL-decoded version of a string.
   * @param escapedString The string that requires URL decoding.
   */
  public static String decode( String escapedString ) {
    try {
      // Decodes as ISO-8859-1, while encode uses UTF-8. A non-ASCII character passed through
      // encode and then decode does not come back unchanged.
      return URLDecoder.decode( escapedString, "ISO-8859-1" );
    } catch( UnsupportedEncodingException uee ) {
      // Reached only if the charset is unsupported. It maps only the listed escapes; other
      // sequences stay as they are.
      String s = escapedString;
      s = s.replaceAll( "%20", " " );
      s = s.replaceAll( "%21", "!" );
      s = s.replaceAll( "%22", "\"" );
      s = s.replaceAll( "%23", "#" );
      s = s.replaceAll( "%24", "$" );
      s = s.replaceAll( "%25", "%" );
      s = s.replaceAll( "%26", "&" );
      s = s.replaceAll( "%27", "'" );
      s = s.replaceAll( "%28", "(" );
      s = s.replaceAll( "%29", ")" );
      s = s.replaceAll( "%2C", "," );
      s = s.replaceAll( "%2F", "/" );
      s = s.replaceAll( "%3A", ":" );
      s = s.replaceAll( "%3B", ";" );
      s = s.replaceAll( "%3C", "<" );
      s = s.replaceAll( "%3D", "=" );
      s = s.replaceAll( "%3E", ">" );
      s = s.replaceAll( "%3F", "?" );
      s = s.replaceAll( "%5B", "[" );
      s = s.replaceAll( "%5C", "\\" );
      s = s.replaceAll( "%5D", "]" );
      s = s.replaceAll( "%5E", "^" );
      s = s.replaceAll( "%60", "`" );
      s = s.replaceAll( "%7B", "{" );
      s = s.replaceAll( "%7C", "|" );
      s = s.replaceAll( "%7D", "}" );
      s = s.replaceAll( "%7E", "~" );
      return s;
    } catch( Exception e ) {
      // Any other failure, such as a malformed escape, returns the input unchanged.
      return escapedString;
    }
  }//decode


  /**
   * Return the URL-encoded version of a string.
   * @param escapedString The string that requires URL encoding.
   */
  public static String encode( String escapedString ) {
    try {
      // Form encoding: spaces become "+", not "%20".
      return URLEncoder.encode( escapedString, "UTF-8" );
    } catch( UnsupportedEncodingException uee ) {
      String s = escapedString;
      s = s.replaceAll( " ", "%20" );
      s = s.replaceAll( "!", "%21" );
      s = s.replaceAll( "\"", "%22" );
      s = s.replaceAll( "#", "%23" );
      s = s.replaceAll( "$", "%24" );
      s = s.replaceAll( "%", "%25" );
      s = s.replaceAll( "&", "%26" );
      s = s.replaceAll( "'", "%27" );
      s = s.replaceAll( "(", "%28" );
      s = s.replaceAll( ")", "%29" );
      s = s.replaceAll( ",", "%2C" );
      s = s.replaceAll( "/", "%2F" );
      s = s.replaceAll( ":", "%3A" );
      s = s.replaceAll( ";", "%3B" );
      s = s.replaceAll( "<", "%3C" );
      s = s.replaceAll( "=", "%3D" );
      s = s.replaceAll( ">", "%3E" );
      s = s.replaceAll( "?", "%3F" );
      s = s.replaceAll( "[", "%5B" );
      s = s.replaceAll( "\\", "%5C" );
      s = s.replaceAll( "]", "%5D" );
      s = s.replaceAll( "^", "%5E" );
      s = s.replaceAll( "`", "%60" );
      s = s.replaceAll( "{", "%7B" );
      s = s.replaceAll( "|", "%7C" );
      s = s.replaceAll( "}", "%7D" );
      s = s.replaceAll( "~", "%7E" );
      return s;
    }
  }//encode


  /**
   * Return true if the string contains characters other than spaces.
   * @param string The string for validation
   * @return boolean value
   */
  public static boolean validateNotAllSpaces(String string) {
    // Only the space character (32) counts as blank. A string of tabs returns true.
    if (string.length() == 0) {
      return true; // Empty strings are ok
    }
    char[] c = string.toCharArray();

    for (int i = 0; i < c.length; i++) {
      if (c[i] != 32) { // 32 is the ASCII code for a space
        return true;
      }
    }
    return false;
  }

  /**
   * Return true if the string does not contain a backslash.
   * @param string The string for validation.
   */
  public static boolean validateNoBackslashes(String string) {
    // Any backslash fails, matching the characters listed in ALIASNAME_INVALID_CHARS and
    // ITEMNAME_INVALID_CHARS.
    if (string.indexOf('\\')==-1) {
      return true;
    }
    return false;
  }



//================ Methods for converting Latin HTML Characters ==============================

  /**
   * Wrapper method for converting HTML representations of Latin characters
   * @param input The string that you want to convert
   * @return String result
   */
  public static String convertLatinCharacters(String input) {
    // Each pass handles a different entity suffix, so the order does not affect the result. Only
    // single-letter entities like "&eacute;" are converted.
    input = convertTildeCharacters(input);
    input = convertUmlCharacters(input);
    input = convertAcuteCharacters(input);
    input = convertGraveCharacters(input);
    input = convertCircCharacters(input);
    input = convertCedilCharacters(input);
    return input;
  }


  private static String convertCedilCharacters(String input) {
    String tag = "cedil;";
    int cedil = input.indexOf(tag);

    while (cedil > -1) {
      // The search starts 2 characters before the tag, so only an entity with exactly one letter
      // between "&" and the tag matches. For "&eacute;" the tag is at index 2 and "&" at index 0.
      int amp = input.indexOf('&', cedil - 2);
      if (amp > -1 && amp < cedil) {
        char originalChar = input.charAt(amp + 1);
        char newChar;

        switch (originalChar) {
          case 'c':
            newChar = 'ç';
            break;
          case 'C':
            newChar = 'Ç';
            break;
          // An unlisted letter loses its entity and is kept as the plain letter, e.g. "&xcedil;"
          // becomes "x".
          default:
            newChar = originalChar;
            break;
        }

        // The whole entity, from "&" to the end of the tag, is replaced by a single character.
        input = input.substring(0, amp) + newChar + input.substring(cedil + tag.length());
      } else {
        cedil += 2; // no entity here, continue the search after this tag
      }

      // Resumes one character back, because the replacement has shortened the string.
      cedil = input.indexOf("cedil;", cedil - 1);
    }

    return input;
  }


  private static String convertTildeCharacters(String input) {
    String tag = "tilde;";
    int tilde = input.indexOf(tag);

    while (tilde > -1) {
      int amp = input.indexOf('&', tilde - 2);
      if (amp > -1 && amp < tilde) {
        char originalChar = input.charAt(amp + 1);
        char newChar;

        switch (originalChar) {
          case 'n':
            newChar = 'ñ';
            break;
          case 'N':
            newChar = 'Ñ';
            break;
          case 'a':
            newChar = 'ã';
            break;
          case 'A':
            newChar = 'Ã';
            break;
          case 'o':
            newChar = 'õ';
            break;
          case 'O':
            newChar = 'Õ';
            break;
          default:
            newChar = originalChar;
            break;
        }

        input = input.substring(0, amp) + newChar + input.substring(tilde + tag.length());
      } else {
        tilde += 2; // no entity here, continue the search after this tag
      }

      tilde = input.indexOf("tilde;", tilde - 1);
    }

    return input;
  }


  private static String convertAcuteCharacters(String input) {
    String tag = "acute;";
    int acute = input.indexOf(tag);

    while (acute > -1) {
      int amp = input.indexOf('&', acute - 2);
      if (amp > -1 && amp < acute) {
        char originalChar = input.charAt(amp + 1);
        char newChar;

        switch (originalChar) {
          case 'a':
            newChar = 'á';
            break;
          case 'A':
            newChar = 'Á';
            break;
          case 'e':
            newChar = 'é';
            break;
          case 'E':
            newChar = 'É';
            break;
          case 'i':
            newChar = 'í';
            break;
          case 'I':
            newChar = 'Í';
            break;
          case 'o':
            newChar = 'ó';
            break;
          case 'O':
            newChar = 'Ó';
            break;
          case 'u':
            newChar = 'ú';
            break;
          case 'U':
            newChar = 'Ú';
            break;
          case 'y':
            newChar = 'ý';
            break;
          case 'Y':
            newChar = 'Ý';
            break;
          default:
            newChar = originalChar;
            break;
        }

        input = input.substring(0, amp) + newChar + input.substring(acute + tag.length());
      } else {
        acute += 2; // no entity here, continue the search after this tag
      }

      acute = input.indexOf("acute;", acute - 1);
    }

    return input;
  }


  private static String convertUmlCharacters(String input) {
    String tag = "uml;";
    int uml = input.indexOf(tag);

    while (uml > -1) {
      int amp = input.indexOf('&', uml - 2);
      if (amp > -1 && amp < uml) {
        char originalChar = input.charAt(amp + 1);
        char newChar;

        switch (originalChar) {
          case 'a':
            newChar = 'ä';
            break;
          case 'A':
            newChar = 'Ä';
            break;
          case 'e':
            newChar = 'ë';
            break;
          case 'E':
            newChar = 'Ë';
            break;
          case 'i':
            newChar = 'ï';
            break;
          case 'I':
            newChar = 'Ï';
            break;
          case 'o':
            newChar = 'ö';
            break;
          case 'O':
            newChar = 'Ö';
            break;
          case 'u':
            newChar = 'ü';
            break;
          case 'U':
            newChar = 'Ü';
            break;
          case 'y':
            newChar = 'ÿ';
            break;
          default:
            newChar = originalChar;
            break;
        }

        input = input.substring(0, amp) + newChar + input.substring(uml + tag.length());
      } else {
        uml += 2; // no entity here, continue the search after this tag
      }

      uml = input.indexOf("uml;", uml - 1);
    }

    return input;
  }


  private static String convertGraveCharacters(String input) {
    String tag = "grave;";
    int grave = input.indexOf(tag);

    while (grave > -1) {
      int amp = input.indexOf('&', grave - 2);
      if (amp > -1 && amp < grave) {
        char originalChar = input.charAt(amp + 1);
        char newChar;

        switch (originalChar) {
          case 'a':
            newChar = 'à';
            break;
          case 'A':
            newChar = 'À';
            break;
          case 'e':
            newChar = 'è';
            break;
          case 'E':
            newChar = 'È';
            break;
          case 'i':
            newChar = 'ì';
            break;
          case 'I':
            newChar = 'Ì';
            break;
          case 'o':
            newChar = 'ò';
            break;
          case 'O':
            newChar = 'Ò';
            break;
          case 'u':
            newChar = 'ù';
            break;
          case 'U':
            newChar = 'Ù';
            break;
          default:
            newChar = originalChar;
            break;
        }

        input = input.substring(0, amp) + newChar + input.substring(grave + tag.length());
      } else {
        grave += 2; // no entity here, continue the search after this tag
      }

      grave = input.indexOf("grave;", grave - 1);
    }

    return input;
  }


  private static String convertCircCharacters(String input) {
    String tag = "circ;";
    int circ = input.indexOf(tag);

    while (circ > -1) {
      int amp = input.indexOf('&', circ - 2);
      if (amp > -1 && amp < circ) {
        char originalChar = input.charAt(amp + 1);
        char newChar;

        switch (originalChar) {
          case 'a':
            newChar = 'â';
            break;
          case 'A':
            newChar = 'Â';
            break;
          case 'e':
            newChar = 'ê';
            break;
          case 'E':
            newChar = 'Ê';
            break;
          case 'i':
            newChar = 'î';
            break;
          case 'I':
            newChar = 'Î';
            break;
          case 'o':
            newChar = 'ô';
            break;
          case 'O':
            newChar = 'Ô';
            break;
          case 'u':
            newChar = 'û';
            break;
          case 'U':
            newChar = 'Û';
            break;
          default:
            newChar = originalChar;
            break;
        }

        input = input.substring(0, amp) + newChar + input.substring(circ + tag.length());
      } else {
        circ += 2; // no entity here, continue the search after this tag
      }

      circ = input.indexOf("circ;", circ - 1);
    }

    return input;
  }



  /**
   * Converts a locale represented as a String into a java.util.Locale object.
   * @param locale The locale represented as a String.
   * @return The java.util.Locale object.
   */
  public static Locale stringToLocale(String locale) {
    String language = null;
    String country = "";

    // "en_GB" gives language "en" and country "GB". "en" gives an empty country. Anything after a
    // second "_" is ignored. An empty string throws NoSuchElementException.
    StringTokenizer st = new StringTokenizer(locale, "_");
    language = st.nextToken();

    if (st.hasMoreTokens()) {
      country = st.nextToken();
    }

    return new Locale(language, country);
  }


  /**
   * Convert a string array into a single string delimited with a given string.
   * @param array The string array to be converted.
   * @param delimiter The string used to delimit each element.
   * @return The delimited string.
   */
  public static String arrayToDelimitedString(String[] array, String delimiter) {
    if (array == null || array.length == 0) {
      return "";
    }

    // A null element is appended as the text "null". A single-element array returns that element
    // with no delimiter.
    StringBuffer sb = new StringBuffer(array[0]);

    for (int count = 1; count < array.length; count++) {
      sb.append(delimiter);
      sb.append(array[count]);
    }

    return sb.toString();
  }


  /**
   * Converts a delimited string into an array.
   * @param delimitedStr The delimited String.
   * @param delimiter The delimiter.
   * @return The array that results.
   */
  public static String[] delimitedStringToArray(String delimitedStr, String delimiter) {
    if (delimitedStr == null) {
      return new String[0];
    }

    // Every character of the delimiter separates tokens, and empty tokens are dropped. So "a,,b"
    // with "," gives {"a", "b"}, and ",; " splits on any of the three characters.
    StringTokenizer st = new StringTokenizer(delimitedStr, delimiter);
    int numberOfTokens = st.countTokens();
    String[] list = new String[numberOfTokens];

    for (int count = 0; count < numberOfTokens; count++) {
      list[count] = st.nextToken();
    }

    return list;
  }
}
