package com.norridor.hive.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Holds additional details of a Hive category.
 */
public class HiveCategoryDetails implements Serializable
{
	private static final long serialVersionUID = 1L;


	/**
	 * Category title.
	 */
	private String _catTitle;


	/**
	 * Category id.
	 */
	private String _catId;


	/**
	 * Id of the bureau this category belongs to.
	 */
	private String _bureauId;


	/**
	 * Number of child sub-categories, or -1 if unknown.
	 */
	private int _noOfSubcats = -1;


	/**
	 * Alias name.
	 */
	private String _aliasName;


	/**
	 * Description.
	 */
	private String _description;


	/**
	 * Category quota, in Kilobytes
	 */
	private String _categoryQuota;


	/**
	 * Max file size, in Kilobytes
	 */
	private String _maxFileSize;
	
	
	/**
	 * Date that this category becomes active.
	 */
	private Date _activationDate;


	/**
	 * Date that this category becomes inactive.
	 */
	private Date _expiryDate;


	/**
	 * Indicates whether the user has permission to create subcategories under this category
	 */
	private boolean _createPermission;


	/**
	 * Indicates whether the user has permission to delete this category
	 */
	private boolean _deletePermission;


	/**
	 * Indicates whether the user has permission to edit category details of this category
	 */
	private boolean _editPermission;
	
	
	/**
	 * Constructor for HiveCategoryDetails.
	 * 
	 * @param bureauId
	 * @param categoryId
	 * @param name
	 * @param aliasName
	 * @param description
	 * @param categoryQuota
	 * @param maxFileSize
	 * @param activationDate
	 * @param expiryDate
	 * @param numberOfSubcategories
	 */
	public HiveCategoryDetails(String bureauId, String categoryId, String name, String aliasName, String description, String categoryQuota, String maxFileSize,
										Date activationDate, Date expiryDate, int numberOfSubcategories)
	{
		// Permissions are not set here and stay false until their setters are called.
		_catTitle = name;
		_catId = categoryId;
		_bureauId = bureauId;
		_noOfSubcats = numberOfSubcategories;
		_aliasName = aliasName;
		_description = description;
		_categoryQuota = categoryQuota;
		_maxFileSize = maxFileSize;
		_activationDate = activationDate;
		_expiryDate = expiryDate;
	}


	/**
	 * @return The title.
	 */
	public String getTitle()
	{
		return _catTitle;
	}


	/**
	 * @return The category id.
	 */
	public String getCatId()
	{
		return _catId;
	}


	/**
	 * @return The bureau id.
	 */
	public String getBureauId()
	{
		return _bureauId;
	}


	/**
	 * @return The number of child sub-categories, or -1 if unknown.
	 */
	public int getNumberOfChildren()
	{
		return _noOfSubcats;
	}


	/**
	 * Returns the alias name.
	 * Will return <code>null</code> if not set.
	 * 
	 * @return The category alias name.
	 */
	public String getAliasName()
	{
		return _aliasName;
	}


	/**
	 * Returns the category quota in Kilobytes.
	 * 
	 * @return The category quota value in Kilobytes
	 */
	public String getCategoryQuota()
	{
		return _categoryQuota;
	}


	/**
	 * Checks whether the category quota is unlimited ("0" or "-1").
	 * 
	 * @return <code>true</code> if the quota is unlimited
	 */
	public boolean isUnlimitedCatgoryQuota()
	{
		// Both "0" and "-1" mean unlimited. Throws NullPointerException when the quota is null,
		// and does not trim the text, so " 0" is limited.
		return (_categoryQuota.equals("0") || _categoryQuota.equals("-1"));
	}


	/**
	 * Returns the description.
	 * Will return <code>null</code> if not set.
	 * 
	 * @return The category description.
	 */
	public String getDescription()
	{
		return _description;
	}


	/**
	 * @return The date the item will take on the "active" status
	 */
	public Date getActivationDate()
	{
		return _activationDate;
	}


	/**
	 * @return The date the item will take on the "inactive" status
	 */
	public Date getExpiryDate()
	{
		return _expiryDate;
	}


	/**
	 * Returns the maximum file size allowed in the category in Kilobytes.
	 * 
	 * @return The maximum file size allowed in this category, in kilobytes.
	 */
	public String getMaxFileSize()
	{
		return _maxFileSize;
	}


