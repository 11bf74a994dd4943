/*
 * A connection to a Hive server that every bean request passes through. Constructors log in with
 * credentials, open a connection without login, copy an existing repository, or perform a proxy
 * login for an end user. Each then creates a Localiser and picks the first listed bureau as
 * default. executeRequest attaches this Hive to the request and runs it through the superclass.
 * When credentials are stored and the session has expired, it logs in again and resends the
 * request once. Also lists bureaus, finds the one named "Hive" and reads system settings.
 */
package com.norridor.hive.components.beans;

import com.norridor.hive.HiveClientCallback;
import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.HiveCredentials;
import com.norridor.hive.HiveRepository;
import com.norridor.hive.comms.http.HttpProtocol;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.requests.ProxyLoginRequest;
import com.norridor.hive.requests.Request;
import com.norridor.hive.requests.RetrieveBureauListRequest;
import com.norridor.hive.requests.RetrieveSystemSettingsRequest;

import java.util.Iterator;
import java.util.Locale;

public class Hive extends HiveRepository {

	/**
	 * Stays null when the bureau list cannot be fetched or is empty.
	 */
	private Bureau defaultBureau = null;
	private Localiser localiser;

	/**
	 * use case: hive but no locale given
	 */
	public Hive(String hostname, String username, String password) throws HiveException {
		// Only the host, username and password vary; every other connection setting is a fixed
		// value, and no callback or locale is given.
		this(new HiveConnectionProperties(hostname, "/cgi-bin/hive/hive.cgi", "80", "2.5", false),
				 new HiveCredentials(username, password),
				 null, null);
	}

	public Hive(HiveConnectionProperties connection, Locale locale) throws HiveException {
		this(connection, null, null, locale);
	}

	public Hive(HiveConnectionProperties connection, HiveCredentials credentials) throws HiveException {
		this(connection, credentials, null, null);
	}

	public Hive(HiveConnectionProperties connection, HiveCredentials credentials, Locale locale) throws HiveException {
		this(connection, credentials, null, locale);
	}

	public Hive(HiveConnectionProperties connection, HiveCredentials credentials, HiveClientCallback clientCallback) throws HiveException {
		this(connection, credentials, clientCallback, null);
	}

	public Hive(HiveConnectionProperties connection, HiveCredentials credentials, HiveClientCallback clientCallback, Locale locale) throws HiveException {
		super(clientCallback);
		// Without credentials only a connection is made with no login. Automatic session refresh
		// in executeRequest applies only when credentials are stored.
		if (credentials == null) {
			createConnection(connection);
		} else {
			createHiveSession(credentials, connection, locale);
		}
		localiser = new Localiser(locale);
		// Sends a bureau-list request while the object is being built; a failure here is swallowed
		// and leaves no default bureau.
		setDefaultBureau();
	}

	public Localiser getLocaliser() {
		return localiser;
	}

	public Hive(HiveRepository hive) {
		super(hive);
		localiser = new Localiser(null);
		setDefaultBureau();
	}

	@Override
	public void executeRequest(Request request) throws HiveException {
		executeRequest(request, true);
	}

	@Override
	public void executeRequest(Request request, boolean doErrorChecking) throws HiveException {
		// Attached before the first run, and still attached for the retry below.
		request.setHive(this);
		super.executeRequest(request, doErrorChecking);
		//if credentials were provided, then we might autorefresh on illegalSession
		//otherwise, if credentials were not provided, the user is being proxied and should handle the exception
		if (_credentials != null && request.hasSessionExpired()) {
			// Retries only once. If the resent request also reports an expired session, it comes
			// back as is, and a failed re-login throws out of this method.
			refreshSession();

			//super and not this.executeRequest(), or an infinite loop will occur if session does not get established
			super.executeRequest(request, doErrorChecking);
		}
	}


	//re-login with the stored credentials
	public void refreshSession() throws HiveException {
		// Calls the two-argument createHiveSession, so unlike the constructor no locale is passed
		// on re-login.
		createHiveSession(_credentials, _connectionProperties);
	}

