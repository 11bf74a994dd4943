package com.norridor.hive;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.comms.Protocol;
import com.norridor.hive.comms.cache.HivePublishTypesCache;
import com.norridor.hive.comms.http.HttpProtocol;
import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrievePublishTypesParameters;
import com.norridor.hive.parameters.RetrieveUserListParameters;
import com.norridor.hive.parameters.hivetemplates.DownloadTemplateParameters;
import com.norridor.hive.parameters.hivetemplates.PublishTemplateParameters;
import com.norridor.hive.requests.DownloadContentRequest;
import com.norridor.hive.requests.FullPublishRequest;
import com.norridor.hive.requests.GenericRequest;
import com.norridor.hive.requests.LoginRequest;
import com.norridor.hive.requests.LogoutRequest;
import com.norridor.hive.requests.Request;
import com.norridor.hive.requests.RetrieveMasterTemplateRequest;
import com.norridor.hive.requests.RetrievePublishTypesRequest;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocument;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <code>HiveRepository</code> is a class which represents the Hive repository and
 * can be used to carry out CMS functions such as publish, category management, etc.
 * <p>
 * <code>HiveRepository</code> operates by being passed Hive Requests which are then executed on the
 * Hive Server. <code>HiveRequest</code>s vary according to the function. See the documentation
 * for the different available requests which can be passed.
 * <p>
 * <code>HiveRepository</code> should be initialised prior to logging in with a constructor, e.g.
 * <code>getHiveRepositoryWithHttp()</code>.
 * 
 *
 */
public class HiveRepository {
	
	/**	The low-level transport protocol but also contains the session key once logged in. */
	protected Protocol _protocol = null;
	/** Details of the Hive server that can be connected to */
	protected HiveConnectionProperties _connectionProperties = null;
	/** The credentials used to log into Hive */
	protected HiveCredentials _credentials = null;
	/** Whether or not the client is logged into Hive */
	protected boolean _hasSession = false;
	/** Cache containing values useful for performing certain API tasks */
	protected HivePublishTypesCache _cache = new HivePublishTypesCache();
	/** Used with the Http protocol */
	protected boolean _printRequests = false;
	/** Used with the Http protocol */
	protected boolean _printResponses = false;	
	/** 
	 * Whether dates returned by Hive should be in date or datetime format.
	 * This is set by setDebugModeOn().
	 */
	protected boolean _displayHiveDateInDateTimeFormat = false;		
	
	/** Used to determine progress for file transfer operations */
	protected Vector<HiveContentTransferListener> _progressListeners = null;
	
	/** Number of repositories that share this repository's protocol */
	private AtomicInteger _protocolUsers = new AtomicInteger(1);
	
	
	/**
	 * Creates a <code>HiveRepository</code> using <code>HttpProtocol</code>.
	 */
	public HiveRepository() {
		// A null argument to HttpProtocol and a null callback are passed on as given.
		this(new HttpProtocol(null), null);
	}


	/**
	 * Creates a <code>HiveRepository</code> using <code>HttpProtocol</code>.
	 * Allows specification of a callback which can be used to report warnings
	 * about unverified server certificates.
	 * 
	 * @param clientCallback the callback
	 */
	public HiveRepository(HiveClientCallback clientCallback) {
		this(new HttpProtocol(null), clientCallback);
	}
	

	/**
	 * Creates a <code>HiveRepository</code> using the specified protocol.
	 * Allows specification of a callback which can be used to report warnings
	 * about unverified server certificates.
	 * 
	 * @param protocol the protocol to use
	 * @param clientCallback the callback
	 */
	public HiveRepository(Protocol protocol, HiveClientCallback clientCallback) {

		_protocol = protocol;
		// The callback is set even when it is null. The protocol must not be null here, or this
		// call throws NullPointerException.
		_protocol.setClientCallback(clientCallback);
	}


	/**
	 * Creates a <code>HiveRepository</code> using <code>HttpProtocol</code>.
	 * 
	 * @return a <code>HiveRepository</code> using <code>HttpProtocol</code>.
	 */
	public static HiveRepository getHiveRepositoryWithHttp() {
		return new HiveRepository();
	}


	/**
	 * Creates a new <code>HiveRepository</code> from an existing one.
	 * Retains, Connection, Credentials, Session, Cache and Protocol settings.
	 * Used by extending classes only.
	 * 
	 * @param hive the <code>HiveRepository</code> to copy
	 */
	protected HiveRepository(HiveRepository hive) {
		
		// These are shared references, not copies, so both repositories use one protocol, session
		// key, cache and listener list. The date-format flag is not carried over and starts false.
		_protocol = hive._protocol;
		_connectionProperties = hive._connectionProperties;
		_credentials = hive._credentials;
		_hasSession = hive._hasSession;
		_cache = hive._cache;
		_printRequests = hive._printRequests;
		_printResponses = hive._printResponses;
		_progressListeners = hive._progressListeners;
		_protocolUsers = hive._protocolUsers;
		_protocolUsers.incrementAndGet();
	}
	

