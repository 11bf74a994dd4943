package com.norridor.hive.requests;

import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveDate;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.factory.HiveItemFactory;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * ItemSearchRequest class
 * This class represents an item search request to Hive.
 */
public class ItemSearchRequest extends Request {   
    
    /**
     * Supplies the request's parameter list, the bureau id handed to every parsed item, and the
     * request id.
     */
    protected ItemSearchParameters _params;
    /**
     * Stays null when the one-argument constructor is used, and getSearchResult then builds items
     * from the content-type map instead of the repository.
     */
    protected HiveRepository _hive = null;
    /**
     * -1 means unknown; it is replaced only when a reply carries a non-empty "len" value.
     */
    protected int _totalNumberOfItems = -1;
    protected String criteria;
    protected String stopWords;
        
    /**
     * Null until processResponse runs; each call then replaces it with a fresh vector, so items
     * from an earlier reply never mix with a later one.
     */
    protected Vector<HiveItem> _searchResults = null;
    
    private HashMap m_contentTypeMap = new HashMap();

    public ItemSearchRequest(ItemSearchParameters params, HiveRepository hive) {
        this._params = params;
        this._hive = hive;
    }
    
    /**
     * Without a repository, getSearchResult uses the factory overload that takes the shared
     * content-type map.
     */
    public ItemSearchRequest(ItemSearchParameters params)
    {
        _params = params;
    }
    
    /**
     * Returns all search results.
     * @return a vector of HiveItem objects.
     */
    public Vector<HiveItem> getResponse(){        
        // Returns the vector held by this request, and null before any response has been
        // processed.
        return _searchResults;
    }
    
    /**
     * Returnes total number of items (matching specified parameters of the request).
     * This method may be useful while implementing paging.
     * If the number of items is unavailable, then -1 is returned.
     * @return a number of the items (without specifying limits in the request).
     */
    public int getTotalNumberOfItems() {
        return _totalNumberOfItems;
    }
    
    /**
     * Returns the list of HIVE request parameters, as a Vector of <code>NameValuePair</code> objects
     * @return a list of HIVE request parameters stored as <code>NameValuePair</code> objects.
     */
    @Override
    public Vector<NameValuePair> getParameters() {
        return _params.getParameters();
    }

    /**
     * Indicates if this HIVE request needs posting a file.
     * @return <code>boolean</code> false
     */
    @Override
    public boolean hasFileAttachment() {
        return false;
    }
    
    /**
     * Returns a file represented by this HIVE request.
     * @return null for this type of requests
     */
    @Override
    public File getFileAttachment() {
        return null;
    }
    
    /**
     * Returns <code>boolean</code> false
     */
    @Override
    public boolean preferSecureCommunication() {
        return false;
    }

    @Override
    public void processResponse(Response response) throws HiveOperationalException {
        
        try{
            // Created before parsing, so a reply with no hits leaves an empty vector rather than
            // null; if parsing fails midway, the items added so far remain in it.
            _searchResults = new Vector<HiveItem>();
            XMLResponse resp = new XMLResponse(response.getDocument());
            
            // One element per search hit, added to the results in the order they appear in the
            // reply.
            Vector l = resp.getAllElements(new String[] { "s"});
            Iterator i = l.iterator();
            while (i.hasNext())
            {
                Element e = (Element)i.next();
                _searchResults.add(getSearchResult(e, _params.getBureauId()));
            }
            // Only the exact text "T" marks the session as expired; any other value clears the
            // flag.
            this._sessionExpired = resp.getTextValue(new String[] { "se" }).equals("T");
            
            String len = resp.getTextValue(new String[] {"len"});
            // An absent or empty "len" keeps the previous count, which is -1 at first. For
            // example, " 250 " is trimmed and parsed to 250, while non-numeric text throws
            // NumberFormatException, which the catch below turns into a HiveOperationalException.
            if (len != null && len.length() > 0)
            {
                _totalNumberOfItems = Integer.parseInt(len.trim());
            }
            criteria = resp.getTextValue(new String[] {"sc"});
            stopWords = resp.getTextValue(new String[] {"sw"});
        }
        catch(Exception e){
            // Every failure in parsing, including a bad count, is reported with this one message,
            // and the original exception is not attached.
            throw new HiveOperationalException("Error has occured while parsing Item Search response received from Hive");
        }
    }
    
