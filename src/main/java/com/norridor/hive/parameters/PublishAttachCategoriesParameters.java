/*
 * Builds a request (2026) that attaches a list of categories to an alias id. The constructor
 * validates both inputs before storing them, and getParameters builds the list once and caches it
 * in _params.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Vector;

public class PublishAttachCategoriesParameters extends CommonPublishParameters {
  private static final String HIVE_REQ = "2026";
  
  private String _aliasId = null;
  
  public PublishAttachCategoriesParameters(String bureauId, String[] categoryIds, String aliasId) throws HiveBadParametersException {
    super(bureauId);
    // The alias is checked first, so when both inputs are bad the alias message is the one thrown.
    if (aliasId == null || aliasId.length() == 0) {
      throw new HiveBadParametersException("Alias id must be specified");
    }
    // Only the first category is checked. {"C1", null} passes, while {"", "C2"} throws.
    if (categoryIds == null || categoryIds.length == 0 || categoryIds[0] == null || categoryIds[0].length() == 0) {
      throw new HiveBadParametersException("At least one category id must be specified");
    }
    _aliasId = aliasId;
    // setCategoryList runs only after both checks have passed.
    setCategoryList(categoryIds);
  }
  
  @SuppressWarnings("unchecked")
  public Vector<NameValuePair> getParameters() {
    Vector params = _params;
    if (params == null) {
      params = new Vector();
      params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
      params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
      params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
      params.add(new NameValuePair("HIVE_PROD", "0"));
      params.add(new NameValuePair("HIVE_RET", "ORG"));
      params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
      params.add(new NameValuePair("HIVE_CATEGORYLIST", _hiveIds));
      // The same alias id is sent under two keys, HIVE_ALIASID and HIVE_NEWALIASREF.
      params.add(new NameValuePair("HIVE_ALIASID", _aliasId));
      params.add(new NameValuePair("HIVE_NEWALIASREF", _aliasId));
      if (_hrLang != null) {
        params.add(new NameValuePair("HR_LANG", _hrLang));
      }
      _params = params;
    }
    return params;
  }
  
  public String getRequestID() {
    return HIVE_REQ;
  }
  
}
