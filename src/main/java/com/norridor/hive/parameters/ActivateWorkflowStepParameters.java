/*
 * Builds the parameter list for request 2036 in HIVE_MODE 12, sending the workflow track id and
 * the step to move it to. getParameters fills the inherited _params vector on its first call and
 * returns that cached vector afterwards, appending HR_LANG only when a language is set.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.WorkflowParameters;

import java.util.Vector;

public class ActivateWorkflowStepParameters extends WorkflowParameters {

   private String stepId;
         
   public ActivateWorkflowStepParameters( String bureauId, 
                                          String wfTrackId,
                                          String stepId ) 
   throws HiveBadParametersException {
      super( bureauId, wfTrackId );
      this.stepId =  stepId;
   }
   
   @Override
   public Vector<NameValuePair> getParameters() {
      if (_params == null) {
         _params = new Vector<NameValuePair>();
         _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
         _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
         _params.add(new NameValuePair("HIVE_REQ", "2036"));
         _params.add(new NameValuePair("HIVE_PROD", "0"));
         _params.add(new NameValuePair("HIVE_RET", "ORG"));
         _params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
         // Mode 12 is what separates this from AcceptWorkflowStepParameters, which uses the same
         // request number with mode 14 and extra step, item and comment fields.
         _params.add(new NameValuePair("HIVE_MODE", "12"));
         _params.add(new NameValuePair("HIVE_TRACKID", _hiveIds));
         _params.add(new NameValuePair("HIVE_NEWSTATE", stepId));
         if( _hrLang != null ) {
            _params.add(new NameValuePair("HR_LANG", _hrLang));
         }
      }
      return _params;
   }

   @Override
   public String getRequestID() {
	   return "2036";
   }
}
