package com.norridor.hive.beans;

import com.norridor.hive.components.enums.HiveCopyrightExtension;

import java.io.Serializable;

/**
 * Contains additional information about a bureau, as retrieved
 * using the getHiveBureauDetails() method. 
 * <p>
 * This is a "value object" or a "data object", used to encapsulate
 * data retrieved from the Hive server.
 */
public class HiveBureauDetails implements Serializable
{
	/**
	 * Id of the bureau.
	 * 
	 */
	private String _bureauId;


	/**
	 * <code>true</code> if the bureau is public, <code>false</code> otherwise.
	 * 
	 */
	private boolean _isPublic;


	/**
	 * Language locale value.
	 */
	private String _locale;


	/**
	 * <code>true</code> if system HTTP caching is switched on, <code>false</code> otherwise.
	 * 
	 */
	private boolean _systemCacheControl;


	/**
	 * Description value.
	 */
	private String _description;


	/**
	 * Default notification method when a new item is published.
	 */
	private String _defaultNotificationMethod;


	/**
	 * Thumbnail size in pixels.
	 */
	private int _thumbnailSizePixels;


	/**
	 * Details about the copyright extension used by this bureau.
	 * 
	 */
	private HiveCopyrightExtension _copyrightExtension;


	/**
	 * Indicates whether the user is allowed to create new top-level categories in this bureau.
	 * User is allowed to create new top-level categories if <code>true</code>.
	 */
	private boolean _isUserAllowedToCreateNewCategories = false;
	
	
	/**
	 * Instantiates a new <code>HiveBureauDetails</code> instance.
	 * <p>
	 * @param bureauId - the id of the bureau.
	 * @param isPublic - <code>true</code> if the bureau is public, <code>false</code> otherwise. See the {@link #isPublic()} method for more information. 
	 * @param languageLocale - the langauge locale value. See the {@link #getLanguageLocale()} method for more information. 
	 * @param isSystemCacheControlOn - <code>true</code> if system HTTP caching is switched on, <code>false</code> otherwise. See the {@link #isSystemCacheControlSettingOn()} method for more information. 
	 * @param description - the description value. See the {@link #getDescription()} method for more information. 
	 * @param defaultNotificationMethod - the default notification method value. See the {@link #getDefaultNotificationMethod()} method for more information. 
	 * @param thumbnailSizePixels - the thumbnail size in pixels for the bureau. See the {@link #getThumbnailSizePixels()} method for more information. 
	 * @param copyrightExtension - details of the copyright extension used by the bureau. See the {@link #getCopyrightExtension()} method for more information. 
	 * @param isUserAllowedToCreateNewCategories - <code>true</code> if the user is allowed to create new top-level categories in this bureau. See the {@link #isUserAllowedToCreateTopLevelCategories()} method for more information. 
	 */
	public HiveBureauDetails(String bureauId, boolean isPublic, String languageLocale, boolean isSystemCacheControlOn, String description, String defaultNotificationMethod, int thumbnailSizePixels, HiveCopyrightExtension copyrightExtension, boolean isUserAllowedToCreateNewCategories)
	{
		_bureauId = bureauId;
		_isPublic = isPublic;
		_locale = languageLocale;
		_systemCacheControl = isSystemCacheControlOn;
		_description = description;
		_defaultNotificationMethod = defaultNotificationMethod;
		_thumbnailSizePixels = thumbnailSizePixels;
		_copyrightExtension = copyrightExtension;
		_isUserAllowedToCreateNewCategories = isUserAllowedToCreateNewCategories;
	}
	
	
	/**
	 * Instantiates a new <code>HiveBureauDetails</code> instance but does not set information about 
	 * whether the user is allowed to create new top-level categories in this bureau.
	 * Therefore the {@link #isUserAllowedToCreateTopLevelCategories()} method will always return <code>false</code>.
	 * <p>
	 * @param bureauId - the id of the bureau.
	 * @param isPublic - <code>true</code> if the bureau is public, <code>false</code> otherwise. See the {@link #isPublic()} method for more information. 
	 * @param languageLocale - the langauge locale value. See the {@link #getLanguageLocale()} method for more information. 
	 * @param isSystemCacheControlOn - <code>true</code> if system HTTP caching is switched on, <code>false</code> otherwise. See the {@link #isSystemCacheControlSettingOn()} method for more information. 
	 * @param description - the description value. See the {@link #getDescription()} method for more information. 
	 * @param defaultNotificationMethod - the default notification method value. See the {@link #getDefaultNotificationMethod()} method for more information. 
	 * @param thumbnailSizePixels - the thumbnail size in pixels for the bureau. See the {@link #getThumbnailSizePixels()} method for more information. 
	 * @param copyrightExtension - details of the copyright extension used by the bureau. See the {@link #getCopyrightExtension()} method for more information. 
	 *  
	 * @deprecated a new parameter has been added: isUserAllowedToCreateNewCategories
	 */
	@Deprecated
	public HiveBureauDetails(String bureauId, boolean isPublic, String languageLocale, boolean isSystemCacheControlOn, String description, String defaultNotificationMethod, int thumbnailSizePixels, HiveCopyrightExtension copyrightExtension)
	{
		// Leaves top-level category creation disallowed (false).
		this (bureauId, isPublic, languageLocale, isSystemCacheControlOn, description, defaultNotificationMethod, thumbnailSizePixels, copyrightExtension, false);
	}
	
	
	/**
	 * Instantiates a new <code>HiveBureauDetails</code> instance without its copyright extension value being set.
	 * Therefore the {@link #getCopyrightExtension()} method will always return <code>null</code>.
	 * <p>
	 * @param bureauId - the id of the bureau.
	 * @param isPublic - <code>true</code> if the bureau is public, <code>false</code> otherwise. See the {@link #isPublic()} method for more information. 
	 * @param languageLocale - the langauge locale value. See the {@link #getLanguageLocale()} method for more information. 
	 * @param isSystemCacheControlOn - <code>true</code> if system HTTP caching is switched on, <code>false</code> otherwise. See the {@link #isSystemCacheControlSettingOn()} method for more information. 
	 * @param description - the description value. See the {@link #getDescription()} method for more information. 
	 * @param defaultNotificationMethod - the default notification method value. See the {@link #getDefaultNotificationMethod()} method for more information. 
	 * @param thumbnailSizePixels - the thumbnail size in pixels for the bureau. See the {@link #getThumbnailSizePixels()} method for more information. 
	 *  
	 * @deprecated new parameters have been added: copyrightExtension and isUserAllowedToCreateNewCategories
	 */
	@Deprecated
	public HiveBureauDetails(String bureauId, boolean isPublic, String languageLocale, boolean isSystemCacheControlOn, String description, String defaultNotificationMethod, int thumbnailSizePixels)
	{
		this (bureauId, isPublic, languageLocale, isSystemCacheControlOn, description, defaultNotificationMethod, thumbnailSizePixels, null);
	}

	
	/**
	 * Returns <code>true</code> if the bureau is public, <code>false</code> otherwise. 
	 * 
	 * @return <code>true</code> if the bureau is public, <code>false</code> otherwise. 
	 * @see #_isPublic
	 */
	public boolean isPublic()
	{
		return _isPublic;
	}
	
	
	/**
	 * Returns <code>true</code> if the user is allowed to create new top-level categories in this bureau.
	 * User is allowed to create new top-level categories if <code>true</code> is returned.
	 * <p>
	 * @return <code>true</code> if the user is allowed to create new top-level categories in this bureau, <code>false</code> otherwise.
	 * @see #_isUserAllowedToCreateNewCategories
	 */
	public boolean isUserAllowedToCreateTopLevelCategories()
	{
		return _isUserAllowedToCreateNewCategories;
	}
	
	
	/**
	 * Return the language locale code. 
	 * 
	 * @return The language locale code.
	 * @see #_locale
	 */
	public String getLanguageLocale()
	{
		return _locale;
	}
	
	
	/**
	 * Returns <code>true</code> if Hive Super Cache is switched on, <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if Hive Super Cache is switched on, <code>false</code> otherwise.
	 * @see #_systemCacheControl
	 */
	public boolean isSystemCacheControlSettingOn()
	{
		return _systemCacheControl;
	}
	
	
	/**
	 * Returns the description string.
	 * 
	 * @return The description string.
	 * @see #_description
	 */
	public String getDescription()
	{
		return _description;
	}


