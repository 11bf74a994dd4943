/*
 * Base for beans identified by a display name and an id. toString returns just the name, and
 * equality needs both the name and the id to match.
 */
package com.norridor.hive.beans;

public abstract class NameIdPair {

    protected String _name;
    protected String _id;

    public NameIdPair(String name, String id) {
        _name = name;
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public String getId() {
        return _id;
    }

    /**
     * Returns only the name, so a list of these beans displays readable labels.
     */
    public String toString() {
        return _name;
    }

    public String printAttributes() {
        return "Name: [" + _name + "]\nID: [" + _id + "]\n";
    }

    /**
     * Compares any two NameIdPair subclasses by their fields alone, so instances of different
     * subclasses with the same name and id are equal; a null _name on this object throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof NameIdPair) {

            NameIdPair bean = (NameIdPair) o;
            return _name.equals(bean._name) && _id.equals(bean._id);
        }

        return false;
    }

}