	/**
	 * Checks whether the maximum file size is unlimited ("0" or "-1").
	 * 
	 * @return <code>true</code> if the maximum file size is unlimited
	 */
	public boolean isUnlimitedFileSize()
	{
		// Same rule as the quota: "0" or "-1" is unlimited, and a null size throws
		// NullPointerException.
		return (_maxFileSize.equals("0") || _maxFileSize.equals("-1"));
	}


	/**
	 * @return <code>true</code> if the user has permission to create subcategories under this category, <code>false</code> otherwise.
	 * @see #_createPermission
	 */
	public boolean isCurrentUserAllowedToCreateSubcategories()
	{
		return _createPermission;
	}


	/**
	 * @return <code>true</code> if the user has permission to delete this category
	 * @see #_deletePermission
	 */
	public boolean isCurrentUserAllowedToDelete()
	{
		return _deletePermission;
	}


	/**
	 * @return <code>true</code> if the user has permission to edit category details of this category
	 * @see #_editPermission
	 */
	public boolean isCurrentUserAllowedToEditCategoryProperties()
	{
		return _editPermission;
	}


	/**
	 * @param aliasName new alias name of this Hive category
	 */
	public void setAliasName(String aliasName)
	{
		_aliasName = aliasName;
	}


	/**
	 * @param quota new Category quota, in kilobytes
	 */
	public void setCategoryQuota(String quota)
	{
		_categoryQuota = quota;
	}


	/**
	 * @param description new description of this Hive category
	 */
	public void setDescription(String description)
	{
		_description = description;
	}


	/**
	 * @param date new date the item will take on the "inactive" status
	 */
	public void setExpiryDate(Date date)
	{
		_expiryDate = date;
	}


	/**
	 * @param fileSize new maximum file size allowed in the category, in kilobytes
	 */
	public void setMaxFileSize(String fileSize)
	{
		_maxFileSize = fileSize;
	}


	/**
	 * @param createPermission whether the user may create subcategories under this category
	 */
	public void setCreatePermission(boolean createPermission)
	{
		_createPermission = createPermission;
	}


	/**
	 * @param deletePermission whether the user may delete this category
	 */
	public void setDeletePermission(boolean deletePermission)
	{
		_deletePermission = deletePermission;
	}


	/**
	 * @param editPermission whether the user may edit details of this category
	 */
	public void setEditPermission(boolean editPermission)
	{
		_editPermission = editPermission;
	}


	/**
	 * @param details
	 * @return <code>true</code> if the category details are the same.
	 */
	public boolean equals(HiveCategoryDetails details)
	{
		// Overloads rather than overrides Object.equals. Apart from the alias name and description,
		// every field on this side must be non-null, or NullPointerException is thrown, for example
		// when a date was passed as null. Permissions are not compared.
		return		_catTitle.equals(details._catTitle) && 
					_catId.equals(details._catId) &&
					_bureauId.equals(details._bureauId) &&
					_noOfSubcats == details._noOfSubcats &&

					Objects.equals(_aliasName, details._aliasName) &&
					Objects.equals(_description, details._description) &&
					_categoryQuota.equals(details._categoryQuota) &&
					_maxFileSize.equals(details._maxFileSize) &&
					_activationDate.equals(details._activationDate) &&
					_expiryDate.equals(details._expiryDate);
	}
	
	
	/**
	 * @return The category's attributes as text, without the permissions.
	 */
	public String printAttributes()
	{
		return "Category title: [" + _catTitle + "]\n" + 
										"Category id: [" + _catId + "]\n"+
										"Category's bureau id: [" + _bureauId + "]\n" + 
										"Number of child categories: [" + _noOfSubcats + "]\n" + 
										"Category alias name: [" + _aliasName + "]\n" + 
										"Description: [" + _description + "]\n" + 
										"Category quota (KB): [" + _categoryQuota + "]\n" + 
										"Maximum file size of single file (KB): [" + _maxFileSize + "]\n" + 
										"Date this category becomes active: ["+_activationDate + "]\n" + 
										"Date this category becomes inactive: ["+_expiryDate + "]\n";
	}
}