	/**
	 * Returns the default email notification method.
	 * <p>
	 * @return The default email notification method.
	 * @see #_defaultNotificationMethod
	 */
	public String getDefaultNotificationMethod()
	{
		return _defaultNotificationMethod;
	}


	/**
	 * Returns the thumbnail size in pixels.
	 * <p>
	 * @return The thumbnail size in pixels.
	 * @see #_thumbnailSizePixels
	 */
	public int getThumbnailSizePixels()
	{
		return _thumbnailSizePixels;
	}


	/**
	 * Returns details about the copyright extension used by this bureau.
	 * <p>
	 * @return The copyright extension details.
	 * @see #_copyrightExtension
	 * @see HiveCopyrightExtension
	 */
	public HiveCopyrightExtension getCopyrightExtension()
	{
		return _copyrightExtension;
	}
	
	
	/**
	 * Returns <code>true</code> if the bureau ID's are the same.
	 * 
	 * @return <code>true</code> if the bureau ID's are the same.
	 */
	public boolean equals(HiveBureauDetails details)
	{
		// Compares bureau ids only. It overloads rather than overrides Object.equals and throws
		// NullPointerException if this id is null.
		return _bureauId.equals(details._bureauId);
	}
	
	
	/**
	 * Returns the main attributes of this class as text.
	 * 
	 * @return The bureau id, public flag, locale, cache setting, description,
	 * notification method and thumbnail size.
	 */
	public String printAttributes()
	{
		return "Bureau id: [" + _bureauId + "]\n" +
				"Is public?: [" + _isPublic + "]\n" +
				"Language locale: [" + _locale + "]\n" +
				"Is system Hive Super Cache control on?: [" + _systemCacheControl + "]\n" +
				"Description: [" + _description + "]\n" +
				"Default notification method when new item is published: [" + _defaultNotificationMethod + "]\n" +
				"Thumbnail size (pixels): [" + _thumbnailSizePixels + "]\n";
	}
}
