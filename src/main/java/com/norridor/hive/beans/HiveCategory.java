package com.norridor.hive.beans;

import java.io.Serializable;
import java.util.Objects;

/**
 * Represents a Hive category.
 * 
 * @see HiveBureau
 */
public class HiveCategory implements Serializable
{
	/** 
	 * Category id.
	 */
	protected String _catId = null;


	/** 
	 * Parent category id.
	 */
	protected String _parentCatId = null;


	/** 
	 * Category title.
	 */
	protected String _title = null;


	/** 
	 * Category path.
	 */
	protected String _path = null;


	/** 
	 * Bureau id.
	 */
	protected String _bureauId = null;


	/** 
	 * Number of child sub-categories.
	 */
	protected int _noOfChildren = -1;


	/** 
	 * Is this category visible.
	 */
	protected boolean _visible = true;


	/**
	 * Does the user have permission to PUBLISH to this category.
	 */
	protected boolean _userCanPublish = false;


	/**
	 * Does the user have permission to CREATE NEW sub-categories under this category.
	 */
	protected boolean _userCanCreateNew = false;


	/**
	 * Does the user have permission to DELETE this category.
	 */
	protected boolean _userCanDelete = false;


	/**
	 * Does the user have permission to EDIT this category.
	 */
	protected boolean _userCanEdit = false;
	
	
	/** 
	 * Category details.
	 */
	protected HiveCategoryDetails _categoryDetails = null;
	
	
	/**
	 * Date that this item takes on the "active" status.
	 */
	protected String _itemActiveDate = null;
	
	
	
	/**
	 * Date that this item takes on the "inactive" status.
	 */
	protected String _itemExpiryDate = null;
	

	public HiveCategory(String title, String catId, String parentCatId, String bureauId, String path, int numberOfChildren, boolean visible, boolean userCanPublish, boolean userCanCreateNew, boolean userCanDelete, boolean userCanEdit)
	{
		_title = title;
		_catId = catId;
		_parentCatId = parentCatId;
		// This empty-path assignment is replaced two lines below by the path argument, which may
		// be null.
		_path = "";
		_bureauId = bureauId;
		_path = path;
		_noOfChildren = numberOfChildren;
		_visible = visible;
		_userCanPublish = userCanPublish;
		_userCanCreateNew = userCanCreateNew;
		_userCanDelete = userCanDelete;
		_userCanEdit = userCanEdit;
	}


	/**
	 * Same as the full constructor but without parent category id and path.
	 * 
	 * @param title
	 * @param catId
	 * @param bureauId
	 * @param numberOfChildren
	 * @param visible
	 * @param userCanPublish
	 * @param userCanCreateNew
	 * @param userCanDelete
	 * @param userCanEdit
	 */
	public HiveCategory(String title, String catId, String bureauId, int numberOfChildren, boolean visible, boolean userCanPublish, boolean userCanCreateNew, boolean userCanDelete, boolean userCanEdit)
	{
		// Parent category id and path are left null.
		this(title, catId, null, bureauId, null, numberOfChildren, visible, userCanPublish, userCanCreateNew, userCanDelete, userCanEdit);
	}


	public HiveCategory(String title, String path, String catId, String bureauId, int numberOfChildren)
	{
		// The argument order differs from the full constructor: path comes before catId here.
		// Every permission and the visible flag are false.
		this(title, catId, null, bureauId, path, numberOfChildren, false, false, false, false, false);
	}


	public HiveCategory(String title, String catId, String parentCatId, int numberOfChildren)
	{
		// Bureau id and path are null, and every permission and the visible flag are false.
		this(title, catId, parentCatId, null, null, numberOfChildren, false, false, false, false, false);
	}


	/**
	 * Creates a basic category where only its id and name are known. 
	 * The bureau id is set to empty string (""), and the number of children is set to -1.
	 * @param id
	 * @param name
	 * @return dummyCategory
	 */
	public static HiveCategory getDummyCategory(String id, String name)
	{
		// Uses -1 for the child count, meaning unknown, so hasChildren() returns false. The
		// category is visible but has no permissions.
		return new HiveCategory(name, id, "", -1, true, false, false, false, false);
	}


