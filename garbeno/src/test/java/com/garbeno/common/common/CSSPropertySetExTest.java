/*
 * Round-trips a small property set through both string encodings. Each test checks that decoding
 * either reproduces the exact current encoding or rejects the text.
 */
package com.garbeno.common.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CSSPropertySetExTest {

    /**
     * The '*' inside a value and the empty child property are the awkward cases for the encoder.
     */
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
        // Old-format text does not begin with '@', yet decoding it must give exactly what the
        // current encoder writes.
        assertNotEquals('@', old.charAt(0));
        CSSPropertySetEx fromOld = new CSSPropertySetEx();
        assertTrue(fromOld.decodeFromString(old));
        assertEquals(current, fromOld.encodeAsString());
    }

    @Test
    void copiesKeepTheFileReferenceAndDecodingReplacesAByteValue() {
        CSSPropertySetEx ref = new CSSPropertySetEx("Ref");
        ref.setFileRef("in.dat");
        CSSPropertySetEx copy = new CSSPropertySetEx();
        copy.copy(ref);
        // Both copy paths are checked: copy(ref) into an existing set, and the no-argument copy()
        // that returns a new set.
        for (CSSPropertySetEx c : new CSSPropertySetEx[] { copy, ref.copy() }) {
            assertTrue(c.isFileRef());
            assertEquals("in.dat", c.getFileRef());
        }
        CSSPropertySetEx set = new CSSPropertySetEx();
        set.setByteValue(new byte[] { 1, 2 });
        String text = sample().encodeAsString();
        assertTrue(set.decodeFromString(text));
        // The sample has no byte value, so decoding drops the earlier byte array: decoding
        // replaces the contents instead of merging into them.
        assertNull(set.getByteValue());
        assertEquals(text, set.encodeAsString());
    }

    @Test
    void malformedTextIsRejectedAndLeavesTheSetEmpty() {
        String text = sample().encodeAsString();
        CSSPropertySetEx set = sample();
        // Extra text after a complete set is rejected, and the failed decode clears the properties
        // and children the sample had.
        assertFalse(set.decodeFromString(text + "1*x"));
        assertEquals(0, set.getPropertyCount());
        assertEquals(0, set.getChildCount(null));
        // Truncated text and a short bare fragment are refused as well.
        assertFalse(set.decodeFromString(text.substring(0, text.length() - 2)));
        assertFalse(set.decodeFromString("3*ab"));
    }
}
