package com.norridor.hive.utils;

import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.utils.xml.XMLDocument;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;

/**
 * The API's settings file, which names the Hive server that the TCP protocol talks to. It is the
 * file named by the system property jhapi.config, or jhapi.xml in the working directory:
 * <pre>
 * &lt;jhapiConfiguration&gt;
 *   &lt;hostname&gt;localhost&lt;/hostname&gt;
 *   &lt;port&gt;8082&lt;/port&gt;
 * &lt;/jhapiConfiguration&gt;
 * </pre>
 * The elements path, version and secure may be given too; without them the defaults apply.
 */
public class JHAPIConfiguration extends XMLDocument
{
	private String _defaultPath;
	private String _defaultVersion;
	private String _defaultSecure;

	/**
	 * Reads the settings file.
	 *
	 * @throws XMLDocumentException If the file cannot be read
	 */
	public JHAPIConfiguration() throws XMLDocumentException
	{
		super();
	}

	/**
	 * Runs inside the XMLDocument constructor, before this class's own initialisers. These fields
	 * must stay without initialisers, or those would overwrite the values set here.
	 */
	protected void setDefaultValues()
	{
		_defaultPath = HiveConnectionProperties.DEFAULT_HIVE_PATH;
		_defaultVersion = "3.0";
		_defaultSecure = "false";
	}

	public String getRootElementName()
	{
		return "jhapiConfiguration";
	}

	public File getXmlFile()
	{
		// A relative name resolves against the working directory.
		return new File(System.getProperty("jhapi.config", "jhapi.xml"));
	}

	/**
	 * @return The connection to the server the file names
	 * @throws XMLDocumentException If the file names no host or port
	 */
	public HiveConnectionProperties getHiveConnectionProperties() throws XMLDocumentException
	{
		// Host and port have no default, so a missing one throws. Path, version and secure fall
		// back to the defaults.
		return new HiveConnectionProperties(getTextValue(new String[]{"hostname"}), getValue("path", _defaultPath),
			getTextValue(new String[]{"port"}), getValue("version", _defaultVersion),
			Boolean.parseBoolean(getValue("secure", _defaultSecure)));
	}

	/**
	 * Any lookup failure, whether the element is missing or has no text, gives the default.
	 */
	private String getValue(String in_name, String in_default)
	{
		try
		{
			return getTextValue(new String[]{in_name});
		}
		catch(XMLDocumentException ex)
		{
			return in_default;
		}
	}
}
