package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveMetadataField;
import com.norridor.hive.beans.HiveMimeType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Vector;

/**
 * The parameters class which must be used for Advanced Search of Hive items.
 */
public class ItemAdvancedSearchParameters extends ItemSearchParameters {
  private HiveItemType[] _itemTypes =null;
  private HiveMimeType[] _mimeTypes =null;
  private HiveMDSchemaType _schema = null;
  private HiveMetadataField[] _fields = null;
  private MatchAllOrAnyMetadata _allOrAny = null;
  private boolean _crossSchema = false;
  /**
   * Stays null for a strategy outside 1 to 3.
   */
  private String _searchStrategy;
  /**
   * Metadata terms are sent only when a schema and at least one non-blank field (from index 1 on)
   * are present.
   */
  private boolean _searchMetadata = true;

  /**
   * Closed set of values: the private constructor means the only instances are ALL_METADATA and
   * ANY_METADATA.
   */
  public static class MatchAllOrAnyMetadata {
    private final String _value;
    private MatchAllOrAnyMetadata(String value) {
      this._value = value;
    }

    public String getValue() {
      return _value;
    }
  }

  public static MatchAllOrAnyMetadata ALL_METADATA = new MatchAllOrAnyMetadata("all");
  public static MatchAllOrAnyMetadata ANY_METADATA = new MatchAllOrAnyMetadata("any");

  /**
   *
   * Search parameter constructor
   * @param hiveBureauid Bureau id of search target
   * @param hiveIds String[] of Category ids to search. See "Getting Hive Category Info"
   * @param includesubcats boolean
   * @param itemTypes HiveItemType[] item types
   * @param mimeTypes HiveMimeType[] mime types
   * @param searchTerms String
   * @param strategy int strategy for text search (1 all words, 2 any word, 3 exact phrase)
   * @param searchAllBureaus boolean
   * @param hiveSearchbureaus String[] bureau IDs
   * @param mdSchema HiveMDSchemaType the metadata schema that describes the fields
   * @param fields HiveMetadataField[] the metadata fields to search on
   * @param allOrAny MatchAllOrAnyMetadata indicates whether to use the "all" or "any" strategy
   * for search over fields
   * @param useCrossSchema boolean indicates whether to use cross schema search
   * @throws HiveBadParametersException if illegal parameters are set
   */
  public ItemAdvancedSearchParameters(String hiveBureauid,
                                      String[] hiveIds,
                                      boolean includesubcats,
                                      HiveItemType[] itemTypes,
                                      HiveMimeType[] mimeTypes,
                                      String searchTerms,
                                      int strategy,
                                      boolean searchAllBureaus,
                                      String[] hiveSearchbureaus,
                                      HiveMDSchemaType mdSchema,
                                      HiveMetadataField[] fields,
                                      MatchAllOrAnyMetadata allOrAny,
                                      boolean useCrossSchema)
          throws HiveBadParametersException {
    super(hiveBureauid, hiveIds, includesubcats, searchTerms, strategy, searchAllBureaus, hiveSearchbureaus);
    // Maps strategy 1, 2, 3 to "all", "any", "phrase"; any other number leaves the strategy null.
    switch (strategy) {
      default: break;
      case 1: _searchStrategy = "all"; break;
      case 2: _searchStrategy = "any"; break;
      case 3: _searchStrategy = "phrase"; break;
    }

    _itemTypes = itemTypes;
    _mimeTypes = mimeTypes;
    _searchMetadata = true;

    if (mdSchema == null) {
      _searchMetadata = false;
    }
    else {
      if (fields == null || fields.length == 0) {
        _searchMetadata = false;
      }
      else {
        // if no real searches - no metadata search
        boolean nonEmptyFound = false;
        // Starts at 1 because field 0 holds the schema label, not a search value; a single-element
        // array therefore never enables metadata search.
        for (int i=1;i<fields.length;i++) {
          if ((fields[i].getValue() != null) && (fields[i].getValue().trim().length()>0)) {
            nonEmptyFound = true;
          }
        }
        if (!nonEmptyFound) {
          _searchMetadata = false;
        }
        else {
          // Schema, fields, match mode and cross-schema flag are kept only when metadata search is
          // on, so getParameters may dereference them only under _searchMetadata.
          _schema = mdSchema;
          _fields = fields;
          _allOrAny = allOrAny;
          _crossSchema = useCrossSchema;
        }
      }
    }

  }

