/*
 * Requests a list of items and turns the XML reply into HiveItem beans. The caller supplies
 * RetrieveItemListParameters, whose name-value pairs and request ID are passed through unchanged,
 * and the request never attaches a file or asks for secure transport. Once the reply arrives,
 * processResponse collects every "i" element and builds one HiveItem per element through getItem.
 * It then records the session-expired flag and the optional total count. Until processResponse has
 * run, getResponse returns null and getTotalNumberOfItems returns -1.
 */
package com.norridor.hive.requests;

import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveDate;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.factory.HiveItemFactory;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveItemListParameters;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class RetrieveItemListRequest extends Request {

	/**
	 * Supplies both the outgoing parameters and the bureau id that getItem hands to the factory
	 * for every item.
	 */
	private RetrieveItemListParameters _params;
	/**
	 * Optional repository; when it is null, getItem uses the global content type map and the
	 * default date parsing instead.
	 */
	private HiveRepository _hive = null;
	/**
	 * Null until processResponse runs; each call to processResponse replaces it with a fresh list.
	 */
	private Vector<HiveItem> _itemList = null;
	/**
	 * Stays -1 unless a reply carries a non-empty len value, and processResponse never resets it,
	 * so a later reply without len keeps the earlier count.
	 */
	private int _totalNumberOfItems = -1;

	public RetrieveItemListRequest(RetrieveItemListParameters params, HiveRepository hive) {
		_params = params;
		_hive = hive;
	}
	
	/**
	 * Leaves _hive null, which selects the repository-free branch in getItem.
	 */
	public RetrieveItemListRequest(RetrieveItemListParameters params) {
		_params = params;
	}
	
	/**
	 * @return Returns the _itemList.
	 */
	public Vector<HiveItem> getResponse() {
		return _itemList;
	}
	
	/**
	 * @return Returns the _totalNumberOfItems.
	 */
	public int getTotalNumberOfItems() {
		return _totalNumberOfItems;
	}
	
	@Override
	public Vector<NameValuePair> getParameters() {
		return _params.getParameters();
	}

	@Override
	public boolean hasFileAttachment() {
		return false;
	}
	
	@Override
	public File getFileAttachment() {
		return null;
	}

	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		XMLResponse resp;
		Vector l;
		Iterator i;
		Element e;
		String len;
		
		try {
			// The new list is assigned before parsing starts, so if a later element fails, the
			// items added before the failure remain in _itemList.
			_itemList = new Vector<HiveItem>();
			
			resp = new XMLResponse(response.getDocument());
			l = resp.getAllElements(new String[] {"i"});
			
			// Each "i" element becomes one item, kept in the order the reply lists them.
			for (i=l.iterator(); i.hasNext();) {
				e = (Element) i.next();
		
				_itemList.add(this.getItem(e, _params.getBureauId()));
			}
			
			// Sets the flag inherited from Request that hasSessionExpired reports; only the exact
			// text T counts as expired.
			_sessionExpired = resp.getTextValue(new String[] {"se"}).equals("T");
			
			len = resp.getTextValue(new String[] {"len"});
			// The count is trimmed before parsing, so a len of " 42 " gives 42; an empty or absent
			// value leaves the field as it was.
			if (len != null && len.length() > 0)
				_totalNumberOfItems = Integer.parseInt(len.trim());
		} catch (Exception ex) {
			// Any failure, whether from XML access, a missing value or a bad number, surfaces as
			// this one exception with a fixed message, and the caught exception is not passed on.
			throw new HiveOperationalException("Error has occured while parsing Item List received from Hive");
		}
	}

	/**
	 * Builds a HiveItem from a single item element of the list.
	 */
	private HiveItem getItem(Element e, String bureauId) throws XMLDocumentException {
		// Text fields that may hold escaped characters go through unescape; the url and both user
		// ids are used exactly as received.
		String title = unescape(XMLResponse.getTextValueFromSubElement(e, "t")),
			description = unescape(XMLResponse.getTextValueFromSubElement(e, "desc")),
			filename = unescape(XMLResponse.getTextValueFromSubElement(e, "fn")),
			aliasName = unescape(XMLResponse.getTextValueFromSubElement(e, "an")),
			itemName = unescape(XMLResponse.getTextValueFromSubElement(e, "in")),
			url = XMLResponse.getTextValueFromSubElement(e, "u"),
			checkedOutByUserId = XMLResponse.getTextValueFromSubElement(e, "cou"),
			currentUserId = XMLResponse.getTextValueFromSubElement(e, "uid");

		HiveItem item = null;				
		// With a repository, the date format flag comes from the repository, and description and
		// vdp are not passed; without one, the global content type map is used and both are
		// passed.
		if (null != _hive) {
			// Each boolean flag is true only for the exact text Y. The checked-out-by-me argument
			// compares cou with uid, so cou 17 with uid 17 gives true.
			item = HiveItemFactory.getHiveItem(_hive,
					XMLResponse.getTextValueFromSubElement(e, "ct"), 
					bureauId,
					title,
					XMLResponse.getTextValueFromSubElement(e, "a"), // owner,
					aliasName,
					XMLResponse.getTextValueFromSubElement(e, "i"),
					itemName,
					XMLResponse.getTextValueFromSubElement(e, "jv"),
					XMLResponse.getTextValueFromSubElement(e, "nv"),
					XMLResponse.getTextValueFromSubElement(e, "le"),
					new HiveDate(XMLResponse.getTextValueFromSubElement(e, "lm"), _hive.isHiveDateInDateTimeFormat()),
					XMLResponse.getTextValueFromSubElement(e, "f"),
					XMLResponse.getTextValueFromSubElement(e, "fs"),
					filename,
					XMLResponse.getTextValueFromSubElement(e, "bl"),
					XMLResponse.getTextValueFromSubElement(e, "iu").equals("Y"), // isActiveUrl,
					url,
					XMLResponse.getTextValueFromSubElement(e, "co").equals("Y"), // checkedOut
					checkedOutByUserId.equals(currentUserId),
					XMLResponse.getTextValueFromSubElement(e, "cp").equals("Y"), // canPublish
					XMLResponse.getTextValueFromSubElement(e, "wf").equals("Y"), // isInWorkflow
					XMLResponse.getTextValueFromSubElement(e, "it"),
					XMLResponse.getTextValueFromSubElement(e, "p").equals("Y"), // readOnly
					XMLResponse.getTextValueFromSubElement(e, "vp").equals("Y"), // canView
					XMLResponse.getTextValueFromSubElement(e, "dp").equals("Y"), // canDelete
					XMLResponse.getTextValueFromSubElement(e, "v").equals("Y"), // isVaultedToArchive
					XMLResponse.getTextValueFromSubElement(e, "ia").equals("Y"), // isAgent
					XMLResponse.getTextValueFromSubElement(e, "x"));
		} else {
			item = HiveItemFactory.getHiveItem(HiveContentType.getContentTypesMap(),
					XMLResponse.getTextValueFromSubElement(e, "ct"),
					bureauId,
					title,
					description,
					XMLResponse.getTextValueFromSubElement(e, "a"), // owner,
					aliasName,
					XMLResponse.getTextValueFromSubElement(e, "i"),
					itemName,
					XMLResponse.getTextValueFromSubElement(e, "jv"),
					XMLResponse.getTextValueFromSubElement(e, "nv"),
					XMLResponse.getTextValueFromSubElement(e, "le"),
					new HiveDate(XMLResponse.getTextValueFromSubElement(e, "lm")),
					XMLResponse.getTextValueFromSubElement(e, "f"),
					XMLResponse.getTextValueFromSubElement(e, "fs"),
					filename,
					XMLResponse.getTextValueFromSubElement(e, "bl"),
					XMLResponse.getTextValueFromSubElement(e, "iu").equals("Y"), // isActiveUrl,
					url,
					XMLResponse.getTextValueFromSubElement(e, "co").equals("Y"), // checkedOut
					checkedOutByUserId.equals(currentUserId),
					XMLResponse.getTextValueFromSubElement(e, "cp").equals("Y"), // canPublish
					XMLResponse.getTextValueFromSubElement(e, "wf").equals("Y"), // isInWorkflow
					XMLResponse.getTextValueFromSubElement(e, "it"),
					XMLResponse.getTextValueFromSubElement(e, "p").equals("Y"), // readOnly
					XMLResponse.getTextValueFromSubElement(e, "vp").equals("Y"), // canView
					XMLResponse.getTextValueFromSubElement(e, "dp").equals("Y"), // canDelete
					XMLResponse.getTextValueFromSubElement(e, "v").equals("Y"), // isVaultedToArchive
					XMLResponse.getTextValueFromSubElement(e, "ia").equals("Y"), // isAgent
					XMLResponse.getTextValueFromSubElement(e, "x"),
					XMLResponse.getTextValueFromSubElement(e, "vdp").equals("Y")); // canViewDeleted
		}
		// After the factory has received the parameter's bureau id, the item's bureau id is set
		// from the element's own bid value.
		item.setBureauId(XMLResponse.getTextValueFromSubElement(e, "bid"));
		item.setCopyrighted(!XMLResponse.getTextValueFromSubElement(e, "cr").equals("N"));
		item.setHasCopyrightWarnings(XMLResponse.getTextValueFromSubElement(e, "crw").equals("Y"));
		item.setCopyrightBlocked(XMLResponse.getTextValueFromSubElement(e, "crb").equals("Y"));
		
		return item;
	}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}
	
	@Override
	public String getFileMimeType() {
		return null;
	}
	
	@Override
	public void attachFile(File file, String mimeType) {
		// no file attachment needed
	}

	@Override
	public boolean hasSessionExpired() {
		return _sessionExpired;
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public String getID() {
		// Identifies the request by the ID carried in its parameters.
		return _params.getRequestID();
	}
}
