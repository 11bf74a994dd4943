package com.norridor.hive;

import com.norridor.hive.exceptions.HiveBadParametersException;

/**
 * <p>
 * The <code>HiveConnectionProperties</code> class stores the connection
 * properties needed to access a Hive server.
 * 
 */
public class HiveConnectionProperties {
	
	/** The default value for the Hive cgi path. */
	public static final String DEFAULT_HIVE_PATH = "/cgi-bin/hive/hive.cgi";
	
	/** The default port value. */
	public static final String DEFAULT_HIVE_PORT = "80";
	
	/** The protocol used to access the Hive server. */
	private String _protocol;
	
	/** The Fully Qualified Domain Name of the Hive server. */
	private String _serverHostname;
	
	/** The HiveAPI cgi path. */
	private String _serverPath;
	
	/** The port number used for general traffic. */
	private String _portNumber;
	
	/** 
	 * Whether or not standard port number is being used for general traffic. 
	 * Defaults to 80.
	 */
	private boolean _isPortNumberStandard;

	/**
	 * The Version of the Hive server being connected to.
	 */
	private String _hiveVersion;

	/**
	 * Whether or not the Hive server should be logged into over HTTPS.
	 * 
	 */
	private boolean _secureLogin;
	
	/**
	 * The port number used for SSL connections. Defaults to 443;
	 */
	private int _sslPort = 443;
	
	/**
	 * Whether or not standard port number is being used for SSL connections.
	 * Defaults to 443.
	 */
	private boolean _isSslPortStandard;
	
	/** The fully qualified domain name of the proxy server. */
	private String _proxyHostname = null;

	/** The port number used for the proxy server. */
	private int _proxyPortNumber = -1;
	
	/** The username used to connect to the proxy server. */
	private String _proxyUsername = null;
	
	/** The password used to connect to the proxy server. */
	private String _proxyPassword = null;
	