	/**
	 * Copy constructor.
	 * @param category
	 */
	public HiveCategory(HiveCategory category)
	{
		// Does not copy the active and expiry date strings, so they are null in the copy. The
		// details object is shared, not copied.
		_catId = category._catId;
		_title = category._title;
		_path = category._path;
		_bureauId = category._bureauId;
		_parentCatId = category._parentCatId;
		_noOfChildren = category._noOfChildren;
		_visible = category._visible;
		_userCanPublish = category._userCanPublish;
		_userCanCreateNew = category._userCanCreateNew;
		_userCanDelete = category._userCanDelete;
		_userCanEdit = category._userCanEdit;
		_categoryDetails = category._categoryDetails;
	}

	
	/**
	 * Constructor for subclasses that know only the bureau and category ids.
	 *  
	 * @param bureauId
	 * @param categoryId
	 */
	protected HiveCategory(String bureauId, String categoryId)
	{
		// All other fields keep their defaults: null strings, -1 children, visible, and no
		// permissions.
		_bureauId = bureauId;
		_catId = categoryId;
	}
	
	
	public String getCatId()
	{
		return _catId;
	}


	public String getParentCatId()
	{
		return _parentCatId;
	}


	public String getTitle()
	{
		return _title;
	}


	public String getPath()
	{
		return _path;
	}


	public String getBureauId()
	{
		return _bureauId;
	}


	/**
	 * @return <code>true</code> if this category has one or more child categories.
	 * 
	 * @deprecated Replaced by {@link #getHasChildren()}
	 */
	@Deprecated
	public boolean hasChildren()
	{
		// Treats an unknown count (-1) the same as zero.
		return (_noOfChildren > 0);
	}


	/**
	 * @return <code>true</code> if this category has one or more child categories.
	 */
	public boolean getHasChildren()
	{
		// Delegates to the deprecated method, so both always agree.
		return hasChildren();
	}


	/**
	 * Returns the number of child categories.
	 * Will return -1 if unknown.
	 *
	 * @return The number of child categories.
	 */
	public int getNumberOfChildren()
	{
		return _noOfChildren;
	}


	/**
	 * Returns <code>true</code> if this category is a visible category.
	 * 
	 * @return <code>true</code> if this category is a visible category.
	 */
	public boolean isVisible()
	{
		return _visible;
	}


	/**
	 * @return <code>true</code> if current user can publish to this category, <code>false</code> otherwise.
	 * @deprecated Replaced by {@link #isCurrentUserAllowedToPublish()}
	 */
	@Deprecated
	public boolean currentUserCanPublish()
	{
		return _userCanPublish;
	}


	/**
	 * @return <code>true</code> if current user can publish to this category, <code>false</code> otherwise.
	 */
	public boolean isCurrentUserAllowedToPublish()
	{
		return _userCanPublish;
	}


	/**
	 * @return <code>true</code> if current user can create new child categories, <code>false</code> otherwise.
	 * 
	 * @deprecated Replaced by {@link #isCurrentUserAllowedToCreateNew()}, 
	 * which returns the same value
	 */
	@Deprecated
	public boolean currentUserCanCreateNew()
	{
		return _userCanCreateNew;
	}


	/**
	 * @return <code>true</code> if current user can create new child categories, <code>false</code> otherwise.
	 */
	public boolean isCurrentUserAllowedToCreateNew()
	{
		return _userCanCreateNew;
	}


	/**
	 * @return <code>true</code> if current user can delete this category, <code>false</code> otherwise.
	 * @deprecated Replaced by {@link #isCurrentUserAllowedToDelete()}, 
	 * which returns the same value
	 */
	@Deprecated
	public boolean currentUserCanDelete()
	{
		return _userCanDelete;
	}


