/*
 * Builds request 2075 over a set of item ids in one bureau, passing the ids to the superclass,
 * which stores them in _hiveIds. It sends no HIVE_MODE, and getParameters builds the vector once
 * and then returns the cached copy.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RequestParameters;

import java.util.Vector;

public class BatchDeleteParameters extends RequestParameters {

   private static final String HIVE_REQ    = "2075";
   private static final String HIVE_RET    = "ORG";
   public static final String HIVE_REF    = "hin:hive@API Generic Response 4";
   
   public BatchDeleteParameters( String bureauId, String[] itemIds )
   throws HiveBadParametersException {
      super( bureauId );
      // The id array goes to setHiveIds, and the resulting _hiveIds is what getParameters sends as
      // HIVE_ID.
      super.setHiveIds( itemIds );
   }
   
   @Override
   public Vector<NameValuePair> getParameters() {
      if (_params == null) {
         _params = new Vector<NameValuePair>();
         _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
         _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
         _params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
         _params.add(new NameValuePair("HIVE_PROD", "0"));
         _params.add(new NameValuePair("HIVE_RET", HIVE_RET));
         _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
         _params.add(new NameValuePair("HIVE_ID", _hiveIds));
         if( _hrLang != null ) {
            _params.add(new NameValuePair("HR_LANG", _hrLang));
         }
      }

      return _params;
   }
   
   @Override
   public String getRequestID() {
       return HIVE_REQ;
   }   
}
