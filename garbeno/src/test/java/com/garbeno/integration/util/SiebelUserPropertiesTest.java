/*
 * Captures what SiebelUserProperties.main prints by swapping System.out for an in-memory stream.
 * The other tests check lookups of absent keys with decryption requested, the encrypt flag
 * together with the credential getters, and equality as a HashSet sees it.
 */
package com.garbeno.integration.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SiebelUserPropertiesTest {

    @Test
    void mainPrintsEveryUserBeforeAndAfterEncryption() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes everything main prints into the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            SiebelUserProperties.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps stdout from staying redirected if main throws.
            System.setOut(old);
        }
        String text = out.toString();
        assertFalse(text.contains("Exception"), text);
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of occurrences: four markers give five pieces.
        assertEquals(4, text.split("   Encrypted : ", -1).length - 1, text);
        assertTrue(text.contains("User for 3 is u1 ... u1"), text);
    }

    @Test
    void encryptedLookupOfMissingKeyGivesNullOrDefault() {
        SiebelJavaProperties props = new SiebelJavaProperties();
        // Both overloads, with and without a default, give null for an absent key when decryption
        // is requested.
        assertNull(props.getProperty("missing", true));
        assertNull(props.getProperty("missing", null, true));
    }

    @Test
    void encryptedFlagStaysOnAndStoredCredentialsReadBack() {
        SiebelUserProperties props = new SiebelUserProperties();
        props.setEncrypt(true);
        assertTrue(props.getEncrypted());
        props.setUserProperties("JDOE", "secret", null, null);
        assertEquals("JDOE", props.getUserName());
        assertEquals("secret", props.getPassword());
    }

    @Test
    void propertiesWithEqualValuesAreOneKeyInASet() {
        SiebelUserProperties a = new SiebelUserProperties("u1", "p1", "c1");
        Set<Object> set = new HashSet<>(List.of(a, new SiebelUserProperties("u1", "p1", "c1")));
        assertEquals(Set.of(a), set);
        // This object differs from a only in the password, so it is not equal to a and the set
        // grows to two.
        set.add(new SiebelUserProperties("u1", "p2", "c1"));
        assertEquals(2, set.size());
    }
}
