/*
 * Builds the name-value parameters for request 2036 in HIVE_MODE 14, naming a workflow track, its
 * active step, the new step, a work item and an optional comment. The constructor stores these,
 * the superclass supplies the bureau ids, track id and language, and getParameters builds the list
 * on its first call and returns the same cached vector after that.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.WorkflowParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class AcceptWorkflowStepParameters extends WorkflowParameters {

   private String activeStepId;
   private String newStepId;
   private String itemId;
   private String comment;
         
   public AcceptWorkflowStepParameters( String bureauId, 
                                        String wfTrackId,
                                        String activeStepId,
                                        String newStepId,
                                        String itemId,
                                        String comment ) 
   throws HiveBadParametersException {
      super( bureauId, wfTrackId );
      this.activeStepId =  activeStepId;
      this.newStepId = newStepId;
      this.itemId = itemId;
      // The comment is trimmed once here, so the encoded value sent later has no surrounding
      // spaces; null stays null and is later sent as an empty string.
      this.comment = comment == null ? null : comment.trim();
   }
   
   @Override
   public Vector<NameValuePair> getParameters() {
      // Values are read only on this first call; later calls return the same vector without
      // rereading any field.
      if (_params == null) {
         _params = new Vector<NameValuePair>();
         _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
         _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
         _params.add(new NameValuePair("HIVE_REQ", "2036"));
         _params.add(new NameValuePair("HIVE_PROD", "0"));
         _params.add(new NameValuePair("HIVE_RET", "ORG"));
         _params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
         _params.add(new NameValuePair("HIVE_MODE", "14"));
         _params.add(new NameValuePair("HIVE_TRACKID", _hiveIds));
         _params.add(new NameValuePair("HIVE_STATEID", activeStepId));
         _params.add(new NameValuePair("HIVE_NEWSTATE", newStepId));
         _params.add(new NameValuePair("HIVE_WFITEMID", itemId));
         try {
            // The comment is URL-encoded as UTF-8 before it is added, so "ok now" is sent as
            // "ok+now".
            _params.add( new NameValuePair( "HIVE_COMMENT", comment == null ? "" : URLEncoder.encode(comment, "UTF-8") ) );           
         } catch (UnsupportedEncodingException ex) {
        	 //UTF-8 is always supported; nothing to do.
         }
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
