/*
 * Base for workflow requests using request code 2036. It checks the bureau id through
 * RequestParameters and stores the single track id as the HIVE_ID value.
 */
package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;

public abstract class WorkflowParameters extends RequestParameters {
  protected static final String HIVE_REQ = "2036";

  protected static final String HIVE_REF = "hin:hive@API Generic Response 4";
  protected static final String HIVE_RET = "ORG";

  public WorkflowParameters(String bureauId, String wfTrackId) throws HiveBadParametersException {
    super(bureauId);
    // A null track id produces an empty HIVE_ID value.
    setHiveIds(new String[] {wfTrackId});
  }
}
