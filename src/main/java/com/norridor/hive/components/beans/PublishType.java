package com.norridor.hive.components.beans;

import com.norridor.hive.beans.HiveBureauDetails;
import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveMimeType;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.RetrievePublishTypesParameters;
import com.norridor.hive.requests.RetrievePublishTypesRequest;

import java.util.Vector;

public class PublishType implements Cloneable {
	private Hive hive;
	private ItemType itemType; 
	private boolean thumbnailGenerationEnabled;
	private boolean copyrightEnabled;
	private HiveBureauDetails hiveBureauDetails;
	/**
	 * The four lists are stored exactly as handed to the constructor, and the getters return those
	 * same Vector objects.
	 */
	private Vector<HiveMimeType> mimeTypeList = null;
	private Vector<HiveMimeType> subTypeList = null;
	private Vector<HiveMDSchemaType> metadataSchemaList = null;
	private Vector<HiveLanguageType> languageList = null;
	
	/**
	 * @param hive
	 * @param itemType
	 * @param thumbnailGenerationEnabled
	 * @param copyrightEnabled
	 * @param hiveBureauDetails
	 * @param languageList
	 * @param mimeTypeList
	 * @param subTypeList
	 * @param metadataSchemaList
	 */
	public PublishType(
			Hive hive, 
			ItemType itemType,
			boolean thumbnailGenerationEnabled,
			boolean copyrightEnabled,
			HiveBureauDetails hiveBureauDetails,
			Vector<HiveLanguageType> languageList,
			Vector<HiveMimeType> mimeTypeList,
			Vector<HiveMimeType> subTypeList,
			Vector<HiveMDSchemaType> metadataSchemaList) {
		this.hive = hive;
		this.itemType = itemType;
		this.thumbnailGenerationEnabled = thumbnailGenerationEnabled;
		this.copyrightEnabled = copyrightEnabled;
		this.hiveBureauDetails = hiveBureauDetails;
		this.languageList = languageList;
		this.metadataSchemaList = metadataSchemaList;
		this.mimeTypeList = mimeTypeList;
		this.subTypeList = subTypeList;
	}
	
	/**
	 * @param hive
	 * @param bureauId
	 * @param itemTypeId
	 * @return
	 * @throws HiveException
	 */
	public static PublishType getPublishType(Hive hive, String bureauId, String itemTypeId) throws HiveException {
		// Both trailing flags are passed as true.
		RetrievePublishTypesParameters itemTypeParams = new RetrievePublishTypesParameters(bureauId, itemTypeId, true, true);
		// The connected server's version is given to the request as well as the parameters.
		RetrievePublishTypesRequest itemTypeReq = new RetrievePublishTypesRequest(itemTypeParams,hive.getConnectionProperties().getHiveVersion());
		hive.executeRequest(itemTypeReq);
		// Only the first item type in the response is used, and Vector.get(0) throws
		// ArrayIndexOutOfBoundsException if the response holds none.
		ItemType itemType = new ItemType(hive, itemTypeReq.getItemTypes().get(0));
		// The workflows from the same response are stored on the item type here, so no separate
		// workflow request is issued at this point.
		itemType.setWorkflows(itemTypeReq.getWorkflows());
		
		return new PublishType(
				hive,
				itemType,
				itemTypeReq.generateThumbnails(),
				itemTypeReq.copyrightEnabled(),	
				itemTypeReq.getHiveBureauDetails(),
				itemTypeReq.getContentLanguages(),
				itemTypeReq.getMimeTypes(),
				itemTypeReq.getSubTypes(),
				itemTypeReq.getMDSchemas());
	}
	
	/**
	 * Copies field by field into an instance made with the private constructor, without calling
	 * Object.clone, so the Vectors, the ItemType and the bureau details end up shared between the
	 * two objects.
	 */
	public Object clone() {
		PublishType cloned = new PublishType();
		cloned.hive = hive;
		cloned.itemType = itemType;
		cloned.thumbnailGenerationEnabled = thumbnailGenerationEnabled;
		cloned.copyrightEnabled = copyrightEnabled;
		cloned.hiveBureauDetails = hiveBureauDetails;
		cloned.mimeTypeList = mimeTypeList;
		cloned.subTypeList = subTypeList;
		cloned.metadataSchemaList = metadataSchemaList;
		cloned.languageList = languageList;
		return cloned;
	}

	/**
	 * Only clone uses this, and it fills in every field afterwards.
	 */
	private PublishType() {
	}
	
	/**
	 * @return the hive
	 */
	public Hive getHive() {
		return hive;
	}

	/**
	 * @return the itemType
	 */
	public ItemType getItemType() {
		return itemType;
	}

	/**
	 * @return the thumbnailGenerationEnabled
	 */
	public boolean isThumbnailGenerationEnabled() {
		return thumbnailGenerationEnabled;
	}

	/**
	 * @return the copyrightEnabled
	 */
	public boolean isCopyrightEnabled() {
		return copyrightEnabled;
	}

	/**
	 * @return the hiveBureauDetails
	 */
	public HiveBureauDetails getHiveBureauDetails() {
		return hiveBureauDetails;
	}

	/**
	 * @return the languageList
	 */
	public Vector<HiveLanguageType> getLanguageList() {
		return languageList;
	}

	/**
	 * @return the subTypeList
	 */
	public Vector<HiveMimeType> getSubTypeList() {
		return subTypeList;
	}

	/**
	 * @return the metadataSchemaList
	 */
	public Vector<HiveMDSchemaType> getMetadataSchemaList() {
		return metadataSchemaList;
	}
	
	/**
	 * @return the mimeTypeList
	 */
	public Vector<HiveMimeType> getMimeTypeList() {
		return mimeTypeList;
	}

}
