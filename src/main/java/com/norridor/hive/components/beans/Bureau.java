/*
 * Wraps one bureau on a Hive server so callers can list its categories, workflow tasks and item
 * types, read its details and create a top-level category. Each instance method hands off to a
 * static twin that takes the Hive and bureau id directly. The twin builds a parameters object,
 * wraps it in a request, runs it through Hive.executeRequest and turns the raw Vector response
 * into a PageList of beans that carry the same Hive. Bureau details are cached in the inherited
 * _bureauDetails field after the first fetch.
 */
package com.norridor.hive.components.beans;

import com.norridor.hive.beans.HiveBureau;
import com.norridor.hive.beans.HiveBureauDetails;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CreateCategoryParameters;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.parameters.RetrievePublishTypesParameters;
import com.norridor.hive.parameters.RetrieveWorkflowTaskDetailsParameters;
import com.norridor.hive.requests.CreateCategoryRequest;
import com.norridor.hive.requests.RetrieveBureauDetailsRequest;
import com.norridor.hive.requests.RetrieveCategoryListRequest;
import com.norridor.hive.requests.RetrievePublishTypesRequest;
import com.norridor.hive.requests.RetrieveWorkflowTaskDetailsRequest;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class Bureau extends HiveBureau {

	/**
	 * Connection used by every request here; it is handed to each Category and ItemType built from
	 * a response so they can issue their own requests.
	 */
	private Hive _hive;

	public Bureau(Hive hive, String name, String id, String label) {
		super(name, id, label);
		_hive = hive;
	}

	public PageList<Category> getCategoryList() throws HiveException {
		// Using the bureau's own id as the category id lists the categories directly under the
		// bureau. createTopLevelCategory relies on this to find a category it has just created.
		return getCategoryList(_id);
	}
	public PageList<Category> getCategoryList(String categoryId) throws HiveException {
		return getCategoryList(_hive, _id, categoryId);
	}

	public static PageList<Category> getCategoryList(Hive _hive, String bureauId, String categoryId) throws HiveException {
		RetrieveCategoryListParameters catParams = new RetrieveCategoryListParameters(bureauId, categoryId);
		RetrieveCategoryListRequest catReq = new RetrieveCategoryListRequest(catParams);
		_hive.executeRequest(catReq);
		// Raw Vector whose elements are cast to HiveCategory one by one below, so an element of
		// any other type throws ClassCastException.
		Vector hiveCatList = catReq.getResponse();
		// Sized to the response so the copy does not have to grow.
		Vector<Category> categoryList = new Vector<Category>(hiveCatList.size());
		Iterator hiveCategories = hiveCatList.iterator();
		while (hiveCategories.hasNext()) {
			Category category = new Category(_hive, (HiveCategory) hiveCategories.next());
			categoryList.add(category);
		}
		return new PageList<Category>(categoryList);
	}


	public PageList<WorkflowTask> getWorkflowTaskList() throws HiveException {
		return getWorkflowTaskList(_hive, _id);
	}

	public static PageList<WorkflowTask> getWorkflowTaskList(Hive hive, String bureauId) throws HiveException {
		RetrieveWorkflowTaskDetailsParameters params = new RetrieveWorkflowTaskDetailsParameters(bureauId);
		RetrieveWorkflowTaskDetailsRequest req = new RetrieveWorkflowTaskDetailsRequest(params);
		hive.executeRequest(req);
		// Unlike the other lists in this class, the response goes straight into the PageList
		// without being wrapped in new beans.
		return new PageList<WorkflowTask>(req.getResponse());
	}

	public WorkflowTask getWorkflowTaskDetails(String itemId) throws HiveException {
		return getWorkflowTaskDetails(_hive, _id, itemId);
	}

	public static WorkflowTask getWorkflowTaskDetails(Hive hive, String bureauId, String itemId) throws HiveException {
		RetrieveWorkflowTaskDetailsParameters params = new RetrieveWorkflowTaskDetailsParameters(bureauId, itemId);
		RetrieveWorkflowTaskDetailsRequest req = new RetrieveWorkflowTaskDetailsRequest(params);
		hive.executeRequest(req);
		// Expects the response to hold at least one task and returns only the first, even if the
		// server sends more.
		return req.getResponse().get(0);
	}


	public PageList<ItemType> getItemTypeList() throws HiveException {
		return getItemTypeList(_hive, _id);
	}

	public static PageList<ItemType> getItemTypeList(Hive hive, String bureauId) throws HiveException {
		RetrievePublishTypesParameters itemTypeParams = new RetrievePublishTypesParameters(bureauId, true, true);
		// The request also gets the server version from the connection properties. The proxy-login
		// constructor in Hive updates that version after login.
		RetrievePublishTypesRequest itemTypeReq = new RetrievePublishTypesRequest(itemTypeParams, hive.getConnectionProperties().getHiveVersion());
		hive.executeRequest(itemTypeReq);
		Vector hiveItemTypeList = itemTypeReq.getItemTypes();
		Vector<ItemType> itemTypeList = new Vector<ItemType>(hiveItemTypeList.size());
		java.util.Iterator hiveItemTypes = hiveItemTypeList.iterator();
		while (hiveItemTypes.hasNext()) {
			ItemType itemType = new ItemType(hive, (HiveItemType) hiveItemTypes.next());
			itemTypeList.add(itemType);
		}
		return new PageList<ItemType>(itemTypeList);
	}

	public static HiveBureauDetails getHiveBureauDetails(Hive hive, String bureauId) throws HiveException {
		RetrieveBureauDetailsRequest req = new RetrieveBureauDetailsRequest(bureauId);
		hive.executeRequest(req);
		return req.getResponse();
	}

	@Override
	public HiveBureauDetails getHiveBureauDetails() throws HiveException {
		// Lazy cache: the first call fetches the details and later calls reuse them. Nothing in
		// this class clears the cache.
		if (_bureauDetails ==  null) {
			_bureauDetails = getHiveBureauDetails(_hive, _id);
		}
		return _bureauDetails;
	}

	public Category createTopLevelCategory(String name, String aliasName, String description, Date activateDate, Date expiryDate, int quota, int maxFileSize) throws HiveException {
		// The bureau id fills both the bureau and the parent slot, so the new category hangs
		// directly under the bureau. The parameters take description before aliasName, the reverse
		// of this method's argument order.
		CreateCategoryParameters params = new CreateCategoryParameters(_id, _id, name, description, aliasName, activateDate, expiryDate, quota, maxFileSize);
		CreateCategoryRequest request = new CreateCategoryRequest(params);
		_hive.executeRequest(request);
		// A failed creation throws with the server's own error text, before any re-listing is
		// done.
		if (!request.isSuccessful()) {
			throw new HiveOperationalException(request.getErrorMessage());
		}
		String newCatId = request.getNewCategoryId();

		// Creation yields only the new id, so the top-level list is fetched again and searched for
		// a full Category. This costs a second round trip.
		PageList cList = getCategoryList();
		//find the new category 
		java.util.Iterator itr = cList.iterator();
		while (itr.hasNext()) {
			Category cat = (Category)itr.next();
			if (cat.getCatId().equals(newCatId)) {
				return cat;
			}
		}
		// The category already exists on the server when this is thrown; only the lookup of its
		// bean failed.
		throw new HiveOperationalException("Category created succussfully, but it did not appear in the list of top-level categories.");
	}
}
