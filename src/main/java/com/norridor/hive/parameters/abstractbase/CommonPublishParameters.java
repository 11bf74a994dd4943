package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItemCopyrightDetails;
import com.norridor.hive.beans.HiveItemVisibility;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.validation.HivePublishRules;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Abstract parameters class for publishing.
 */
public abstract class CommonPublishParameters extends RequestParameters {
	protected final static String HIVE_RET = "ORG";
	public static final String HIVE_REF = "hin:hive@API Generic Response 4";

	protected String _title;
	protected String _description;
	protected String _aliasName;
	protected String _itemName;
	protected String _itemTypeId;
	protected String _contentTypeName;
	protected String _contentTypeId;
	protected String _contentLanguageId;
	protected String _hiveBypassindex;
	protected String _hiveIndexdoc;
	protected String _publicAccess;
	protected String _notifyUsers;
	protected String _mdSchemaId;
	protected String _mdSchemaName;
	protected String _convertedMetadata;
	protected String _workflowId;
	protected String _cacheControl;
	protected String _extractMDfromCP;
	protected String _updateTitle;
	protected String _updateDescription;

	// thumbnails flag
	protected String _hiveGenerateThumbnail;
	// upload type
	protected String _hiveUploadTypeId;
	protected String _hiveInitmajorver;
	protected String _hiveInitminorver;
	// visibility
	protected String _hiveActivatedate;
	protected String _hiveExpirydate;
	// item sub type
	protected String _hiveItemSubType;
	// return mime type
	protected String _hiveReturnMimeType;
	// item visibility
	protected HiveItemVisibility _visibility;
	protected HiveItemCopyrightDetails _copyrightDetails[];

	/**
	 * Constructor
	 * 
	 * @param bureauId
	 *            The id of the CMS bureau of interest.
	 * @throws HiveBadParametersException
	 */
	protected CommonPublishParameters(String bureauId) throws HiveBadParametersException {
		// Every optional field starts as null so that an unset value can be told apart from one a
		// setter defaulted to an empty string or "-1".
		super(bureauId);
		_title = null;
		_description = null;
		_aliasName = null;
		_itemName = null;
		_itemTypeId = null;
		_contentTypeName = null;
		_contentTypeId = null;
		_contentLanguageId = null;
		_hiveBypassindex = null;
		_hiveIndexdoc = null;
		_publicAccess = null;
		_notifyUsers = null;
		_mdSchemaId = null;
		_mdSchemaName = null;
		_convertedMetadata = null;
		_workflowId = null;
		_cacheControl = null;
		_extractMDfromCP = null;
		_updateTitle = null;
		_updateDescription = null;
		_hiveUploadTypeId = null;
		_hiveInitmajorver = null;
		_hiveInitminorver = null;
		_hiveActivatedate = null;
		_hiveExpirydate = null;
		_hiveGenerateThumbnail = null;
		_hiveItemSubType = null;
		_hiveReturnMimeType = null;
		_visibility = null;
		_copyrightDetails = null;
	}


	/**
	 * Sets the visibility setting for the item.
	 */
	public void setItemVisibility(HiveItemVisibility visibility) {
		_visibility = visibility;
	}

	/**
	 * Gets the visibility of the item formatted as a form parameter.
	 * 
	 * @return the formatted visibility, or an empty string if none is set
	 */
	protected String getVisibleList() {
		// An unset visibility yields an empty string rather than null, so callers can append the
		// result without a check.
		if (_visibility == null)
			return "";

		return _visibility.formatAsFormParameter();
	}

	/**
	 * Sets the ID of the item type (required).
	 * 
	 * @param itemTypeId
	 * @throws HiveBadParametersException
	 */
	protected void setItemTypeId(String itemTypeId) throws HiveBadParametersException {
		// validate
		if ((itemTypeId == null) || (itemTypeId.length() == 0))
			throw new HiveBadParametersException("Item type id must be specified");

		_itemTypeId = itemTypeId;
	}

