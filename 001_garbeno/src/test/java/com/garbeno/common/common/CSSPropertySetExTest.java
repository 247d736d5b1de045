package com.garbeno.common.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CSSPropertySetExTest {

    static CSSPropertySetEx sample() {
        CSSPropertySetEx set = new CSSPropertySetEx("Root");
        set.setValue("top");
        set.setProperty("k", "1*2");
        CSSPropertySetEx child = new CSSPropertySetEx("Child");
        child.setProperty("x", "");
        set.addChild(child);
        return set;
    }

    @Test
    void bothStringEncodingsDecodeToTheSameSet() {
        String current = sample().encodeAsString();
        String old = sample().encodeOldFormat();
        assertNotEquals('@', old.charAt(0));
        CSSPropertySetEx fromOld = new CSSPropertySetEx();
        assertTrue(fromOld.decodeFromString(old));
        assertEquals(current, fromOld.encodeAsString());
    }

    @Test
    void malformedTextIsRejectedAndLeavesTheSetEmpty() {
        String text = sample().encodeAsString();
        CSSPropertySetEx set = sample();
        assertFalse(set.decodeFromString(text + "1*x"));
        assertEquals(0, set.getPropertyCount());
        assertEquals(0, set.getChildCount(null));
        assertFalse(set.decodeFromString(text.substring(0, text.length() - 2)));
        assertFalse(set.decodeFromString("3*ab"));
    }
}
