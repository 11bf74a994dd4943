/*
 * Represents one version of a hive item by extending HiveItem with two pieces of state the
 * constructors never take: a URL and an agent flag. Each constructor funnels into a HiveItem
 * constructor, either directly or through the deprecated overloads, filling the arguments it lacks
 * with fixed values. The URL and agent state start empty and false and change only through setUrl
 * and setAgent after construction. toString combines the inherited title and version numbers into
 * a display label.
 */
package com.norridor.hive.beans;

import java.io.Serializable;

//*********************************************************************************************************
// Class HiveItemVersion
// A hive item version/revision
//*********************************************************************************************************
public class HiveItemVersion extends HiveItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays false until setUrl runs; no constructor or method sets it back to false.
	 */
	private boolean _isUrl = false;
	private boolean _isAgent = false;
	/**
	 * Null until setUrl supplies a value.
	 */
	private String _url = null;
	
	
	// With description param
	/**
* Do not instatiate this class directly
	 */
	@Deprecated
	public HiveItemVersion(
		String title,
		String description,
		String aliasId,
		String itemId,
		String itemName,
		String revisionNumber,		
		String minorVersion,
		String authorId,
		HiveDate versionCreatedDate,
		String fileExtension,
		String fileSize,		
		String fileName,
		String bureauLabel,
		boolean isCheckedOut,
		boolean isInWorkflow,
		boolean isPublicAccessOn,
		boolean canCurrentUserView,
		boolean canCurrentUserDelete,
		String groupName,
		boolean canCurrentUserSeeAuthorInfo,
		boolean isCopyrighted,
		boolean isCopyrightBlocked,
		String bureauId) {
		
		// Fixes aliasName and itemTypeId to null, checkedOutByCurrentUser and
		// canCurrentUserRepublish to false, and isVisible to true. groupName is passed in the
		// position the full constructor names extraDetails.
		super (title, description, aliasId, null, itemId, itemName, revisionNumber, minorVersion, authorId, versionCreatedDate,
		fileExtension, fileSize, fileName, bureauLabel, isCheckedOut, false, false, isInWorkflow, null,
		isPublicAccessOn, canCurrentUserView, canCurrentUserDelete, true, groupName, canCurrentUserSeeAuthorInfo,
		isCopyrighted, isCopyrightBlocked, bureauId);		
	}
	

	
	// Without description param
	/**
* Do not instatiate this class directly
	 */
	@Deprecated
	public HiveItemVersion(
		String title,							
		String aliasId,
		String itemId,
		String itemName,
		String revisionNumber,		
		String minorVersion,
		String authorId,
		HiveDate versionCreatedDate,
		String fileExtension,
		String fileSize,		
		String fileName,
		String bureauLabel,
		boolean isPublicAccessOn,
		boolean canCurrentUserView,
		boolean canCurrentUserDelete,
		String extraDetails) {
		
		this (
			title, null, aliasId, itemId, itemName, revisionNumber, minorVersion, authorId, versionCreatedDate, fileExtension, fileSize,
			fileName, bureauLabel, false, false, isPublicAccessOn, canCurrentUserView, canCurrentUserDelete, extraDetails, false, false, false, "");		
	}
	
		
	/**
* Do not instatiate this class directly
	 */
	public HiveItemVersion(
		String title,
		String description,
		String aliasId,
		String aliasName,
		String itemId,
		String itemName,
		String revisionNumber,
		String minorVersion,
		String authorId,
		HiveDate versionCreatedDate,
		String fileExtension,
		String fileSize,
		String fileName,
		String bureauLabel,
		boolean isCheckedOut,
		boolean checkedOutByCurrentUser,
		boolean canCurrentUserRepublish,
		boolean isInWorkflow,
		String itemTypeId,
		boolean isPublicAccessOn,
		boolean canCurrentUserView,
		boolean canCurrentUserDelete,
		boolean isVisible,
		String extraDetails,
		boolean canCurrentUserSeeAuthorInfo,
		boolean isCopyrighted,
		boolean isCopyrightBlocked,
		String bureauId)
	{
		// Passes every argument through unchanged, so this is the only constructor that can set
		// aliasName, itemTypeId, visibility or the checked-out-by-current-user and republish
		// flags.
		super (
			title,
			description,
			aliasId,
			aliasName,
			itemId,
			itemName,
			revisionNumber,
			minorVersion,
			authorId,
			versionCreatedDate,
			fileExtension,
			fileSize,
			fileName,
			bureauLabel,
			isCheckedOut,
			checkedOutByCurrentUser,
			canCurrentUserRepublish,
			isInWorkflow, 
			itemTypeId,
			isPublicAccessOn,
			canCurrentUserView,
			canCurrentUserDelete,
			isVisible,
			extraDetails,
			canCurrentUserSeeAuthorInfo,
			isCopyrighted,
			isCopyrightBlocked,
			bureauId);
	}


	// Methods
	public boolean isUrl(){ return _isUrl; }
	/**
	 * Returns null unless setUrl has been called; check isUrl first to tell an unset URL from one
	 * set to null.
	 */
	public String getUrl(){ return _url; }
	
	
	/**
	 * False by default; only setAgent changes it.
	 */
	public boolean isAgent(){ return _isAgent; }

	/**
* Return the title of this item along with its version number
	 */
	@Override
	public String toString() {
		// For a title of "Report" with major 2 and minor 1, this yields "Report (v2.1)".
		return getTitle() + " (v" + getMajor() + '.' + getMinor() + ')';
	}
	

	//******************************************************************************************
	//Function:		setUrl
	//Description:	set the URL of the item
	//Parameters:	String - url
	//Returns:		none
	//******************************************************************************************
	public void setUrl(String url) {
		// The flag is raised even when url is null, so isUrl can be true while getUrl returns
		// null.
		_isUrl = true;
		_url = url;
	}
	
	
	//******************************************************************************************
	//Function:		setAgent
	//Description:	set a flag state indicating item is a agent
	//Parameters:	boolean - agent flag
	//Returns:		none
	//******************************************************************************************
	public void setAgent(boolean value) {
		// Unlike setUrl, this can set the flag either way.
		_isAgent = value;
	}
}
