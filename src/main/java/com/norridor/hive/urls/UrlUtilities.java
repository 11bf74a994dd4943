/*
 * URL-encoding helpers used when building item links; each convenience overload uses UTF-8 and
 * returns null if encoding fails.
 */
package com.norridor.hive.urls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtilities {
    private UrlUtilities() {}
    
    public static String encodeBureauLabelAndName(String bureauLabel, String name) {
        String convertedId = null;
        try {
            convertedId = encodeBureauLabelAndName(bureauLabel, name, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {}
        return convertedId;
    }

    public static String encodeBureauLabelAndName(String bureauLabel, String name, 
            String characterEncoding) throws UnsupportedEncodingException {
        // Only the name is encoded and the label is joined as given, so label "B" and name "a b"
        // give "B@a+b".
        return (bureauLabel + "@" + URLEncoder.encode(name, characterEncoding));
    }
    
    public static String getEncodedSafeFilename(String filename) {
        String encodedSafeFilename = null;
        try {
            encodedSafeFilename = getEncodedSafeFilename(filename, "UTF-8");
        } catch (UnsupportedEncodingException ex) {}
        return encodedSafeFilename;
    }

    public static String getEncodedSafeFilename(String filename, String characterEncoding) 
            throws UnsupportedEncodingException {
        if (filename == null) {
            return null;
        }
        // Spaces become underscores before encoding, so they never appear as + in the result;
        // URLEncoder still percent-encodes other reserved characters.
        return URLEncoder.encode(filename.replaceAll(" ", "_"), characterEncoding);
    }
}
