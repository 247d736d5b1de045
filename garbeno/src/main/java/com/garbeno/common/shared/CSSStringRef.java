/*
 * Mutable holder for one String that starts as null; toString returns the held value itself, so it
 * can return null.
 */
package com.garbeno.common.shared;

public final class CSSStringRef {
    private String m_val = null;

    public String getValue() {
        return this.m_val;
    }

    public void setValue(final String val) {
        this.m_val = val;
    }

    public CSSStringRef() {
    }

    public CSSStringRef(final String val) {
        this.setValue(val);
    }

    public String toString() {
        return this.m_val;
    }
}
