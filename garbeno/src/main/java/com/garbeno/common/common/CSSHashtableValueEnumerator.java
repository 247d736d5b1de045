package com.garbeno.common.common;

import java.util.Enumeration;

/**
 * Enumeration wrapper to guarantee the passing of the Java null value from
 * objects of this type instead of the Siebel null object passed around
 * internally.
 *
 * @see com.garbeno.common.common.CSSHashtable
 */

public final class CSSHashtableValueEnumerator implements Enumeration {
    private Enumeration m_hashValEnum;

    public CSSHashtableValueEnumerator(Enumeration hashValEnum) {
        m_hashValEnum = hashValEnum;
    }

    public boolean hasMoreElements() {
        return(m_hashValEnum.hasMoreElements());
    }

    public Object nextElement() {
        Object nextObj = m_hashValEnum.nextElement();
        // The test is by type, so any CSSNullObject, not only the shared one, reads as null.
        if (nextObj instanceof CSSNullObject)
            return(null);
        else
            return(nextObj);
    }
}
