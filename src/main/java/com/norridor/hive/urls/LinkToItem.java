/*
 * Builds link strings for retrieving, quick-fetching, downloading and exporting metadata of items
 * by appending query parameters to a caller-supplied base path. Each retrieve-item overload
 * forwards to the seven-argument builder, filling in a null session key, UTF-8 or a null filename.
 * The overloads without an encoding argument swallow UnsupportedEncodingException and return null.
 * Whether a session key is present decides the HIVE_REQ code and whether HIVE_SESSION is added.
 * Ids and keys are appended without URL encoding, while the Asset overload reads a ready-made URL
 * from the asset's records.
 */
package com.norridor.hive.urls;

import com.norridor.hive.utils.Type;

import java.io.UnsupportedEncodingException;

import org.osid.repository.Asset;
import org.osid.repository.Part;
import org.osid.repository.PartIterator;
import org.osid.repository.RecordIterator;

public final class LinkToItem {
    /**
     * Marks the part that holds an asset's URL; getQuickFetchUrl(Asset) compares part structure
     * types against it with isEqual.
     */
    private static org.osid.shared.Type _urlPartStructureType = new Type("mit.edu", "partStructure", "URL");
    
    private LinkToItem() {}

    public static String getRetrieveItemUrl(String cgiPath, ViewType viewType,
            IdType idType, String id) {
        String url = null;
        try {
            url = getRetrieveItemUrl(cgiPath, null, viewType, "UTF-8", idType, id, null);
        } catch (UnsupportedEncodingException ex) {}
        return url;
    }

    public static String getRetrieveItemUrl(String cgiPath, ViewType viewType, String characterEncoding,
            IdType idType, String id) throws UnsupportedEncodingException {
        return getRetrieveItemUrl(cgiPath, null, viewType, characterEncoding, idType, id, null);
    }
    
    public static String getRetrieveItemUrl(String cgiPath, ViewType viewType,
            IdType idType, String id, String filename) {
        String url = null;
        try {
            url = getRetrieveItemUrl(cgiPath, null, viewType, "UTF-8", idType, id, filename);
        } catch (UnsupportedEncodingException ex) {}
        return url;
    }

    public static String getRetrieveItemUrl(String cgiPath, ViewType viewType, String characterEncoding,
            IdType idType, String id, String filename) throws UnsupportedEncodingException {
        return getRetrieveItemUrl(cgiPath, null, viewType, characterEncoding, idType, id, filename);
    }
    
    public static String getRetrieveItemUrl(String cgiPath, String sessionKey, ViewType viewType,
            IdType idType, String id) {
        String url = null;
        try {
            url = getRetrieveItemUrl(cgiPath, sessionKey, viewType, "UTF-8", idType, id, null);
        } catch (UnsupportedEncodingException ex) {}
        return url;
    }

    public static String getRetrieveItemUrl(String cgiPath, String sessionKey, ViewType viewType, String characterEncoding,
            IdType idType, String id) throws UnsupportedEncodingException {
        return getRetrieveItemUrl(cgiPath, sessionKey, viewType, characterEncoding, idType, id, null);
    }

    public static String getRetrieveItemUrl(String cgiPath, String sessionKey, ViewType viewType,
            IdType idType, String id, String filename) {
        String url = null;
        try {
            url = getRetrieveItemUrl(cgiPath, sessionKey, viewType, "UTF-8", idType, id, filename);
        } catch (UnsupportedEncodingException ex) {}
        return url;
    }

    public static String getRetrieveItemUrl(String cgiPath, String sessionKey, ViewType viewType, String characterEncoding,
            IdType idType, String id, String filename) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer(cgiPath);
        // Null when filename is null, which leaves out the path segment; otherwise spaces become
        // underscores before encoding, so "my report.pdf" becomes "my_report.pdf".
        String encodedSafeFilename = UrlUtilities.getEncodedSafeFilename(filename, characterEncoding);
        if (encodedSafeFilename != null) {
            sb.append("/");
            sb.append(encodedSafeFilename);
            // The HTML view adds a .html suffix, giving for example /cgi/my_report.pdf.html.
            if (viewType == ViewType.HTML) {
                sb.append(".html");
            }
        }
        sb.append("?HIVE_REF=");
        sb.append(idType.getHiveReferenceValue());
        // %3A is the percent-encoded colon, so ITEM_ID with id 42 gives HIVE_REF=hdi%3A42.
        sb.append("%3A");
        sb.append(id);
        sb.append("&HIVE_RET=");
        // For DOWNLOAD and CHOOSE the return value is null, which StringBuffer.append writes as
        // the text null.
        sb.append(viewType.getHiveReturnValue());
        
