package com.norridor.hive.beans;

import com.norridor.hive.components.enums.HivePublishType;
import com.norridor.hive.components.forms.fields.enums.FormFieldRequirement;
import com.norridor.hive.exceptions.HiveException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * Carries an item type's publishing rules: workflow and metadata needs, versioning, indexing, form
 * field requirements and which settings a publisher may override.
 */
public class HiveItemType extends NameIdPair implements Serializable {
	// Constants
	private static final long serialVersionUID = 1L;
	
	public static final String DEFAULT_ITEMTYPE_NAME = "General";
	/**
	 * Sentinel shown as the first choice in item type pickers; its empty id makes
	 * isInvalidItemType return true, and every publisher-may-change flag is on.
	 */
	public static final HiveItemType ITEMTYPE_SELECT = new HiveItemType ("Please select Item Type","", "", true, false, false,
		"", false, false, false, "", "", true, true,
		null, null, null, true, true, true, true, null, true, true, true, null, true);
	
	
	// Variables
	protected String _bureauId;
	private boolean _isActive;
	private boolean _requiresWorkflow;
	private boolean _requiresMetadata;
	private String _mdSchemaId;
	private boolean _isVersionControlOn;
	private boolean _doesUseMinorVersions;
	private boolean _isControlledEditingOn;
	private String _initialMinorVersionNumber;
	private String _initialMajorVersionNumber;
	private boolean _doIndexByDefault;
	private boolean _canChangeIndexSetting;

	/**
* isAuthorNameMandatory
	 */
	private FormFieldRequirement _nameRequirement;

	/**
* isPersonaNameMandatory
	 */
	private FormFieldRequirement _aliasNameRequirement;
	private HivePublishType _hivePublishType;
	private boolean _isEmailNotificationOn;
	private boolean _isPublisherAllowedToChangeEmailNotification;
	private boolean _isPublisherAllowedToChangeMetadataSchema;
	private boolean _isPublisherAllowedToChangeThumbnailSetting;
	private HiveSuperCacheControlValue _cacheControl;
	private boolean _isPublisherAllowedToChangeCacheControl;
	private boolean _isPublicAccessOn;
	private boolean _isPublisherAllowedToChangeAccessControl;
	/**
* isCopyrightInformationMandatory
	 */
	private FormFieldRequirement _copyrightRequirement;
	private boolean _isPublisherAllowedToChangeTimeVisibility;

