package com.norridor.hive.beans;

import com.norridor.hive.exceptions.HiveBadParametersException;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class HiveItemDetails implements Serializable {

	/**
	 * Keep this fixed at 1; changing it makes previously serialized instances fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String _bureauId;

	private String _bureauName;

	private String _bureauLabel;

	private String _itemId;

	private String _aliasId;

	private String _itemName;

	private String _itemTypeId;

	private String _itemTypeName;

	private String _mimeType;

	private String _mimeTypeId;

	private String _title;

	private String _description;

	private String _filename;

	/**
	 * A byte count held as text; getFileSizeInKilobytes parses it on each call, so a non-numeric
	 * value only fails there.
	 */
	private String _filesize;

	/**
	 * An empty major version makes getVersion report "Not Applicable", and the minor version is
	 * then ignored.
	 */
	private String _majorVersion;

	private String _minorVersion;

	private boolean _isCheckedOut;

	private boolean _isPhysicallyComplete;

	private String _checkedOutByUserId;

	/**
	 * This flag and the agent flag together pick the upload type; when both are true, agent wins
	 * in getUploadType.
	 */
	private boolean _isUrl;

	private boolean _isAgent;

	private Date _checkedOutDate;

	/**
	 * The raw integer; getCacheControlValue wraps it in a new HiveSuperCacheControlValue on every
	 * call.
	 */
	private int _cacheControl;

	private boolean _isActive;

	private Date _latestDatePublished;

	private String _workflowId;

	private String _workflowName;

	private String _url;

	private HiveMDSchemaType _mdSchema;

	private boolean _notifyWhenActive;

	// The MIME type normally displayed to the user.
	private String _mimeTypeDisplayName;

	private String _latestAuthorUsername;

	private boolean _isPublic;
	
	private String _linkedContentEntryPoint;

	private boolean _isWorkflowError;

	private boolean _isIndexed;

	private String _aliasName;

	private boolean _hasThumbnail;

	private boolean _hasCopyrightWarning;

	private boolean _isVisible;

	private String _contentLanguageLocale;

	private String _contentLanguageName;

	private boolean _isCopyrightBlockOn;

	private String _checkedOutUsername;

	private String _checkedOutUserDisplayName;

	private boolean _isInWorkflow;
	
	/**
	 * Compared against HiveContentType ids by isLinkedContent and isContentPackage, and used as
	 * the lookup key in getContentType.
	 */
	private String _contentTypeId;
	
	private String _subTypeId;
	
	private String _subTypeName;
	
	private boolean _canCurrentUserCheckIn;

	/**
	 * A one-letter workflow code that no constructor sets, so it stays null until
	 * setWorkflowStatus is called.
	 */
	private String _workflowStatus;

	private boolean _copyrighted;

	// Created lazily on the first added copyright details entry.
	private Vector<HiveItemCopyrightDetails> _copyrightDetailsList = null;

	/**
	 * Deprecated: use
	 * {@link #HiveItemDetails(String, String, String, String, String, String, String, String, String, String, String, String, String, boolean, boolean, String, boolean, boolean, Date, boolean, int, Date, String, String, HiveMDSchemaType, boolean, String, String, boolean, String, String, boolean, boolean, String, boolean, boolean, boolean, String, boolean, String, String)}.
	 */
	@Deprecated
	public HiveItemDetails(String bureauId, String bureauName, String itemId, String aliasId, String itemName,
			String itemTypeId, String mimeType, String mimeTypeId, String title, String description, String filename,
			String filesize, String majorVersion, boolean isCheckedOut, boolean isPhysicallyComplete,
			String checkedOutByUserId, boolean isUrl, boolean isAgent, Date checkedOutDate, boolean isActive,
			int cacheControl, Date latestDatePublished, String workflowId, String url, HiveMDSchemaType mdSchema,
			boolean notifyWhenActive, String mimeTypeDisplayName, String latestAuthorUsername, boolean isPublic,
			String minorVersion, String linkedContentEntryPoint, boolean isWorkflowError) {

		this(bureauId, bureauName, itemId, aliasId, itemName, itemTypeId, mimeType, mimeTypeId, title, description,
				filename, filesize, majorVersion, isCheckedOut, isPhysicallyComplete, checkedOutByUserId, isUrl, isAgent,
				checkedOutDate, isActive, cacheControl, latestDatePublished, workflowId, url, mdSchema, notifyWhenActive,
				mimeTypeDisplayName, latestAuthorUsername, isPublic, minorVersion, linkedContentEntryPoint,
				isWorkflowError, false, null, false, false, false, null, false, null, null);
	}

	/**
	 * Callers with a bureau label, item type name, workflow name, language name, content type or
	 * subtype values must use the widest constructor, because this one stores all of those as
	 * null.
	 */
	public HiveItemDetails(String bureauId, String bureauName, String itemId, String aliasId, String itemName,
			String itemTypeId, String mimeType, String mimeTypeId, String title, String description, String filename,
			String filesize, String majorVersion, boolean isCheckedOut, boolean isPhysicallyComplete,
			String checkedOutByUserId, boolean isUrl, boolean isAgent, Date checkedOutDate, boolean isActive,
			int cacheControl, Date latestDatePublished, String workflowId, String url, HiveMDSchemaType mdSchema,
			boolean notifyWhenActive, String mimeTypeDisplayName, String latestAuthorUsername, boolean isPublic,
			String minorVersion, String linkedContentEntryPoint, boolean isWorkflowError, boolean isIndexed,
			String aliasName, boolean hasThumbnail, boolean hasCopyrightWarning, boolean isVisible,
			String contentLanguageLocale, boolean isCopyrightBlockOn, String checkedOutUsername,
			String checkedOutUserDisplayName) {

		// The widest signature orders its parameters differently: bureau label, item type name,
		// workflow name and content language name sit between existing parameters there, so each
		// argument must line up position by position. Many neighbouring parameters share a type,
		// so a swap would still compile. isInWorkflow and canCurrentUserCheckIn are passed as
		// false.
		this(bureauId, bureauName, null, itemId, aliasId, itemName, itemTypeId, null, mimeType, mimeTypeId, title,
				description, filename, filesize, majorVersion, isCheckedOut, isPhysicallyComplete, checkedOutByUserId,
				isUrl, isAgent, checkedOutDate, isActive, cacheControl, latestDatePublished, workflowId, null, url,
				mdSchema, notifyWhenActive, mimeTypeDisplayName, latestAuthorUsername, isPublic, minorVersion,
				linkedContentEntryPoint, isWorkflowError, isIndexed, aliasName, hasThumbnail, hasCopyrightWarning,
				isVisible, contentLanguageLocale, null, isCopyrightBlockOn, checkedOutUsername,
				checkedOutUserDisplayName, false, null, null, null, false);
	}

	public HiveItemDetails(String bureauId, String bureauName, String bureauLabel, String itemId, String aliasId,
			String itemName, String itemTypeId, String itemTypeName, String mimeType, String mimeTypeId, String title,
			String description, String filename, String filesize, String majorVersion, boolean isCheckedOut,
			boolean isPhysicallyComplete, String checkedOutByUserId, boolean isUrl, boolean isAgent,
			Date checkedOutDate, boolean isActive, int cacheControl, Date latestDatePublished, String workflowId,
			String workflowName, String url, HiveMDSchemaType mdSchema, boolean notifyWhenActive,
			String mimeTypeDisplayName, String latestAuthorUsername, boolean isPublic, String minorVersion,
			String linkedContentEntryPoint, boolean isWorkflowError, boolean isIndexed, String aliasName,
			boolean hasThumbnail, boolean hasCopyrightWarning, boolean isVisible, String contentLanguageLocale,
			String contentLanguageName, boolean isCopyrightBlockOn, String checkedOutUsername,
			String checkedOutUserDisplayName, boolean isInWorkflow, String contentTypeId, String subTypeId,
			String subTypeName, boolean canCurrentUserCheckIn) {

		// Values are stored exactly as given, with no null checks and no copying, so Date and
		// schema arguments stay shared with the caller and are returned as the same references by
		// the getters.
		_bureauId = bureauId;
		_bureauName = bureauName;
		_bureauLabel = bureauLabel;
		_itemId = itemId;
		_aliasId = aliasId;
		_itemName = itemName;
		_itemTypeId = itemTypeId;
		_itemTypeName = itemTypeName;
		_mimeType = mimeType;
		_mimeTypeId = mimeTypeId;
		_title = title;
		_description = description;
		_filename = filename;
		_filesize = filesize;
		_majorVersion = majorVersion;
		_isCheckedOut = isCheckedOut;
		_isPhysicallyComplete = isPhysicallyComplete;
		_checkedOutByUserId = checkedOutByUserId;
		_isUrl = isUrl;
		_isAgent = isAgent;
		_checkedOutDate = checkedOutDate;
		_isActive = isActive;
		_cacheControl = cacheControl;
		_latestDatePublished = latestDatePublished;
		_workflowId = workflowId;
		_workflowName = workflowName;
		_url = url;
		_mdSchema = mdSchema;
		_notifyWhenActive = notifyWhenActive;
		_mimeTypeDisplayName = mimeTypeDisplayName;
		_latestAuthorUsername = latestAuthorUsername;
		_isPublic = isPublic;
		_minorVersion = minorVersion;
		_linkedContentEntryPoint = linkedContentEntryPoint;
		_isWorkflowError = isWorkflowError;
		_isIndexed = isIndexed;
		_aliasName = aliasName;
		_hasThumbnail = hasThumbnail;
		_hasCopyrightWarning = hasCopyrightWarning;
		_isVisible = isVisible;
		_contentLanguageLocale = contentLanguageLocale;
		_contentLanguageName = contentLanguageName;
		_isCopyrightBlockOn = isCopyrightBlockOn;
		_checkedOutUsername = checkedOutUsername;
		_checkedOutUserDisplayName = checkedOutUserDisplayName;
		_isInWorkflow = isInWorkflow;
		_contentTypeId = contentTypeId;
		_subTypeId = subTypeId;
		_subTypeName = subTypeName;
		_canCurrentUserCheckIn = canCurrentUserCheckIn;
	}

	public String getBureauId() {
		return _bureauId;
	}

	public String getBureauName() {
		return _bureauName;
	}

	public String getBureauLabel() {
		return _bureauLabel;
	}

	public String getItemId() {
		return _itemId;
	}

	public String getAliasId() {
		return _aliasId;
	}

	public String getItemName() {
		return _itemName;
	}

	public String getItemTypeId() {
		return _itemTypeId;
	}

	public String getItemTypeName() {
		return _itemTypeName;
	}

	public String getMimeType() {
		return _mimeType;
	}

	public String getMimeTypeId() {
		return _mimeTypeId;
	}

	public String getTitle() {
		return _title;
	}

	public String getDescription() {
		return _description;
	}

	public String getFilename() {
		return _filename;
	}

	/**
	 * Deprecated: use {@link #getFileSizeInBytes()} or
	 * {@link #getFileSizeInKilobytes()}.
	 */
	@Deprecated
	public String getFileSize() {
		return _filesize;
	}

	/**
	 * Returns the same stored text as the deprecated getFileSize, without parsing it.
	 */
	public String getFileSizeInBytes() {
		return _filesize;
	}

	public String getFileSizeInKilobytes() {
		// An exact "0", or an empty (unknown) size, is returned unchanged; any other value,
		// including "00", goes through parsing and the 1-kilobyte floor below.
		if (_filesize.equals("0") || _filesize.length() == 0) {
			return _filesize;
		}
		// Divides as doubles and rounds half up. For example, "1500" gives 1.46 and so 1, "2600"
		// gives 2.54 and so 3, and "300" gives 0.29, which rounds to 0. Text that Long.parseLong
		// cannot read, such as "1.5" or " 12", throws NumberFormatException.
		long kb = Math.round((double) Long.parseLong(_filesize) / (double) 1024);
		// The floor keeps any non-zero size under 512 bytes from showing as 0; exactly 512 bytes
		// rounds 0.5 up to 1 by itself.
		return "" + ((kb == 0) ? 1 : kb);
	}

	public String getMajorVersion() {
		return _majorVersion;
	}

	public String getMinorVersion() {
		return _minorVersion;
	}

	public String getVersion() {
		// A major version of "3" and a minor version of "1" give "3.1". An empty major version
		// yields the fixed text whatever the minor version holds.
		if (_majorVersion.length() == 0) {
			return "Not Applicable";
		}
		return _majorVersion + "." + _minorVersion;
	}

	public boolean isCheckedOut() {
		return _isCheckedOut;
	}

	public boolean isPhysicallyComplete() {
		return _isPhysicallyComplete;
	}

	public String getCheckedOutByUserId() {
		return _checkedOutByUserId;
	}

	/**
	 * Deprecated: use {@link #isUrlItem()}.
	 */
	@Deprecated
	public boolean isUrl() {
		return _isUrl;
	}

	public boolean isUrlItem() {
		return _isUrl;
	}

	public boolean isAgent() {
		return _isAgent;
	}

	public boolean isLinkedContent() {
		// Returns false when the content type id is null. The deprecated constructor and the
		// mid-sized one always pass null for it, so this and isContentPackage return false on
		// objects built through them.
		return HiveContentType.LINKED_CONTENT.getId().equals(_contentTypeId);
	}

	public boolean isContentPackage() {
		return HiveContentType.CONTENT_PACKAGE.getId().equals(_contentTypeId);
	}

	public Date getCheckedOutDate() {
		return _checkedOutDate;
	}

	public boolean isActive() {
		return _isActive;
	}

	/**
	 * Builds a new value object on every call. If its constructor rejects the stored integer with
	 * HiveBadParametersException, the shared DEFAULT_VALUE is returned instead, so callers never
	 * see that exception.
	 */
	public HiveSuperCacheControlValue getCacheControlValue() {
		try {
			return new HiveSuperCacheControlValue(_cacheControl);
		} catch (HiveBadParametersException e) {
			return HiveSuperCacheControlValue.DEFAULT_VALUE;
		}
	}

	public Date getLatestDatePublished() {
		return _latestDatePublished;
	}

	public String getWorkflowId() {
		return _workflowId;
	}

	public String getWorkflowName() {
		return _workflowName;
	}

	/**
	 * Deprecated: use {@link #getUrlLink()}.
	 */
	@Deprecated
	public String getUrl() {
		return _url;
	}

	public String getUrlLink() {
		return _url;
	}

	public HiveMDSchemaType getMetadataSchema() {
		return _mdSchema;
	}

	/**
	 * Deprecated: use {@link #isToNotifyWhenActive()}.
	 */
	@Deprecated
	public boolean notifyWhenActive() {
		return _notifyWhenActive;
	}

	public boolean isToNotifyWhenActive() {
		return _notifyWhenActive;
	}

	public String getMimeTypeDisplayName() {
		return _mimeTypeDisplayName;
	}

	public String getLatestAuthorUsername() {
		return _latestAuthorUsername;
	}

	public boolean isPublic() {
		return _isPublic;
	}

	public String getLinkedContentEntryPoint() {
		return _linkedContentEntryPoint;
	}

	public boolean isWorkflowError() {
		return _isWorkflowError;
	}

	public boolean isIndexed() {
		return _isIndexed;
	}

	public String getAliasName() {
		return _aliasName;
	}

	public boolean hasThumbnail() {
		return _hasThumbnail;
	}

	public boolean hasCopyrightWarning() {
		return _hasCopyrightWarning;
	}

	public boolean isVisible() {
		return _isVisible;
	}

	public String getContentLanguageLocale() {
		return _contentLanguageLocale;
	}

	public String getContentLanguageName() {
		return _contentLanguageName;
	}

	public boolean isCopyrightBlockOn() {
		return _isCopyrightBlockOn;
	}

	public String getCheckedOutUsername() {
		return _checkedOutUsername;
	}

	public String getCheckedOutUserDisplayName() {
		return _checkedOutUserDisplayName;
	}

	public boolean isInWorkflow() {
		return _isInWorkflow;
	}

	public String getContentTypeId() {
		return _contentTypeId;
	}

	public String getSubTypeId() {
		return _subTypeId;
	}

	public String getSubTypeName() {
		return _subTypeName;
	}

	public boolean canCurrentUserCheckIn() {
		return _canCurrentUserCheckIn;
	}

	/**
	 * Creates the Vector on the first call, so getCopyrightDetails can tell "never added" (null)
	 * apart from a filled list. Entries keep their insertion order, and duplicates or null are
	 * appended as given.
	 */
	public void addCopyrightDetails(HiveItemCopyrightDetails details) {
		if (_copyrightDetailsList == null) {
			_copyrightDetailsList = new Vector<HiveItemCopyrightDetails>();
		}
		_copyrightDetailsList.add(details);
	}

	public HiveItemCopyrightDetails[] getCopyrightDetails() {

		// Returns null, not an empty array, when nothing has been added, so callers must check for
		// null before iterating.
		if (_copyrightDetailsList == null) {
			return null;
		}

		// Copies into a fresh array on each call, so changing the returned array leaves this
		// object's list untouched, although the entries themselves are shared.
		HiveItemCopyrightDetails[] list = new HiveItemCopyrightDetails[_copyrightDetailsList.size()];
		for (int i = 0; i < _copyrightDetailsList.size(); i++) {
			list[i] = _copyrightDetailsList.get(i);
		}
		return list;
	}

	/**
	 * Builds a multi-line text with one "Label: [value]" line per field; the brackets show empty
	 * strings as []. The version line joins major and minor with '.' even when the major version
	 * is empty, unlike getVersion.
	 */
	public String printAttributes() {
		return "Bureau id: [" + _bureauId + "]\n" + "Bureau name: [" + _bureauName + "]\n" + "Item id: [" + _itemId
				+ "]\n" + "Alias id: [" + _aliasId + "]\n" + "Item name: [" + _itemName + "]\n"
				+ "Hive Item Type id: [" + _itemTypeId + "]\n" + "MIME type: [" + _mimeType + "]\n"
				+ "Hive MIME type id: [" + _mimeTypeId + "]\n" + "Title: [" + _title + "]\n" + "Description: ["
				+ _description + "]\n" + "Filename: [" + _filename + "]\n" + "File size (Bytes): [" + _filesize + "]\n"
				+ "Version number: [" + _majorVersion + '.' + _minorVersion + "]\n" + "Is checked out?: ["
				+ _isCheckedOut + "]\n" + "Is file uploaded?: [" + _isPhysicallyComplete + "]\n"
				+ "Id of user who checked item out: [" + _checkedOutByUserId + "]\n" + "Is URL?: [" + _isUrl + "]\n"
				+ "Is Hive agent?: [" + _isAgent + "]\n" + "Date item was checked out: [" + _checkedOutDate + "]\n"
				+ "Hive Super Cache control value: [" + _cacheControl + "]\n" + "Is active: [" + _isActive + "]\n"
				+ "Date of last publish/check-in: [" + _latestDatePublished.toString() + "]\n" + "Workflow id: ["
				+ _workflowId + "]\n" + "URL (if URL item): [" + _url + "]\n" + "Metadata schema: [" + _mdSchema + "]\n"
				+ "Notify users?: [" + _notifyWhenActive + "]\n" + "MIME type display name: [" + _mimeTypeDisplayName
				+ "]\n" + "Username of last author: [" + _latestAuthorUsername + "]\n" + "Is public?: [" + _isPublic
				+ "]\n" + "Linked content entry point: [" + _linkedContentEntryPoint + "]\n" + "Is workflow error?: ["
				+ _isWorkflowError + "]\n" + "Is indexed?: [" + _isIndexed + "]\n" + "Alias name: [" + _aliasName + "]\n"
				+ "Has thumbnail?: [" + _hasThumbnail + "]\n" + "Has copyright warning?: [" + _hasCopyrightWarning
				+ "]\n" + "Is visible: [" + _isVisible + "]\n" + "Content language locale: [" + _contentLanguageLocale
				+ "]\n" + "Is blocked for copyright reasons?: [" + _isCopyrightBlockOn + "]\n"
				+ "Username of user who checked out this item: [" + _checkedOutUsername + "]\n"
				+ "Display name of user who checked out this item: [" + _checkedOutUserDisplayName + "]\n";
	}

	public HiveUploadType getUploadType() {

		HiveUploadType uploadType = null;
		// The order of the tests matters: agent is checked first, so an item flagged as both agent
		// and URL reports AGENT, and ITEM is the fallback when neither flag is set.
		if (_isAgent) {
			uploadType = HiveUploadType.AGENT;
		} else if (_isUrl) {
			uploadType = HiveUploadType.URL;
		} else {
			uploadType = HiveUploadType.ITEM;
		}
		return uploadType;
	}

	public String getUploadTypeDisplayName() {

		// Delegates to getUploadType and returns that type's name.
		HiveUploadType uploadType = getUploadType();
		return uploadType == null ? null : uploadType.getName();
	}

	public HiveContentType getContentType() {

		// Looks up the stored id in the map from HiveContentType.getContentTypesMap. When the map
		// holds no entry for the id, the result is null, which getContentTypeDisplayName passes on
		// as a null name.
		return HiveContentType.getContentTypesMap().get(_contentTypeId);
	}

	public String getContentTypeDisplayName() {

		HiveContentType contentType = getContentType();
		return contentType == null ? null : contentType.getDisplayName();
	}

	/**
	 * Must be called before getWorkflowStatusDisplayLabel, which calls equals on the stored value.
	 */
	public void setWorkflowStatus(String workflowStatus) {

		_workflowStatus = workflowStatus;
	}

	public String getWorkflowStatus() {

		return _workflowStatus;
	}

	public String getWorkflowStatusDisplayLabel() {

		// Compares the code case-sensitively against nine one-letter codes in turn. For example,
		// "P" gives "In progress.", while "p" or any unlisted code falls through to the final
		// message. A non-null status is required, since equals is called on the field.
		if (_workflowStatus.equals("X")) {
			return "No workflow status is assigned to this item";
		} else if (_workflowStatus.equals("N")) {
			return "There are no workflows available for this item type.";
		} else if (_workflowStatus.equals("I")) {
			return "Not yet started.";
		} else if (_workflowStatus.equals("B")) {
			return "Workflow has been bypassed for this item.";
		} else if (_workflowStatus.equals("P")) {
			return "In progress.";
		} else if (_workflowStatus.equals("E")) {
			return "A workflow error has occurred with this item.";
		} else if (_workflowStatus.equals("C")) {
			return "Completed.";
		} else if (_workflowStatus.equals("R")) {
			return "Rejected to the most recent publisher.";
		} else if (_workflowStatus.equals("S")) {
			return "Rejected to the most recent publisher and suspended.";
		}

		return "Unable to determine the workflow status of this item.";
	}

	public void setCopyrighted(boolean copyrighted) {

		_copyrighted = copyrighted;
	}

	public boolean isCopyrighted() {

		return _copyrighted;
	}
}
