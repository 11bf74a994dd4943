package com.norridor.hive.localisation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides localization for messages according to a particular Locale.
 * <br/>Uses a static map to cache the ResourceBundles per Locale.
 */
public class Localiser {
   
   /**
    * Shared by all instances and guarded by the synchronized getter; bundles are loaded once per
    * Locale and never evicted.
    */
   private static final Map<Locale, ResourceBundle> resourceBundleMap = new HashMap<Locale, ResourceBundle>();
   private ResourceBundle currentResourceBundle = null;
   
   /**
    * Constructor.
    * @param locale the locale to use for the instantiated object. If
    * <code>null</code> then the system default is used.
    */
   public Localiser(Locale locale) {
      // The locale is fixed here; later changes to the default locale do not affect this instance.
      currentResourceBundle = getResourceBundle(locale != null ? locale : Locale.getDefault());
   }

   /**
    * Synchronized because the HashMap is not thread-safe and is filled lazily.
    */
   private static synchronized ResourceBundle getResourceBundle(Locale locale) {
      ResourceBundle resourceBundle = resourceBundleMap.get(locale);
      if (resourceBundle == null) {
         // Throws MissingResourceException if no bundle, not even the base one, exists; nothing is
         // cached then.
         resourceBundle = ResourceBundle.getBundle("resources.messages.jhapiMessages", locale);
         resourceBundleMap.put(locale, resourceBundle);
      }
      return resourceBundle;
   }
   
   public Locale getLocale() {
      // May differ from the requested locale when the bundle fell back to a parent or the base
      // bundle.
      return currentResourceBundle.getLocale();
   }

   /**
    * Attempts to return the appropriate localised value for the key, and if no
    * value exists then the key will be returned, marking all missing keys with ###.
    * @param key the key for the value required.
    * @return the value in the localised ResourceBundle for the key.
    */
   public String translate(String key) {
      return translate(currentResourceBundle, key, true);
   }

   /**
    * Attempts to return the appropriate localised value for the key provided,
    * and if no value exists then the original key will be returned.
    * @param key the key for the value required.
    * @param markMissingKeys if <code>true</code> the key will always be marked if
    * a value cannot be found in the localised ResourceBundle for it.
    * @return the value in the localised ResourceBundle for the key.
    */
   public String translate(String key, boolean markMissingKeys) {
      return translate(currentResourceBundle, key, markMissingKeys);
   }
   
   /**
    * Attempts to return the appropriate localised value for the key provided,
    * and if no value exists then the original key will be returned, marking all
    * missing keys with ###.
    * @param locale the particular locale to use.
    * @param key the key for the value required.
    * @return the value in the localised ResourceBundle for the key.
    */
   public static String translate(Locale locale, String key) {
      return translate(getResourceBundle(locale), key, true);
   }
   
   /**
    * Attempts to return the appropriate localised value for the key provided,
    * and if no value exists then the original key will be returned.
    * @param locale the particular locale to use.
    * @param key the key for the value required.
    * @param markMissingKeys if <code>true</code> the key will always be marked if
    * a value cannot be found in the localised ResourceBundle for it.
    * @return the value in the localised ResourceBundle for the key.
    */
   public static String translate(Locale locale, String key, boolean markMissingKeys) {
      return translate(getResourceBundle(locale), key, markMissingKeys);
   }
   
   /**
    * A missing key never throws to the caller; with marking, "abc" comes back as "###abc###",
    * otherwise as "abc".
    */
   private static String translate(ResourceBundle resourceBundle, String key, boolean markMissingKeys) {
      try {
         return resourceBundle.getString(key);
      } catch (MissingResourceException e) {
         //no key available; return the original key value marking any missing keys
         return (markMissingKeys ? "###" : "") + key + (markMissingKeys ? "###" : "");
      }
   }
   
}