	/**
	 * A finalize method to log out of Hive when the object is garbage collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		// Logs out only if this object still believes it holds a session and no other copy still
		// shares the protocol.
		if (_protocolUsers.decrementAndGet() == 0) {
			deleteHiveSession();
		}
	}
	
	
	
	/**
	 * Creates a connection to the Hive server using the specified connection properties.
	 * 
	 * @param connectionProperties the Hive server details
	 * 
	 * @throws HiveException if the protocol rejects the connection properties
	 */
	public void createConnection(HiveConnectionProperties connectionProperties) 
			throws HiveException {

		_connectionProperties = connectionProperties;
		_protocol.setConnectionProperties(_connectionProperties);
	}
	
	
	/**
	 * Creates a Hive Session. The resulting session key is stored in the protocol.
	 * Using a session key will mean that there is no longer any need to supply
	 * authentication credentials.
	 * 
	 * The HiveCredentials class uses the builder pattern to ease construction.
	 * 
	 * This is an alias for creating a Hive Session without specifying a locale. 
	 * 
	 * @param credentials the user's details (Hive username and password)
	 * @param connectionProperties the Hive server details
	 * 
	 * @throws HiveException if credentials are incorrect
	 */
	public void createHiveSession(HiveCredentials credentials, 
		HiveConnectionProperties connectionProperties) throws HiveException {
		createHiveSession(credentials, connectionProperties, null);
	}
	
	
	/**
	 * Creates a Hive Session. The resulting session key is stored in the protocol.
	 * Using a session key will mean that there is no longer any need to supply
	 * authentication credentials.
	 * 
	 * The HiveCredentials class uses the builder pattern to ease construction.
	 * 
	 * The specified Locale must match one available in the Hive system.
	 * For example, "en_GB" or perhaps "fr_FR".
	 * The protocol language is only set for versions of Hive below 3.
	 * The <code>Locale.toString()</code> is used to retrieve the Locale value.
	 * 
	 * @param credentials the user's details (Hive username and password)
	 * @param connectionProperties the Hive server details
	 * @param locale the locale, may be null
	 * 
	 * @throws HiveException if credentials are incorrect
	 */
	public void createHiveSession(HiveCredentials credentials, 
		HiveConnectionProperties connectionProperties, Locale locale) throws HiveException {

		_connectionProperties = connectionProperties;
		_credentials = credentials;
		
		// The properties must be set on the protocol before the login request runs, because the
		// request is sent through it.
		_protocol.setConnectionProperties(connectionProperties);
		// The language is set only for Hive versions below 3. This check reads the version given
		// by the caller, before login replaces it.
		if (locale != null && !HiveUtilities.isHive3OrAbove(_connectionProperties.getHiveVersion())) {
			_protocol.setLanguage(locale.toString());
		}
		
		LoginRequest loginReq = new LoginRequest(credentials, 
				connectionProperties.isSecureLogin(), locale);
		
		execute(loginReq);

		// A failed login leaves _hasSession false, so a session from an earlier login is treated
		// as gone.
		_hasSession = loginReq.isSuccessful();
		
		if (_hasSession) {
			// The version reported by the server overwrites the caller's version on the shared
			// properties object.
			_connectionProperties.updateHiveVersion(loginReq.getHiveVersion());
		} else {
			throw new HiveOperationalException("Login Failed. Check Username and Password.");
		}
	}

	
	/**
	 * Executes a HiveRequest after first checking that a protocol and connection
	 * properties have been set.
	 * Ensure that a valid session has been made by calling createHiveSession before calling this method.
	 * 
	 * @param request the request to execute, e.g. AddCategoryRequest.
	 * 
	 * @throws HiveException If no protocol or connection properties have been set.
	 */
	public void executeRequest(Request request) throws HiveException {
		executeRequest(request, true);
	}
	
	
	/**
	 * Executes a HiveRequest after first checking that a protocol and connection
	 * properties have been set.
	 * Ensure that a valid session has been made by calling createHiveSession before calling this method.
	 * <p>
	 * You can bypass extra processing and error checking that Request objects perform.
	 * For example, The RetrieveMasterTemplateRequest will check
	 * permissions to publish the master template into hive. If you want to just execute
	 * and handle the problem with your own code, you can disable the checking which
	 * is done after the request.
	 * <p>
	 * Example usage:
	 * <pre><code>
	 * RetrieveMasterTemplateRequest req = new RetrieveMasterTemplateRequest();
	 * hive.executeRequest(req, false);
	 * <code></pre>
	 * 
	 * @param request the request to execute, e.g. AddCategoryRequest.
	 * @param doChecking whether or not the Request should do any additional error checking
	 * and processing. Note this doesn't mean that all checking and processing can be skipped
	 * for all Request types because some actually do processing in the execute method which
	 * is vital.
	 * 
	 * @throws HiveException If no protocol or connection properties have been set.
	 */
	public void executeRequest(Request request, boolean doChecking) throws HiveException {
		// _protocol can only be null in a subclass or in a copy of one, because the public
		// constructors always set it.
		if (_protocol == null) {
			throw new HiveException("No communication protocol has been set");
		}
		if (_connectionProperties == null) {
			throw new HiveException("No connection properties have been set");
		}
		execute(request, doChecking);
	}
	

