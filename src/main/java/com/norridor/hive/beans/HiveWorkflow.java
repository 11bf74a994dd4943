/*
 * Models a workflow as a name/id pair with a default flag, using "-1" and "-2" as sentinel ids
 * meaning no workflow. It also provides a shared bypass instance and a placeholder instance for
 * pickers.
 */
package com.norridor.hive.beans;

import java.io.Serializable;

public class HiveWorkflow extends NameIdPair implements Serializable {

    public static final String WORKFLOW_ID_NONE = "-1";
    public static final String WORKFLOW_BYPASS_ID = "-2";

    /**
     * Built with "-1", not "-2"; isWorkflowBypass still returns true for it because
     * isWorkflowIdNone accepts either sentinel.
     */
    public static final HiveWorkflow WORKFLOW_BYPASS = new HiveWorkflow(WORKFLOW_ID_NONE, "Bypass workflow");

    private boolean _default;

    public HiveWorkflow(String id, String name, boolean isDefault) {
        // NameIdPair takes the name first, which is the reverse of this constructor's order.
        super(name, id);
        _default = isDefault;
    }

    public HiveWorkflow(String id, String name) {
        this(id, name, false);
    }

    public boolean isWorkflowBypass() {
        return isWorkflowIdNone(_id);
    }

    public static boolean isWorkflowIdNone(String id) {
        // True for "-1" or "-2"; a null id throws NullPointerException, because equals is called
        // on it.
        return id.equals(WORKFLOW_ID_NONE) ? true : id.equals(WORKFLOW_BYPASS_ID);
    }

    public static HiveWorkflow getDummyWorkflow() {
        // Shares the id "-1", so isWorkflowBypass is also true for this placeholder; a new
        // instance is made on every call.
        return new HiveWorkflow(WORKFLOW_ID_NONE, "Please select a workflow");
    }

    public static HiveWorkflow getWorkflowBypass() {
        return WORKFLOW_BYPASS;
    }
    
    public boolean isDefault() {
        return _default;
    }
}
