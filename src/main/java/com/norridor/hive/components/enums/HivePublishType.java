package com.norridor.hive.components.enums;

import com.norridor.hive.beans.HiveAgentItem;
import com.norridor.hive.beans.HiveAgentTemplateItem;
import com.norridor.hive.beans.HiveContentPackageItem;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveEmailTemplateItem;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveTemplateItem;
import com.norridor.hive.beans.HiveURLItem;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.beans.HiveZipItem;

import java.util.Vector;

/**
 * An enumeration of all the possible ways that content can be created or
 * published in Hive.
 * <p>
 * A couple of these mirror the selectable options in Hive - i.e. the ones that
 * are exposed to the user. But a few of these represent distinct combinations
 * of internal fields in Hive that illustrate a distinct client option that
 * needs to be exposed to the integrator.
 */
public enum HivePublishType
{
	/**
	 * Each constant is a distinct pair of upload type and content type. lookUp(String, String)
	 * relies on the pairs being unique; with a duplicate, the earlier constant would win.
	 */
	CONTENT_FILE(HiveUploadType.ITEM, HiveContentType.REGULAR_CONTENT),
	URL(HiveUploadType.URL, HiveContentType.REGULAR_CONTENT),
	AGENT_FILE(HiveUploadType.AGENT, HiveContentType.REGULAR_CONTENT),
	AGENT_TEMPLATE(HiveUploadType.AGENT, HiveContentType.STANDARD_TEMPLATE),
	TEMPLATE(HiveUploadType.ITEM, HiveContentType.STANDARD_TEMPLATE),
	EMAIL_TEMPLATE(HiveUploadType.ITEM, HiveContentType.EMAIL_TEMPLATE),
	LINKED_CONTENT_ZIP(HiveUploadType.ITEM, HiveContentType.LINKED_CONTENT),
	CONTENT_PACKAGE(HiveUploadType.ITEM, HiveContentType.CONTENT_PACKAGE);

	private final HiveContentType contentType;
	private final HiveUploadType uploadType;

	private HivePublishType(final HiveUploadType uploadType, final HiveContentType contentType)
	{
		this.uploadType = uploadType;
		this.contentType = contentType;
	}
	
	public HiveUploadType getUploadType()
	{
		return this.uploadType;
	}

	public HiveContentType getContentType()
	{
		return this.contentType;
	}
	
	/**
	 * Look up an enum of {@link HivePublishType} based on the specified upload type id and
	 * content type id. These id's represent the internal field values used by
	 * the Hive system in some of their enum entries. You can get these id's from
	 * calls to {@link HiveUploadType#getId()} and
	 * {@link HiveContentType#getId()}.
	 * 
	 * @param uploadTypeId	the upload type to search for
	 * @param contentTypeId	the content type to search for
	 * @return	the HivePublishType enum value. Returns null if it can't be found.
	 */
	public static HivePublishType lookUp(final String uploadTypeId, final String contentTypeId)
	{
		int count = 0;
		while (count < HivePublishType.values().length)
		{
			// Both ids must match. A matching upload type with a different content type keeps the
			// search going.
			if ((HivePublishType.values()[count].uploadType.getId().equals(uploadTypeId))
					&& (HivePublishType.values()[count].contentType.getId().equals(contentTypeId)))
			{
				break;
			}
			++count;
		}
		
		// Reaching the end means no pair matched.
		if(HivePublishType.values().length == count)
		{
			// didn't find it
			return null;
		}
		
		// found it
		return HivePublishType.values()[count];
	}

	/**
	 * Returns all the enums that are related to the enum given. For example,
	 * calling this method for {@link HivePublishType#AGENT_FILE} will return a
	 * list containing {@link HivePublishType#AGENT_FILE} and
	 * {@link HivePublishType#AGENT_TEMPLATE}.
	 * 
	 * @param publishTypeMember	the enum to find the family for
	 * @return the list of members in the family. Remember this list also
	 *         contains the initially specified publishType member too.
	 */
	public static Vector<HivePublishType> getPublishTypeFamilyList(final HivePublishType publishTypeMember)
	{
		final Vector<HivePublishType> publishTypeList = new Vector<HivePublishType>();
		// The comparison uses ==, which relies on the upload and content types being single shared
		// instances.
		if(publishTypeMember.getUploadType() == HiveUploadType.URL)
		{
			publishTypeList.add(URL);
		}
		else if(publishTypeMember.getUploadType() == HiveUploadType.AGENT)
		{
			publishTypeList.add(AGENT_FILE);
			publishTypeList.add(AGENT_TEMPLATE);
		}
		else
		{
			if(publishTypeMember.getContentType() == HiveContentType.STANDARD_TEMPLATE)
			{
				publishTypeList.add(TEMPLATE);
			}
			else if(publishTypeMember.getContentType() == HiveContentType.EMAIL_TEMPLATE)
			{
				publishTypeList.add(EMAIL_TEMPLATE);
			}
			else
			{
				// CONTENT_FILE, CONTENT_PACKAGE and LINKED_CONTENT_ZIP form one family. Any of
				// them, or any other ITEM constant that is not a template, returns all three in
				// this order.
				publishTypeList.add(CONTENT_FILE);
				publishTypeList.add(CONTENT_PACKAGE);
				publishTypeList.add(LINKED_CONTENT_ZIP);
			}
		}
		
		return publishTypeList;
	}
	
	/**
	 * Maps an item to its publish type by its runtime class. The first matching instanceof check
	 * wins, so for an item that is an instance of several of these classes, the order of the
	 * checks decides the result. Any other item, including null, gives CONTENT_FILE.
	 */
	public static HivePublishType lookUp(final HiveItem item)
	{
		if(item instanceof HiveURLItem)
		{
			return URL;
		}
		else if(item instanceof HiveAgentItem)
		{
			return AGENT_FILE;
		}
		else if(item instanceof HiveAgentTemplateItem)
		{
			return AGENT_TEMPLATE;
		}
		else if(item instanceof HiveContentPackageItem)
		{
			return CONTENT_PACKAGE;
		}
		else if(item instanceof HiveEmailTemplateItem)
		{
			return EMAIL_TEMPLATE;
		}
		else if(item instanceof HiveTemplateItem)
		{
			return TEMPLATE;
		}
		else if(item instanceof HiveZipItem)
		{
			return LINKED_CONTENT_ZIP;
		}
		else
		{
			return CONTENT_FILE;
		}
	}
}
