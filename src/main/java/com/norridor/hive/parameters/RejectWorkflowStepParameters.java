/*
 * Builds a request (2036, mode 15) that rejects a workflow step and moves it to a new step, which
 * needs a comment. The constructor trims the comment and refuses a blank one. getParameters
 * URL-encodes the comment, builds the list once and caches it in _params.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.WorkflowParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class RejectWorkflowStepParameters extends WorkflowParameters {
  private String activeStepId;
  private String newStepId;
  private String itemId;
  private String comment;
  
  public RejectWorkflowStepParameters(String bureauId, String wfTrackId, String activeStepId, String newStepId, String itemId, String comment) throws HiveBadParametersException {
    super(bureauId, wfTrackId);
    this.activeStepId = activeStepId;
    this.newStepId = newStepId;
    this.itemId = itemId;
    // The comment is trimmed before the check, so "   " becomes "" and throws, and the stored
    // comment is the trimmed text.
    this.comment = (comment == null ? null : comment.trim());
    if (this.comment == null || this.comment.length() == 0) {
      throw new HiveBadParametersException("A comment must be entered in order to reject a workflow step");
    }
  }
  
  public Vector<NameValuePair> getParameters() {
    if (_params == null) {
      Vector<NameValuePair> v = new Vector<NameValuePair>();
      v.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
      v.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
      v.add(new NameValuePair("HIVE_REQ", "2036"));
      v.add(new NameValuePair("HIVE_PROD", "0"));
      v.add(new NameValuePair("HIVE_RET", "ORG"));
      v.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
      v.add(new NameValuePair("HIVE_MODE", "15"));
      // HIVE_TRACKID sends _hiveIds, which this class does not assign. The step ids and item id
      // are sent without checks.
      v.add(new NameValuePair("HIVE_TRACKID", _hiveIds));
      v.add(new NameValuePair("HIVE_STATEID", activeStepId));
      v.add(new NameValuePair("HIVE_NEWSTATE", newStepId));
      v.add(new NameValuePair("HIVE_WFITEMID", itemId));
      try {
        // The comment is URL-encoded as UTF-8, so "needs work" becomes "needs+work". Every Java
        // platform must support UTF-8, and if the exception were thrown the HIVE_COMMENT entry
        // would simply be left out.
        v.add(new NameValuePair("HIVE_COMMENT", (comment == null ? "" : URLEncoder.encode(comment, "UTF-8"))));
      } catch (UnsupportedEncodingException e) {
        ; // if this happens then it is a problem with the java configuration, not this application so just ignore
      }
      if (_hrLang != null) {
        v.add(new NameValuePair("HR_LANG", _hrLang));
      }
      _params = v;
    }
    return _params;
  }
  
  public String getRequestID() {
    return "2036";
  }
  
}