	/**
	 * Sets the title of the item to be published (required).
	 * 
	 * @param title
	 * @throws HiveBadParametersException
	 */
	protected void setTitle(String title) throws HiveBadParametersException {
		// Validate
		Vector errors = HivePublishRules.validateTitle(title);
		// All validation messages are joined with a trailing space each, so two errors "a" and "b"
		// give the message "a b ".
		if (errors != null && errors.size() > 0) {
			String msg = "";
			for (Iterator i = errors.iterator(); i.hasNext();) {
				msg += (String) (i.next()) + ' ';
			}
			throw new HiveBadParametersException(msg);
		}

		_title = title;
	}

	/**
	 * Sets the description (optional).
	 * 
	 * @param description
	 * @throws HiveBadParametersException
	 */
	protected void setDescription(String description) throws HiveBadParametersException {
		// Null means "no description" and is stored as an empty string; only a non-null value goes
		// through the publish rules.
		if (description != null) {
			// validate
			Vector errors = HivePublishRules.validateDescription(description);
			if (errors != null && errors.size() > 0) {
				String msg = "";
				for (Iterator i = errors.iterator(); i.hasNext();) {
					msg += (String) (i.next()) + ' ';
				}
				throw new HiveBadParametersException(msg);
			}

			// assign
			_description = description;
		} else {
			_description = "";
		}
	}

	/**
	 * Sets the alias name (optional). The alias name is validated with the
	 * publish rules.
	 * 
	 * @param aliasName
	 * @throws HiveBadParametersException
	 */
	protected void setAliasName(String aliasName) throws HiveBadParametersException {
		// As with the description, null is stored as an empty string and skips validation.
		if (aliasName != null) {
			// validate
			Vector errors = HivePublishRules.validateAliasName(aliasName);
			if (errors != null && errors.size() > 0) {
				String msg = "";
				for (Iterator i = errors.iterator(); i.hasNext();) {
					msg += (String) (i.next()) + ' ';
				}
				throw new HiveBadParametersException(msg);
			}

			// assign
			_aliasName = aliasName;
		} else {
			_aliasName = "";
		}
	}

	/**
	 * Sets the item name (optional). The item name is validated with the publish
	 * rules.
	 * 
	 * @param itemName
	 * @throws HiveBadParametersException
	 */
	protected void setItemName(String itemName) throws HiveBadParametersException {
		// Null is stored as an empty string without validation; any other value, even an empty
		// one, is checked by the publish rules.
		if (itemName != null) {
			// validate
			Vector errors = HivePublishRules.validateItemName(itemName);
			if (errors != null && errors.size() > 0) {
				String msg = "";
				for (Iterator i = errors.iterator(); i.hasNext();) {
					msg += (String) (i.next()) + ' ';
				}
				throw new HiveBadParametersException(msg);
			}

			// assign
			_itemName = itemName;
		} else {
			_itemName = "";
		}
	}

	/**
	 * Set whether to notify users on workflow for this item.
	 * 
	 * @param notifyUsers
	 *            true if email notifications are to be sent
	 */
	protected void setNotifyUsers(boolean notifyUsers) {
		_notifyUsers = notifyUsers ? "Y" : "N";
	}

	/**
	 * Set public access status for the item.
	 * 
	 * @param publicAccess
	 */
	protected void setPublicAccess(boolean publicAccess) {
		_publicAccess = publicAccess ? "Y" : "N";
	}

	/**
	 * Set the cache control value. Uses the default cache control value if value
	 * is null.
	 * 
	 * @param cacheControl
	 */
	protected void setCacheControl(HiveSuperCacheControlValue cacheControl) {
		if (cacheControl == null) {
			// A null argument falls back to the shared default value, so the field always holds a
			// number rendered as a decimal string.
			HiveSuperCacheControlValue nocaching = HiveSuperCacheControlValue.DEFAULT_VALUE;
			_cacheControl = Integer.toString(nocaching.getValue());
		} else
			_cacheControl = Integer.toString(cacheControl.getValue());
	}

