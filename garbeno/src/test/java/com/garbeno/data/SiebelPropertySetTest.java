/*
 * Builds a set with a type, a value and a property holding '*' and '@', plus a child whose bytes
 * include 0, negatives and '*'. Decoding its encoding must give the same text and toString, and
 * the bytes back as a byte value.
 */
package com.garbeno.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SiebelPropertySetTest {

    @Test
    void encodedSetWithChildAndBytesDecodesBackEqual() {
        SiebelPropertySet set = new SiebelPropertySet();
        set.setType("Order");
        set.setValue("v*1");
        set.setProperty("Note", "a@b*c");
        SiebelPropertySet child = new SiebelPropertySet();
        child.setType("Attachment");
        child.setByteValue(new byte[] {0, 1, -1, 127, -128, '*'});
        set.addChild(child);

        String text = set.encodeAsString();
        SiebelPropertySet back = new SiebelPropertySet(text);
        assertEquals(text, back.encodeAsString());
        assertEquals(set.toString(), back.toString());
        assertFalse(back.getChild(0).isStringValue());
        assertArrayEquals(child.getByteValue(), back.getChild(0).getByteValue());
    }
}
