package com.garbeno;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.omserver.OMServer;

/**
 * Starts the object-manager stand-in in this JVM on 127.0.0.1: a shared one on a free port, the one
 * siebel.properties names, or one of a test's own.
 */
public final class StandIn {

    public static final String USER = "ADMIN";

    private static int s_port;

    /** Connect string of the shared stand-in, started once. */
    public static synchronized String connect() throws Exception {
        if (s_port == 0)
            s_port = start(freePort(), null);
        return "siebel://127.0.0.1:" + s_port + "/ent/comp";
    }

    /** Port of the shared stand-in. */
    public static int port() throws Exception {
        connect();
        return s_port;
    }

    /** The stand-in on siebel.properties' port, with the stand-in's own data; started once per JVM. */
    public static void configured() throws Exception {
        Matcher m = Pattern.compile(":(\\d+)/").matcher(ResourceBundle.getBundle("siebel").getString("siebel.connection.string"));
        m.find();
        start(Integer.parseInt(m.group(1)), null);
    }

    /** A stand-in of its own whose sessions time out after idleSeconds (0: never); returns its connect string. */
    public static String own(String idleSeconds) throws Exception {
        Path data = Files.createTempFile("omserver-data", ".properties");
        try (InputStream in = OMServer.class.getClassLoader().getResourceAsStream("omserver-data.properties")) {
            String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            Files.writeString(data, text.replaceAll("(?m)^idle\\.timeout=.*$", "idle.timeout=" + idleSeconds), StandardCharsets.ISO_8859_1);
        }
        return "siebel://127.0.0.1:" + start(freePort(), data.toString()) + "/ent/comp";
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static int start(int port, String data) throws Exception {
        if (reachable(port))
            return port;
        String[] args = data == null ? new String[] {"" + port} : new String[] {"" + port, data};
        Thread t = new Thread(() -> {
            try {
                OMServer.main(args);
            } catch (Exception e) {
                // already bound by another test class of this JVM
            }
        });
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 100 && !reachable(port); i++)
            Thread.sleep(50);
        return port;
    }

    private static boolean reachable(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
