package com.garbeno.integration.util;

/**
 * Names of the trace levels 0..5; the index of a name is its level.
 */
public class SiebelTraceLevel {

    public static final String[] LOG_LEVEL = {
        "FATAL",
        "ERROR",
        "WARNING",
        "INFO",
        "DETAIL",
        "DEBUG"
    };

    public static String getLogLevelName(int level) {
        return LOG_LEVEL[level];
    }
}
