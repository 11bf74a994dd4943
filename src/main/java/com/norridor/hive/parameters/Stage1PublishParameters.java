/*
 * Builds request parameters for the first stage of publishing an item. The full constructor passes
 * each value to a base-class setter, and the short one sets only title and item type and passes
 * null for the rest. getParameters reads the fields those setters fill, caches the list in
 * _params, and sends the same request code that getRequestID returns.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Vector;

public class Stage1PublishParameters extends CommonPublishParameters 
{

	private static final String HIVE_REQ = "2023";
	

	public Stage1PublishParameters(String bureauId, String title, String description, String aliasName, String nickName, String itemType, HiveContentType contentType, HiveUploadType uploadType) throws HiveBadParametersException
	{
		super(bureauId);

		// getParameters later reads _hiveUploadTypeId, _contentTypeName and _contentTypeId, which
		// this class never assigns, so their values depend on what setUploadType and
		// setContentType store.
		super.setItemTypeId(itemType);
		super.setTitle(title);
		super.setDescription(description);
		super.setAliasName(aliasName);
		super.setItemName(nickName);
		super.setContentType(contentType);
		super.setUploadType(uploadType);
	}

	public Stage1PublishParameters(String bureauId, String title, String itemType) throws HiveBadParametersException
	{
		super(bureauId);

		super.setItemTypeId(itemType);
		super.setTitle(title);
		// The explicit nulls send the optional fields down the same setter path the full
		// constructor takes when given null arguments.
		super.setDescription(null);
		super.setAliasName(null);
		super.setItemName(null);
		super.setContentType(null);
		super.setUploadType(null);
	}

	public Vector<NameValuePair> getParameters()
	{
		if (_params == null)
		{
			_params = new Vector<NameValuePair>();

			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			_params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			// The reference here is a fixed literal rather than a class constant like the one the
			// retrieve requests use.
			_params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
			_params.add(new NameValuePair("HIVE_TITLE", _title));
			_params.add(new NameValuePair("HIVE_DESC", _description));
			_params.add(new NameValuePair("HIVE_ALIAS", _aliasName));
			_params.add(new NameValuePair("HIVE_NICKNAME", _itemName));
			_params.add(new NameValuePair("HIVE_ITEMTYPE", _itemTypeId));
			_params.add(new NameValuePair("HIVE_UPLOADTYPE", _hiveUploadTypeId));
			_params.add(new NameValuePair("HIVE_LOGICALMIMETYPE", _contentTypeName));
			_params.add(new NameValuePair("HIVE_CONTENTTYPEID", _contentTypeId));
			
			if (_hrLang != null)
				_params.add(new NameValuePair("HR_LANG", _hrLang));
		}

		return _params;
	}

	public String getRequestID()
	{
		return HIVE_REQ;
	}
	
}
