/*
 * Builds request 2001 that searches the categories of a bureau for a term, with a tree type chosen
 * through setIsCopyrightCategory. Because getParameters caches its vector on the first call, the
 * tree type must be set before that call to take effect.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
 * Handles the search request for a category.
 */
public class CategorySearchParameters extends RetrieveOriginalContentParameters {

   public static final String HIVE_REF  = "hin:hive@API Get Category Search List 4";
   
   private String _searchTerm;
   /**
    * Defaults to the plain browse tree when setIsCopyrightCategory is never called.
    */
   private String _treeType = "browse";

   public CategorySearchParameters(String bureauId, String searchTerm)
   throws HiveBadParametersException {
      super(bureauId);
      _searchTerm = searchTerm;
   }
   
   /**
    * Passing false restores the default, so the flag can be switched freely until the parameters
    * are first built.
    */
   public void setIsCopyrightCategory(boolean flag) {
      if (flag) {
        _treeType = "copyright_browse";
      } else {
         _treeType = "browse";
      }
   }
   
   @Override
   public Vector<NameValuePair> getParameters() {
      if (_params == null) {
         _params = new Vector<NameValuePair>();
         _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
         _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));         
         _params.add(new NameValuePair("HIVE_REQ", "2001"));
         _params.add(new NameValuePair("HIVE_PROD", "0"));
         _params.add(new NameValuePair("HIVE_RET", "ORG"));
         _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
         _params.add(new NameValuePair("CAT_SEARCH_TERM", _searchTerm));
         _params.add(new NameValuePair("TREE_TYPE", _treeType));
         if( _hrLang != null ) {
            _params.add(new NameValuePair("HR_LANG", _hrLang));
         }
      }
      
      return _params;
   }
}
