package com.norridor.hive.components.beans;

import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Vector;

public class SystemSettings {
	private String hiveVersion;
	/**
	 * These two flags have package access and are set only in the constructor.
	 */
	boolean hive26OrAbove, hive3OrAbove;
	private String defaultLocale;
	private boolean multipleLanguagesSupportEnabled;
	private Vector<HiveLanguageType> languageList;
	private Vector<HiveMDSchemaType> metadataSchemaList;
	private boolean thumbnailGenerationEnabled;
	private boolean copyrightAccessEnabled;

	/**
	 * Kept for callers that have no metadata-schema list; it forwards with null, so
	 * getMetadataSchemaList returns null on objects built this way.
	 */
	@Deprecated
	public SystemSettings(
			String hiveVersion, 
			String defaultLocale, 
			boolean multipleLanguagesSupportEnabled,
			Vector<HiveLanguageType> languageList, 
			boolean thumbnailGenerationEnabled,
			boolean copyrightAccessEnabled) {
		this(hiveVersion, defaultLocale, multipleLanguagesSupportEnabled,
				languageList, null, thumbnailGenerationEnabled,
				copyrightAccessEnabled);
	}
	
	public SystemSettings(
			String hiveVersion, 
			String defaultLocale, 
			boolean multipleLanguagesSupportEnabled,
			Vector<HiveLanguageType> languageList, 
			Vector<HiveMDSchemaType> metadataSchemaList,	
			boolean thumbnailGenerationEnabled,
			boolean copyrightAccessEnabled) {
		this.hiveVersion = hiveVersion;
		// Both flags come from HiveUtilities applied to the same version string, so they cannot
		// drift apart from getHiveVersion.
		this.hive26OrAbove = HiveUtilities.isHive26OrAbove(hiveVersion);
		this.hive3OrAbove = HiveUtilities.isHive3OrAbove(hiveVersion);
		this.defaultLocale = defaultLocale;
		this.multipleLanguagesSupportEnabled = multipleLanguagesSupportEnabled;
		// The lists are stored without copying, so a change the caller makes to them afterwards
		// shows up through the getters.
		this.languageList = languageList;
		this.metadataSchemaList = metadataSchemaList;
		this.thumbnailGenerationEnabled = thumbnailGenerationEnabled;
		this.copyrightAccessEnabled = copyrightAccessEnabled;
	}

	/**
	 * @return the hiveVersion
	 */
	public String getHiveVersion() {
		return hiveVersion;
	}

	/**
	 * @return the defaultLocale
	 */
	public String getDefaultLocale() {
		return defaultLocale;
	}

	/**
	 * @return the multipleLanguagesSupportEnabled
	 */
	public boolean isMultipleLanguagesSupportEnabled() {
		return multipleLanguagesSupportEnabled;
	}

	/**
	 * @return the languageList
	 */
	public Vector<HiveLanguageType> getLanguageList() {
		return languageList;
	}

	/**
	 * @return the metadataSchemaList
	 */
	public Vector<HiveMDSchemaType> getMetadataSchemaList() {
		return metadataSchemaList;
	}
	
	/**
	 * @return the thumbnailGenerationEnabled
	 */
	public boolean isThumbnailGenerationEnabled() {
		return thumbnailGenerationEnabled;
	}

	/**
	 * @return the copyrightAccessEnabled
	 */
	public boolean isCopyrightAccessEnabled() {
		return copyrightAccessEnabled;
	}
	
	public boolean isHive26OrAbove() {
		return hive26OrAbove;
	}
	
	public boolean isHive3OrAbove() {
		return hive3OrAbove;
	}

}
