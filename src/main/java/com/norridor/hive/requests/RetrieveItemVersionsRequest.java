/*
 * Requests the version history of an item and turns each "v" element of the XML reply into a
 * HiveItemVersion. processResponse replaces the version list, builds each entry through the static
 * getVersion, and then records the session-expired flag. Until that has run, getResponse returns
 * null. Parameters and the request ID come from the supplied RetrieveItemVersionsParameters, and
 * no file, MIME type or cache file is ever involved.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveDate;
import com.norridor.hive.beans.HiveItemVersion;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveItemVersionsParameters;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * item versions list http requester
 */
public class RetrieveItemVersionsRequest extends Request {

	private RetrieveItemVersionsParameters _params;
	/**
	 * Null until processResponse runs; each call replaces it with a new list.
	 */
	private Vector<HiveItemVersion> _versionsList;
	
	/**
	 * intialises a versions list request instance
	 * 
	 * @param params parameters of the request
	 */
	public RetrieveItemVersionsRequest(RetrieveItemVersionsParameters params) {
		_params = params;
	}

	/**
	 * @return Returns the _versionsList.
	 */
	public Vector<HiveItemVersion> getResponse() {
		return _versionsList;
	}

	/**
	 * @return the request parameters
	 */
	@Override
	public Vector<NameValuePair> getParameters() {
		return _params.getParameters();
	}

	/**
	 * no file to be attached
	 */
	@Override
	public boolean hasFileAttachment() {
		return false;
	}

	@Override
	public File getFileAttachment() {
		return null; // no file
	}

	/**
	 * no file to be attached
	 */
	@Override
	public void attachFile(File file, String mimeType) {}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		XMLResponse resp;
		Iterator i;
		Vector l;
		Element e;
		HiveItemVersion version;
		
		try {
			// The list is created before parsing, so a failure partway through leaves the versions
			// read so far in the list.
			_versionsList = new Vector<HiveItemVersion>();

			resp = new XMLResponse(response.getDocument());
			l = resp.getAllElements(new String[] {"v"});
			
			for (i=l.iterator(); i.hasNext();) {
				e = (Element) i.next();

				// Versions are appended in the order the reply lists them.
				version = getVersion(e);
				
				_versionsList.add(version);
			}
			
			// Only the exact text T marks the session as expired, setting the inherited flag that
			// hasSessionExpired returns.
			_sessionExpired = resp.getTextValue(new String[] {"se"}).equals("T");
		} catch (Exception ex) {
			// Every parsing failure is reported with this same message, and the caught exception
			// is not passed on.
			throw new HiveOperationalException("Error has occured while parsing Item Versions List received from Hive");
		}
	}

	/**
	 * @param e an xml element representing a single version from the versions list element
	 */
	private static HiveItemVersion getVersion(Element e) throws XMLDocumentException {
		// Title, file name, item name, description and alias are unescaped; the two user ids are
		// compared exactly as received.
		String name = unescape(XMLResponse.getTextValueFromSubElement(e, "t")),
			filename = unescape(XMLResponse.getTextValueFromSubElement(e, "fn")),
			itemName = unescape(XMLResponse.getTextValueFromSubElement(e, "in")),
			description = unescape(XMLResponse.getTextValueFromSubElement(e, "desc")),
			aliasName = unescape(XMLResponse.getTextValueFromSubElement(e, "an")),
			currentUserId = XMLResponse.getTextValueFromSubElement(e, "uid"),
			checkedOutByUserId = XMLResponse.getTextValueFromSubElement(e, "cou");

		HiveItemVersion item = new HiveItemVersion(
				name,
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
				XMLResponse.getTextValueFromSubElement(e, "co").equals("Y"), // checkedOut
				checkedOutByUserId.equals(currentUserId),
				XMLResponse.getTextValueFromSubElement(e, "cp").equals("T"), // canPublish
				XMLResponse.getTextValueFromSubElement(e, "wf").equals("Y"), // isInWorkflow
				XMLResponse.getTextValueFromSubElement(e, "it"),
				XMLResponse.getTextValueFromSubElement(e, "p").equals("Y"), // readOnly
				XMLResponse.getTextValueFromSubElement(e, "vp").equals("T"), // canView
				XMLResponse.getTextValueFromSubElement(e, "dp").equals("T"), // canDelete
				XMLResponse.getTextValueFromSubElement(e, "v").equals("Y"), // isVaultedToArchive
				XMLResponse.getTextValueFromSubElement(e, "x"),
				XMLResponse.getTextValueFromSubElement(e, "vdp").equals("T"), // canViewDeleted
				!XMLResponse.getTextValueFromSubElement(e, "cr").equals("N"), // isCopyrighted
				XMLResponse.getTextValueFromSubElement(e, "crb").equals("Y"), // isCopyrightBlocked
				XMLResponse.getTextValueFromSubElement(e, "bid"));
		item.setHasCopyrightWarnings(XMLResponse.getTextValueFromSubElement(e, "crw").equals("Y"));
		item.setAgent(XMLResponse.getTextValueFromSubElement(e, "ia").equals("Y"));
		
		// The url is read and unescaped only when iu is Y; otherwise setUrl is never called for
		// this version.
		if (XMLResponse.getTextValueFromSubElement(e, "iu").equals("Y")) {
			String url = unescape(XMLResponse.getTextValueFromSubElement(e, "u"));
			item.setUrl(url);
		}

		return item;
	}
	
	@Override
	public String getFileMimeType() {
		return null;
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