	/**
	 * Stays null until setWorkflows is called; no constructor fills it, and the copy constructor
	 * leaves it null.
	 */
	protected Vector<HiveWorkflow> _workflows = null;
	
	
	// Constructor
	public HiveItemType (
			String name,
			String id, String bureauId,
			boolean isActive,
			boolean requiresWorkflow,
			boolean requiresMetadata,
			String mdSchemaId,
			boolean isVersionControlOn,
			boolean doesUseMinorVersions,
			boolean isControlledEditingOn,
			String initialMinorVersionNumber,
			String initialMajorVersionNumber,
			boolean doIndexByDefault,
			boolean canChangeIndexSetting,
			FormFieldRequirement isAuthorNameMandatory,
			FormFieldRequirement isPersonaNameMandatory,
			HivePublishType hivePublishType,
			boolean isEmailNotificationOn,
			boolean isPublisherAllowedToChangeEmailNotification,
			boolean isPublisherAllowedToChangeMetadataSchema,
			boolean isPublisherAllowedToChangeThumbnailSetting,
			HiveSuperCacheControlValue cacheControl,
			boolean isPublisherAllowedToChangeCacheControl,
			boolean isPublicAccessOn,
			boolean isPublisherAllowedToChangeAccessControl,
			FormFieldRequirement isCopyrightInformationMandatory,
			boolean isPublisherAllowedToChangeTimeVisibility) {
/**
* Constructor
* @name Item type name
* @id Item type id
* @bureauId Bureau id
* @isActive Is item type active
* @requiresWorkflow Requires workflow
* @requiresMetadata Requires metadata
* @mdSchemaId Metadata schema id
* @isVersionControlOn Is version control on
* @doesUseMinorVersions Does use minor versions
* @isControlledEditingOn Is controlled editing on
* @initialMinorVersionNumber Initial minor version number
* @initialMajorVersionNumber Initial major version number
* @doIndexByDefault Do index by default
* @canChangeIndexSetting Can change index setting
* @isAuthorNameMandatory Is author name mandatory
* @isPersonaNameMandatory Is persona name mandatory
* @hivePublishType HivePublishType object
* @isEmailNotificationOn Is email notification on
* @isPublisherAllowedToChangeEmailNotification Is publisher allowed to change email notification
* @isPublisherAllowedToChangeMetadataSchema Is publisher allowed to change matadata schema
* @isPublisherAllowedToChangeThumbnailSetting Is publisher allowed to change thumbnail setting
* @cacheControl HiveSuperCacheControlValue object
* @isPublisherAllowedToChangeCacheControl Is publisher allowed to change cache control
* @isPublicAccessOn Is public access on
* @isPublisherAllowedToChangeAccessControl Is publisher allowed to change access control
* @isCopyrightInformationMandatory Is copyright information mandatory
* @isPublisherAllowedToChangeTimeVisibility Is publisher allowed to change time visibility
*/
		super (name, id);
		_bureauId = bureauId;
		_isActive = isActive;
		_requiresWorkflow = requiresWorkflow;
		_requiresMetadata = requiresMetadata;
		_mdSchemaId = mdSchemaId;
		_isVersionControlOn = isVersionControlOn;
		_doesUseMinorVersions = doesUseMinorVersions;
		_isControlledEditingOn = isControlledEditingOn;
		_initialMinorVersionNumber = initialMinorVersionNumber;
		_initialMajorVersionNumber = initialMajorVersionNumber;
		_doIndexByDefault = doIndexByDefault;
		_canChangeIndexSetting = canChangeIndexSetting;
		_nameRequirement = isAuthorNameMandatory;
		_aliasNameRequirement = isPersonaNameMandatory;
		_hivePublishType = hivePublishType;
		_isEmailNotificationOn = isEmailNotificationOn;
		_isPublisherAllowedToChangeEmailNotification = isPublisherAllowedToChangeEmailNotification;
		_isPublisherAllowedToChangeMetadataSchema = isPublisherAllowedToChangeMetadataSchema;
		_isPublisherAllowedToChangeThumbnailSetting = isPublisherAllowedToChangeThumbnailSetting;
		_cacheControl = cacheControl;
		_isPublisherAllowedToChangeCacheControl = isPublisherAllowedToChangeCacheControl;
		_isPublicAccessOn = isPublicAccessOn;
		_isPublisherAllowedToChangeAccessControl = isPublisherAllowedToChangeAccessControl;
		_copyrightRequirement = isCopyrightInformationMandatory;
		_isPublisherAllowedToChangeTimeVisibility = isPublisherAllowedToChangeTimeVisibility;
	}
	
	
	// A simpler constructor
	public HiveItemType (
			String name,
			String id, String bureauId,
			boolean isActive,
			boolean requiresWorkflow,
			boolean requiresMetadata,
			String mdSchemaId,
			boolean isVersionControlOn,
			boolean doesUseMinorVersions,
			boolean isControlledEditingOn,
			String initialMinorVersionNumber,
			String initialMajorVersionNumber,
			boolean doIndexByDefault,
			boolean canChangeIndexSetting) {
	
		// Fills every later setting with null or false; equals treats two null settings as
		// matching.
		this (name, id, bureauId, isActive, requiresWorkflow, requiresMetadata,
				mdSchemaId, isVersionControlOn, doesUseMinorVersions, isControlledEditingOn, initialMinorVersionNumber, initialMajorVersionNumber, doIndexByDefault, canChangeIndexSetting, null, null, null, false, false, false, false, null, false, false, false, null, false);
	}
	

