/*
 * Wraps a HiveItem together with the Hive connection it came from so that content, metadata,
 * versions, check-out, check-in and deletion can be requested for it. Each operation follows the
 * same path: build a parameters object, wrap it in a request, run it through the Hive's
 * executeRequest, then read the response, a stream, or a success flag from that request. Instance
 * methods supply this item's inherited ids and connection to static overloads, which can also be
 * called directly with explicit ids. The publish type is worked out once, in the constructor, and
 * every isXxx check reads that stored value.
 */
package com.norridor.hive.components.beans;

import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveItemDetails;
import com.norridor.hive.beans.HiveItemVersion;
import com.norridor.hive.beans.HiveItemVisibility;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.components.enums.HivePublishType;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.BatchDeleteParameters;
import com.norridor.hive.parameters.CheckInParameters;
import com.norridor.hive.parameters.CheckOutParameters;
import com.norridor.hive.parameters.RetrieveContentParameters;
import com.norridor.hive.parameters.RetrieveItemDetailsParameters;
import com.norridor.hive.parameters.RetrieveItemVersionsParameters;
import com.norridor.hive.parameters.RetrieveMetadataParameters;
import com.norridor.hive.requests.BatchDeleteRequest;
import com.norridor.hive.requests.CheckInRequest;
import com.norridor.hive.requests.CheckOutRequest;
import com.norridor.hive.requests.RetrieveContentRequest;
import com.norridor.hive.requests.RetrieveItemDetailsRequest;
import com.norridor.hive.requests.RetrieveItemVersionsRequest;
import com.norridor.hive.requests.RetrieveMetadataRequest;
import com.norridor.hive.urls.IdType;
import com.norridor.hive.utils.FileUtilities;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocument;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Document;

public class Item extends HiveItem {
	/**
	 * Connection used by every instance method; it is assigned only in the constructor.
	 */
	private Hive _hive;
	
	protected HivePublishType publishType;

	public Item(Hive hive, HiveItem item) {
		super(item);
		
		_hive = hive;
		// Derived once from the item passed in, so the isXxx checks keep reflecting the item as it
		// was when this object was built.
		publishType = HivePublishType.lookUp(item);
	}
	
	/**
	 * @param hive
	 * @param bureauId
	 * @param idType
	 * @param id
	 * @return
	 * @throws HiveException
	 */
	public static HiveItemDetails getItemDetails(Hive hive, String bureauId, IdType idType, String id) throws HiveException {
		// Passes a null bureau label; it is only read when idType is neither ITEM_ID nor ALIAS_ID.
		return getItemDetails(hive, bureauId, idType, null, id);
	}
	
	/**
	 * @param hive
	 * @param bureauId
	 * @param idType
	 * @param bureauLabel
	 * @param id
	 * @return
	 * @throws HiveException
	 */
	public static HiveItemDetails getItemDetails(Hive hive, String bureauId, IdType idType, String bureauLabel, String id) throws HiveException {
		HiveItemReference hiveItemReference = null;
		// Example: idType ALIAS_ID builds HiveItemReference(true, id), ITEM_ID builds
		// HiveItemReference(false, id), and neither uses bureauLabel.
		if (idType == IdType.ITEM_ID || idType == IdType.ALIAS_ID) {
			hiveItemReference = new HiveItemReference(idType == IdType.ALIAS_ID, id);
		}
		else {
			// Every other id type takes the label form, where the flag is true only for
			// ALIAS_NAME, e.g. (true, bureauLabel, id) for an alias name.
			hiveItemReference = new HiveItemReference(idType == IdType.ALIAS_NAME, bureauLabel, id);
		}
		
		return getItemDetails(hive, bureauId, hiveItemReference);
	}
	
	/**
	 * @param hive
	 * @param bureauId
	 * @param itemId
	 * @return
	 * @throws HiveException
	 */
	public static PageList<HiveItemVersion> getItemVersions(Hive hive, String bureauId, String itemId) throws HiveException {
		// Lists every version of one item in a bureau and wraps the request's Vector in a
		// PageList.
		RetrieveItemVersionsParameters param = new RetrieveItemVersionsParameters(bureauId, itemId);
		RetrieveItemVersionsRequest req = new RetrieveItemVersionsRequest(param);
		hive.executeRequest(req);
		
		Vector<HiveItemVersion> itemVersionList = req.getResponse();
		return new PageList<HiveItemVersion>(itemVersionList);
	}