	/**
	 * @return <code>true</code> if current user can delete this category, <code>false</code> otherwise.
	 */
	public boolean isCurrentUserAllowedToDelete()
	{
		return _userCanDelete;
	}


	/**
	 * @return <code>true</code> if current user can edit this category, <code>false</code> otherwise.
	 * @deprecated Replaced by {@link #isCurrentUserAllowedToEdit()},
	 * which returns the same value
	 */
	@Deprecated
	public boolean currentUserCanEdit()
	{
		return _userCanEdit;
	}


	/**
	 * @return <code>true</code> if current user can edit this category, <code>false</code> otherwise.
	 */
	public boolean isCurrentUserAllowedToEdit()
	{
		return _userCanEdit;
	}


	/**
	 * Returns the details of this category, or <code>null</code> if they have not been set.
	 * 
	 * @return The details of this category.
	 */
	public HiveCategoryDetails getCategoryDetails()
	{
		return _categoryDetails;
	}
	
	
	/**
	 * Returns the date that this item takes on the "active" status.
	 * Will return null if unknown.
	 * 
	 * @return the date that this item takes on the "active" status.
	 */
	public String getItemActivateDateAsString()
	{
		return _itemActiveDate;
	}


	/**
	 * Returns the date that this item takes on the "inactive" status.
	 * Will return null if unknown.
	 * 
	 * @return the date that this item takes on the "inactive" status.
	 */
	public String getItemExpiryDateAsString()
	{
		return _itemExpiryDate;
	}


	/**
	 * @param details the details to set
	 *
	 * @see #getCategoryDetails()
	 */
	public void setCategoryDetails(HiveCategoryDetails details)
	{
		_categoryDetails = details;
	}

	
	/**
	 * @param catId the catId to set
	 */
	public void setCatId(String catId)
	{
		_catId = catId;
	}


	/**
	 * Does not change the path.
	 * @param title the title to set
	 */
	public void setTitle(String title)
	{
		_title = title;
	}


	/**
	 * @param path the path to set
	 */
	public void setPath(String path)
	{
		_path = path;
	}


	/**
	 * @param bureauId the bureauId to set
	 */
	public void setBureauId(String bureauId)
	{
		_bureauId = bureauId;
	}
	
	
	/**
	 * @param numberOfChildren
	 */
	public void setNumberOfChildren(int numberOfChildren)
	{
		_noOfChildren = numberOfChildren;
	}
	

	/**
	 * Set the date that this item takes on the "active" status.
	 * 
	 * @param date The item's active date as a string.
	 */
	public void setItemActiveDate(String date)
	{
		_itemActiveDate = date;
	}


	/**
	 * Set the date that this item takes on the "inactive" status.
	 * 
	 * @param date The item's inactive date as a string.
	 */
	public void setItemExpiryDate(String date)
	{
		_itemExpiryDate = date;
	}
	
		
	public String toString()
	{
		return _title;
	}


	public String printAttributes()
	{
		return "Category title: [" + _title + "]\n" + 
		"Category id: [" + _catId + "]\n"+
		"Category path: [" + _path + "]\n" + 
		"Category's bureau id: [" + _bureauId + "]\n" + 
		"Number of child categories: [" + _noOfChildren + "]\n" + 
		"Is visible?: [" + _visible + "]\n" + 
		"Can currently logged in user publish?: [" + _userCanPublish + "]\n" + 
		"Can current user create sub-categories?: [" + _userCanCreateNew + "]\n" + 
		"Can current user delete this category?: [" + _userCanDelete + "]\n" + 
		"Can current user edit details of this category?: [" + _userCanEdit + "]\n";
	}


	/**
	 * Test for equality between two categories.
	 * 
	 * @param category
	 * @return <code>true</code> if categories are the same.
	 */
	public boolean equals(HiveCategory category)
	{
		// Overloads rather than overrides Object.equals. A null title, id or bureau id only
		// equals another null value.
		return  Objects.equals(_title, category._title) && 
				Objects.equals(_catId, category._catId) && 
				Objects.equals(_bureauId, category._bureauId);
	}
}
