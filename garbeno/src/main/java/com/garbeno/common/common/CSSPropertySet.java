package com.garbeno.common.common;

import java.util.Enumeration;

/**
 * Name/value set with named subsets, as the object model sends it to the server.
 * The same tree as CSSPropertySetEx; the type is the name of the set.
 */
public class CSSPropertySet extends CSSPropertySetEx {

    public CSSPropertySet(String name) {
        super(name);
    }

    public void addProperty(String key, String value) {
        setProperty(key, value);
    }

    public Enumeration enumPropertyKeys() {
        return enumProperties();
    }

    public void addSubset(CSSPropertySet subset) {
        addChild(subset);
    }

    public Enumeration enumSubsets() {
        return enumChildren();
    }

    /**
     * @return the first subset of the given type, or null
     */
    public CSSPropertySet getSubset(String type) {
        return (CSSPropertySet) enumChildren(type).nextElement();
    }

    public String getSubProperty(String subset, String prop) {
        CSSPropertySet set = getSubset(subset);
        return (set == null) ? null : set.getProperty(prop);
    }
}
