/*
 * Logs a user in by sending a fixed four-field parameter list built from a username and password.
 * After the reply arrives, processResponse copies three session values from the response
 * parameters into a map that getSessionParameters returns. That map is null until processResponse
 * has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.HiveCredentials;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AuthenticationRequest extends Request {

	/**
	 * Sent as the HIVE_REQ parameter and also returned by getID, so the two always agree.
	 */
	private static final String			HIVE_REQ = "2014";
	
	private Vector<NameValuePair>		m_params;
	private String						m_username;
	private String						m_password;
	private Map<String, String>			m_sessionParams;
	
	public AuthenticationRequest(String username, String password) {
		m_username = username;
		m_password = password;
	}
	
	/**
	 * Username and password are copied once at construction; the credentials object is not read
	 * again.
	 */
	public AuthenticationRequest(HiveCredentials creds) {
		this.m_username = creds.getUsername();
		this.m_password = creds.getPassword();
	}
	
	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		// Built on the first call and cached, so later calls return the same Vector holding the
		// values captured then.
		if (m_params == null) {
			m_params = new Vector<NameValuePair>();
			m_params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
			// HIVE_PROD is always sent as "0".
			m_params.add(new NameValuePair("HIVE_PROD", "0"));
			m_params.add(new NameValuePair("HIVE_UNAME", m_username));
			m_params.add(new NameValuePair("HIVE_UPASS", m_password));
		}
		return m_params;			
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
	public String getFileMimeType() {
		return null;
	}
	
	@Override
	public void attachFile(File file, String mimeType) {
		//-- no files can be attached to Authentication request
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	@Override
	public void processResponse(Response response) throws HiveOperationalException {
		Vector<NameValuePair> nvps = response.getResponseParams();
		// A new map is built on each call and always holds exactly these three keys; a key absent
		// from the reply is stored with whatever getParameterValue returns for it.
		m_sessionParams = new HashMap<String, String>();
		m_sessionParams.put("HIVE_UID", NameValuePair.getParameterValue("HIVE_UID", nvps));
		m_sessionParams.put("HIVE_UNAME", NameValuePair.getParameterValue("HIVE_UNAME", nvps));
		m_sessionParams.put("HIVE_BUREAU_LIST", NameValuePair.getParameterValue("HIVE_BUREAU_LIST", nvps));
	}

	@Override
	public String getID() {
		return HIVE_REQ;
	}

	public Map<String, String> getSessionParameters() {
		return m_sessionParams;
	}
	
}
