/*
 * Builds a content-retrieval request (2113) that sends a session value and leaves both bureau ids
 * empty. Both constructors pass the reference and return type to the parent with the fixed flags
 * false and true, then keep the session. getParameters builds the list once and caches it in
 * _params.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.exceptions.HiveBadParametersException;

import java.util.Vector;

public class ProxyRetrieveContentParameters extends RetrieveContentParameters {
  protected String _hiveSession;
  
  public ProxyRetrieveContentParameters(String hiveSession, HiveItemReference hiveReference, int returnType) throws HiveBadParametersException {
    super(hiveReference, returnType, false, true);
    _hiveSession = hiveSession;
  }
  
  public ProxyRetrieveContentParameters(String hiveSession, String hiveReference, int returnType) throws HiveBadParametersException {
    super(hiveReference, returnType, false, true);
    _hiveSession = hiveSession;
  }
  
  public Vector<NameValuePair> getParameters() {
    if (_params == null) {
      Vector<NameValuePair> v = new Vector<NameValuePair>();
      // Both bureau id keys are sent empty, while _hiveRet and _hiveRef come from the parent
      // class.
      v.add(new NameValuePair("HIVE_BUREAUID", ""));
      v.add(new NameValuePair("HIVE_CURRENTBUREAUID", ""));
      v.add(new NameValuePair("HIVE_REQ", "2113"));
      v.add(new NameValuePair("HIVE_PROD", "0"));
      v.add(new NameValuePair("HIVE_RET", _hiveRet));
      v.add(new NameValuePair("HIVE_REF", _hiveRef));
      // The session is sent exactly as it was given to the constructor.
      v.add(new NameValuePair("HIVE_SESSION", _hiveSession));
      if (_hrLang != null) {
        v.add(new NameValuePair("HR_LANG", _hrLang));
      }
      _params = v;
    }
    return _params;
  }
  
}
