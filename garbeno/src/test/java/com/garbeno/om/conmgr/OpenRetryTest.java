/*
 * A daemon thread accepts connections on a loopback ServerSocket and passes each one to serve with
 * its number, so the script's replies depend on connection order. Meanwhile the test thread calls
 * ConnectionManager.open, then checks the task id and the recorded request lines. Closing the
 * ServerSocket in finally makes accept throw, which ends the peer's loop.
 */
package com.garbeno.om.conmgr;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSMsgMgr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * open() retries on a refused Hello and on a server without a free task, each time on a new
 * connection; a scripted peer plays the server.
 */
class OpenRetryTest {
    /**
     * A Vector because the peer thread appends to it while the test thread reads it; it gets one
     * entry per HTTP request line.
     */
    private final List<String> m_urls = new Vector<>();

    @Test
    @Timeout(30)
    void retriesAfterRefusedHelloAndMaxTasks() throws Exception {
        // Loads the message texts used when building errors; a failure to load them is ignored.
        try { CSSMsgMgr.loadMessages("enu"); } catch (CSSException e) { }
        ServerSocket ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> {
            try {
                // con counts accepted connections from 1, and serve chooses its replies by it.
                for (int con = 1; ; con++) {
                    Socket s = ss.accept();
                    try {
                        serve(s, con);
                    } catch (EOFException e) { } // the client dropped the connection
                }
            } catch (IOException e) { }
        });
        peer.setDaemon(true);
        peer.start();
        try {
            SessionHandle h = ConnectionManager.open("siebel://127.0.0.1:" + ss.getLocalPort() + "/ent/comp");
            // 0x33 is the task id that the third connection returns.
            assertEquals(0x33, h.getTid());
            // Three request lines were recorded, one for each of the three connections the script
            // needs before a task opens.
            assertEquals(3, m_urls.size());
            assertTrue(m_urls.get(1).endsWith("/ent/comp/rr HTTP/1.1"), m_urls.get(1));
        } finally {
            ss.close();
        }
    }

    /** Connection 1 refuses the Hello; connection 2 has no task; connection 3 opens task 0x33. */
    private void serve(Socket s, int con) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        while (true) {
            // The first four bytes are read as a length. When they match the POST marker, the HTTP
            // head is read byte by byte up to the blank line, and the real frame length is read
            // after it.
            int len = in.readInt();
            if (len == 0x504f5354) { // "POST"
                StringBuilder head = new StringBuilder("POST");
                while (!head.toString().endsWith("\r\n\r\n"))
                    head.append((char) in.read());
                // Only the request line is kept, up to the first CRLF.
                m_urls.add(head.substring(0, head.indexOf("\r\n")));
                len = in.readInt();
            }
            byte[] p = new byte[len];
            in.readFully(p);
            DataInputStream frame = new DataInputStream(new ByteArrayInputStream(p));
            // Frame offsets run 4 behind wire offsets because the length prefix is already
            // consumed. Frame byte 8 is wire 12, and skipping 48 more bytes leaves the reader at
            // frame 60, wire 64.
            frame.skipBytes(8);
            int seq = frame.readInt();          // wire 12
            frame.skipBytes(60 - 12);
            int req = frame.readInt();          // wire 64: request type
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream b = new DataOutputStream(body);
            // The type starts at 2 and becomes 3 for the refused Hello and 5 for the missing task.
            // It is written twice into the reply head and decides whether the request type is
            // echoed.
            int type = 2;
            if (req == 101 && con == 1) {
                type = 3;
                b.writeInt(101); b.writeInt(1); error(b, "server busy");
            } else if (req == 101) {
                // A Hello on any connection after the first is accepted; its reply starts with the
                // connection number.
                b.writeInt(con); b.writeInt(0x20005); b.writeInt(-1); b.writeInt(-1);
                b.writeInt(3); b.writeInt(1); b.writeInt(1); b.writeInt(1);
            } else if (con == 2) {
                type = 5;
                b.writeInt(1); b.writeInt(-1); b.writeInt(1); error(b, "SBL-SSM-00012: no free task");
            } else {
                b.writeInt(1); b.writeInt(2); b.writeInt(0x33); b.writeInt(4);
            }
            // The reply length is the 64-byte head (the 16 ints below) plus the body.
            out.writeInt(64 + body.size());
            // seq is echoed from the request, and the request type is echoed only when type is 2.
            int[] head = {0, 0x20005, seq, con, type, 20 + body.size(), 0, 0, 0, 0, 0, type, 0, 0, 0, type == 2 ? req : 0};
            for (int v : head)
                out.writeInt(v);
            body.writeTo(out);
            out.flush();
        }
    }

    private static void error(DataOutputStream b, String text) throws IOException {
        // The error record is 0, 7, the byte length, the UTF-8 text, then 0.
        byte[] t = text.getBytes("UTF-8");
        b.writeInt(0); b.writeInt(7); b.writeInt(t.length); b.write(t); b.writeInt(0);
    }
}
