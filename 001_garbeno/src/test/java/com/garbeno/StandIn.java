package com.garbeno;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the object-manager stand-in in this JVM, once, on a free port of 127.0.0.1.
 */
public final class StandIn {
    private static String s_connect;

    public static synchronized String connect() throws Exception {
        if (s_connect == null) {
            int port;
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            }
            Thread t = new Thread(() -> {
                try {
                    stubs.omserver.OMServer.main(new String[] {String.valueOf(port)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            t.setDaemon(true);
            t.start();
            for (int i = 0; i < 100; i++) {
                try (Socket c = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    break;
                } catch (IOException e) {
                    Thread.sleep(50);
                }
            }
            s_connect = "siebel://127.0.0.1:" + port + "/ent/comp";
        }
        return s_connect;
    }
}
