/*
 * Defines three fixed upload kinds as name/id pairs with ids "0", "1" and "2". lookUp finds a kind
 * by id, and translate makes a display copy with a localised name.
 */
package com.norridor.hive.beans;

import com.norridor.hive.localisation.Localiser;

import java.util.Vector;

public class HiveUploadType extends NameIdPair {

    public static final HiveUploadType ITEM = new HiveUploadType("Item", "0");
    public static final HiveUploadType AGENT = new HiveUploadType("Agent", "1");
    public static final HiveUploadType URL = new HiveUploadType("URL", "2");

    /**
     * Builds a new Vector on every call in the order ITEM, AGENT, URL, so a caller that changes it
     * does not affect later calls.
     */
    public static Vector<HiveUploadType> getHiveUploadTypes() {
        Vector<HiveUploadType> types = new Vector<HiveUploadType>();
        types.add(ITEM);
        types.add(AGENT);
        types.add(URL);
        return types;
    }

    public static String getDefaultUploadTypeId() {
        // Matches the id of ITEM.
        return "0";
    }

    public static HiveUploadType lookUp(String id) {
        for (HiveUploadType hiveUploadType : HiveUploadType.getHiveUploadTypes()) {
            // A linear scan in list order; a null or unknown id matches nothing.
            if (hiveUploadType.getId().equals(id))
                return hiveUploadType;
        }
        // Callers must handle null when the id is not "0", "1" or "2".
        return null;
    }

    public HiveUploadType(String name, String id) {
        super(name, id);
    }

    public HiveUploadType translate(Localiser localiser) {
        // The copy keeps the id but takes the translated name, so NameIdPair.equals, which
        // compares both, treats it as different from the constant whenever the translation changes
        // the name.
        return new HiveUploadType(localiser.translate(_name), _id);

    }
}
