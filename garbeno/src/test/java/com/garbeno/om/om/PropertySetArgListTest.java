/*
 * Builds a property set with a typed subset, converts it to an ArgList with
 * CSSModel.propertySetToArgList and straight back with argListToPropertySet, then reads values off
 * the result.
 */
package com.garbeno.om.om;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.common.common.CSSPropertySet;
import org.junit.jupiter.api.Test;

/**
 * A property set sent as an ArgList comes back with its type, properties and subsets.
 */
class PropertySetArgListTest {
    @Test
    void roundTrip() throws Exception {
        CSSPropertySet ps = new CSSPropertySet("Prefs");
        ps.addProperty("a", "1");
        // An empty value must come back as an empty string, not as null or missing.
        ps.addProperty("b", "");
        CSSPropertySet sub = new CSSPropertySet("General");
        sub.addProperty("Language", "ENU");
        ps.addSubset(sub);

        CSSPropertySet back = CSSModel.argListToPropertySet("x", CSSModel.propertySetToArgList(ps));
        assertEquals("Prefs", back.getType());
        assertEquals("1", back.getProperty("a"));
        assertEquals("", back.getProperty("b"));
        assertEquals("ENU", back.getSubProperty("General", "Language"));
    }
}
