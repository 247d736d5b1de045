package com.garbeno.integration.util;

import java.io.PrintWriter;

public interface SiebelTraceInterface {

    public void trace(PrintWriter pw, int level, String module, String message);
}
