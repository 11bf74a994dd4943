/*
 * Asks the server whether the current session is still live by sending a fixed six-field parameter
 * list with no attachment. It then reads the text of the XML reply's root element and sets the
 * inherited session-expired flag when that text is "T". Parsing errors are rethrown as
 * HiveOperationalException with a fixed message.
 */
package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CheckHiveSessionRequest extends Request {

	public static final String	HIVE_REF = "hin:hive@API Check Session";
	
	/**
	 * Protected and filled lazily, so a value set here before getParameters is returned in place
	 * of the default list.
	 */
	protected Vector<NameValuePair> _params = null;
	
	public static final String HIVE_REQ = "2001";
	
	/* (non-Javadoc)
	 * @see com.norridor.hive.comms.IRequest#preferSecureCommunication()
	 */
	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Built once on first use and then reused unchanged.
		if (_params == null) {
			_params = new Vector<NameValuePair>();

			// Both bureau fields are deliberately sent empty.
			_params.add(new NameValuePair("HIVE_BUREAUID", ""));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", ""));
			// Same constant that getID returns, keeping the sent request type and the ID in step.
			_params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			_params.add(new NameValuePair("HIVE_RET", "ORG"));
			_params.add(new NameValuePair("HIVE_REF", HIVE_REF));
		}
		return _params;
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#hasFileAttachment()
	 */
	@Override
	public boolean hasFileAttachment() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#getFileAttachment()
	 */
	@Override
	public File getFileAttachment() {
		return null;
	}

	@Override
	public String getFileMimeType() {
		return null;
	}
	
	@Override
	public void attachFile(File file, String mimeType) {
		//-- no files can be attached to CheckHiveSessionRequest
	}

	/* (non-Javadoc)
	 * @see com.norridor.hive.requests.Request#getResponseCacheFile()
	 */
	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		try {
			Document doc = response.getDocument();
			Element root = doc.getDocumentElement();
			// Any root text other than "T" sets the flag false; each call overwrites the previous
			// value.
			_sessionExpired = XMLResponse.getTextValueFromElement(root).equals("T");
		} catch (Exception e) {
			// The original exception is dropped; callers see only this message.
			throw new HiveOperationalException("Error has occurred while parsing Check Session response received from Hive");
		}
	}
	
	@Override
	public String getID() {
		return HIVE_REQ;
	}
}