	/**
	 * @param _hive
	 * @param _bureauId
	 * @param hiveItemReference
	 * @return
	 * @throws HiveException
	 */
	public static HiveItemDetails getItemDetails(Hive _hive, String _bureauId, HiveItemReference hiveItemReference) throws HiveException {
		// The server version from the connection properties is passed along with the bureau and
		// reference.
		RetrieveItemDetailsParameters itemParams = new RetrieveItemDetailsParameters(_bureauId, hiveItemReference, _hive.getConnectionProperties().getHiveVersion());
		RetrieveItemDetailsRequest request = new RetrieveItemDetailsRequest(itemParams);
		_hive.executeRequest(request);
		
		return request.getResponse();
	}
	
	public HivePublishType getPublishType() { return publishType; }
	/**
	 * Each of these checks compares the stored publishType with one enum constant by identity, so
	 * at most one of them is true for an item.
	 */
	public boolean isUrl() { return publishType == HivePublishType.URL; }
	public boolean isAgentFile() { return publishType == HivePublishType.AGENT_FILE; }
	public boolean isAgentTemplate() { return publishType == HivePublishType.AGENT_TEMPLATE; }
	public boolean isContentFile() { return publishType == HivePublishType.CONTENT_FILE; }
	public boolean isContentPackage() { return publishType == HivePublishType.CONTENT_PACKAGE; }
	public boolean isEmailTemplate() { return publishType == HivePublishType.EMAIL_TEMPLATE; }
	public boolean isTemplate() { return publishType == HivePublishType.TEMPLATE; }
	public boolean isLinkedContentZip() { return publishType == HivePublishType.LINKED_CONTENT_ZIP; }
	
	public InputStream getContent() throws HiveException
	{
		// Looks the content up by this item's id rather than its alias.
		RetrieveContentParameters params = new RetrieveContentParameters(HiveItemReference.getItemIdReference(_itemId), 1, true, false);
		RetrieveContentRequest req = new RetrieveContentRequest(params, null);
		_hive.executeRequest(req);
		
		// The stream comes straight from the request, so the caller reads it.
		return req.getResponseStream();
	}
	
	public String getContentAsString() throws HiveException, IOException
	{
		// Reads the whole stream from getContent into one String.
		return FileUtilities.readInputStreamToString(getContent());
	}
	
	public Document getMetadata() throws HiveException, IOException {
		try
		{
			// Fetches the metadata XML as text through getMetadataAsString and then parses it into
			// a DOM.
			return XMLDocument.parseStringToDOM(getMetadataAsString());
		}
		catch (XMLDocumentException ex)
		{
			// A parse failure is rethrown as HiveException carrying only the parser's message.
			throw new HiveException(ex.getMessage());
		}
	}
	
	public String getMetadataAsString() throws HiveException, IOException {
		// Delegates using this item's bureau id and item id.
		return getMetadataAsString(_hive, _bureauId, _itemId);
	}
	
	/**
	 * @param hive
	 * @param bureauId
	 * @param itemId
	 * @return
	 * @throws HiveException
	 */
	public static String getMetadataAsString(Hive hive, String bureauId, String itemId) throws HiveException, IOException {
		RetrieveMetadataParameters rmParams = new RetrieveMetadataParameters(bureauId, itemId);
		RetrieveMetadataRequest rmReq = new RetrieveMetadataRequest(rmParams);
		// Runs a metadata request for one item and returns the response body as text.
		hive.executeRequest(rmReq);
		return rmReq.getResponseAsString();
	}
	
	/**
	 * Checks out by alias id and closes the stream the static overload returns.
	 */
	public void checkOut() throws HiveException
	{
		// Check-out is addressed by alias id, unlike getContent and delete, which use the item id.
		InputStream stream = checkOut(_hive, _aliasId);
		// The static overload may hand back null, in which case there is nothing to close.
		if (stream != null) {
			try {
				stream.close();
			}
			catch (IOException ex) {
				// A failure while closing the stream is surfaced as HiveException with the
				// IOException's message.
				throw new HiveException(ex.getMessage());
			}
		}
	}
	