	/**
	 * Deletes an existing Hive Session.
	 * 
	 * @return whether or not the session has been deleted successfully (boolean)
	 */
	public boolean deleteHiveSession() {

		// If no session is held, this counts as a successful delete and returns true.
		if (_hasSession) {
			try {
				final LogoutRequest logoutReq = new LogoutRequest();
				execute(logoutReq);
				_hasSession = false;
				return logoutReq.isSuccessful();
				
			} catch (HiveException e) {
				// The session is marked gone even when logout fails, so a later call or finalize
				// does not try again.
				_hasSession = false;
				return false;
			}
		}
		
		return true;
	}

	
	/**
	 * Executes a Hive Request through the Protocol, with error checking.
	 * 
	 * @param request the request to execute
	 * @throws HiveException if Hive throws an error message
	 */
	private synchronized void execute(Request request) throws HiveException {
		execute(request, true);
	}
	
	
	/**
	 * Executes a Hive Request through the Protocol.
	 * 
	 * @param request the request to execute
	 * @param doErrorChecking whether or not the Request should do additional error checking
	 * @throws HiveException if Hive throws an error message
	 */
	private synchronized void execute(final Request request, final boolean doErrorChecking) 
			throws HiveException {
		// Requests are run one at a time per repository. Repositories copied from each other share
		// the protocol but lock separately.
		_protocol.executeRequest(request, doErrorChecking);
	}
	
	
	/**
	 * Adds an object that implements HiveContentTransferListener.
	 * If a progress listener is added to this object, then it will recieve file transfer
	 * events when a HivePublishRequest is executed.
	 * Implementing classes are also notified about errors and exceptions that occur
	 * during a transfer.
	 * To stop listening for events, call removeProgressListener(...).
	 * 
	 * @param listener the listener to add
	 */
	public void addProgressListener(HiveContentTransferListener listener) {
		
		//Create a vector if none exists already
		if (_progressListeners == null) {
			_progressListeners = new Vector<HiveContentTransferListener>();
		}
		_progressListeners.add(listener);
		
		// The same Vector object is handed to the protocol, so later adds through this repository
		// change the protocol's list too.
		_protocol.updateProgressListeners(_progressListeners);
		
	}
	
	
	/**
	 * Removes a listener if present.
	 * 
	 * @param listener the listener to remove
	 */
	public void removeProgressListener(HiveContentTransferListener listener) {
		
		if (_progressListeners == null) {
			return;
		}
		
		// The match is by identity (==), not equals(). Only the first occurrence is removed, and
		// the protocol is told only when something was removed.
		Iterator itr = _progressListeners.iterator();
		while (itr.hasNext()) {
			HiveContentTransferListener next = (HiveContentTransferListener) itr.next();
			if (next == listener) {
				_progressListeners.remove(listener);
				_protocol.updateProgressListeners(_progressListeners);
				return;
			}
		}		
	}
	
	
	/**
	 * Gets the connection properties set for this Repository.
	 * 
	 * @return the <code>HiveConnectionProperties</code> set for this Repository.
	 */
	public HiveConnectionProperties getConnectionProperties() {
		return _connectionProperties;
	}
	
	/**
	 * Gets the credentials being used by this Repository.
	 * 
	 * @return the <code>HiveCredentials</code> set for this Repository.
	 */
	public HiveCredentials getCredentials() {
		return _credentials;
	}
	
	
	/**
	 * Gets the cache containing values useful for performing certain API tasks.
	 * 
	 * @return the <code>HivePublishTypesCache</code> containing values useful for 
	 * performing certain API tasks.
	 */
	public HivePublishTypesCache getCache() {
		return _cache;
	}
	

