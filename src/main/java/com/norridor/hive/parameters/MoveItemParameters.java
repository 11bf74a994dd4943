/*
 * Builds a request (2032, mode 4) that adds an item to some categories and removes it from others.
 * The constructor rejects a null id and joins each category array into an '&'-separated string.
 * getParameters builds the list once and caches it in _params.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CategoryParameters;

import java.util.Vector;

public class MoveItemParameters extends CategoryParameters {
  private String _hiveAppendcats;
  private String _hiveRemovecats;
  
  public MoveItemParameters(String bureauId, String id, String[] categoriesToAdd, String[] categoriesToRemove) throws HiveBadParametersException {
    super(bureauId, id);
    // This check runs after super(bureauId, id), because the super call must come first, so the
    // base constructor receives a null id before this throws.
    if (id == null) {
      throw new HiveBadParametersException("Item id cannot be null");
    }
    // {"C1","C2"} becomes "C1&C2". A null or empty array gives "", so the request still carries
    // the key with no value.
    if (categoriesToAdd == null || categoriesToAdd.length == 0) {
      _hiveAppendcats = "";
    } else {
      StringBuffer buf = new StringBuffer(categoriesToAdd[0]);
      for (int i = 1; i < categoriesToAdd.length; i++) {
        buf.append('&');
        buf.append(categoriesToAdd[i]);
      }
      _hiveAppendcats = buf.toString();
    }
    if (categoriesToRemove == null || categoriesToRemove.length == 0) {
      _hiveRemovecats = "";
    } else {
      StringBuffer buf = new StringBuffer(categoriesToRemove[0]);
      for (int i = 1; i < categoriesToRemove.length; i++) {
        buf.append('&');
        buf.append(categoriesToRemove[i]);
      }
      _hiveRemovecats = buf.toString();
    }
  }
  
  public Vector<NameValuePair> getParameters() {
    if (_params == null) {
      Vector<NameValuePair> v = new Vector<NameValuePair>();
      v.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
      v.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
      v.add(new NameValuePair("HIVE_REQ", "2032"));
      v.add(new NameValuePair("HIVE_PROD", "0"));
      v.add(new NameValuePair("HIVE_RET", "ORG"));
      v.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
      v.add(new NameValuePair("HIVE_MODE", "4"));
      // HIVE_HDI sends _hiveIds, which this class never assigns itself.
      v.add(new NameValuePair("HIVE_HDI", _hiveIds));
      v.add(new NameValuePair("HIVE_APPENDCATS", _hiveAppendcats));
      v.add(new NameValuePair("HIVE_REMOVECATS", _hiveRemovecats));
      // HIVE_REMOVEALL is always "F".
      v.add(new NameValuePair("HIVE_REMOVEALL", "F"));
      if (_hrLang != null) {
        v.add(new NameValuePair("HR_LANG", _hrLang));
      }
      _params = v;
    }
    return _params;
  }
  
  public String getRequestID() {
    return "2032";
  }
  
}
