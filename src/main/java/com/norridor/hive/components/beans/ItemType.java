/*
 * Wraps a HiveItemType with the Hive connection it belongs to, so that the type's workflows can be
 * fetched on first use and then served from the inherited _workflows field instead of being
 * requested again.
 */
package com.norridor.hive.components.beans;

import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveWorkflow;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.RetrieveWorkflowsParameters;
import com.norridor.hive.requests.RetrieveWorkflowsRequest;

import java.util.Vector;

/**
 * An item type object.
 */
public class ItemType extends HiveItemType {
	private Hive _hive;

	/**
	 * @param hive
	 * @param hiveItemType
	 */
	public ItemType(Hive hive, HiveItemType hiveItemType) {
		super(hiveItemType);
		_hive = hive;
	}

	/**
	 * Runs one workflow request for an item type in a bureau and returns the response Vector.
	 */
	public static Vector<HiveWorkflow> getWorkflows(Hive hive, String bureauId, String itemTypeId) throws HiveException{
		RetrieveWorkflowsParameters param = new RetrieveWorkflowsParameters(bureauId, itemTypeId);
		RetrieveWorkflowsRequest req = new RetrieveWorkflowsRequest(param);
		hive.executeRequest(req);
		return req.getResponse();
	}
	
	@Override
	public Vector<HiveWorkflow> getWorkflows() throws HiveException {
		// A null _workflows means nothing has been loaded yet, and after the first fetch the same
		// Vector is returned on every later call.
		if (_workflows == null)
		{
			_workflows = getWorkflows(_hive, _bureauId, _id);
		}

		return _workflows;
	}
	
}