    private HiveItem getSearchResult(Element e, String bureauId) throws XMLDocumentException
    {
        String title       = unescape(XMLResponse.getTextValueFromSubElement(e, "t"));
        String description = unescape(XMLResponse.getTextValueFromSubElement(e, "desc"));
        String filename    = unescape(XMLResponse.getTextValueFromSubElement(e, "fn"));
        String aliasName   = unescape(XMLResponse.getTextValueFromSubElement(e, "an"));
        String itemName    = unescape(XMLResponse.getTextValueFromSubElement(e, "in"));
        String url         = unescape(XMLResponse.getTextValueFromSubElement(e, "u"));
        // This value and the next are compared only for equality: the item is marked as checked
        // out by the current user when "cou" and "uid" hold the same text.
        String checkedOutByUserId = XMLResponse.getTextValueFromSubElement(e, "cou");
        String currentUserId = XMLResponse.getTextValueFromSubElement(e, "uid");
        
        HiveItem item = null;
        
        // The two factory overloads differ. With a repository, neither the description nor the
        // "vdp" flag is passed. Without one, the shared content-type map takes the repository's
        // place and both values are passed.
        if (_hive != null)
        {
            item =  HiveItemFactory.getHiveItem(this._hive,
                XMLResponse.getTextValueFromSubElement(e, "ct"),
                bureauId,
                title,
                XMLResponse.getTextValueFromSubElement(e, "a"),
                aliasName,
                XMLResponse.getTextValueFromSubElement(e, "i"),
                itemName,
                XMLResponse.getTextValueFromSubElement(e, "jv"),
                XMLResponse.getTextValueFromSubElement(e, "nv"),
                XMLResponse.getTextValueFromSubElement(e, "le"),
                new HiveDate(XMLResponse.getTextValueFromSubElement(e, "lm")),
                XMLResponse.getTextValueFromSubElement(e, "f"),
                XMLResponse.getTextValueFromSubElement(e, "fs"),
                filename,
                XMLResponse.getTextValueFromSubElement(e, "bl"),
                XMLResponse.getTextValueFromSubElement(e, "iu").equals("Y"),
                url,
                XMLResponse.getTextValueFromSubElement(e, "co").equals("Y"),
                checkedOutByUserId.equals(currentUserId),
                XMLResponse.getTextValueFromSubElement(e, "cp").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "wf").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "it"),
                XMLResponse.getTextValueFromSubElement(e, "p").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "vp").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "dp").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "v").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "ia").equals("Y"),               
                XMLResponse.getTextValueFromSubElement(e, "x")
                );
        }
        else
        {
            item =  HiveItemFactory.getHiveItem(HiveContentType.getContentTypesMap(), 
                XMLResponse.getTextValueFromSubElement(e, "ct"),
                bureauId,
                title,
                description,
                XMLResponse.getTextValueFromSubElement(e, "a"),
                aliasName,
                XMLResponse.getTextValueFromSubElement(e, "i"),
                itemName,
                XMLResponse.getTextValueFromSubElement(e, "jv"),
                XMLResponse.getTextValueFromSubElement(e, "nv"),
                XMLResponse.getTextValueFromSubElement(e, "le"),
                new HiveDate(XMLResponse.getTextValueFromSubElement(e, "lm")),
                XMLResponse.getTextValueFromSubElement(e, "f"),
                XMLResponse.getTextValueFromSubElement(e, "fs"),
                filename,
                XMLResponse.getTextValueFromSubElement(e, "bl"),
                XMLResponse.getTextValueFromSubElement(e, "iu").equals("Y"),
                url,
                XMLResponse.getTextValueFromSubElement(e, "co").equals("Y"),
                checkedOutByUserId.equals(currentUserId),
                XMLResponse.getTextValueFromSubElement(e, "cp").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "wf").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "it"),
                XMLResponse.getTextValueFromSubElement(e, "p").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "vp").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "dp").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "v").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "ia").equals("Y"),
                XMLResponse.getTextValueFromSubElement(e, "x"),
                XMLResponse.getTextValueFromSubElement(e, "vdp").equals("Y")
                );
        }
        
        // Replaces the bureau id given to the factory with the one this item's own "bid" element
        // reports.
        item.setBureauId(XMLResponse.getTextValueFromSubElement(e, "bid"));
        item.setCopyrighted(!XMLResponse.getTextValueFromSubElement(e, "cr").equals("N"));
        item.setHasCopyrightWarnings(XMLResponse.getTextValueFromSubElement(e, "crw").equals("Y"));
        item.setCopyrightBlocked(XMLResponse.getTextValueFromSubElement(e, "crb").equals("Y"));
        
        return item;
    }
    
    /**
     * Gets the informational string that Hive returns detailing the searched criteria and the 
     * stop words omitted in the search criteria provided.
     * @return <code>String</code> Hive's informational string that details the criteria search and 
     * the stop words skipped.
     */
    public String getCriteria() {
        // Null until processResponse has read the "sc" element; the stop words come from "sw" in
        // the same pass.
        return criteria;
    }
    
    /**
     * Gets just the stop words omitted in the search criteria provided.
     * @return <code>String</code> Hive's stopwords omitted string.
     */
    public String getStopWords() {
        return stopWords;
    }

    @Override
    public String getFileMimeType() {
        return null;
    }

    @Override
    public void attachFile(File file, String mimeType) {
    }

    @Override
    public File getResponseCacheFile() {
        return null;
    }

    @Override
    public String getID() {
        // Delegates to the parameters object, which also supplies the parameter list.
        return _params.getRequestID();
    }
}
