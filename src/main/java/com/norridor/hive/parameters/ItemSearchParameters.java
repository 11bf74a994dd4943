/*
 * Builds the name/value pairs for a search-results request (request 2010). The request is either a
 * free-text search over categories and bureaus, or a lookup of one item by one of four identifier
 * kinds. Each constructor checks its mode argument, joins arrays into '&'-separated strings and
 * turns booleans into "T"/"F" flags, storing the results in fields. setRange can add a result
 * window. getParameters reads every field once, adds fixed defaults for options this class does
 * not expose, and caches the list in _params, so all setup must happen before its first call.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RequestParameters;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Date;
import java.util.Vector;

public class ItemSearchParameters extends RequestParameters {
  public static final String HIVE_REF = "hin:hive@API Get Search Results 13";
  
  /**
   * Fields that the identifier constructor never assigns keep these initial values, and the null
   * guards in getParameters cover the fields that start without one.
   */
  protected String _hiveIncludesubcats = "F";
  protected String _hiveSearchmode;
  protected String _hiveSearchref;
  protected String _hiveStrategy = "";
  protected String _hiveSearchterms = "";
  protected String _hiveSearchbureaus;
  /**
   * _min and _max stay null until a valid setRange call, and a null value is sent as "-1".
   */
  protected String _min = null;
  protected String _max = null;
  protected String _hiveContentLanguage;
  protected String _hiveDateFilter;
  protected boolean _hiveTitleAndDescription;
  protected boolean _hiveCheckedOutOnly;
  protected boolean _hiveMyDocuments;
  protected boolean _hiveAllPublic;
  protected Date _hivePublishedDate;
  protected String _hiveItemTypeIds;
  protected String _hiveMimeTypeIds;
  
  protected static final String HIVE_RET = "ORG";
  protected static final String HIVE_REQ = "2010";
  protected static final String HIVE_TARGET = "SEARCH_RESULTS_LIST";
  protected static final String HIVE_LISTPOS = "0";
  
  /**
   * Shorthand for the full search constructor with every advanced filter off or null.
   */
  public ItemSearchParameters(String bureauId, String[] categoryIds, boolean includeSubcategories, String searchTerms, int match, boolean searchAllBureaus, String[] bureauIds) throws HiveBadParametersException {
    this(bureauId, categoryIds, includeSubcategories, searchTerms, match, searchAllBureaus, bureauIds, false, false, false, false, null, null, null, null, null);
  }
  
  public ItemSearchParameters(String bureauId, String[] categoryIds, boolean includeSubcategories, String searchTerms, int match, boolean searchAllBureaus, String[] bureauIds, boolean titleAndDescription, boolean checkedOutOnly, boolean myDocuments, boolean allPublic, String contentLanguage, String dateFilter, Date publishedDate, String[] itemTypeIds, String[] mimeTypeIds) throws HiveBadParametersException {
    super(bureauId);
    setHiveIds(categoryIds);
    _hiveIncludesubcats = (includeSubcategories ? "T" : "F");
    _hiveSearchmode = "";
    _hiveSearchref = "";
    _hiveSearchterms = searchTerms;
    // Maps the match mode to the strategy word the request carries, and any other value, including
    // UNDEFINED (0), throws. MATCH_LOGICAL has the same value (4) as SEARCH_ALIAS_ID, so the two
    // constant sets are told apart only by which constructor receives them.
    switch (match) {
      case MATCH_ALL:
        _hiveStrategy = "all";
        break;
      case MATCH_ANY:
        _hiveStrategy = "any";
        break;
      case MATCH_PHRASE:
        _hiveStrategy = "phrase";
        break;
      case MATCH_LOGICAL:
        _hiveStrategy = "logical";
        break;
      default:
        throw new HiveBadParametersException("Invalid item search match was specified. It must be one of: MATCH_ALL, MATCH_ANY, or MATCH_PHRASE");
    }
    // searchAllBureaus overrides bureauIds. Otherwise {"B1","B2","B3"} becomes "B1&B2&B3", and a
    // null or empty array gives "".
    if (searchAllBureaus) {
      _hiveSearchbureaus = "all";
    } else {
      if (bureauIds == null || bureauIds.length == 0) {
        _hiveSearchbureaus = "";
      } else {
        StringBuffer buf = new StringBuffer(bureauIds[0]);
        for (int i = 1; i < bureauIds.length; i++) {
          buf.append('&');
          buf.append(bureauIds[i]);
        }
        _hiveSearchbureaus = buf.toString();
      }
    }
    _hiveContentLanguage = contentLanguage;
    _hiveDateFilter = dateFilter;
    _hiveTitleAndDescription = titleAndDescription;
    _hiveCheckedOutOnly = checkedOutOnly;
    _hiveMyDocuments = myDocuments;
    _hiveAllPublic = allPublic;
    _hivePublishedDate = publishedDate;
    // Item type and MIME type ids are joined the same way: a null or empty array gives "", and a
    // single element is kept as is.
    if (itemTypeIds == null || itemTypeIds.length == 0) {
      _hiveItemTypeIds = "";
    } else {
      StringBuffer buf = new StringBuffer(itemTypeIds[0]);
      for (int i = 1; i < itemTypeIds.length; i++) {
        buf.append('&');
        buf.append(itemTypeIds[i]);
      }
      _hiveItemTypeIds = buf.toString();
    }
    if (mimeTypeIds == null || mimeTypeIds.length == 0) {
      _hiveMimeTypeIds = "";
    } else {
      StringBuffer buf = new StringBuffer(mimeTypeIds[0]);
      for (int i = 1; i < mimeTypeIds.length; i++) {
        buf.append('&');
        buf.append(mimeTypeIds[i]);
      }
      _hiveMimeTypeIds = buf.toString();
    }
  }
  
  /**
   * Identifier lookup limited to one bureau, which is both the current bureau and the only bureau
   * searched.
   */
  public ItemSearchParameters(String bureauId, int identifierType, String identifierValue) throws HiveBadParametersException {
    this(bureauId, new String[] { bureauId}, identifierType, identifierValue);
  }
  
  /**
   * Identifier lookup with a blank category list, where _hiveSearchref carries the value to match.
   * Search terms and strategy keep their "" defaults, and the bureau array is joined with "&" by
   * HiveUtilities.
   */
  public ItemSearchParameters(String currentBureauId, String[] bureauIds, int identifierType, String identifierValue) throws HiveBadParametersException {
    super(currentBureauId);
    _hiveIds = "";
    // Only the values 4 to 7 are accepted, and SEARCH_ITEM_NAME maps to "nickName". Anything else
    // throws.
    switch (identifierType) {
      case SEARCH_ALIAS_ID:
        _hiveSearchmode = "aliasItemID";
        break;
      case SEARCH_ALIAS_NAME:
        _hiveSearchmode = "aliasName";
        break;
      case SEARCH_ITEM_ID:
        _hiveSearchmode = "itemID";
        break;
      case SEARCH_ITEM_NAME:
        _hiveSearchmode = "nickName";
        break;
      default:
        throw new HiveBadParametersException("Invalid identifier type was specified. It must be one of: ALIAS_ID, ALIAS_NAME, ITEM_ID, ITEM_NAME.");
    }
    _hiveSearchref = identifierValue;
    _hiveSearchbureaus = HiveUtilities.arrayToDelimitedString(bureauIds, "&");
  }
  
  /**
   * The max < min test runs before the sign test, so setRange(10, 5) throws while setRange(-1, 5)
   * returns quietly and keeps the earlier window or the "-1" defaults. setRange(0, 49) sends "0"
   * and "49". Because getParameters caches its list, a call made after it has no effect on that
   * list.
   */
  public void setRange(int min, int max) throws HiveBadParametersException {
    if (max < min)
      throw new HiveBadParametersException("The maximum is less than minimum");
    if (min < 0 || max < 0)
      return;
    _min = Integer.toString(min);
    _max = Integer.toString(max);
  }
  
  /**
   * Returns the current bureau id, not the value sent as HIVE_BUREAUID.
   */
  public String getBureauId() {
    return _hiveCurrentbureauid;
  }
  
  @SuppressWarnings("unchecked")
  public Vector<NameValuePair> getParameters() {
    // Uses a raw Vector, which is why unchecked warnings are suppressed.
    Vector params = _params;
    if (params == null) {
      params = new Vector();
      params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
      params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
      params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
      params.add(new NameValuePair("HIVE_PROD", "0"));
      params.add(new NameValuePair("HIVE_RET", HIVE_RET));
      params.add(new NameValuePair("HIVE_REF", HIVE_REF));
      params.add(new NameValuePair("HIVE_CATEGORYLIST", _hiveIds));
      params.add(new NameValuePair("HIVE_TARGET", HIVE_TARGET));
      
      params.add(new NameValuePair("HIVE_INCLUDESUBCATS", _hiveIncludesubcats));
      params.add(new NameValuePair("HIVE_SEARCHMODE", _hiveSearchmode));
      params.add(new NameValuePair("HIVE_SEARCHREF", _hiveSearchref));
      params.add(new NameValuePair("HIVE_LISTPOS", "0"));
      params.add(new NameValuePair("HIVE_SEARCHTERMS", _hiveSearchterms));
      params.add(new NameValuePair("HIVE_SEARCHSTRATEGY", _hiveStrategy));
      params.add(new NameValuePair("HIVE_SEARCHBUREAUS", _hiveSearchbureaus));
      params.add(new NameValuePair("HIVE_SEARCHLANG", (_hiveContentLanguage == null ? "" : _hiveContentLanguage)));
      params.add(new NameValuePair("HIVE_DATEFILTERTYPE", (_hiveDateFilter == null ? "" : _hiveDateFilter)));
      // One flag drives both the title limit and the description limit.
      params.add(new NameValuePair("HIVE_LIMITTITLE", (_hiveTitleAndDescription ? "T" : "F")));
      params.add(new NameValuePair("HIVE_LIMITDESCRIPTION", (_hiveTitleAndDescription ? "T" : "F")));
      params.add(new NameValuePair("HIVE_ONLYCHECKEDOUT", (_hiveCheckedOutOnly ? "T" : "F")));
      params.add(new NameValuePair("HIVE_ONLYMYDOCUMENTS", (_hiveMyDocuments ? "T" : "F")));
      params.add(new NameValuePair("HIVE_INCLUDEPUBLIC", (_hiveAllPublic ? "T" : "F")));
      // A null date is sent as "", and any other date is converted by HiveUtilities.
      params.add(new NameValuePair("HIVE_LASTPUBDATE", (_hivePublishedDate == null ? "" : HiveUtilities.convertDateToString(_hivePublishedDate))));
      params.add(new NameValuePair("HIVE_ITEMTYPE_LIST", (_hiveItemTypeIds == null ? "" : _hiveItemTypeIds)));
      params.add(new NameValuePair("HIVE_MIMETYPE_LIST", (_hiveMimeTypeIds == null ? "" : _hiveMimeTypeIds)));
      
      // Fixed values for search options that no constructor sets.
      params.add(new NameValuePair("HIVE_ADVSEARCH", ""));
      params.add(new NameValuePair("HIVE_ONLYINWORKFLOW", "F"));
      params.add(new NameValuePair("HIVE_MDSCHEMAID", ""));
      params.add(new NameValuePair("HIVE_INCLUDEMETADATA", "N"));
      params.add(new NameValuePair("HIVE_ANDOR", "all"));
      
      
      params.add(new NameValuePair("HIVE_CROSSSCHEMA", "N"));
      params.add(new NameValuePair("HIVE_ONLY_CWDS", "N"));
      params.add(new NameValuePair("HIVE_MIN", (_min == null ? "-1" : _min)));
      params.add(new NameValuePair("HIVE_MAX", (_max == null ? "-1" : _max)));
      params.add(new NameValuePair("MAXSEARCHHITS", ""));
      params.add(new NameValuePair("HIVE_COUNTTARGET", "total"));
      params.add(new NameValuePair("HIVE_COLCOUNTTARGET", "total_col"));
      // HR_LANG is added only when a language has been set.
      if (_hrLang != null) {
        params.add(new NameValuePair("HR_LANG", _hrLang));
      }
      
      // The cached list is returned unchanged on later calls, even if fields change afterwards.
      _params = params;
    }
    return params;
  }
  
  public String getRequestID() {
    return HIVE_REQ;
  }
  
  public static final int UNDEFINED = 0;
  public static final int MATCH_ALL = 1;
  public static final int MATCH_ANY = 2;
  public static final int MATCH_PHRASE = 3;
  public static final int MATCH_LOGICAL = 4;
  public static final int SEARCH_ALIAS_ID = 4;
  public static final int SEARCH_ALIAS_NAME = 5;
  public static final int SEARCH_ITEM_ID = 6;
  public static final int SEARCH_ITEM_NAME = 7;
  
}