	/**
	 * Sets the "HIVE_BYPASSINDEX" and "HIVE_INDEXDOC" values. If doIndex is true,
	 * the index document value is "Y" and the bypass index value is "N"; otherwise
	 * the other way around.
	 * 
	 * @param doIndex
	 */
	protected void setIndex(boolean doIndex) {
		// The two flags are always set together and are always opposite, so never set only one of
		// them.
		_hiveBypassindex = doIndex ? "N" : "Y";
		_hiveIndexdoc = doIndex ? "Y" : "N";
	}

	/**
	 * Sets the schema for the associated metadata (optional). If metadata schema is
	 * set to null, default value will be "undefined"
	 * 
	 * @param schema
	 * @param convertedMetadata
	 */
	protected void setMetadata(HiveMDSchemaType schema, String convertedMetadata) {
		// With no schema, any converted metadata passed in is discarded, so the stored value
		// becomes "-1".
		if (schema == null) {
			_mdSchemaId = "-1";
			_mdSchemaName = "undefined";
			convertedMetadata = "";
		} else {
			// Null id or name on a supplied schema is sent as an empty string, not as the "-1" /
			// "undefined" used for a missing schema.
			_mdSchemaId = ((schema.getId() == null) ? "" : schema.getId());
			_mdSchemaName = ((schema.getName() == null) ? "" : schema.getName());
		}
		if (convertedMetadata == null)
			convertedMetadata = "";

		// An empty or null metadata string is stored as "-1", the same marker used when there is
		// no schema.
		if (convertedMetadata.length() == 0)
			_convertedMetadata = "-1";
		else
			_convertedMetadata = convertedMetadata;
	}

	/**
	 * Sets the workflow ID (optional).
	 * 
	 * @param workflowId
	 */
	protected void setWorkflowId(String workflowId) {
		// Null and empty both mean "no workflow" and are stored as "-1".
		if ((workflowId == null) || (workflowId.length() == 0)) {
			// set default value (no workflow)
			_workflowId = "-1";
		} else {
			_workflowId = workflowId;
		}
	}

	/**
	 * Sets the language ID (optional). If contentLanguageId is set to null, default
	 * value will be "en_AU"
	 * 
	 * @param contentLanguageId
	 */
	protected void setLanguageId(String contentLanguageId) {
		// Only null triggers the "en_AU" default; an empty string is kept as given.
		if (contentLanguageId != null) {
			_contentLanguageId = contentLanguageId;
		} else {
			_contentLanguageId = "en_AU";
		}

	}

	/**
	 * Sets the content type and ID. If null is passed in for the content type, then
	 * the content type name and HiveId will be accessed from the "constant" static
	 * HiveContentType definition.
	 * 
	 * @param contentType
	 */
	public void setContentType(HiveContentType contentType) {
		if (contentType == null) {
			HiveContentType defaultContentType = HiveContentType.getDefaultContentType();
			_contentTypeName = defaultContentType.getName();
			_contentTypeId = defaultContentType.getId();
		} else {
			_contentTypeName = contentType.getName();
			_contentTypeId = contentType.getId();
		}
	}

	/**
	 * Sets the content type and ID, and sets the metadata from content package flag
	 * if applicable. If null is passed in for the content type, then the content
	 * type name and HiveId will be accessed from the "constant" static
	 * HiveContentType definition.
	 * 
	 * @param contentType
	 * @param extractMDfromCP
	 */
	protected void setContentTypeAndCPMetadataFlags(HiveContentType contentType, boolean extractMDfromCP) {
		if (contentType == null) {
			// use default Content type
			HiveContentType defaultContentType = HiveContentType.getDefaultContentType();
			_contentTypeName = defaultContentType.getName();
			_contentTypeId = defaultContentType.getId();

			// default is no metadata from content package
			setExtractMDfromCP(false);
		} else {
			_contentTypeName = contentType.getName();
			_contentTypeId = contentType.getId();

			// Extracting metadata from the package is honoured only for the "imscontentpackage"
			// type; every other type forces the flag to "N".
			if (_contentTypeName.equals("imscontentpackage"))
				setExtractMDfromCP(extractMDfromCP);
			else {
				// default is no metadata from content package
				setExtractMDfromCP(false);
			}

		}
	}

