package com.garbeno.common.common;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * CSSHashtable is a simple variant of java.util.Hashtable, the difference is that
 * elements() returns an enumeration that filters out occurrences of the null
 * "element" which represent the Java null "value" entries.
 *
 * @see java.util.Hashtable
 */
public class CSSHashtable extends Hashtable {
    // Single shared placeholder stored in place of null values
    private static final CSSNullObject m_nullObj = new CSSNullObject();

    /**
     * Filters out the Siebel null object and translates it back into a
     * Java null value
     *
     * @param key
     * @return the value, or null if absent or stored as null
     */
    public Object get(Object key) {
        // A stored placeholder and a missing key both come back as null; containsKey tells them
        // apart.
        Object val = super.get(key);
        if (val == null)
            return(null);
        else if(val instanceof CSSNullObject)
            return(null);
        else
            return(val);
    }

    /**
     * Bypasses the constraint that the Java hashtable has no null value.
     * There is only one CSSNullObject instance referenced throughout the system.
     * A null key is ignored.
     *
     * @param key
     * @param value
     * @return the previous stored value, or null
     */
    public Object put(Object key, Object value) {
        if (key == null) {
            // A null key is dropped silently instead of raising the exception Hashtable itself
            // would throw.
            return(null);
        }
        else if (value == null) {
            value = m_nullObj;
        }
        // A previous placeholder comes back as null.
        Object prev = super.put(key, value);
        return((prev instanceof CSSNullObject) ? null : prev);
    }

    /**
     * Bypasses the return of the Siebel null object so we don't have to amend the
     * dependent classes
     * @return an enumeration of the values with null in place of the null object
     */
    public Enumeration elements() {
        // Only get and elements translate the placeholder. Other inherited views, such as
        // values(), return it as stored.
        return(new CSSHashtableValueEnumerator(super.elements()));
    }
}