	// Copy constructor
	public HiveItemType (HiveItemType hiveItemType) {
		// Copies field by field, but the requirement, publish type and cache control objects are
		// shared with the source rather than duplicated, and _workflows is not copied.
		super (hiveItemType.getName(), hiveItemType.getId());		
		_bureauId = hiveItemType._bureauId;
		_isActive = hiveItemType._isActive;
		_requiresWorkflow = hiveItemType._requiresWorkflow;
		_requiresMetadata = hiveItemType._requiresMetadata;
		_mdSchemaId = hiveItemType._mdSchemaId;
		_isVersionControlOn = hiveItemType._isVersionControlOn;
		_doesUseMinorVersions = hiveItemType._doesUseMinorVersions;
		_isControlledEditingOn = hiveItemType._isControlledEditingOn;
		_initialMinorVersionNumber = hiveItemType._initialMinorVersionNumber;
		_initialMajorVersionNumber = hiveItemType._initialMajorVersionNumber;
		_doIndexByDefault = hiveItemType._doIndexByDefault;
		_canChangeIndexSetting = hiveItemType._canChangeIndexSetting;
		_nameRequirement = hiveItemType._nameRequirement;
		_aliasNameRequirement = hiveItemType._aliasNameRequirement;
		_hivePublishType = hiveItemType._hivePublishType;
		_isEmailNotificationOn = hiveItemType._isEmailNotificationOn;
		_isPublisherAllowedToChangeEmailNotification = hiveItemType._isPublisherAllowedToChangeEmailNotification;
		_isPublisherAllowedToChangeMetadataSchema = hiveItemType._isPublisherAllowedToChangeMetadataSchema;
		_isPublisherAllowedToChangeThumbnailSetting = hiveItemType._isPublisherAllowedToChangeThumbnailSetting;
		_cacheControl = hiveItemType._cacheControl;
		_isPublisherAllowedToChangeCacheControl = hiveItemType._isPublisherAllowedToChangeCacheControl;
		_isPublicAccessOn = hiveItemType._isPublicAccessOn;
		_isPublisherAllowedToChangeAccessControl = hiveItemType._isPublisherAllowedToChangeAccessControl;
		_copyrightRequirement = hiveItemType._copyrightRequirement;
		_isPublisherAllowedToChangeTimeVisibility = hiveItemType._isPublisherAllowedToChangeTimeVisibility;
	}
	
	
	/**
	 * Relies on _id being non-null; ITEMTYPE_SELECT is the one instance shown with an empty id.
	 */
	public boolean isInvalidItemType() {
	
		// If the id is "" then it is an invalid item type
		return _id.equals("");
	}
	
	
	// Getters
	public boolean isActive() { return _isActive; }
	public boolean requiresWorkflow() { return _requiresWorkflow; }
	public boolean requiresMetadata() { return _requiresMetadata; }
	public String getMDSchemaId() { return _mdSchemaId; }
	public boolean isVersionControlOn() { return _isVersionControlOn; }
	public boolean doesUseMinorVersions() { return _doesUseMinorVersions; }
	public boolean isControlledEditingOn() { return _isControlledEditingOn; }
	/**
	 * Joins major before minor, so major "2" and minor "1" give "2.1"; a null part prints as
	 * "null".
	 */
	public String getInitialVersionNumber() { return _initialMajorVersionNumber + "." + _initialMinorVersionNumber; }
	
	
	// Extra getters
	public boolean doIndexByDefault() { return _doIndexByDefault; }