	/**
	 * Sets a list of categories (required)
	 * 
	 * @param cats
	 * @throws HiveBadParametersException
	 */
	protected void setCategoryList(String[] cats) throws HiveBadParametersException {
		if ((cats == null) || (cats.length == 0))
			throw new HiveBadParametersException("At least one category must be specified");

		// Only the first entry is checked for being empty; later entries are passed on as they
		// are.
		if (cats[0].length() == 0)
			throw new HiveBadParametersException("At least one category must be specified");

		super.setHiveIds(cats);
	}

	/**
	 * Sets the initial version number.
	 * @param initialMajorVersionNumber
	 * @param initialMinorVersionNumber
	 */
	protected void setInitialVersionNumber(String initialMajorVersionNumber, String initialMinorVersionNumber) {

		// if no major version number is given, default to 1.0
		if (initialMajorVersionNumber == null) {
			// A missing major version forces "1" and "0" and ignores any minor version given, so a
			// lone minor number has no effect.
			_hiveInitmajorver = "1";
			_hiveInitminorver = "0";
		} else {

			// set the given major version number
			_hiveInitmajorver = initialMajorVersionNumber;

			// if minor version number is not specified, set to 0.
			if (initialMinorVersionNumber == null) {
				_hiveInitminorver = "0";
			} else {
				_hiveInitminorver = initialMinorVersionNumber;
			}

		}
	}

	protected void setExtractMDfromCP(boolean extract) {
		_extractMDfromCP = extract ? "Y" : "N";
	}

	/**
	 * Update title of item for version for content package.
	 */
	protected void setUpdateTitle(boolean updateTitle) {
		if (updateTitle == true)
			_updateTitle = "Y";
		else
			_updateTitle = "N";
	}

	/**
	 * Update description of item for version for content package.
	 */
	protected void setUpdateDescription(boolean updateDescription) {
		if (updateDescription == true)
			_updateDescription = "Y";
		else
			_updateDescription = "N";
	}

	/**
	 * Set thumbnails flag.
	 * 
	 * @param isGenerateThumbnail
	 */
	protected void setGenerateThumbnail(boolean isGenerateThumbnail) {
		if (isGenerateThumbnail == true) {
			_hiveGenerateThumbnail = "Y";
		} else {
			_hiveGenerateThumbnail = "N";
		}

	}

	/**
	 * Sets the upload type id
	 * 
	 * @param uploadType
	 */
	protected void setUploadType(HiveUploadType uploadType) {
		// set default upload type IF uploadType is NULL
		if (uploadType == null || uploadType.getId() == null) {
			// A type whose id is null is treated like a null type and gets the default upload type
			// id.
			_hiveUploadTypeId = HiveUploadType.getDefaultUploadTypeId();
		} else {
			_hiveUploadTypeId = uploadType.getId();
		}
	}

	/**
	 * Sets activate and expiry date.
	 * 
	 * @param activateDate
	 * @param expiryDate
	 */
	protected void setVisibility(Date activateDate, Date expiryDate) {

		// default: no date set
		if (activateDate == null) {
			// An all-zero timestamp of fourteen digits stands for "no activation date".
			_hiveActivatedate = "00000000000000";
		} else {
			_hiveActivatedate = HiveUtilities.convertDateToString(activateDate);
		}

		// default: no date set
		if (expiryDate == null) {
			// The same fourteen-zero value marks "no expiry date".
			_hiveExpirydate = "00000000000000";
		} else {
			_hiveExpirydate = HiveUtilities.convertDateToString(expiryDate);
		}

	}
	
	/**
	 * Sets the item sub type
	 * 
	 * @param itemSubType
	 */
	public void setItemSubType(String itemSubType) {
		if (itemSubType == null) {
			_hiveItemSubType = "";
		} else {
			_hiveItemSubType = itemSubType;
		}

	}

	/**
	 * Sets the return mime type
	 * 
	 * @param returnMimeType
	 *            mime type for the item to be returned with distribution.
	 */
	public void setReturnMimeType(String returnMimeType) {
		if (returnMimeType == null) {
			_hiveReturnMimeType = "";
		} else {
			_hiveReturnMimeType = returnMimeType;
		}
	}

}
