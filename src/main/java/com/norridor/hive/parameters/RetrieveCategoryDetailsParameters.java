/*
 * Builds a request (2001) for the details of a single category, whose id must be non-empty.
 * getParameters builds the list once and caches it in _params.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveCategoryDetailsParameters extends RetrieveOriginalContentParameters {
  public static final String HIVE_REF = "hin:hive@API Get Category Details 4";
  
  public RetrieveCategoryDetailsParameters(String bureauId, String categoryId) throws HiveBadParametersException {
    super(bureauId);
    // A null or empty id is rejected. A valid id is kept in _hiveIds, which getCategoryId returns
    // and which is sent as CATEGORY_ID.
    if (categoryId == null || categoryId.length() == 0) {
      throw new HiveBadParametersException("Category id must be specified");
    }
    _hiveIds = categoryId;
  }
  
  /**
   * Returns the HIVE_BUREAUID value, whereas ItemSearchParameters.getBureauId returns the current
   * bureau id.
   */
  public String getBureauId() {
    return _hiveBureauid;
  }
  
  public String getCategoryId() {
    return _hiveIds;
  }
  
  public Vector<NameValuePair> getParameters() {
    if (_params == null) {
      Vector<NameValuePair> v = new Vector<NameValuePair>();
      v.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
      v.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
      v.add(new NameValuePair("HIVE_REQ", "2001"));
      v.add(new NameValuePair("HIVE_PROD", "0"));
      v.add(new NameValuePair("HIVE_RET", "ORG"));
      v.add(new NameValuePair("HIVE_REF", HIVE_REF));
      v.add(new NameValuePair("CATEGORY_ID", _hiveIds));
      // HR_LANG is added only when a language has been set, and the finished list is cached for
      // later calls.
      if (_hrLang != null) {
        v.add(new NameValuePair("HR_LANG", _hrLang));
      }
      _params = v;
    }
    return _params;
  }
  
}