	/**
	 * Gets the Protocol being used by this Repository.
	 * 
	 * @return the <code>Protocol</code> set for this Repository.
	 */
	public Protocol getProtocol() {
		return _protocol;
	}
	
	
	/**
	 * Sets whether the Request object should be printed by the protocol.
	 * The default value is false.
	 * 
	 * @param value Whether or not to print the request data
	 */
	public void printRequests(boolean value) {
		_printRequests = value;
		if (_protocol != null) {
			_protocol.printRequests(value);
		}
	}
	
	
	/**
	 * Sets whether the Response from the call should be printed by the protocol.
	 * The default value is false.
	 * 
	 * @param value Whether or not to print the response data
	 */
	public void printResponses(boolean value) {
		_printResponses = value;
		if (_protocol != null) {
			_protocol.printResponses(value);
		}
	}	
	
	/**
	 * Sets whether or not to print requests and responses, and whether
	 * dates returned by Hive are shown in datetime format.
	 * The default value is false.
	 * 
	 * @param isDebugMode whether or not to print requests and responses.
	 */
	public void setDebugModeOn(boolean isDebugMode) {
		_displayHiveDateInDateTimeFormat = isDebugMode;
		
		_printRequests = isDebugMode;
		if (_protocol != null) {
			_protocol.printRequests(isDebugMode);
		}
		_printResponses = isDebugMode;
		if (_protocol != null) {
			_protocol.printResponses(isDebugMode);
		}
	}
	
	
	/**
	 * Gets a bool to say whether or not the date returned by Hive should be 
	 * displayed as a date or datetime.
	 * 
	 * @return whether or not the date returned by Hive should be displayed
	 * as a date or datetime. Default value is <code>false</code> i.e. date.
	 */
	public boolean isHiveDateInDateTimeFormat() {
		return _displayHiveDateInDateTimeFormat;
	}
	
	
	/**
	 * <p>
	 * Retrieves the current Hive session key from the protocol.
	 * <p>
	 * The session key will be available after a Hive session has been
	 * created, i.e. you're logged in.
	 * <p>
	 * This method allows you to log in to Hive using normal credentials
	 * and then be able to introduce new HiveRepository objects without having
	 * to provide the credentials.
	 * <p>
	 * Example usage:
	 * <p>
	 * <pre><code>
	 * HiveRepository hive = HiveRepository.getHiveRepositoryWithHttp();
	 * HiveCredentials credentials = new HiveCredentials.Builder("username", "password").build();
	 * HiveConnectionProperties connProps = new HiveConnectionProperties("hive.example", "/cgi-bin/hive/hive.cgi", "80", "3.0", false);
	 * hive.createHiveSession(credentials, connProps);
	 * String sessionKey = hive.getSessionKey();
	 * ...
	 * hive2.setSessionKey(sessionKey);
	 * ...
	 * </code></pre>
	 * 
	 * @return the current Session Key
	 */
	public String getSessionKey() {
		return _protocol.getSessionKey();
	}
	
	
	/**
	 * <p>
	 * Sets a session key which was gained from another HiveRepository
	 * object by calling <code>getSessionKey()</code>.
	 * <p>
	 * Example usage:
	 * <p>
	 * <pre><code>
	 * HiveRepository hive = HiveRepository.getHiveRepositoryWithHttp();
	 * HiveCredentials credentials = new HiveCredentials.Builder("username", "password").build();
	 * HiveConnectionProperties connProps = new HiveConnectionProperties("hive.example", "/cgi-bin/hive/hive.cgi", "80", "3.0", false);
	 * hive.createHiveSession(credentials, connProps);
	 * String sessionKey = hive.getSessionKey();
	 * ...
	 * hive2.setSessionKey(sessionKey);
	 * ...
	 * </code></pre>
	 * 
	 * @param sessionKey the session key 
	 */
	public void setSessionKey(String sessionKey) {
		_protocol.setSessionKey(sessionKey);
	}
	
	
	/***************************************************************************
	 * Utility Methods
	 **************************************************************************/
	
		
	/**
	 * Gets an array of all the Hive Templates references which are supported by this API.
	 * 
	 * @return the Hive Template references .
	 */
	public static String[] getHiveTemplateReferences() {
		// Using a set removes repeated references, such as "Generic Response 4". The returned
		// order is unspecified.
		Set<String> set = new HashSet<String>();
		
		set.add("hin:hive@API Login 3");
		set.add("hin:hive@API Logout 2");
		set.add("hin:hive@API Get Bureau List 3");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Get Category Search List 4");
		set.add("hin:hive@API Get Category List 6");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Get Search Results 13");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Get Workflows List 3");
		set.add("hin:hive@API Get Publish Types List 6");
		set.add("hin:hive@API Get Version List 12");
		set.add("hin:hive@API Get Item List 13");
		set.add("hin:hive@API Get Category Details 4");
		set.add("hin:hive@API Get Metadata Field List 2");
		set.add("hin:hive@API Get Item Category List 3");
		set.add("hin:hive@API Get Item Details 11");
		set.add("hin:hive@API Get Search Results Long 2");
		set.add("hin:hive@API Check Session");
		set.add("hin:hive@API Get Bureau Details 3");
		set.add("hin:hive@API Get Role List");
		set.add("hin:hive@API Get Group Role List");
		set.add("hin:hive@API Get Partial Category Tree 2");
		set.add("hin:hive@API Get Category Permission List");
		set.add("hin:hive@API Generic Response 4");
		set.add("hin:hive@API Get GroupRole List");
		set.add("hin:hive@API Get Member List");
		set.add(RetrieveUserListParameters.HIVE_REF);
		set.add("hin:hive@API Get User");
		set.add("hin:hive@API Get Pre Search Info");
		set.add("hin:hive@API Get Workflow Task Details 3");
		set.add("hin:hive@API Get System Settings 3");
		set.add("hin:hive@API Get Workflow Task Comments");
		
		
		// Convert set to array of Strings
		Object[] objs = set.toArray();
		final int size = objs.length;
		String[] templates = new String[size];
		for (int i = 0; i < size; i++) {
			String next = (String) objs[i];
			templates[i] = next;
		}
		return templates;
	}
	
	
	/**
	 * Checks whether or not the supplied Hive installation is missing any of 
	 * JHAPI's supporting Hive Templates.
	 * 
	 * @param connection the Hive server details
	 * @return String[] containing the references of all missing templates or null
	 * @throws HiveException if a connection to the Hive installation could not be
	 * established or a template check fails for a reason other than a retrieve error.
	 */
	public static String[] checkMissingTemplates(HiveConnectionProperties connection) 
			throws HiveException {
		
		// A separate protocol with no session is used, so the template checks run without login.
		Protocol protocol = new HttpProtocol(null);
		protocol.setConnectionProperties(connection);
		
		String[] missingTemplates = null;
		Vector<String> missing = new Vector<String>();

		String[] references = getHiveTemplateReferences();
			
		for (int i=0; i < references.length; i++) {

			String next = references[i];
			
			// Remove the prefix up to '@' to determine name of file which we
			// may need to publish
			next = next.substring(next.indexOf('@') + 1);
			
			try {
				
				// Check server has the template installed
				DownloadTemplateParameters params = new DownloadTemplateParameters(
					references[i], 1, false, 
					HiveUtilities.isHive25OrAbove(connection.getHiveVersion()));
				DownloadContentRequest request = new DownloadContentRequest(params, null);
				
				// A request that succeeds means the template is present.
				protocol.executeRequest(request);
				
			// Only inspect if error code is about not being able to retrieve
			// the requested item
			} catch (HiveOperationalException opException) {
				
				// Only a retrieve error marks a template as missing. Any other operational error
				// stops the whole check.
				if (opException.isRetrieveError()) {
					missing.add(references[i]);
					
				} else {
					throw opException;
				}
			}
		}
		
		// Returns null rather than an empty array when nothing is missing. Callers rely on null to
		// mean "none missing".
		if (missing.size() > 0) {
			missingTemplates = new String[missing.size()];
			
			for (int i=0; i < missing.size(); i++) {
				missingTemplates[i] = missing.get(i);
			}
		}
		
		return missingTemplates;
	}
	
	
	
	/**
	 * Publishes the Hive Templates missing from the server and categorises them in
	 * to the Bureau/Category hierarchy.
	 * 
	 * This method only publishes the Hive Templates that are currently missing
	 * from the server.
	 * 
	 * Please note that in order to perform this process, the admin superuser must
	 * have permission to publish into the bureau and category heirachy versions
	 * of the JHAPI master templates. 
	 * 
	 * @param superuserCredentials the login details for the hive superuser
	 * @param connection the Hive server details
	 * @return a String summarising the Success/failure of the publishes
	 * @throws HiveException If publishing of the templates was unsuccessful
	 */
	public static String publishMissingTemplates(HiveCredentials superuserCredentials, 
			HiveConnectionProperties connection) throws HiveException {
		
		String[] missing = null;
		Protocol protocol = new HttpProtocol(null);
		protocol.setConnectionProperties(connection);
		
		// This check uses its own connection, not the protocol that logs in below.
		try {
			// A null result means no templates are missing
			missing = checkMissingTemplates(connection);
			
		} catch (HiveException e) {
			
			//Consider missing by default if an exception occurred
			missing = getHiveTemplateReferences();
		}
		
		String message = "";
		if (missing != null) {
		
			// Log in with the superuser before publishing
			protocol = loginForPublishingTemplates(superuserCredentials, protocol);
		
			// Bureau "2" and the "1" fallback item type are fixed values used without lookup.
			String bureauId = "2";
			
			// Throws before anything is published if the user may not publish templates. ids[0] is
			// the single category that every template goes into.
			String[] ids = checkPermissionsAndGetCategoryAndItemTypeIdForTempates(protocol);
			String[] categoryIds = {ids[0]};
			String itemTypeId = ids[1];

			// If we need to discover the item type ID for the templates, do so here
			if (itemTypeId == null) {
				try {
					
					RetrievePublishTypesParameters rptParams = 
						new RetrievePublishTypesParameters(bureauId, true, true);
					RetrievePublishTypesRequest ptRequest = 
						new RetrievePublishTypesRequest(rptParams, connection.getHiveVersion());
					
					protocol.executeRequest(ptRequest);
					
					itemTypeId = getItemTypeIdForTemplates(ptRequest);
					
				} catch (HiveException e) {
					// If we couldn't discover the item type id from the 
					// Hive instance, then use a sensible default
					itemTypeId = "1";
				}				
			}
			
			File templateFile = null;
			
			// Work out whether or not we should use the master template or the simple template
			// for publishing the other templates
			boolean useMasterTemplate = false;
			for (int i=0; i < missing.length; i++) {
				// If the Generic Response template is missing, all templates use the
				// master-template parameters so they are published the same way.
				if (missing[i].equals("hin:hive@API Generic Response 4")) {
					useMasterTemplate = true;
					break;
				}
			}
			
			for (int i=0; i < missing.length; i++) {
				
				String next = missing[i];
				
				// Remove the prefix up to '@' to determine name of file which we
				// may need to publish
				next = next.substring(next.indexOf('@') + 1);
				
				try {

					templateFile = getTemplateFile(next);
					
					// A template with no bundled file is noted and skipped, and the rest are still
					// published.
					if (templateFile == null || !templateFile.exists()) {
						message += "File [" + next + ".xml] was not found: skipping\n";
						continue;
					}

				} catch (IOException e) {
					// getTemplateFile throws HiveException when the resource is absent, so the
					// null check above does not catch that case. The exception ends the whole run.
					throw new HiveException("Failed to get template file from JHAPI JAR file: " + next, e);
				}
				
				try {
					FullPublishParameters params;
					if (useMasterTemplate) {
						//Use the master template to publish all of the templates so they're the same
						params = new PublishTemplateParameters(bureauId, 
							next, /* Bureau alias */
							"JHAPI template", /* Bureau description */
							next, /* Category alias */
							null, /* No Parent */
							itemTypeId, /* Item type */
							HiveContentType.getStandardTemplateType(),
							null, /* File */
							categoryIds, /* Category Id */
							null, /* associatedCategoryIds */
							null, /* metaDataFields */
							null, /* metaDataValues */
							false, /*enable workflows*/
							true, /* shared */
							false, /* readonly */
							new HiveSuperCacheControlValue(-1),
							null, null, /* publish date	auto update item*/
							false, /* makeCopy */
							false, /* orientationTagging*/
							false, /* languageTagging*/
							HiveUploadType.ITEM, /* uploadtype */
							null, /* passwordProtectionDetails */
							null, /* addToMySavedContent */
							false /* autoGenerate */
						);

						
					} else {

						params = new FullPublishParameters(bureauId, 
							next, /* Bureau alias */
							"JHAPI template", /* Bureau description */
							next, /* Category alias */
							null, /* No Parent */
							itemTypeId, /* Item type */
							HiveContentType.getStandardTemplateType(),
							null, /* File */
							categoryIds, /* Category Id */
							null, /* associatedCategoryIds */
							null, /* metaDataFields */
							null, /* metaDataValues */
							false, /*enable workflows*/
							true, /* shared */
							false, /* readonly */
							new HiveSuperCacheControlValue(-1),
							null, null, /* publish date	auto update item*/
							false, /* makeCopy */
							false, /* orientationTagging*/
							false, /* languageTagging*/
							HiveUploadType.ITEM, /* uploadtype */
							null, /* passwordProtectionDetails */
							null, /* addToMySavedContent */
							false /* autoGenerate */
							);

					}
					
					FullPublishRequest request = new FullPublishRequest(params);
					
					request.attachFile(templateFile, "text/xml");

					protocol.executeRequest(request);
					
					GenericResponse response = request.getGenericResponse();

					if (response.isSuccessful()) {
						message += "Successfully published [" + missing[i] + "]\n";
					} else {
						message += "Publishing [" + missing[i] + "] failed: " + 
							response.getErrorMessage() + '\n';
						// If permission issue, break out early
						if (response.getErrorMessage().indexOf(
								"User does not have permission to publish into category") > -1) {
							// A permission failure is turned into an exception, so the catch below
							// can decide whether to stop the run.
							throw new HiveOperationalException(response.getErrorMessage());
						}
					}

				} catch (HiveOperationalException opException) {
					message += "Publishing [" + missing[i] + "] failed: " + 
						opException.getMessage() + '\n';
					
					// If permission issue, break out early
					if (opException.isInsufficientPermissionsError()) {
						// Only a permission error stops the run. Other failures are added to the
						// message and the loop moves on. In both cases the session is not logged
						// out.
						throw opException;
					}
				}
				
				// Clean up
				templateFile.delete();

			}
			
			// Logout runs only after every template has been tried. A failure here throws, and the
			// summary message is lost.
			LogoutRequest logoutReq = new LogoutRequest();
			protocol.executeRequest(logoutReq);
		
		} else {
			message = "No templates were missing.";
		}
		
		return message;
	}
	
	
	
	/**
	 * Attempts to login with admin permission so that it can publish Templates.
	 * Does nothing with the session other than create it.
	 * 
	 * @param superuserCredentials the login details for the hive superuser
	 * @param protocol the Protocol being used
	 * @return the Protocol object with session keys, etc
	 * @throws HiveException if a connection to Hive cannot be established
	 */
	private static Protocol loginForPublishingTemplates(HiveCredentials superuserCredentials, 
			Protocol protocol) throws HiveException {
		
		// Log in through the JHAPI master template page
		Vector<NameValuePair> params = new Vector<NameValuePair>();
		params.add(new NameValuePair("HIVE_BUREAUID", ""));
		params.add(new NameValuePair("HIVE_CURRENTBUREAUID", ""));

		// These request fields log in through the master template page. The HIVE_REF value must
		// match the alias given in the error message below.
		params.add(new NameValuePair("HIVE_REQ", "2014"));
		params.add(new NameValuePair("HIVE_PROD", "0"));
		
		params.add(new NameValuePair("HIVE_RET", "ORG"));
		params.add(new NameValuePair("HIVE_REF", "hin:hive@JHAPI Master Template"));
		
		// Login parameters
		params.add(new NameValuePair("HIVE_UNAME", superuserCredentials.getUsername()));
		params.add(new NameValuePair("HIVE_UPASS", superuserCredentials.getPassword()));
		
		GenericRequest loginReq = new GenericRequest(params);
		
		
		try {
			protocol.executeRequest(loginReq);
		
		} catch (HiveOperationalException opException) {
			// A retrieve error means the master template itself is absent, so it has to be
			// published by hand first.
			if (opException.isRetrieveError()) {
				String error = "The JHAPI master template is not in Hive.\n" +
					"Log in to Hive and publish it using the following details:\n" +
					"\nBureau: Hive" +
					"\nCategory: Hive User Interface" +
					"\nItem type: General\nUpload type: Standard template\nTitle: " +
					"JHAPI Master Template" +
					"\nAlias Name: JHAPI Master Template";
					throw new HiveOperationalException(error);
					
			} else if (opException.isRequestError()) {
				throw new HiveOperationalException("Login details are incorrect or " +
						"the user does not have permission to publish templates into the Hive Bureau.");
				
			} else {
				throw opException;
			}	
	    }
		
	    Document doc = loginReq.getResponseDocument();
	    Element root = doc.getDocumentElement();
		
		//Check the error code in the response
		try {
			
			String errCode = XMLDocument.getTextValue(root, 
				new String[] {"errorCode"});
			
			// The error code "0" means the login succeeded. A missing errorCode element is
			// reported as a read error, not as a login failure.
			if (!errCode.equals("0")) {
				if (errCode.equals("11410")) {
					throw new HiveOperationalException("Login failed. Check username.");
					
				} else if (errCode.equals("11414")) {
					throw new HiveOperationalException("Login failed. User is not active.");
					
				} else if (errCode.equals("11433")) {
					throw new HiveOperationalException("Login failed. Check password.");

				} else {
					//Contruct some details and throw the exception
					String errMsg = XMLDocument.getTextValue(root, 
						new String[] {"errorMessage"});
					throw new HiveOperationalException(errMsg, errCode);
				}
			}
			
		} catch (XMLDocumentException xmlException) {
			throw new HiveOperationalException("Error while reading JHAPI master template.", xmlException);
		}
		
		return protocol;
	}
	
	
	
	/**
	 * Attempt to get the category and item type id for the publishing of 
	 * JHAPI software templates. Although at this stage, the system may
	 * not have permission to publish into the installed JHAPI Master Template
	 * category and item type.
	 * 
	 * @param protocol the Protocol
	 * @return String[] containing [0] categoryId for templates and 
	 * [1] itemTypeId for templates.
	 * @throws HiveException if permissions are incorrect or a connection
	 * to Hive cannot be established.
	 */
	private static String[] checkPermissionsAndGetCategoryAndItemTypeIdForTempates(
			Protocol protocol) throws HiveException {
		
		RetrieveMasterTemplateRequest req = new RetrieveMasterTemplateRequest(); 
		
		try {
			protocol.executeRequest(req);
			
		} catch (HiveOperationalException opException) {
			if (opException.isRetrieveError()) {
				throw new HiveOperationalException(
						"The JHAPI Master Template is not installed in Hive. " +
						"Log in to Hive and publish it manually.");
				
			} else if (opException.isRequestError()) {
				throw new HiveOperationalException("Login details are incorrect or " +
						"the user does not have permission to publish templates into the Hive Bureau.");
				
			} else {
				throw opException;
			}	
	    }
		// Either id may be null. The caller looks up the item type when it is null, but uses the
		// category id as given.
		if (req.isUserAllowedToPublishTemplates()) {
			return new String[] {req.getCategoryIdForTemplates(), req.getItemTypeIdForTemplate()};
			
		} else {
			throw new HiveOperationalException("Login details are incorrect or " +
				"the user does not have permission to publish templates into the Hive Bureau.");
		}
		
	}
	
	
	
	/*
	 * Gets the general Item type ID that is most likely to be used for publishing
	 * Hive Templates.
	 * 
	 * @param request a RetrievePublishTypesRequest which has already been executed
	 * @return the general item type ID if it can be found, otherwise "1"
	 */
	private static String getItemTypeIdForTemplates(RetrievePublishTypesRequest request) {
		Vector itemTypes = request.getItemTypes();

		// Try and find the general item type.
		// If none exists, then fall back to "1"
		Iterator itr = itemTypes.iterator();
		HiveItemType itemType = null;
		while (itr.hasNext()) {
			itemType = (HiveItemType) itr.next();
			// Returns the first type named "General", ignoring case. If no type matches, it falls
			// back to "1", the same default the caller uses on error.
			if (itemType.getName().equalsIgnoreCase("General")) {
				return itemType.getId();
			}
		}
		return "1";
	}
	
	
	/**
	 * Gets the template files prior to uploading. Uses a temp folder.
	 * 
	 * @param aliasName the name of the template required.
	 * @return a <code>File</code> holding a temporary copy of the template.
	 * @throws IOException if the template cannot be extracted from the JAR file
	 * @throws HiveException if the template cannot be found
	 */
	private static File getTemplateFile(String aliasName) throws IOException, HiveException {
		
		String filename = aliasName + ".xml";
		// The template is looked up on the classpath, for example "/resources/templates/API Login
		// 3.xml".
		String resource = '/' + "resources" + '/' + "templates" + '/' + filename;
		
		URL url = HiveRepository.class.getResource(resource);
		
		if (url == null) {
			throw new HiveException("Failed to get template: " + resource);
		}
		
		// Files of the same name in the shared temp directory are overwritten.
		File temp = new File(getTempDir(), filename);
		FileOutputStream os = new FileOutputStream(temp);
		InputStream is = url.openStream();
		
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		
		// Copy
		while ((bytesRead = is.read(buffer)) > 0) {
			os.write(buffer, 0, bytesRead);
		}
		
		// Close streams
		os.close();
		// If the copy throws, neither stream is closed.
		is.close();
		
		//Make sure the temp file is deleted when the JVM exits
		temp.deleteOnExit();

		return temp;
	}

	/** The temp directory to use. */
	private static File _tempDir = null;

	/**
	 * Gets the temp directory to use while reading from the JAR.
	 * 
	 * @return the directory where temp files will be stored
	 * @throws IOException if problem finding temp directory.
	 */
	private static File getTempDir() throws IOException {

		if (_tempDir == null) {
			// A unique temp file is created and then swapped for a directory of the same name,
			// which gives a unique temp directory.
			File tempFile = File.createTempFile("jhapi", "", null);

			if (!tempFile.delete()) {
				throw new IOException("Unable to delete temp file");
			}
			if (!tempFile.mkdir()) {
				throw new IOException("Unable to create temp dir");
			}
			// On exit, File.deleteOnExit removes entries in reverse order of registration. The
			// files registered later are deleted first, so the directory is empty by the time its
			// own turn comes.
			tempFile.deleteOnExit();
			// Not synchronized, so two threads arriving first at the same time can each create a
			// directory.
			_tempDir = tempFile;
		}
		return _tempDir;
	}
	
	
}
