package com.norridor.hive.parameters.hivetemplates;

import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.util.Date;
import java.util.Vector;

public class PublishTemplateParameters extends FullPublishParameters
{
	/**
   * Parameters for later retrieval via getParameters
   */
	private Vector<NameValuePair> _params = null;

    /**
	 * Constructs an object for use in the publish template API call. An
	 * instance can be used for a single item template creation.
	 * @param bureauId the bureau id with which the single item will be created in the native repository
	 * @param title the title of the template
	 * @param description the description of the template
	 * @param aliasName the alias name of the template to be created
	 * @param itemName the name of the item to be stored in the native repository (i.e. within the bureau)
	 * @param itemTypeId the name of the installed item type that is to own this request
	 * @param contentType the passed content type value as a HiveContentType
	 * @param contentLanguageId the language code representing the item's content language
	 * @param categoryIds the ids of the categories for the item
	 * @param convertedMetadata the metadata as human readable keys and values with Hive formatting
	 * @param mdSchema the metadata schema as a HiveMDSchemaType
	 * @param workflowId the name of the workflow to associate with this template
	 * @param notifyUsers a boolean indicating whether users are to be notified of the template.
	 * @param publicAccess a boolean indicating whether public assess is to be facilitated for the template.
	 * @param isIndexed a boolean indicating whether the template linked item is specified to be indexed by Hive server. 
	 * @param cacheControl the HiveSuperCacheControlValue to be placed on the item
	 * @param initialMajorVersionNumber the initial major version number to be applied to the item.
	 * @param initialMinorVersionNumber the initial minor version number to be applied to the item.
	 * @param extractMDfromCP a boolean indicating whether to extract the metadat from the link.
	 * @param updateTitle a boolean indicating whether title is to be overidded.
	 * @param updateDescription a boolean indicating whether description is to be overidded.
	 * @param uploadType the additional HiveUploadType parameter for the linked asset.
	 * @param activateDate activation date.
	 * @param expiryDate expiry date.
	 * @param generateThumbnail whether a thumbnail should be generated or not (if possible).
	 * @throws HiveBadParametersException thrown by super class when any combination of parameters are invalid
	 */
	public PublishTemplateParameters(String bureauId, String title, 
		                            String description, String aliasName, String itemName, String itemTypeId, HiveContentType contentType, 
					    String contentLanguageId, String[] categoryIds, String convertedMetadata, 
					    HiveMDSchemaType mdSchema, String workflowId, boolean notifyUsers, 
					    boolean publicAccess, boolean isIndexed, HiveSuperCacheControlValue cacheControl,
				        String initialMajorVersionNumber, String initialMinorVersionNumber, boolean extractMDfromCP, 
				        boolean updateTitle, boolean updateDescription, HiveUploadType uploadType, Date activateDate, 
				        Date expiryDate, boolean generateThumbnail) 
					    throws HiveBadParametersException{
		super(bureauId, title, description, aliasName, itemName, itemTypeId, contentType, 
		      contentLanguageId, categoryIds, convertedMetadata, mdSchema, workflowId, 
		      notifyUsers, publicAccess, isIndexed, cacheControl, initialMajorVersionNumber, 
		      initialMinorVersionNumber, extractMDfromCP, updateTitle, updateDescription, 
		      uploadType, activateDate, expiryDate, generateThumbnail);
	}
	
	
	/**
	 * Constructs the necessary parameter name/value pairs from the content of the class and returns them
	 * as a <code>Vector</code> of <code>NameValuePair</code> objects
	 */
	public Vector<NameValuePair> getParameters() {
	    // The list is cached after the first call, so the fields are read only once. Any later
	    // change, including setLanguage, does not reach the request.
	    if (_params == null) {
		// The base getParameters(Vector) is bypassed, so every common pair is added here by hand,
		// with the bureau ids before HIVE_REQ.
		_params = new Vector<NameValuePair>();
		_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
		_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
		// The request id, return type and reference are fixed literals here and are not taken from
		// the superclass fields.
		_params.add(new NameValuePair("HIVE_REQ", "2065"));    
		_params.add(new NameValuePair("HIVE_PROD", HIVE_PROD));
		_params.add(new NameValuePair("HIVE_RET", "ORG"));    
		_params.add(new NameValuePair("HIVE_REF", "hin:hive@JHAPI Master Template"));    
		
		_params.add(new NameValuePair("HIVE_TITLE",_title));    
		_params.add(new NameValuePair("HIVE_DESC", _description));    
		_params.add(new NameValuePair("HIVE_ALIAS", _aliasName));    
		_params.add(new NameValuePair("HIVE_NICKNAME", _itemName));    
		_params.add(new NameValuePair("HIVE_ITEMTYPE", _itemTypeId));    
		_params.add(new NameValuePair("HIVE_UPLOADTYPE", _hiveUploadTypeId));    
		_params.add(new NameValuePair("HIVE_LOGICALMIMETYPE", _contentTypeName));    
		_params.add(new NameValuePair("HIVE_CONTENTTYPEID", _contentTypeId));    
		_params.add(new NameValuePair("HIVE_ITEMLANG", _contentLanguageId));    
		// HIVE_CATEGORYLIST carries _hiveIds, which holds the '&'-joined category ids; it is empty
		// when no categories are given.
		_params.add(new NameValuePair("HIVE_CATEGORYLIST", _hiveIds));    
		_params.add(new NameValuePair("HIVE_INITMAJORVER", _hiveInitmajorver));    
		_params.add(new NameValuePair("HIVE_INITMINORVER", _hiveInitminorver));    
		_params.add(new NameValuePair("HIVE_MDSCHEMAID", _mdSchemaId));   
		_params.add(new NameValuePair("HIVE_MDSCHEMANAME", _mdSchemaName));    
		_params.add(new NameValuePair("HIVE_MDVALUES", _convertedMetadata));   
		// _mdSchemaName is sent twice, as HIVE_MDSCHEMANAME and as HIVE_METADATASCHEMA.
		_params.add(new NameValuePair("HIVE_METADATASCHEMA", _mdSchemaName));   
		_params.add(new NameValuePair("HIVE_EXTRACTMD", _extractMDfromCP));   	
		_params.add(new NameValuePair("HIVE_UPDATETITLE", _updateTitle));   
		_params.add(new NameValuePair("HIVE_UPDATEDESC", _updateDescription));   
		_params.add(new NameValuePair("HIVE_WFLOWID", _workflowId));   
		_params.add(new NameValuePair("HIVE_CACHECONTROL", _cacheControl));    
		_params.add(new NameValuePair("HIVE_NOTIFY", _notifyUsers));    
		_params.add(new NameValuePair("HIVE_PUBLIC", _publicAccess));    
		_params.add(new NameValuePair("HIVE_INDEXBYPASS", _hiveBypassindex));       
		_params.add(new NameValuePair("HIVE_INDEXDOC", _hiveIndexdoc));       
		_params.add(new NameValuePair("HIVE_ACTIVATEDATE",_hiveActivatedate));    
		_params.add(new NameValuePair("HIVE_EXPIRYDATE", _hiveExpirydate));  
		_params.add(new NameValuePair("HIVE_GENERATE_THUMBNAIL", _hiveGenerateThumbnail));

		// Default visibility when item is created

		_params.add(new NameValuePair("HIVE_VISIBLELIST", getVisibleList()));    

		_params.add(new NameValuePair("HIVE_ACTIVE", "Y"));    
		_params.add(new NameValuePair("HIVE_HASCOPYRIGHTWARNING", "N"));

		if (_hrLang != null) {
			_params.add(new NameValuePair("HR_LANG", _hrLang));
		}
	}
	return _params;
    }
}
