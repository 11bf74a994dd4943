package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.xml.XMLDocument;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Request class to get Master Template item details from the server
 */
public class RetrieveMasterTemplateRequest extends Request {

	/**
	 * Constant to hold the master template reference
	 */
	public static final String MASTER_TEMPLATE_REFERENCE = "hin:hive@JHAPI Master Template";
	/**
	 * Parameters for the request
	 */
	private Vector<NameValuePair> params = null;
	/**
	 * holds if the user has permission to publish item into the template category
	 */
	private boolean isPublishPermission = false;
	/**
	 * hold the category id fetched from the server
	 */
	private String templatesCategoryId = null;
	/**
	 * hold the template item type id fetched from the server
	 */
	private String templateItemTypeId = null;
	
	/**
	 * Parses the XML response stream and take the required details
	 * from response
	 */
	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		// Fills the permission, category id and item type id from the reply. Every error,
		// including the thrown missing-category exception, is caught and dropped, so callers only
		// see the getters returning false or null.
		Vector list;
		XMLResponse resp;
		Element catElem;
		String permission;
		try
		{
			//Retrieve the xml response to parse
			resp = new XMLResponse(response.getDocument());
			
			//get category elements
			list = resp.getAllElements(new String[] {"category"});
			
			// An empty category list means the publish check cannot be made.
			if (list == null || list.size() == 0)
			{
				throw new HiveOperationalException("Login details are incorrect or the user does not have permission to publish templates into the Hive Bureau.");
			}
			
			//get the first category element & process further
			catElem = (Element)list.get(0);
			
			//retrieve permission for publish item into category
			permission = XMLDocument.getTextValue(catElem, new String[] {"publishPermission"});
			isPublishPermission = permission.equals("T");
			
			//if permission to publish item then retrieve the category id
			if (isPublishPermission)
			{
				// The category id is recorded only when publishing is allowed, so it stays null
				// otherwise.
				templatesCategoryId = XMLDocument.getTextValue(catElem, new String[] {"id"});
			}
			
			// deal with the item types
			getTemplateItemType(resp.getAllElements(new String[] {"itemType"}));
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * private utility method to retrieve template item type id from
	 * the provided item types list 
	 * 
	 * @param list working item types list retrieve from the response xml
	 * @throws XMLDocumentException
	 */
	private void getTemplateItemType(Vector list) throws XMLDocumentException
	{
		// item type details read from a single itemType element
		class ItemType {
			Integer id;
			String name;
			String uploadTypeId;
			String contentTypeId;
		}
		
		Element itElem;
		ItemType itemType;
		Vector<ItemType> itemTypeList;
		ItemType templateItemType;
		ItemType genericItemType;
		
		if (list != null)
		{
			// Names are lower-cased below so that the matches on "general" and "template" ignore
			// case.
			itemTypeList = new Vector<ItemType>(list.size());
			itElem = null;
			itemType = null;
			
			//Prepare a vector of item types to perform basic processing on them
			for (int count = 0; count < list.size(); count ++)
			{
				itElem = (Element)list.get(count);
				
				itemType = new ItemType();
				// A non-numeric id aborts the whole type scan, leaving templateItemTypeId null.
				itemType.id = Integer.parseInt(XMLDocument.getTextValue(itElem, new String[] {"id"}));
				itemType.name = XMLDocument.getTextValue(itElem, new String[] {"name"}).toLowerCase();
				itemType.uploadTypeId = XMLDocument.getTextValue(itElem, new String[] {"uploadTypeId"});
				itemType.contentTypeId = XMLDocument.getTextValue(itElem, new String[] {"contentTypeId"});
				
				itemTypeList.add(itemType);
			}
			
			//sort the vector based on the id so that all lower id's would be first
			Collections.sort(itemTypeList, new Comparator<ItemType>()
				{
					//compare method for comparing two item types based on the id
					public int compare(ItemType arg0, ItemType arg1)
					{
						return arg0.id.compareTo(arg1.id);
					}
					
					//equals method
					public boolean equals(Object obj)
					{
						return false;
					}
				});
			
			templateItemType = null;
			genericItemType = null;
			
			//check item type & retrieve the appropriate item type id
			//to pass for the check-in of Master Template Item
			for (int count = 0; count < itemTypeList.size(); count ++)
			{
				itemType = itemTypeList.get(count);
				
				// Only types with the plain item upload type are considered. A type named
				// "general" is preferred as the fallback, and otherwise the lowest id is used.
				if (HiveUploadType.ITEM.getId().equals(itemType.uploadTypeId))
				{
					if (genericItemType == null)
					{
						genericItemType = itemType;
					}
					else if (!genericItemType.name.equals("general") && itemType.name.equals("general"))
					{
						genericItemType = itemType;
					}
					
					// Among standard-template content types, one named "template" is preferred,
					// and otherwise the lowest id is used.
					if(HiveContentType.STANDARD_TEMPLATE.getId().equals(itemType.contentTypeId))
					{
						if (templateItemType == null)
							templateItemType = itemType;
						else if (itemType.name.equals("template"))
							templateItemType = itemType;
					}
				}
			}
			
			// Fallback order is template type, then generic type, then the lowest id of any upload
			// type.
			if (templateItemType == null)
			{
				if (genericItemType != null)
					templateItemType = genericItemType;
				else
					templateItemType = itemTypeList.get(0);
			}
			
			templateItemTypeId = templateItemType.id.toString();
		}
	}
	
	/**
	 * accessor to fetch value for permission to publish
	 * 
	 * @return boolean value stating permission to publish item
	 */
	public boolean isUserAllowedToPublishTemplates()
	{
		return isPublishPermission;
	}
	
	/**
	 * accessor to fetch category id for templates
	 * 
	 * @return String value of category id
	 */
	public String getCategoryIdForTemplates()
	{
		return templatesCategoryId;
	}
	
	/**
	 * accessor to fetch template item type id
	 * 
	 * @return String value of template item type id
	 */
	public String getItemTypeIdForTemplate()
	{
		return templateItemTypeId;
	}
	
	/**
	 * sole to give information about type of communication for the request
	 * 
	 * @return false as it is a normal request 
	 */
	public boolean preferSecureCommunication()
	{
		return false;
	}
	
	/**
	 * get the parameters for the request
	 * 
	 * @return Vector value of NameValuePair
	 */
	public Vector<NameValuePair> getParameters()
	{
		// The parameters are built once and cached, so changes to the returned vector persist
		// across calls.
		if (params == null)
		{
			params = new Vector<NameValuePair>();
			
			params.add(new NameValuePair("HIVE_BUREAUID", "2"));
			params.add(new NameValuePair("HIVE_CURRENTBUREAUID", "2"));
			params.add(new NameValuePair("HIVE_REQ", "2001"));
			params.add(new NameValuePair("HIVE_PROD", "0"));
			params.add(new NameValuePair("HIVE_RET", "ORG"));
			params.add(new NameValuePair("HIVE_REF", MASTER_TEMPLATE_REFERENCE)); // reference to get master template
		}

		return params;
	}
	
	/**
	 * sole to communicate if the request contains any 
	 * file as attachment
	 * 
	 * @return false as no file attachments needed for the request
	 */
	public boolean hasFileAttachment()
	{
		//no attachments needed
		return false;
	}
	
	/**
	 * as the request doesn't have any file attached 
	 * null is returned to authenticate the same
	 * 
	 * @return null as no attachments for the request
	 */
	public File getFileAttachment() {
		return null;
	}
	
	/**
	 * as the request doesn't have any file attached 
	 * null is returned to authenticate the same
	 * 
	 * @return null as no attachments for the request
	 */
	public String getFileMimeType() {
		return null;
	}
	
	/**
	 * as the request doesn't have any file attached 
	 * no operation is performed for attaching the file to
	 * the request  
	 */
	public void attachFile(File file, String mimeType) {
		//no attachments needed
	}

	/**
	 * returns null to authenticate that no cache file would be generated
	 * 
	 * @return null as no response caching would be applied for the request
	 */
	public File getResponseCacheFile() {
		return null;
	}
	
}