        // Without a session key one request code is used; with a key, a different code is used and
        // HIVE_SESSION carries the key as given.
        if (sessionKey == null) {
            sb.append("&HIVE_REQ=2001");
        } else {
            sb.append("&HIVE_REQ=2113");
            sb.append("&HIVE_SESSION=");
            sb.append(sessionKey);
        }
        sb.append("&HIVE_PROD=0");
        if (encodedSafeFilename != null) {
            sb.append("/");
            sb.append(encodedSafeFilename);
            if (viewType == ViewType.HTML) {
                sb.append(".html");
            }
        }
        return sb.toString();
    }
    
    public static String getQuickFetchUrl(String quickFetchUrl, ViewType viewType, 
            IdType idType, String id) {
        // Each value is appended as-is; a null label, as for ITEM_NAME or THUMBNAIL, is written as
        // the text null.
        StringBuffer sb = new StringBuffer(quickFetchUrl);
        sb.append("?VIEWTYPE=");
        sb.append(viewType.getHiveQuickFetchValue());
        sb.append("&IDTYPE=");
        sb.append(idType.getHiveQuickFetchReferenceValue());
        sb.append("&ID=");
        sb.append(id);
        return sb.toString();
    }
    
    public static String getQuickFetchUrl(Asset asset) {
        // Catching Throwable turns any failure while walking records or parts, including a null
        // asset, into a null result.
        try {
            RecordIterator recordIterator = asset.getRecords();
            while (recordIterator.hasNextRecord()) {
                PartIterator partIterator = recordIterator.nextRecord().getParts();
                while (partIterator.hasNextPart()) {
                    Part part = partIterator.nextPart();
                    // Only the first matching part across all records is used; a value that is not
                    // a String fails the cast and ends in the catch, giving null.
                    if (part.getPartStructure().getType().isEqual(_urlPartStructureType)) {
                        return (String) part.getValue();
                    }
                }
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Gets the URL for the exporting a Hive item's metadata. 
     * 
     * @param cgiPath the path to HiveCgi on the server.
     * @param itemId the ID of the Hive item
     * @return the URL for the exporting the Hive item's metadata.
     */
    public static String getExportMetadataUrl(String cgiPath, String itemId) {
        // Passes no session key, so the result uses the sessionless request code and has no
        // HIVE_SESSION.
        return LinkToItem.getExportMetadataUrl(cgiPath, itemId, null);
    }

    private static String getExportMetadataUrl(String cgiPath, String itemId, String sessionKey) {
        StringBuffer sb = new StringBuffer(cgiPath);
        // The item id is written twice, once as the hdi reference and once as HIVE_HDI, without
        // encoding.
        sb.append("?HIVE_REF=hdi%3A");
        sb.append(itemId);
        sb.append("&HIVE_HDI=");
        sb.append(itemId);
        if (sessionKey == null) {
            sb.append("&HIVE_REQ=2079");
        } else {
            sb.append("&HIVE_REQ=????");
            sb.append("&HIVE_SESSION=");
            sb.append(sessionKey);
        }
        sb.append("&HIVE_PROD=0");
        return sb.toString();
    }
    
    public static String getDownloadUrl(String cgiPath, IdType idType, String id) {
        // The download overloads default to UTF-8 and a null session key before reaching the
        // five-argument builder.
        return LinkToItem.getDownloadUrl(cgiPath, "UTF-8", idType, id, null);
    }
    
    public static String getDownloadUrl(String cgiPath, String characterEncoding, IdType idType, String id) {
        return LinkToItem.getDownloadUrl(cgiPath, characterEncoding, idType, id, null);
    }
    
    public static String getDownloadUrl(String cgiPath, IdType idType, String id, String sessionKey) {
        return LinkToItem.getDownloadUrl(cgiPath, "UTF-8", idType, id, sessionKey);
    }
    
    public static String getDownloadUrl(String cgiPath, String characterEncoding, IdType idType, String id, String sessionKey) {
        StringBuffer sb = new StringBuffer(cgiPath);
        sb.append("?HIVE_REF=");
        sb.append(idType.getHiveReferenceValue());
        sb.append("%3A");
        sb.append(id);
        // A session key switches to a different request code and adds HIVE_SESSION; download links
        // never include a filename or view type.
        if (sessionKey == null) {
            sb.append("&HIVE_REQ=2043");
        } else {
            sb.append("&HIVE_REQ=2240");
            sb.append("&HIVE_SESSION=");
            sb.append(sessionKey);
        }
        sb.append("&HIVE_PROD=0");
        return sb.toString();
    }
}
