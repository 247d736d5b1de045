package com.garbeno.integration.util;

import java.io.PrintWriter;

/**
 * A tracer: writes a message from a module, at a given trace level, to a writer.
 */
public interface SiebelTraceInterface {

    public void trace(PrintWriter pw, int level, String module, String message);
}
