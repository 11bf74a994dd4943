/*
 * Wraps one category of a bureau, built from a HiveCategory snapshot plus the Hive connection.
 * Reads (child categories, items with optional paging, a partial tree, details) and writes (create
 * child, update, delete) follow one pattern. Each builds parameters from the inherited _bureauId
 * and _catId, sends them through Hive.executeRequest, checks isSuccessful on writes, and wraps
 * results in Category or Item beans sharing the same Hive. Details are cached lazily in
 * _categoryDetails. update clears that cache and adjusts title, path, child count and visibility
 * locally, so the object follows the server-side change.
 */
package com.norridor.hive.components.beans;

import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveCategoryDetails;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CreateCategoryParameters;
import com.norridor.hive.parameters.DeleteCategoryParameters;
import com.norridor.hive.parameters.RetrieveCategoryDetailsParameters;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.parameters.RetrieveItemListParameters;
import com.norridor.hive.parameters.RetrievePartialCategoryTreeParameters;
import com.norridor.hive.parameters.UpdateCategoryParameters;
import com.norridor.hive.requests.CreateCategoryRequest;
import com.norridor.hive.requests.DeleteCategoryRequest;
import com.norridor.hive.requests.RetrieveCategoryDetailsRequest;
import com.norridor.hive.requests.RetrieveCategoryListRequest;
import com.norridor.hive.requests.RetrieveItemListRequest;
import com.norridor.hive.requests.RetrievePartialCategoryTreeRequest;
import com.norridor.hive.requests.UpdateCategoryRequest;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Category extends HiveCategory {

	private Hive _hive;

	public Category(Hive hive, HiveCategory category) {
		super(category);
		_hive = hive;
	}

	/**
	 * Returns a plain List rather than a PageList. createChildCategory searches this list to find
	 * the child it has just created.
	 */
	public List getChildCategoriesList() throws HiveException {
		RetrieveCategoryListParameters catParams = new RetrieveCategoryListParameters(_bureauId, _catId);
		RetrieveCategoryListRequest catReq = new RetrieveCategoryListRequest(catParams);
		_hive.executeRequest(catReq);
		Vector hiveCatList = catReq.getResponse();
		Vector<Category> categoryList = new Vector<Category>(hiveCatList.size());
		Iterator hiveCategories = hiveCatList.iterator();
		while (hiveCategories.hasNext()) {
			Category category = new Category(_hive, (HiveCategory) hiveCategories.next());
			categoryList.add(category);
		}
		return categoryList;
	}

	public PageList<Item> getItemList() throws HiveException {
		return getItemList(_hive, _bureauId, _catId);
	}

	public static PageList<Item> getItemList(Hive _hive, String _bureauId, String _catId) throws HiveException {
		// The -1 pair means no range is set on the request; PageList then also receives -1 for
		// start and range.
		return getItemList(_hive, _bureauId, _catId, -1, -1);
	}

	public static PageList<Item> getItemList(Hive _hive, String _bureauId, String _catId, int start, int range) throws HiveException {
		RetrieveItemListParameters itemParams = new RetrieveItemListParameters(_bureauId, _catId);
		// Both values must be set for paging to apply, and the end is inclusive. For example,
		// start 11 and range 10 give setRange(11, 20).
		if (start != -1 && range != -1) {
			itemParams.setRange(start, (start + range - 1));
		}
		RetrieveItemListRequest request = new RetrieveItemListRequest(itemParams);
		_hive.executeRequest(request);

		//if no items were retrieved and start item was not the first item, retrieve the previous page
		if (request.getResponse().isEmpty() && request.getTotalNumberOfItems() > 0 && start > 1) {
			// Steps back one page and tries again. With 25 items, start 31 and range 10, the retry
			// uses start 21 and gets items 21 to 25. Math.max clamps start 5 and range 10 to 1.
			// With a positive range each retry lowers start, and the start > 1 guard ends the
			// recursion at 1.
			return getItemList(_hive, _bureauId, _catId, Math.max(1, start - range), range);
		}

		Vector hiveItemList = request.getResponse();
		Vector<Item> itemList = new Vector<Item>(hiveItemList.size());
		Iterator<HiveItem> itr = hiveItemList.iterator();
		while (itr.hasNext()) {
			itemList.add(new Item(_hive, itr.next()));
		}
		// The PageList records the total count and the start and range actually used; after a step
		// back these are the earlier page's values.
		return new PageList<Item>(itemList, request.getTotalNumberOfItems(), start, range);
	}

	public static PageList<Category> getPartialCategoryTree(Hive _hive, String _bureauId, String _catId) throws HiveException {
		RetrievePartialCategoryTreeParameters itemParams = new RetrievePartialCategoryTreeParameters(_bureauId, _catId, "browse");
		RetrievePartialCategoryTreeRequest request = new RetrievePartialCategoryTreeRequest(itemParams);
		_hive.executeRequest(request);
		Vector itemList = request.getResponse();
		Vector<Category> ciList = new Vector<Category>(itemList.size());
		Iterator itr = itemList.iterator();
		while (itr.hasNext()) {
			ciList.add(new Category(_hive, (HiveCategory)itr.next()));
		}
		return new PageList<Category>(ciList);
	}

	public HiveCategoryDetails getHiveCategoryDetails() throws HiveException {
		// Fetched on first use and reused after that; update sets the cache to null to force a
		// fresh fetch.
		if (_categoryDetails == null) {
			RetrieveCategoryDetailsParameters params = new RetrieveCategoryDetailsParameters(_bureauId, _catId);
			RetrieveCategoryDetailsRequest request = new RetrieveCategoryDetailsRequest(params);
			_hive.executeRequest(request);
			_categoryDetails = request.getCategoryDetails();
		}
		return _categoryDetails;
	}

	//calls a request object that calls Hive.
	public Category createChildCategory(String name, String aliasName, String description, Date activateDate, Date expiryDate, int quota, int maxFileSize) throws HiveException {
		// This category's id is the parent slot, so the new category becomes its child.
		// description goes before aliasName, as in Bureau.
		CreateCategoryParameters params = new CreateCategoryParameters(_bureauId, _catId, name, description, aliasName, activateDate, expiryDate, quota, maxFileSize);
		CreateCategoryRequest request = new CreateCategoryRequest(params);
		_hive.executeRequest(request);
		if (!request.isSuccessful()) {
			throw new HiveOperationalException(request.getErrorMessage());
		}
		// Only a non-negative child count is incremented, so -1 stays -1 and does not become 0.
		if (_noOfChildren > -1) {
			_noOfChildren ++;
		}
		String newCatId = request.getNewCategoryId();
		// Creation returns only an id, so the children are listed again and searched for the
		// matching full bean.
		List cList = getChildCategoriesList();
		//find the new category
		Iterator itr = cList.iterator();
		while (itr.hasNext()) {
			Category cat = (Category)itr.next();
			if (cat.getCatId().equals(newCatId)) {
				return cat;
			}
		}
		throw new HiveOperationalException("Child category created succussfully, but it did not appear in the list of sub-categories.");
	}

	public void update(String newName, String newDescription, String newAliasName, Date activateDate, Date expiryDate, int quotaKB, int maxFileSizeKB) throws HiveException {
		UpdateCategoryParameters params = new UpdateCategoryParameters(_bureauId, _catId, newName, newDescription, newAliasName, activateDate, expiryDate, quotaKB, maxFileSizeKB);
		UpdateCategoryRequest request = new UpdateCategoryRequest(params);
		_hive.executeRequest(request);
		if (!request.isSuccessful()) {
			throw new HiveOperationalException(request.getErrorMessage());
		}

		//at this point, update client side's representation of category
		if (_path != null) {
			// Cuts the path at the first occurrence of the old title and appends the new name:
			// "A/B/Old" with title "Old" becomes "A/B/New". This must run before _title is
			// replaced below, since it searches for the old title.
			int i = _path.indexOf(_title);
			if (i > -1) {
				_path = _path.substring(0, i) + newName;
			}
		}

		//reload the category details from Hive
		_categoryDetails = null;
		// The cache was just cleared, so this call always re-fetches, and the child count is then
		// copied from the fresh details.
		getHiveCategoryDetails();
		_noOfChildren = _categoryDetails.getNumberOfChildren();

		_title = newName;
		Date now = new Date();
		// Visible only strictly between the dates: a time equal to activateDate or expiryDate
		// counts as not visible. When both dates are null, _visible keeps its old value.
		if (activateDate != null && expiryDate != null) {
			_visible = (now.compareTo(activateDate) > 0 && now.compareTo(expiryDate) < 0);
		} else if (activateDate != null) {
			_visible = (now.compareTo(activateDate) > 0);
		} else if (expiryDate != null) {
			_visible = now.compareTo(expiryDate) < 0;
		}
	}

	/**
	 * Removes the category on the server only. This object stays usable, and no parent's child
	 * count is lowered.
	 */
	public void delete() throws HiveException {
		DeleteCategoryParameters params = new DeleteCategoryParameters(_bureauId, _catId);
		DeleteCategoryRequest request = new DeleteCategoryRequest(params);
		_hive.executeRequest(request);
		if (!request.isSuccessful()) {
			throw new HiveOperationalException(request.getErrorMessage());
		}
	}
}