   public Vector<NameValuePair> getParameters(){
    if(_params ==null){
      _params = new Vector<>();
      /* BUREAUID CURRENT BUREAUID		*/
      _params.add(new NameValuePair("HIVE_BUREAUID",_hiveBureauid));
      _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
      /* REQUEST TYPE						*/
      _params.add(new NameValuePair("HIVE_REQ", "2010")) ;
      _params.add(new NameValuePair("HIVE_PROD", "0"))  ;
      _params.add(new NameValuePair("HIVE_RET", "ORG")) ;// RETURN FORMAT
     /* CALL BACK REFERENCE						*/
      _params.add(new NameValuePair("HIVE_REF", "hin:hive@API Get Search Results 13")) ;

      _params.add(new NameValuePair("HIVE_CATEGORYLIST",_hiveIds));
      _params.add(new NameValuePair("HIVE_TARGET","SEARCH_RESULTS_LIST")) ;
      _params.add(new NameValuePair("HIVE_INCLUDESUBCATS",_hiveIncludesubcats)) ;
      _params.add(new NameValuePair("HIVE_SEARCHMODE",_hiveSearchmode)) ;
      _params.add(new NameValuePair("HIVE_SEARCHREF",_hiveSearchref));

      // Results always start at list position 0.
      _params.add(new NameValuePair("HIVE_LISTPOS","0")) ;
      _params.add(new NameValuePair("HIVE_SEARCHTERMS",_hiveSearchterms)) ;
      // HIVE_SEARCHSTRATEGY is added here and again below with the mapped text value, so the list
      // holds two entries for that key.
      _params.add(new NameValuePair("HIVE_SEARCHSTRATEGY",_hiveStrategy)) ;
      _params.add(new NameValuePair("HIVE_SEARCHBUREAUS",_hiveSearchbureaus)) ;
      if (_searchMetadata) {

        String schemaAttributesList = "";
        int nMetadatasAdded =0;
       // field 0 carries the schema label; the searchable fields start at index 1
       for (int i=1;i<_fields.length;i++) {
         if ((_fields[i].getValue() != null) && (_fields[i].getValue().trim().length()>0)) {
           if (nMetadatasAdded >0) {
            schemaAttributesList+="&";
           }
           // Each field becomes "1&label&prefix&include/exclude&value&schemaLabel", encoded as a
           // whole with its parts encoded first, so "&" inside a value cannot split the entry.
           // Entries are joined with "&", e.g. two filled fields give "E1&E2".
           schemaAttributesList+=HiveUtilities.encode(
              "1&" +
              HiveUtilities.encode(_fields[i].getLabel()) + "&" +
              HiveUtilities.encode(_fields[i].getPrefix()) + "&" +
              _fields[i].getSearchIncludeExclude().getValue() + "&" +
              HiveUtilities.encode(_fields[i].getValue().trim()) + "&" +
              HiveUtilities.encode(_fields[0].getLabel()));
           nMetadatasAdded++;
         }
       }
       _params.add(new NameValuePair("HIVE_ADVSEARCH", schemaAttributesList));
       _params.add(new NameValuePair("HIVE_MDSCHEMANAME", _schema.getName()));
       _params.add(new NameValuePair("HIVE_MDSCHEMAID", _schema.getId()));
       // Assumes a match mode was supplied whenever metadata search is on.
       _params.add(new NameValuePair("HIVE_ANDOR", _allOrAny.getValue()));
       _params.add(new NameValuePair("HIVE_CROSSSCHEMA", _crossSchema ? "Yes" : "No"));
       }
       _params.add(new NameValuePair("HIVE_SEARCHSTRATEGY",_searchStrategy)) ;
        // Item type ids are joined with "&", e.g. ids a and b give "a&b"; with no array the key is
        // omitted, and an empty array sends an empty value.
        if (_itemTypes != null) {
          String itemTypeList = "";
          for (int i=0;i<_itemTypes.length;i++) {
            if (i>0) {
              itemTypeList+="&";
            }
            itemTypeList+=_itemTypes[i].getId();
          }
          _params.add(new NameValuePair("HIVE_ITEMTYPE_LIST", itemTypeList));
        }
        if (_mimeTypes != null) {
          String mimeTypeList = "";
          for (int i=0;i<_mimeTypes.length;i++) {
            if (i>0) {
              mimeTypeList+="&";
            }
            mimeTypeList+=_mimeTypes[i].getId();
          }
          _params.add(new NameValuePair("HIVE_MIMETYPE_LIST", mimeTypeList));
        }
      // Search language is sent as an empty string when not set.
      _params.add(new NameValuePair("HIVE_SEARCHLANG", _hiveContentLanguage ==null?"":_hiveContentLanguage));
      _params.add(new NameValuePair("HIVE_MIN", _min == null ? "-1" : _min));
      _params.add(new NameValuePair("HIVE_MAX", _max == null ? "-1" : _max));

    }

    return _params;
  }
  /**
   * Takes effect only if called before the first getParameters call, since the list is cached.
   */
  public void setContentLanguage(String contentLanguage) {
    _hiveContentLanguage = contentLanguage;
  }
}