	public boolean canChangeIndexSetting() { return _canChangeIndexSetting; }

	
	// Print out all the item type's attributes
	@Override
	public String printAttributes() {

		// Lists only the core settings; the requirement, publish, notification, cache and access
		// settings are left out.
		String s = "Item type name: [" + _name + "]\n";
		s += "Item type id: [" + _id + "]\n";
		s += "Status - is active?: [" + _isActive + "]\n";
		s += "Requires workflow: [" + _requiresWorkflow + "]\n";
		s += "Requires metadata: [" + _requiresMetadata + "]\n";
		s += "Metadata schema ID: [" + _mdSchemaId + "]\n";
		s += "Is version control on?: [" + _isVersionControlOn + "]\n";
		s += "Does use minor revisions?: [" + _doesUseMinorVersions + "]\n";
		s += "Is controlled editing on?: [" + _isControlledEditingOn + "]\n";
		s += "Initial version number: [" + _initialMajorVersionNumber + "." + _initialMinorVersionNumber + "]\n";
		s += "Are documents indexed by default?: [" + _doIndexByDefault + "]\n";		
		s += "Are publishers permitted to change the index setting?: [" + _canChangeIndexSetting + "]\n";
		
		return s;
	}
	
	
	/**
	 * An overload, not an override of Object.equals, so collections and hash lookups still use
	 * identity; it also throws on a null argument.
	 */
	public boolean equals(HiveItemType itemType) {

		if (!_name.equals(itemType._name)) {
			return false;
		}
		
		if (!_id.equals(itemType._id)) {
			return false;
		}
		
		if (_isActive != itemType._isActive) {
			return false;
		}
		
		if (_requiresWorkflow != itemType._requiresWorkflow) {
			return false;
		}
		
		if (_requiresMetadata != itemType._requiresMetadata) {
			return false;
		}

		// The schema id is compared only when metadata is required, so two types differing only in
		// an unused schema id count as equal.
		if (_requiresMetadata) {
			if (!_mdSchemaId.equals(itemType._mdSchemaId)) {
				return false;
			}
		}
		
		
		if (_isVersionControlOn != itemType._isVersionControlOn) {
			return false;
		}
		
		if (_doesUseMinorVersions != itemType._doesUseMinorVersions) {
			return false;
		}
		
		if (_isControlledEditingOn != itemType._isControlledEditingOn) {
			return false;
		}
		
		// Both version strings must be non-null on this side, or the comparison throws
		// NullPointerException.
		if (! _initialMinorVersionNumber.equals(itemType._initialMinorVersionNumber)) {
			return false;
		}
		
		if (! _initialMajorVersionNumber.equals(itemType._initialMajorVersionNumber)) {
			return false;
		}		
		
		if (_doIndexByDefault != itemType._doIndexByDefault) {
			return false;
		}
		
		if (_canChangeIndexSetting != itemType._canChangeIndexSetting) {
			return false;
		}
		
		// The object-valued settings are compared so that two nulls match and a null never
		// equals a set value, which covers both ITEMTYPE_SELECT and the simpler
		// constructor's output.
		if (! Objects.equals(_nameRequirement, itemType._nameRequirement)) {
			return false;
		}
		
		if (! Objects.equals(_aliasNameRequirement, itemType._aliasNameRequirement)) {
			return false;
		}
		
		if (! Objects.equals(_hivePublishType, itemType._hivePublishType)) {
			return false;
		}
		
		if (_isEmailNotificationOn != itemType._isEmailNotificationOn) {
			return false;
		}
		
		if (_isPublisherAllowedToChangeEmailNotification != itemType._isPublisherAllowedToChangeEmailNotification) {
			return false;
		}
		
		if (_isPublisherAllowedToChangeMetadataSchema != itemType._isPublisherAllowedToChangeMetadataSchema) {
			return false;
		}
		
		if (_isPublisherAllowedToChangeThumbnailSetting != itemType._isPublisherAllowedToChangeThumbnailSetting) {
			return false;
		}
		
		if (! Objects.equals(_cacheControl, itemType._cacheControl)) {
			return false;
		}
		
		if (_isPublisherAllowedToChangeCacheControl != itemType._isPublisherAllowedToChangeCacheControl) {
			return false;
		}
		
		if (_isPublicAccessOn != itemType._isPublicAccessOn) {
			return false;
		}
		
		if (_isPublisherAllowedToChangeAccessControl != itemType._isPublisherAllowedToChangeAccessControl) {
			return false;
		}
		
		if (! Objects.equals(_copyrightRequirement, itemType._copyrightRequirement)) {
			return false;
		}
		
		if (_isPublisherAllowedToChangeTimeVisibility != itemType._isPublisherAllowedToChangeTimeVisibility) {
			return false;
		}

		return true;
	}
	
