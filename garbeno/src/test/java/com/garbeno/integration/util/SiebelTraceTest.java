/*
 * Checks that the SiebelTrace singleton writes to the file given by setLogfile only the messages
 * its level lets through: under ERROR, a level-1 message is written and a level-3 message is
 * dropped.
 */
package com.garbeno.integration.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SiebelTraceTest {

    @Test
    void writesTheTraceFileAtTheSetLevel(@TempDir Path dir) throws Exception {
        SiebelTrace trace = SiebelTrace.getInstance();
        Path file = dir.resolve("trace.txt");
        try {
            trace.setLogLevel("ERROR");
            trace.setLogfile(file.toString());
            trace.trace(null, 1, "Module", "kept");
            trace.trace(null, 3, "Module", "dropped");
        } finally {
            // The instance is shared, so the log file is reset to null in finally, keeping this
            // setting out of other code in the JVM.
            trace.setLogfile(null);
        }
        List<String> lines = Files.readAllLines(file);
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).contains("New trace"));
        assertTrue(lines.get(2).contains(" ERROR]\t"));
        assertTrue(lines.get(2).endsWith("] [Module] kept"));
    }
}
