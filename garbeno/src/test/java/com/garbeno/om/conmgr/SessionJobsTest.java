/*
 * Drives ConnectionManager, Connection and ConnectionPool against the peer that StandIn starts, on
 * a port read once before all tests. logOnAndOff is the common path: it opens a session with a
 * given scheme, sends logon and logoff as Transactions, and sends a session close in finally,
 * checking the reply type of each. Other tests reach into internals: a reflected static field
 * switches on JCE crypto, the pool's m_waiting flag is polled, and zlibInflate is called directly
 * on a cut packet.
 */
package com.garbeno.om.conmgr;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.StandIn;
import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.om.sisnapi.ACK;
import com.garbeno.om.sisnapi.LogoffACK;
import com.garbeno.om.sisnapi.LogoffRequest;
import com.garbeno.om.sisnapi.LogonACK;
import com.garbeno.om.sisnapi.LogonRequest;
import com.garbeno.om.sisnapi.Request;
import com.garbeno.om.sisnapi.SessCloseAck;
import com.garbeno.om.sisnapi.SessCloseReq;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CyclicBarrier;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Open a session, log on and off and close it against the object-manager stand-in. */
@Timeout(60)
class SessionJobsTest {
    private static int s_port;

    @BeforeAll
    static void startStandIn() throws Exception {
        try { CSSMsgMgr.loadMessages("enu"); } catch (CSSException e) { }
        s_port = StandIn.port();
    }

    private static ACK send(SessionHandle h, Request req) throws CSSException {
        // Every request goes in a fresh Transaction, and ConnectionManager.send returns the reply
        // ACK.
        Transaction t = new Transaction();
        t.setRequest(req);
        return ConnectionManager.send(h, t);
    }

    private static void logOnAndOff(String scheme, String password) throws Exception {
        SessionHandle h = ConnectionManager.open(scheme + "://127.0.0.1:" + s_port + "/ent/comp");
        try {
            assertTrue(send(h, new LogonRequest(null, "ADMIN", password, 4, false, 1, 0)) instanceof LogonACK);
            assertTrue(send(h, new LogoffRequest(true)) instanceof LogoffACK);
        } finally {
            // Because the close is in finally, it is sent even when logon throws. In the
            // wrong-password test the logon's CSSException still propagates, as long as the close
            // succeeds.
            assertTrue(send(h, new SessCloseReq()) instanceof SessCloseAck);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"siebel", "siebel.tcpip.none.zlib", "siebel.tcpip.rsa.none"})
    void logOnAndOff(String scheme) throws Exception {
        logOnAndOff(scheme, "ADMIN");
    }

    @Test
    void logOnAndOffWithJceCrypt() throws Exception {
        // The private static field s_cm holds the manager instance whose m_jce_enable flag is
        // switched.
        Field cm = ConnectionManager.class.getDeclaredField("s_cm");
        cm.setAccessible(true);
        ConnectionManager mgr = (ConnectionManager) cm.get(null);
        mgr.m_jce_enable = true;
        try {
            logOnAndOff("siebel.tcpip.rsa.none", "ADMIN");
        } finally {
            // The manager instance is static and shared by every test in the JVM, so the flag is
            // reset in finally.
            mgr.m_jce_enable = false;
        }
    }

    @Test
    void wrongPasswordIsRefusedWithServerError() {
        CSSException e = assertThrows(CSSException.class, () -> logOnAndOff("siebel", "wrong"));
        assertEquals(4001, e.getErrorCode());
        assertNotNull(e.getErrorMessage());
    }

    @Test
    void concurrentSendsGetDistinctSequences() throws Exception {
        Connection con = new Connection(new SISString("siebel://127.0.0.1:" + s_port + "/ent/comp"));
        // The barrier releases all 8 threads at once, so their getSequence calls overlap.
        CyclicBarrier start = new CyclicBarrier(8);
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                try { start.await(); } catch (Exception e) { }
                // 8 threads times 3,000,000 calls gives 24,000,000 numbers.
                for (int n = 0; n < 3000000; n++)
                    con.getSequence();
            });
            threads[i].start();
        }
        for (Thread t : threads)
            t.join();
        // the Hello took number 1, so none was handed out twice only if the next is 24000002
        assertEquals(24000002, con.getSequence());
        con.requestClose();
    }

    @Test
    void newCallerIsServedWhileAnotherWaitsAndShutdownClosesAll() throws Exception {
        // The maximum size is 1, so the first getConnection takes the only slot and the waiter
        // thread blocks.
        ConnectionPool pool = new ConnectionPool(new SISString("siebel://127.0.0.1:" + s_port + "/ent/comp"), 1);
        pool.getConnection();
        Thread waiter = new Thread(() -> { try { pool.getConnection(); } catch (ConMgrException e) { } });
        waiter.start();
        // Spins until the waiter has registered as waiting, so the size change happens while it is
        // blocked.
        while (!pool.m_waiting)
            Thread.sleep(10);
        // Raising the maximum to 2 lets a new caller get a connection within 10 seconds, even
        // though the waiter was there first. The busy count of 2 is the first connection plus this
        // one.
        pool.setMaxSize(2);
        assertNotNull(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> pool.getConnection()));
        assertEquals(2, pool.getBusyCount());
        // Shutdown releases the blocked waiter, whose ConMgrException is swallowed, and brings the
        // busy count back to 0.
        pool.shutdown();
        waiter.join();
        assertEquals(0, pool.getBusyCount());
    }

    @Test
    void truncatedCompressedPacketIsRefused() throws Exception {
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(z)) {
            out.write("a reply long enough to be compressed by the server".repeat(20).getBytes("UTF-8"));
        }
        byte[] packet = z.toByteArray();
        // Only the first half of the deflated bytes is given, and zlibInflate must return null.
        assertNull(Connection.zlibInflate(packet, 0, packet.length / 2, 0, new int[1]));
    }

    @Test
    void badCryptTokenIsRefusedByClient() {
        CSSException e = assertThrows(CSSException.class,
            () -> ConnectionManager.open("siebel.tcpip.des.none://127.0.0.1:" + s_port + "/ent/comp"));
        assertEquals(8716625, e.getErrorCode()); // unsupported encryption
    }
}