	public boolean isWorkflowRequired() {
		return _requiresWorkflow;
	}
	
	public boolean isMetadataRequired() {
		return _requiresMetadata;
	}
	

	public boolean isMinorVersionsUsed() { return _doesUseMinorVersions; }
	
	public String getInitialMinorVersionNumber() { return _initialMinorVersionNumber; }
	
	public String getInitialMajorVersionNumber() { return _initialMajorVersionNumber; }
	
	/**
* Is document indexed by default
	 */
	public boolean isIndexedByDefault()
	{
		return _doIndexByDefault;
	}

	/**
* Can publisher change index setting
	 */
	public boolean isPublisherAllowedToChangeIndexSetting()
	{
		return _canChangeIndexSetting;
	}

	/**
* Is author name mandatory
	 */
	public FormFieldRequirement getNameRequirement()
	{
		return _nameRequirement;
	}

	/**
* Is persona name mandatory
	 */
	public FormFieldRequirement getAliasNameRequirement()
	{
		return _aliasNameRequirement;
	}

	public HivePublishType getHivePublishType()
	{
		return _hivePublishType;
	}

	public boolean isEmailNotificationOn()
	{
 		return _isEmailNotificationOn;
	}
	/**
* Is publisher allowed to change email notification
	 */
	public boolean isPublisherAllowedToChangeEmailNotification()
	{
 		return _isPublisherAllowedToChangeEmailNotification;
	}
	
	/**
* Is publisher allowed to change metadata schema
	 */
	public boolean isPublisherAllowedToChangeMetadataSchema()
	{
		return _isPublisherAllowedToChangeMetadataSchema;
	}

	/**
* Is publisher allowed to change thumbnail setting
	 */
	public boolean isPublisherAllowedToChangeThumbnailSetting()
	{
		return _isPublisherAllowedToChangeThumbnailSetting;
	}
	
	/**
* Cache control HiveSuperCacheControlValue object
	 */
	public HiveSuperCacheControlValue getCacheControl()
	{
		return _cacheControl;
	}

	/**
* Is public access on
	 */
	public boolean isPublicAccessOn()
	{
		return _isPublicAccessOn;
	}

	/**
* Is publisher allowed to change cache control
	 */
	public boolean isPublisherAllowedToChangeCacheControl()
	{
		return _isPublisherAllowedToChangeCacheControl;
	}

	/**
* Is publisher allowed to change access control
	 */
	public boolean isPublisherAllowedToChangeAccessControl()
	{
		return _isPublisherAllowedToChangeAccessControl;
	}

	/**
* Is copyright information mandatory
	 */
	public FormFieldRequirement getCopyrightRequirement()
	{
		return _copyrightRequirement;
	}

	/**
* Is publisher allowed to change time visibility
	 */
	public boolean isPublisherAllowedToChangeTimeVisibility()
	{
		return _isPublisherAllowedToChangeTimeVisibility;
	}
	
	

	//******************************************************************************************
	//Function:		getWorkflows()
	//Description:	Retrieve the workflows for this itemType
	//Parameters:	NONE
	//Returns:		Vector - list of workflows
	//******************************************************************************************
	public Vector<HiveWorkflow> getWorkflows() throws HiveException {

		return _workflows;

	}

	
	public void setWorkflows(Vector<HiveWorkflow> workflows) {
		_workflows = workflows;
	}

	
	public String getBureauId() { return _bureauId; }
}