	/** Whether or not the Hive connection is using a proxy server. */
	private boolean _isUsingProxy = false;
	
	
	/**
	 * Creates a new <code>HiveConnectionProperties</code> using the properties
	 * specified.
	 * 
	 * @param serverHostname the Fully Qualified Domain Name of the Hive server
	 * @param serverPath the Hive path
	 * @param portNumber the port number
	 * @param version the Version of Hive being connected to
	 * @param isSecureLogin whether or not the Hive server should be logged into
	 * over HTTPS
	 */
	public HiveConnectionProperties(String serverHostname, String serverPath, 
			String portNumber, String version, boolean isSecureLogin) {
		
		_serverHostname = serverHostname;
		_serverPath = serverPath;
		_portNumber = portNumber;
		_hiveVersion = version;
		_secureLogin = isSecureLogin;
		// Only the exact text "80" counts as standard, so "080" or " 80" still puts the port into
		// the URL. A null port number throws NullPointerException here.
		_isPortNumberStandard = _portNumber.equals(DEFAULT_HIVE_PORT);
	}
	
	
	/**
	 * Sets the proxy connection details. This <strong>must</strong> be set by 
	 * the system administrator if the application is required to connect
	 * through a proxy server.
	 * 
	 * @param proxyHostname the Fully Qualified Domain Name of the proxy server
	 * @param proxyPortNumber the port on which to connect to the proxy server
	 * @param username the username used to connect to the proxy
	 * @param password the password used to connect to the proxy
	 */
	public void setProxy(String proxyHostname, int proxyPortNumber, 
			String username, String password) {

		// Nothing checks these values, and the proxy flag is set even when the hostname is null or
		// the port stays -1.
		_proxyHostname = proxyHostname;
		_proxyPortNumber = proxyPortNumber;
		_proxyUsername = username;
		_proxyPassword = password;
		// No method ever clears this flag, so once a proxy is set it stays in use for the life of
		// the object.
		_isUsingProxy = true;
	}
	
	
	/**
	 * Tests whether the current connection is being handled through a proxy server
	 * or not.
	 * 
	 * @return whether or not this Hive Repository is using a proxy
	 */
	public boolean isUsingProxy() {
		return _isUsingProxy;
	}
	
	
	/**
	 * Returns the Fully Qualified Domain Name of the proxy server being used.
	 * 
	 * @return the Fully Qualified Domain Name of the proxy server
	 */
	public String getProxyHostname() {
		return _proxyHostname;
	}
	
	
	/**
	 * Returns the port on which the proxy should be connected to.
	 * 
	 * @return the proxy server port
	 */
	public int getProxyPortNumber() {
		// Returns -1 until setProxy has been called.
		return _proxyPortNumber;
	}
	
	
	/**
	 * Returns the username to log into the proxy with.
	 * 
	 * @return the username
	 */
	public String getProxyUsername() {
		return _proxyUsername;
	}
	
	
	/**
	 * Returns the password to log into the proxy with.
	 * 
	 * @return the password
	 */
	public String getProxyPassword() {
		return _proxyPassword;
	}
	
	
	/**
	 * Gets the fully qualified domain name of the Hive server being connected to.
	 * 
	 * @return the fully qualified domain name of the Hive server being connected to.
	 */
	public String getServerHostname() {
		return _serverHostname;
	}
	
	
	/**
	 * Gets the path of the Hive server being connected to.
	 * 
	 * @return the path of the Hive server being connected to.
	 */
	public String getServerPath() {
		return _serverPath;
	}
	
	
	/**
	 * Gets the full base URL of the Hive server being connected to.
	 * 
	 * @return the full base URL of the Hive server being connected to.
	 */
	public String getServerURL() {
		return getHostURL() + _serverPath;
	}
	
	
	/**
	 * Gets the full base URL of the Hive server being connected to, without the Hive path.
	 * 
	 * @return the full base URL of the Hive server being connected to, without the Hive path.
	 */
	public String getHostURL() {
	    
	    //Use HTTPS for secure login, otherwise plain HTTP
	    String preAmble = _secureLogin ? "https" : "http";
	    
	    //Only add port number to URL if non-standard
	    //e.g. 203.0.113.10:8080
	    String portNumberText = _isPortNumberStandard ? "" :  ":" + _portNumber;
	    // The HTTP port is replaced, not combined, when secure login is on, so only one port ever
	    // appears in the URL.
	    if (_secureLogin) {             
	        //Only add port number if non-standard. SSL
	        //e.g. 203.0.113.10:8443
	        portNumberText = _isSslPortStandard ? "" : ":" + _sslPort;
	    }
	    
	    return preAmble + "://" + _serverHostname + portNumberText;
	}
	
	
	/**
	 * Gets the port number used to make the initial HTTP connection, decoded as an int.
	 * 
	 * @return the port number, as an int
	 */
	public int getPort() throws NumberFormatException {
		// Throws NumberFormatException if the port was built from a non-numeric string, since the
		// constructor only stores the text.
		return Integer.parseInt(_portNumber);
	}
	
	
	/**
	 * Gets the port number used to make the initial HTTP connection, as a String.
	 * 
	 * @return the port number, as a String
	 */
	public String getPortAsString() {
		return _portNumber;
	}
	
	
	/**
	 * Gets the version of the Hive server being connected to.
	 * 
	 * @return the version of the Hive server being connected to.
	 */
	public String getHiveVersion() {
		return _hiveVersion;
	}
	
	
	/**
	 * Gets whether or not to login in over saving credentials over HTTPS.
	 * 
	 * @return whether or not to login in over saving credentials over HTTPS.
	 */
	public boolean isSecureLogin() {
		return _secureLogin;
	}
	
	
	/**
	 * Gets the port number used to login over SSL (HTTPS). Default is 443.
	 * 
	 * @return the port number used to login over SSL (HTTPS).
	 */
	public int getSslPort() {
		return _sslPort;
	}
	
	
	// Setters that can be used to modify the connection properties
	
	
	/**
	 * Sets the Fully Qualified Domain Name of the Hive server.
	 * 
	 * @param hostname the Fully Qualified Domain Name of the Hive server
	 */
	public void setServerHostname(String hostname) {
		_serverHostname = hostname;
	}
	
	
	/**
	 * Sets the Hive cgi path.
	 * <p>
	 * E.g. /cgi-bin/hive/hive.cgi
	 * However making a connection to a different CGI (perhaps from a plugin scenario)
	 * path could look like: /cgi-bin/other_cgi.cgi
	 * 
	 * @param path the path of the Hive cgi
	 */
	public void setServerPath(String path) {
		_serverPath = path;
	}
	
	
	/**
	 * Sets the port number used to make the initial HTTP connection.
	 * 
	 * @param port the port number used to make the initial HTTP connection
	 */
	public void setServerPort(int port) {
		_portNumber = Integer.toString(port);
		// Keeps the standard flag in step with the new port, so getHostURL leaves ":80" out only
		// for port 80.
		_isPortNumberStandard = port == 80;
	}
	
	
	/**
	 * Sets the Hive version.
	 * 
	 * @param hiveVersion the Hive version
	 */
	public void updateHiveVersion(String hiveVersion) {
		_hiveVersion = hiveVersion;
	}
	
	
	/**
	 * Sets whether or not to make an initial connection over HTTPS.
	 * 
	 * @param value whether or not to make an initial connection over HTTPS.
	 */
	public void setSecureLogin(boolean value) {
		_secureLogin = value;
	}
	
	
	/**
	 * Sets the port number used to login over SSL (HTTPS). Default is 443.
	 * 
	 * @param sslPort the port number used to login over SSL (HTTPS)
	 * @throws HiveBadParametersException if the specified SSL port is invalid
	 */
	public void setSslPort(int sslPort) throws HiveBadParametersException {
	    // The SSL port must be 1 to 65535. An invalid value leaves both the port and its flag
	    // unchanged.
	    if (sslPort < 1 || sslPort > 65535) {
	        throw new HiveBadParametersException(sslPort + " is not a valid port number");
	    }
	    
	    _sslPort = sslPort;
	    // The field starts at 443, but its flag starts false until this setter runs. Until then
	    // getHostURL writes ":443" into HTTPS URLs.
	    _isSslPortStandard = sslPort == 443;
	}
	
}
