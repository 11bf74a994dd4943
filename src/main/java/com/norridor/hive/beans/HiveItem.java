package com.norridor.hive.beans;

import com.norridor.hive.HiveRepository;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.RetrieveItemDetailsParameters;
import com.norridor.hive.requests.RetrieveItemDetailsRequest;

import java.io.Serializable;
import java.util.Objects;

/**
 * Client-side snapshot of one item version and the current user's rights on it. Setters change
 * only this object, never the item stored in the Hive.
 */
public class HiveItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds null until details are set or first fetched by getItemDetails(HiveRepository). After
	 * that the cached value is returned without another request.
	 */
	protected HiveItemDetails _details = null;
	protected String _bureauId = null;
	protected String 
	_aliasId = null, _aliasName = null, _itemId = null, _itemName = null, _itemTypeId = null, 
	_title = null, _major = null, _minor = null, _lastEditor = null, _format = null, 
	_fileSize = null,_filename = null, _fileExtension = null, _bureauLabel = null;
	protected boolean _isCheckedOut, _checkedOutByCurrentUser, _canCurrentUserRepublish, 
	_canCurrentUserCheckIn, _canCurrentUserCheckOut, _isInWorkflow, _isPublic, 
	_canCurrentUserView, _canCurrentUserViewDetails, _canCurrentUserDelete, _isVisible;
	protected HiveDate _lastModified = null;
	protected String _extraDetails = null;
	protected String _description = null;
	protected boolean _copyrighted = false;
	protected boolean _hasCopyrightWarnings = false;
	protected boolean _copyrightBlocked = false;
	
	/**
	 * Create the most basic HiveItem.
	 */
	@Deprecated
	public HiveItem(String title, String aliasId, String aliasName, String itemId, String itemName, 
			String major, String minor, String lastEditor, HiveDate lastModified, String format, 
			String fileSize, String fileName, String bureauLabel, boolean isCheckedOut, 
			boolean checkedOutByCurrentUser, boolean canCurrentUserRepublish, boolean isInWorkflow, 
			String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, 
			boolean isVisible, String extraDetails) {
		
		this(title, null, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, format, 
				fileSize, fileName, bureauLabel, isCheckedOut, checkedOutByCurrentUser, canCurrentUserRepublish, 
				isInWorkflow, itemTypeId, isPublic, canCurrentUserView, canCurrentUserDelete, isVisible, extraDetails, false, 
				false, false, "");
	}
	
	/**
	 * Create a HiveItem with a description. Pass <code>true</code> as 
	 * <code>canCurrentUserViewDetails</code> if the current user is allowed to view 
	 * the item's details.
	 */
	public HiveItem(String title, String description, String aliasId, String aliasName, String itemId, 
			String itemName, String major, String minor, String lastEditor, HiveDate lastModified, 
			String format, String fileSize, String fileName, String bureauLabel, boolean isCheckedOut, 
			boolean checkedOutByCurrentUser, boolean canCurrentUserRepublish, boolean isInWorkflow, 
			String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, 
			boolean isVisible, String extraDetails, boolean canCurrentUserViewDetails) {
		
		// IDs, title, description, version parts, editor, format, size, bureau label and type ID
		// turn null into "". This lets getters and equals call methods on them directly.
		if (aliasId != null) {
			this._aliasId = aliasId;
		}
		else {
			this._aliasId = "";
		}
		// Names go the other way: an empty alias name is stored as null, and a null one stays
		// null. Callers must handle a null alias name.
		if(aliasName != null && aliasName.length() == 0) {
			this._aliasName = null;
		}
		else {
			this._aliasName = aliasName;
		}
		if (itemId != null) {
			this._itemId = itemId;
		}
		else {
			this._itemId = "";
		}
		// An empty item name becomes null, like the alias name.
		if(itemName != null && itemName.length() == 0) {
			this._itemName = null;
		}
		else {
			this._itemName = itemName;
		}
		if (title != null) {
			this._title = title;
		}
		else {
			this._title = "";
		}
		if (description != null) {
			this._description = description;
		}
		else {
			this._description = "";
		}
		if (major != null) {
			this._major = major;
		}
		else {
			this._major = "";
		}
		if (minor != null) {
			this._minor = minor;
		}
		else {
			this._minor = "";
		}
		if (lastEditor != null) {
			this._lastEditor = lastEditor;
		}
		else {
			this._lastEditor = "";
		}
		if (lastModified != null) {
			this._lastModified = lastModified;
		}
		else {
			// A missing modification time is replaced with a newly constructed HiveDate rather
			// than left null.
			this._lastModified = new HiveDate();
		}
		if (format != null) {
			this._format = format;
		}
		else {
			this._format = "";
		}
		if (fileSize != null) {
			this._fileSize = fileSize;
		}
		else {
			this._fileSize = "";
		}
		// When fileName is null, _filename stays null and only the extension is set to "".
		if (fileName != null) {
			this._filename = fileName;
			// The extension keeps its leading dot and starts at the last dot. For example,
			// "report.v2.pdf" gives ".pdf", "notes" gives "", and ".profile" gives ".profile".
			int i = fileName.lastIndexOf(".");
			if (i > -1) {
				this._fileExtension = fileName.substring(i);
			}
			else {
				this._fileExtension = "";
			}
		}
		else {
			this._fileExtension = "";
		}
		if (bureauLabel != null) {
			this._bureauLabel = bureauLabel;
		}
		else {
			this._bureauLabel = "";
		}
		this._isCheckedOut = isCheckedOut;
		this._isInWorkflow = isInWorkflow;
		this._checkedOutByCurrentUser = checkedOutByCurrentUser;
		
		// Republishing (and so checking in or out) is not allowed while the item is in workflow.
		this._canCurrentUserRepublish = (canCurrentUserRepublish && !this._isInWorkflow);
		
		// These flags are fixed here from the inputs and are not recomputed by any setter.
		// Check-in needs all three of: checked out, checked out by this user, and a republish
		// right already cleared of workflow. For example, an item checked out by another user
		// gives false even when the user has the republish right.
		this._canCurrentUserCheckIn = (this._isCheckedOut && this._checkedOutByCurrentUser && this._canCurrentUserRepublish);
		// Check-out needs the item not to be checked out and the republish right. So an item in
		// workflow can be neither checked in nor checked out.
		this._canCurrentUserCheckOut = (!this._isCheckedOut && this._canCurrentUserRepublish);
		if (itemTypeId != null) {
			this._itemTypeId = itemTypeId;
		}
		else {
			this._itemTypeId = "";
		}
		this._isPublic = isPublic;
		this._canCurrentUserView = canCurrentUserView;
		this._canCurrentUserViewDetails = canCurrentUserViewDetails;
		this._canCurrentUserDelete = canCurrentUserDelete;
		this._isVisible = isVisible;
		// extraDetails is stored as given, with no null-to-"" step. isMetadataSet depends on what
		// is passed here.
		this._extraDetails = extraDetails;
	}
	
	/**
	 * Create a HiveItem with a description, copyright flags and the ID of the bureau 
	 * the item is stored in.
	 */
	public HiveItem(String title, String description, String aliasId, String aliasName, String itemId, 
			String itemName, String major, String minor, String lastEditor, HiveDate lastModified, 
			String format, String fileSize, String fileName, String bureauLabel, boolean isCheckedOut, 
			boolean checkedOutByCurrentUser, boolean canCurrentUserRepublish, boolean isInWorkflow, 
			String itemTypeId, boolean isPublic, boolean canCurrentUserView, boolean canCurrentUserDelete, 
			boolean isVisible, String extraDetails, boolean canCurrentUserViewDetails, boolean isCopyrighted, 
			boolean isCopyrightBlocked, String bureauId) {
		
		// Runs all the normalisation above first, then adds the fields that constructor does not
		// take. The bureau ID is stored as given, including null.
		this(title, description, aliasId, aliasName, itemId, itemName, major, minor, lastEditor, lastModified, 
				format, fileSize, fileName, bureauLabel, isCheckedOut, checkedOutByCurrentUser, 
				canCurrentUserRepublish, isInWorkflow, itemTypeId, isPublic, canCurrentUserView, 
				canCurrentUserDelete, isVisible, extraDetails, canCurrentUserViewDetails);
		this._bureauId = bureauId;
		this._copyrighted = isCopyrighted;
		this._copyrightBlocked = isCopyrightBlocked;
	}
	
	/**
	 * Copies field by field, so _lastModified and _details are the same object references as in
	 * the source item, not copies. The rights flags are copied already derived, not recomputed.
	 */
	public HiveItem(HiveItem item) {
		this._title = item._title;
		this._description = item._description;
		this._aliasId = item._aliasId;
		this._aliasName = item._aliasName;
		this._itemId = item._itemId;
		this._itemName = item._itemName;
		this._major = item._major;
		this._minor = item._minor;
		this._lastEditor = item._lastEditor;
		this._lastModified = item._lastModified;
		this._format = item._format;
		this._fileSize = item._fileSize;
		this._filename = item._filename;
		this._fileExtension = item._fileExtension;
		this._bureauLabel = item._bureauLabel;
		this._isCheckedOut = item._isCheckedOut;
		this._checkedOutByCurrentUser = item._checkedOutByCurrentUser;
		this._canCurrentUserRepublish = item._canCurrentUserRepublish;
		this._canCurrentUserCheckIn = item._canCurrentUserCheckIn;
		this._canCurrentUserCheckOut = item._canCurrentUserCheckOut;
		this._isInWorkflow = item._isInWorkflow;
		this._itemTypeId = item._itemTypeId;
		this._isPublic = item._isPublic;
		this._canCurrentUserView = item._canCurrentUserView;
		this._canCurrentUserViewDetails = item._canCurrentUserViewDetails;
		this._canCurrentUserDelete = item._canCurrentUserDelete;
		this._isVisible = item._isVisible;
		this._extraDetails = item._extraDetails;
		this._bureauId = item._bureauId;
		this._details = item._details;
		this._copyrighted = item._copyrighted;
		this._hasCopyrightWarnings = item._hasCopyrightWarnings;
		this._copyrightBlocked = item._copyrightBlocked;
	}
	
	/**
	 * Must be non-null before getItemDetails(HiveRepository) can fetch details that are not yet
	 * cached.
	 */
	public void setBureauId(String bureauId) {
		this._bureauId = bureauId;
	}
	
	public String getBureauId() {
		return this._bureauId;
	}
	
	public void setCopyrighted(boolean copyrighted) {
		this._copyrighted = copyrighted;
	}
	
	public boolean isCopyrighted() {
		return this._copyrighted;
	}
	
	public void setCopyrightBlocked(boolean copyrightBlocked) {
		this._copyrightBlocked = copyrightBlocked;
	}
	
	public boolean isCopyrightBlocked() {
		return this._copyrightBlocked;
	}
	
	public void setHasCopyrightWarnings(boolean hasCopyrightWarnings) {
		this._hasCopyrightWarnings = hasCopyrightWarnings;
	}
	
	public boolean getHasCopyrightWarnings() {
		return this._hasCopyrightWarnings;
	}
	
	/**
	 * Get the name of the last editor for this item.
	 * @return the name of the last editor.
	 */
	public String getLastEditor() {
		return _lastEditor;
	}

	/**
	 * Get a {@link HiveDate} object giving the date and time the item was last modified.
	 * @return a {@link HiveDate} object.
	 */
	public HiveDate getLastModified() {
		return _lastModified;
	}

	/**
	 * Get the format/item type (e.g. integer, document, image) for this item.
	 * @return the format for this item.
	 */
	public String getFormat() {
		return _format;
	}

	/**
	 * Returns the file size of the particular content file attached to this item.
	 * @return the size of this item's content file in bytes.
	 * @deprecated Use
	 * {@link HiveItem#getFileSizeInBytes()} or {@link HiveItem#getFileSizeInKilobytes()}
	 * instead.
	 */
	@Deprecated
	public String getFileSize() {
		// Same value as getFileSizeInBytes: the raw size string as supplied.
		return getFileSizeInBytes();
	}
	
	/**
	 * Returns the file size of the particular content file attached to this item.
	 * @return the size of this item's content file in bytes.
	 */
	public String getFileSizeInBytes() {
		return _fileSize;
	}
	
	/**
	 * Returns the file size of the particular content file attached to this item.
	 * @return the size of this item's content file, in kilobytes.
	 */
	public String getFileSizeInKilobytes() {
		// for empty files, return 0; an unknown size (a URL item's, or a null one) stays ""
		if(_fileSize.equals("0") || _fileSize.length() == 0) {
			return _fileSize;
		}
		else {
			// Rounds to the nearest kilobyte, but a non-empty file never reports 0. For example,
			// 1536 bytes gives 1.5, which rounds to "2". 300 bytes gives 0.29, which rounds to 0
			// and is reported as "1". The size string must parse as a long, or Long.parseLong
			// throws NumberFormatException.
			long kb = Math.round(Long.parseLong(_fileSize)/1024.0);
			return ""+((kb == 0)?1:kb);
		}
	}
	
	/**
	 * Get the alias ID for this item.
	 * @return the alias ID
	 */
	public String getAliasId() {
		return _aliasId;
	}
	
	/**
	 * Get the alias name for this item.
	 * @return the alias name
	 */
	public String getAliasName() {
		return this._aliasName;
	}
	
	/**
	 * Get the item ID for this item.
	 * @return the item ID
	 */
	public String getItemId() {
		return _itemId;
	}
	
	/**
	 * Get the item name for this item.
	 * @return the item name
	 */
	public String getItemName() {
		return this._itemName;
	}
	
	/**
	 * Get the title for this item
	 * @return the title
	 */
	public String getTitle() {
		return _title;
	}
	
	/**
	 * Get this version's major version number.
	 * @return a string containing the major version number.
	 */
	public String getMajor() {
		return _major;
	}
	
	/**
	 * Get this version's minor version number.
	 * @return a string containing the minor version number.
	 */
	public String getMinor() {
		return _minor;
	}
	
	/**
	 * Get the title of the bureau this item belongs to.
	 * @return a string containing the bureau title.
	 */
	public String getBureauLabel() {
		return _bureauLabel;
	}
	
	/**
	 * Get the filename for this item.
	 * @return the filename
	 */
	public String getFilename() {
		return _filename;
	}
	
	/**
	 * Strips problematic characters from the filename. Does not change the internal
	 * filename stored in the Java SDK.
	 * @return a "safe" filename without spaces, back slashes, front slashes, single
	 * quotes, or double quotes.
	 */
	public String getSafeFilename() {
		// Each of space, backslash, slash, single quote and double quote becomes '_'. The length
		// is kept and _filename itself is untouched. For example, "my file's.doc" gives
		// "my_file_s.doc".
		if(_filename == null) {
			return null;
		}
		char [] sfn = _filename.toCharArray();
		
		for(int i=0; i<sfn.length; ++i) {
			if(sfn[i] == ' ' || sfn[i] == '\\' || sfn[i] == '/' || sfn[i] == '\'' || sfn[i] == '"') {
				sfn[i] = '_';
			}
		}
		
		return new String(sfn);
	}
	
	/**
	 * Get the file extension for this item.
	 * @return the file extension
	 */
	public String getFileExtension() {
		return this._fileExtension;
	}
	
	/**
	 * Returns the HiveItemDetails for this HiveItem.
	 * @return the {@link HiveItemDetails} associated with this item.
	 */
	public HiveItemDetails getItemDetails() {
		return _details;
	}
	
	/**
	 * Returns the HiveItemDetails for this HiveItem. If the HiveItemDetails do not yet exist,
	 * they are first retrieved from the Hive server.
	 * Note: The bureau ID must be set for the details to be retrieved. It can be set 
	 * manually in the HiveItem through the 
	 * {@link HiveItem#setBureauId(String)} method.
	 * @return the {@link HiveItemDetails} associated with this item.
	 * @throws HiveException if unable to retrieve the details from the Hive server.
	 */
	public HiveItemDetails getItemDetails(HiveRepository hive) throws HiveException {
		// _details is null until they are requested for the first time. Then they are 
		// retrieved from the Hive.
		if (_details == null) {
			// Checked only when nothing is cached. Details set earlier through setItemDetails are
			// returned even when the bureau ID is null.
			if(_bureauId == null) {
				throw new HiveBadParametersException("Bureau id for this item has not been set.");
			}
			// The request is built from the bureau ID, the item ID and the Hive version reported
			// by the repository's connection properties.
			RetrieveItemDetailsParameters params = 
				new RetrieveItemDetailsParameters(this._bureauId, this._itemId, 
						hive.getConnectionProperties().getHiveVersion());
			RetrieveItemDetailsRequest req = new RetrieveItemDetailsRequest(params);
			hive.executeRequest(req);
			// The response is cached on this item, so later calls with any repository return it
			// without a new request.
			_details = req.getResponse();
		}
		return _details;
	}
	
	public void setItemDetails(HiveItemDetails details) {
		this._details = details;
	}
	
	
	/**
	 * Set this item's alias ID.
	 * @param aliasId
	 */
	public void setAliasId(String aliasId) {
		this._aliasId = aliasId;
	}
	
	/**
	 * Set this item's item ID.
	 * @param itemId
	 */
	public void setItemId(String itemId) {
		this._itemId = itemId;
	}
	
	/**
	 * Set this item's title. This does not change the actual title of the item stored
	 * in the HIVE.
	 * @param title
	 */
	public void setTitle(String title) {
		this._title = title;
	}
	
	/**
	 * Set this item's major version. This does not change the actual major version of the item
	 * stored in the HIVE.
	 * @param major
	 */
	public void setMajor(String major) {
		this._major = major;
	}
	
	/**
	 * Set this item's minor version. This does not change the actual minor version of the item
	 * stored in the HIVE.
	 * @param minor
	 */
	public void setMinor(String minor) {
		this._minor = minor;
	}
	
	/**
	 * Returns the title of this item, marked as the latest version.
	 * @return this item's title, appended with "(latest)".
	 */
	@Override
	public String toString() {
		// Always says "(latest)", whatever _major and _minor hold.
		return this._title + " (latest)";
	}
	
	/**
	 * Returns the title of this item and the major and minor version numbers.
	 * @return the title appended with the major and minor version numbers.
	 */
	public String getVersionTitle() {
		// For example, title "Report", major "2" and minor "1" give "Report (v2.1)".
		return this._title + " (v" + _major + "." + _minor + ")";
	}
	
	/**
	 * Returns whether or not the item is currently checked out.
	 * @return <code>true</code> if the item is checked out; <code>false</code> otherwise.
	 */
	public boolean isCheckedOut() {
		return _isCheckedOut;
	}

	/**
	 * Determines if the current Hive user is allowed to check this item back in (i.e. if the 
	 * item is currently checked out and the current user is allowed to republish.)
	 * @return <code>true</code> if the current user is allowed to check in the item; <code>false
	 * </code> otherwise.
	 * @deprecated use {@link HiveItem#isCurrentUserAllowedToCheckIn()} instead.
	 */
	@Deprecated
	public boolean canCurrentUserCheckIn() {
		return isCurrentUserAllowedToCheckIn();
	}
	
	/**
	 * Determines if the current Hive user checked this item out.
	 * @return <code>true</code> if the current user checked out this item; <code>false</code>
	 * otherwise.
	 */
	public boolean isCheckedOutByCurrentUser() {
		return _checkedOutByCurrentUser;
	}
	
	/**
	 * Determines if the current Hive user is allowed to republish this item.
	 * @return <code>true</code> if the current user is allowed to republish this item;
	 * <code>false</code> otherwise.
	 */
	public boolean isCurrentUserAllowedToRepublish() {
		return _canCurrentUserRepublish;
	}
	
	/**
	 * Determines if the current Hive user is allowed to check this item out.
	 * @return <code>true</code> if the current user is allowed to check this item out; <code>
	 * false</code> otherwise.
	 */
	@Deprecated
	public boolean canCurrentUserCheckOut() {
		return isCurrentUserAllowedToCheckOut();
	}
	
	/**
	 * Determines if the current Hive user is allowed to check this item in (i.e. if the 
	 * item is currently checked out and the current user is allowed to republish.)
	 * @return <code>true</code> if the current user is allowed to check in the item; <code>false
	 * </code> otherwise.
	 */
	public boolean isCurrentUserAllowedToCheckIn() {
		return _canCurrentUserCheckIn;
	}
	
	/**
	 * Determines if the current Hive user is allowed to check this item out.
	 * @return <code>true</code> if the current user is allowed to check this item out; <code>
	 * false</code> otherwise.
	 */
	public boolean isCurrentUserAllowedToCheckOut() {
		return _canCurrentUserCheckOut;
	}
	
	/**
	 * Determines if this Item is in workflow.
	 * @return <code>true</code> if this item is in workflow; <code>false</code> otherwise.
	 */
	public boolean isInWorkflow() {
		return _isInWorkflow;
	}
	
	/**
	 * Get the item type (e.g. "Document", "Image", "Video") that this item is.
	 * @return a string containing the type.
	 */
	public String getItemTypeId() {
		return this._itemTypeId;
	}
	
	/**
	 * Determines if this item is public.
	 * @return <code>true</code> if this item is public; <code>false</code> otherwise.
	 */
	public boolean isPublic() {
		return _isPublic;
	}
	
	/**
	 * Determines if the current Hive user is allowed to view this item, based on their user 
	 * level or group membership. Users cannot retrieve items they are not allowed to view.
	 * @return <code>true</code> if the current user is allowed to view the item; <code>false
	 * </code> otherwise.
	 * @deprecated use {@link HiveItem}.isCurrentUserAllowedToView() instead.
	 */
	@Deprecated
	public boolean canCurrentUserView() {
		return isCurrentUserAllowedToView();
	}
	
	/**
	 * Determines if the current Hive user is allowed to view this item, based on their user 
	 * level or group membership. Users cannot retrieve items they are not allowed to view.
	 * @return <code>true</code> if the current user is allowed to view the item; <code>false
	 * </code> otherwise.
	 */
	public boolean isCurrentUserAllowedToView() {
		return _canCurrentUserView;
	}
	
	/**
	 * Determines if the current Hive user is allowed to view this item's details, based on 
	 * their user level or group membership. Users cannot retrieve details of items they 
	 * are not allowed to view.
	 * @return <code>true</code> if the current user is allowed to view the item's details; 
	 * <code>false</code> otherwise.
	 */
	public boolean isCurrentUserAllowedToViewDetails() {
		return this._canCurrentUserViewDetails;
	}
	
	/**
	 * Determines if the current user is allowed to delete this item.
	 * @return <code>true</code> if the current user is allowed to delete this item; <code>
	 * false</code> otherwise.
	 * @deprecated use {@link HiveItem}.isCurrentUserAllowedToDelete() instead.
	 */
	@Deprecated
	public boolean canCurrentUserDelete() {
		return isCurrentUserAllowedToDelete();
	}
	
	/**
	 * Determines if the current user is allowed to delete this item.
	 * @return <code>true</code> if the current user is allowed to delete this item; <code>false
	 * </code> otherwise.
	 */
	public boolean isCurrentUserAllowedToDelete() {
		// Unlike check-in and check-out, the workflow rule for delete is applied at read time, not
		// stored in the flag.
		return this._canCurrentUserDelete && !this._isInWorkflow;
	}
	
	/**
	 * Returns <tt>true</tt> if the item should be listed.
	 * @return a boolean value.
	 */
	public boolean isVisible() {
		return this._isVisible;
	}
	
	/**
	 * Sets the description of this item. This is a client-side change; it does not 
	 * change the description of the item stored in the HIVE.
	 */
	public void setDescription(String description) {
		this._description = description;
	}
	
	/**
	 * Returns this item's description, if one is set.
	 * @return the description.
	 */
	public String getDescription() {
		return this._description;
	}

	/**
	 * Sets the extra details (metadata schema ID) of this item.
	 * @param metadataSchemaId
	 */
	public void setExtraDetails(String metadataSchemaId) {
		this._extraDetails = metadataSchemaId;
	}
	
	/**
	 * Returns a non-blank string if extra metadata has been retrieved. An empty
	 * string if not.
	 * @return a string, or an empty string (length 0).
	 */
	public String getExtraDetails() {
		return this._extraDetails;
	}
	
	/**
	 * Determines if the <tt>extra_details</tt> attribute has been set for the item.
	 * @return <tt>true</tt> if the metadata attribute has been set.
	 */
	public boolean isMetadataSet() {
		// Only a non-empty string counts as set.
		return (_extraDetails.length() > 0)?true:false;
	}
	
	/**
	 * Returns a string containing the values of this item's attributes.
	 * @return a string containing the attributes of this item. Useful for debugging.
	 */
	public String printAttributes() {
		return "Item title: [" + _title + "]\n" +
		"Alias ID: [" + _aliasId + "]\n" +
		"Alias name: [" + _aliasName + "]\n" +
		"Item id: [" + _itemId + "]\n" +
		"Item name: [" + _itemName + "]\n" +
		"Version: [" + _major + "." + _minor + "]\n" +
		"Last editor: [" + _lastEditor + "]\n" +
		"Last modified: [" + _lastModified + "]\n" +
		"Format: [" +_format + "]\n" +
		"File name: [" + _filename + "]\n" +
		"File size: [" + _fileSize + "]\n" + 
		"Label of bureau where item is stored: [" + _bureauLabel + "]\n" + 
		"Is checked out: [" + _isCheckedOut + "]\n" +
		"Can current user check in: [" + _canCurrentUserCheckIn + "]\n" + 
		"Can current user check out: [" + _canCurrentUserCheckOut + "]\n" + 
		"Is item in workflow: [" + _isInWorkflow + "]\n" + 
		"Is item public: [" + _isPublic + "]\n" + 
		"Can current user view this item: [" + _canCurrentUserView + "]\n" + 
		"Can current user delete this item: [" + _canCurrentUserDelete + "]\n" + 
		"Is item visible: [" + _isVisible + "]\n" + 
		"Description: [" + _description + "]\n";
	}
	
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof HiveItem) && equals((HiveItem) obj);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(_title, _aliasId, _itemId, _major, _minor);
	}
	
	public boolean equals(HiveItem item) {
		if(!_title.equals(item._title)) {
			return false;
		}
		
		if(!_aliasId.equals(item._aliasId)) {
			return false;
		}
		
		if(!Objects.equals(_aliasName, item._aliasName)) {
			return false;
		}
		
		if(!_itemId.equals(item._itemId)) {
			return false;
		}
		
		if(!Objects.equals(_itemName, item._itemName)) {
			return false;
		}
		
		if(!_major.equals(item._major)) {
			return false;
		}
		
		if(!_minor.equals(item._minor)) {
			return false;
		}
		
		if(!_lastEditor.equals(item._lastEditor)) {
			return false;
		}
		
		if(!_lastModified.equals(item._lastModified)) {
			return false;
		}
		
		if(!_format.equals(item._format)) {
			return false;
		}
		
		if(!Objects.equals(_filename, item._filename)) {
			return false;
		}
		
		if(!_fileSize.equals(item._fileSize)) {
			return false;
		}
		
		if(!_bureauLabel.equals(item._bureauLabel)) {
			return false;
		}
		
		// The derived check-in and check-out flags are not compared directly. Their inputs are
		// compared here and below.
		if(_isCheckedOut != item._isCheckedOut) {
			return false;
		}
		
		if(_checkedOutByCurrentUser != item._checkedOutByCurrentUser) {
			return false;
		}
		
		if(_canCurrentUserRepublish != item._canCurrentUserRepublish) {
			return false;
		}
		
		if(_isInWorkflow != item._isInWorkflow) {
			return false;
		}
		
		if(_isPublic != item._isPublic) {
			return false;
		}
		
		if(_canCurrentUserView != item._canCurrentUserView) {
			return false;
		}
		
		if(_canCurrentUserDelete != item._canCurrentUserDelete) {
			return false;
		}
		
		if(_isVisible != item._isVisible) {
			return false;
		}
		
		return true;
	}
}
