package com.norridor.hive.localisation;

import com.norridor.hive.utils.Pair;

/**
 * Utilities for Localisation.
 */
public final class LocalisationUtils {
   
   /**
    * Attempts to provide a localised version of the list according to the supplied Localiser.
    * @param localiser the Localiser to use to translate the list.
    * @param orgList the list to translate.
    * @return the localised list.
    */
   public static <K> Pair<K, String>[] translate(Localiser localiser, Pair<K, String>[] orgList) {
      @SuppressWarnings("unchecked")
      Pair<K, String>[] newList = new Pair[orgList.length];
      for (int count = 0; count < orgList.length; count++) {
         // A missing translation comes back marked with ###, so untranslated entries show up in
         // the list.
         newList[count] = new Pair<K, String>(orgList[count].getKey(), localiser.translate(orgList[count].getValue()));
      }
      return newList;
   }
   
}