	/**
	 * @throws HiveException
	 */
	public static InputStream checkOut(Hive hive, String aliasId) throws HiveException
	{
		// The last flag is true when the connected server's version is 2.5 or above, as judged by
		// HiveUtilities.
		CheckOutParameters params = new CheckOutParameters(HiveItemReference.getAliasIdReference(aliasId), true, HiveUtilities.isHive25OrAbove(hive.getConnectionProperties().getHiveVersion()));
		CheckOutRequest request = new CheckOutRequest(params);
		hive.executeRequest(request, false);
		
		// Returns the response stream unread; callers of this overload read it and close it.
		return request.getResponseStream();
	}
	
	/**
	 * @param fileToCheckIn
	 * @param fileMIMEType
	 * @throws HiveException
	 */
	public void checkIn(File fileToCheckIn, String fileMIMEType) throws HiveException
	{
		// The visibility is built from this item and its connection and attached to the parameters
		// before the request is created.
		HiveItemVisibility visibility = new HiveItemVisibility(this, _hive);
		CheckInParameters params = new CheckInParameters(_bureauId, _aliasId, _itemId, _title, _description, _itemName, null, null, false, false, false, getItemDetails().getCacheControlValue(), getItemDetails().getWorkflowId(), getItemDetails().isToNotifyWhenActive(), getItemDetails().isPublic(), true, getItemDetails().getContentLanguageLocale(), getItemDetails().isIndexed(), null, null, getItemDetails().getCopyrightDetails());
		params.setItemVisibility(visibility);
		CheckInRequest request = new CheckInRequest(params);
		request.attachFile(fileToCheckIn, fileMIMEType);
		_hive.executeRequest(request);
		
		// A request that runs but reports failure is turned into HiveException with the server's
		// error message.
		if (!request.getGenericResponse().isSuccessful()) {
			throw new HiveException(request.getGenericResponse().getErrorMessage());
		}
	}
	
	public void checkIn(File fileToCheckIn, String fileMIMEType, String aliasId, String itemId, String title, String description, String itemName, HiveMDSchemaType mdSchema, String convertedMetadata, boolean extractMDfromCP, boolean updateTitle, boolean updateDescription, HiveSuperCacheControlValue cacheControl, String workflowId, boolean notifyUsers, boolean publicAccess, boolean versionUpgradeMinor, String contentLanguageId, boolean isIndexed, Date activateDate, Date expiryDate) throws HiveException {
		HiveItemVisibility visibility = new HiveItemVisibility(this, _hive);
		CheckInParameters params = new CheckInParameters(_bureauId, aliasId, itemId, title, description, itemName, mdSchema, convertedMetadata, extractMDfromCP, updateTitle, updateDescription, cacheControl, workflowId, notifyUsers, publicAccess, versionUpgradeMinor, contentLanguageId, isIndexed, activateDate, expiryDate, getItemDetails().getCopyrightDetails());
		params.setItemVisibility(visibility);
		CheckInRequest request = new CheckInRequest(params);
		request.attachFile(fileToCheckIn, fileMIMEType);
		_hive.executeRequest(request);
		
		if (!request.getGenericResponse().isSuccessful()) {
			throw new HiveException(request.getGenericResponse().getErrorMessage());
		}
	}
	
	/**
	 * @throws HiveException
	 */
	public void delete() throws HiveException
	{
		delete(_hive, _bureauId, _itemId);
	}
	
	public static void delete(Hive hive, String bureauId, String  itemId) throws HiveException{
		// Deletes through the batch call with a one-element id array.
		BatchDeleteParameters params = new BatchDeleteParameters(bureauId, new String[]{itemId});
		BatchDeleteRequest request = new BatchDeleteRequest(params);
		hive.executeRequest(request);
		
		// An unsuccessful batch delete raises HiveOperationalException rather than plain
		// HiveException.
		if (!request.isSuccessful()) {
			throw new HiveOperationalException(request.getErrorMessage());
		}
	}

}
