/*
 * Checks what MangleString prints by capturing System.out: main must print seed declarations and a
 * round trip of all 95 printable ASCII characters. Every line that create prints must be a Java
 * string literal holding an escaped permutation of those characters.
 */
package com.garbeno.extra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class MangleStringTest {

    /**
     * Holds characters 32 through 126 in code order, so sorting any complete table must give back
     * exactly this string.
     */
    static final String PRINTABLE = IntStream.range(32, 127)
        .mapToObj(c -> String.valueOf((char) c)).collect(Collectors.joining());

    static String run(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            // Restored in finally so that a throwing runnable cannot leave later tests writing
            // into the buffer.
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    void mainPrintsSeedsAndRoundTripOfEveryPrintableCharacter() {
        String out = run(() -> MangleString.main(new String[0]));
        assertTrue(out.startsWith("Java seeds declarations"));
        assertTrue(out.contains("protected final static String decryptSeed = \""));
        String quoted = "\"" + PRINTABLE + "\"";
        assertTrue(out.contains("Encrypt : " + quoted));
        // The decrypted text must follow on the next line, indented by ten spaces.
        assertTrue(out.contains("Decrypt : " + quoted + System.lineSeparator() + "          " + quoted));
    }

    @Test
    void printedSeedsAreValidLiteralsOfWholeTables() {
        // the escaping used to go wrong in some runs only, so many runs are checked
        for (int run = 0; run < 300; run++) {
            String[] lines = run(MangleString::create).split("\\R");
            for (String line : lines) {
                // Every printed line must contain a quote and end its literal with a quote and
                // semicolon, or substring throws here.
                String body = line.substring(line.indexOf('"') + 1, line.lastIndexOf("\";"));
                // Only characters other than backslash and quote, or a backslash followed by a
                // backslash or quote, pass; so a\"b is accepted and a"b fails.
                assertTrue(body.matches("([^\\\\\"]|\\\\[\\\\\"])*"), line);
                String table = body.replaceAll("\\\\(.)", "$1");
                assertEquals(PRINTABLE, table.chars().sorted()
                    .mapToObj(c -> String.valueOf((char) c)).collect(Collectors.joining()), line);
            }
        }
    }
}