	public SystemSettings getSystemSettings() throws HiveException {
		RetrieveSystemSettingsRequest req = new RetrieveSystemSettingsRequest();
		executeRequest(req);
		return req.getResponse();
	}

	public PageList<Bureau> getBureauList() throws HiveException {
		RetrieveBureauListRequest bureauReq = new RetrieveBureauListRequest();
		executeRequest(bureauReq);
		// The list goes to PageList as returned; getHiveBureau and setDefaultBureau treat its
		// elements as Bureau.
		return new PageList<Bureau>(bureauReq.getBureauList());
	}

	public Bureau getHiveBureau() throws HiveException {
		Bureau bureau = null;
		// Linear scan for an exact, case-sensitive name match. bureau is reset to null after each
		// miss, so it is null at the end if nothing matched.
		java.util.Iterator bureaus = getBureauList().iterator();
		while (bureaus.hasNext()) {
			bureau = (Bureau) bureaus.next();
			String hiveName = bureau.getName();
			if (hiveName.equals("Hive")) {
				break;
			}
			bureau = null;
		}
		if (bureau == null) {
			throw new HiveOperationalException("Bureau named 'Hive' was not found.");
		}
		return bureau;
	}

	public void setDefaultBureau() {
		Bureau bureau = null;
		PageList<Bureau> bureauList = null;
		try {
			// Any HiveException is dropped here, which leaves bureauList null and the default
			// bureau null.
			bureauList = getBureauList();
		} catch (HiveException ex) {
		}
		if (bureauList != null && bureauList.size() > 0) {
			// Takes the first bureau in the order the server listed them.
			bureau = bureauList.get(0);
		}
		setDefaultBureau(bureau);
	}

	public void setDefaultBureau(Bureau defaultbureau) {
		this.defaultBureau = defaultbureau;
	}

	public Bureau getDefaultBureau() {
		return defaultBureau;
	}

	/**
	 * Logs in on behalf of an end user through a separate HttpProtocol and returns only its
	 * session key; no Hive object is created.
	 */
	public static String createHiveProxySession(HiveCredentials credentials, HiveConnectionProperties connectionProperties, String remoteAddress, String enduser, Locale locale) throws HiveException {
		ProxyLoginRequest proxyLoginReq = new ProxyLoginRequest(credentials, connectionProperties.isSecureLogin(), enduser, remoteAddress, locale);
		HttpProtocol protocol = new HttpProtocol(null);
		protocol.setConnectionProperties(connectionProperties);
		protocol.executeRequest(proxyLoginReq);
		if (proxyLoginReq.isSuccessful()) {
			return protocol.getSessionKey();
		} else {
			throw new HiveOperationalException("Login failed: Check username and password. Hive responded with message:" + proxyLoginReq.getErrorMessage());
		}
	}

	/**
	 * No explicit super call, so the superclass no-arg constructor runs and the fields are set
	 * directly. On success the server version from the login reply replaces the stored one, which
	 * getItemTypeList later sends. On failure it throws before a Localiser or default bureau is
	 * set.
	 */
	public Hive(HiveCredentials credentials, HiveConnectionProperties connectionProperties, String remoteAddress, String enduser, Locale locale) throws HiveException {
		_connectionProperties = connectionProperties;
		_credentials = credentials;
		ProxyLoginRequest proxyLoginReq = new ProxyLoginRequest(credentials, connectionProperties.isSecureLogin(), enduser, remoteAddress, locale);
		_protocol.setConnectionProperties(connectionProperties);
		_protocol.executeRequest(proxyLoginReq);
		if (proxyLoginReq.isSuccessful()) {
			_connectionProperties.updateHiveVersion(proxyLoginReq.getHiveVersion());
			localiser = new Localiser(locale);
			setDefaultBureau();
		} else {
			throw new HiveOperationalException("Login failed: Check end username and sso username/password. Hive responded with message:" + proxyLoginReq.getErrorMessage());
		}
	}

}
