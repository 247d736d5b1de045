/*
 * Exercises the non-managed connector classes against a live server session. It gets connections
 * from a SiebelNoTxManagedConnectionFactory and runs queries through interactions and through the
 * adapter base. It also checks how the pool matches requests to free sessions, the close and error
 * life cycle reported to listeners, serialization of the factory, and the operations reported as
 * unsupported. A single connect string, set once before all tests, is shared by every spec, and
 * assertClosedOnServer checks a session directly through SiebelCon instead of through any
 * connection.
 */
package com.garbeno.integration.jca.client;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.StandIn;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.adapter.SiebelJCAAdapterBase;
import com.garbeno.integration.jca.cci.SiebelConnection;
import com.garbeno.integration.jca.cci.SiebelConnectionFactory;
import com.garbeno.integration.jca.eis.SiebelCon;
import com.garbeno.integration.jca.eis.SiebelConException;
import com.garbeno.integration.jca.spi.SiebelManagedConnection;
import com.garbeno.integration.jca.spi.notx.SiebelNoTxManagedConnectionFactory;
import com.garbeno.service.jca.eaisiebeladapter.QueryInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


/**
 * The non-managed resource adapter against the stand-in server, started in-process.
 */
class JCAClientTest {
    static final String SERVICE = "EAI Data Adapter";
    /**
     * Set once before all tests and read by every spec built here.
     */
    static String s_connect;

    @BeforeAll
    static void startStandIn() throws Exception {
        s_connect = StandIn.connect();
    }

    static SiebelConnectionFactory factory() throws ResourceException {
        return (SiebelConnectionFactory) new SiebelNoTxManagedConnectionFactory().createConnectionFactory();
    }

    static SiebelConnectionSpec spec(String user, String password, String language) {
        // A null first argument asks for no particular session id;
        // poolMatchesOnUserConnectLanguageAndSessionId passes an id there to ask for a given
        // session.
        return new SiebelConnectionSpec(null, user, password, s_connect, language);
    }

    static SiebelManagedConnection mc(Connection con) {
        // Works only on handles of type SiebelConnectionHandle, and reading m_managedConnection
        // directly depends on this test sharing the handle's package.
        return ((SiebelConnectionHandle) con).m_managedConnection;
    }

    static SiebelPropertySetRecord query(String name) {
        QueryInput q = new QueryInput();
        q.setfOutputIntObjectName("Account");
        q.setfSearchSpec("[Name] = '" + name + "'");
        SiebelPropertySetRecord in = new SiebelPropertySetRecord();
        in.dup(in, q.toPropertySet());
        return in;
    }

    /** The server no longer serves the session: it was logged off and closed. */
    static void assertClosedOnServer(String session) {
        // Calls the server with the bare session id, bypassing the pool and the handles, so a
        // SiebelConException shows that the server itself refuses the session.
        assertThrows(SiebelConException.class,
            () -> SiebelCon.invoke(session, SERVICE, "Query", query("Acme").toCSSPropertySetEx()));
    }

    /** The README example: query, close, reuse of the pooled session, a refused password. */
    @Test
    void queryThroughConnectionFactory() throws Exception {
        SiebelConnectionFactory cf = factory();
        Connection con = cf.getConnection(spec("ADMIN", "ADMIN", "enu"));
        Interaction ix = con.createInteraction();
        // Saved so it can be compared with the session that a later connection gets from the pool.
        String session = ((SiebelConnection) ix.getConnection()).getSessionId();
        SiebelPropertySetRecord out =
            (SiebelPropertySetRecord) ix.execute(new SiebelInteractionSpec(SERVICE, "Query"), query("Acme"));
        assertTrue(out.toString().contains("Boston"), out.toString());
        out = new SiebelPropertySetRecord();
        // The three-argument execute fills the record it is given and reports success as true,
        // instead of returning a new record.
        assertTrue(ix.execute(new SiebelInteractionSpec(SERVICE, "Query"), query("Acme"), out));
        assertTrue(out.toString().contains("Boston"), out.toString());
        ix.close();
        con.close();

        Connection again = cf.getConnection(spec("ADMIN", "ADMIN", "enu"));
        // After close, the same spec gets back the pooled session instead of a new log-on.
        assertEquals(session, mc(again).getSessionId());
        // A wrong password must be refused instead of being matched to the pooled ADMIN session.
        assertThrows(ResourceException.class, () -> cf.getConnection(spec("ADMIN", "wrong", "enu")));
        again.close();
    }

    /** A subclass names the service; the (connect, user, password, language) constructor logs on. */
    @Test
    void queryThroughAdapterBase() throws Exception {
        SiebelConnectionFactory cf = factory();
        // The instance initializer sets the service name right after the four-argument constructor
        // runs and before setConnectionFactory is called.
        SiebelJCAAdapterBase adapter = new SiebelJCAAdapterBase(s_connect, "ADMIN", "ADMIN", "enu") {
            { setSiebelServiceName(SERVICE); }
        };
        adapter.setConnectionFactory(cf);
        SiebelPropertySet out = adapter.invoke("Query", query("Acme"));
        assertTrue(out.toString().contains("Boston"), out.toString());
    }

    @Test
    void poolMatchesOnUserConnectLanguageAndSessionId() throws Exception {
        SiebelConnectionFactory cf = factory();
        // No language: "enu", as with the properties file.
        Connection c1 = cf.getConnection(spec("ADMIN", "ADMIN", null));
        c1.createInteraction().execute(new SiebelInteractionSpec(SERVICE, "Query"), query("Acme"));
        // c1 is still open, so c2 cannot share its session even though a null language and "enu"
        // are meant to match.
        Connection c2 = cf.getConnection(spec("ADMIN", "ADMIN", "enu"));
        String s1 = mc(c1).getSessionId(), s2 = mc(c2).getSessionId();
        assertNotEquals(s1, s2);
        c1.close();
        c2.close();

        // Both sessions are free here; giving s2 as the session id picks it over s1, whose user,
        // connect string and language match just as well.
        Connection bySession = cf.getConnection(new SiebelConnectionSpec(s2, "ADMIN", "ADMIN", s_connect, "enu"));
        assertEquals(s2, mc(bySession).getSessionId());
        Connection other = cf.getConnection(spec("JDOE", "secret", "enu"));
        // A different user must take neither the free s1 nor s2.
        assertNotEquals(s1, mc(other).getSessionId());
        assertNotEquals(s2, mc(other).getSessionId());
        Connection byAttributes = cf.getConnection(spec("ADMIN", "ADMIN", "enu"));
        // With s2 held by bySession, s1 is the only free session matching the user, connect string
        // and language, so it is handed out.
        assertEquals(s1, mc(byAttributes).getSessionId());
    }

    @Test
    void closeReturnsToPoolAndErrorDestroys() throws Exception {
        SiebelConnectionFactory cf = factory();
        Connection con = cf.getConnection(spec("ADMIN", "ADMIN", "enu"));
        SiebelManagedConnection mc = mc(con);
        SiebelConnection sc = mc.getSiebelConnection();
        List<String> events = new Vector<>();
        mc.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent e) { events.add("closed"); }
            public void connectionErrorOccurred(ConnectionEvent e) { events.add("error"); }
            public void localTransactionStarted(ConnectionEvent e) { }
            public void localTransactionCommitted(ConnectionEvent e) { }
            public void localTransactionRolledback(ConnectionEvent e) { }
        });
        assertEquals(SiebelConnection.SIEBCON_READY, sc.getConnectionState());
        con.close();
        // The second close must be ignored, because the events list below must still hold only one
        // closed event.
        con.close();
        assertEquals(List.of("closed"), events);
        assertThrows(javax.resource.spi.IllegalStateException.class, con::createInteraction);

        con = cf.getConnection(spec("ADMIN", "ADMIN", "enu"));
        // The closed managed connection went back to the pool, so the same spec gets the same
        // instance.
        assertSame(mc, mc(con));
        Interaction ix = con.createInteraction();
        assertThrows(ResourceException.class,
            () -> ix.execute(new SiebelInteractionSpec(SERVICE, "NoSuchMethod"), new SiebelPropertySetRecord()));
        // The server-side failure of the unknown method moves the connection into the error state
        // and adds an error event.
        assertEquals(SiebelConnection.SIEBCON_ERROR, sc.getConnectionState());
        ix.close();
        assertThrows(javax.resource.spi.IllegalStateException.class,
            () -> ix.execute(new SiebelInteractionSpec(SERVICE, "Query"), query("Acme")));
        con.close();
        // The events run closed, error, closed: the first handle close, the failed call and this
        // close, after which the errored connection is destroyed instead of pooled.
        assertEquals(List.of("closed", "error", "closed"), events);
        assertTrue(mc.isDestroyed());
        assertClosedOnServer(mc.getSessionId());
        Connection fresh = cf.getConnection(spec("ADMIN", "ADMIN", "enu"));
        // Because the errored connection was destroyed, the same spec now needs a new managed
        // connection.
        assertNotSame(mc, mc(fresh));
        fresh.close();
    }

    /** A failure on the client side (no input record) leaves the connection usable and closable. */
    @Test
    void localFailureKeepsConnectionClosable() throws Exception {
        Connection con = factory().getConnection(spec("ADMIN", "ADMIN", "enu"));
        SiebelManagedConnection mc = mc(con);
        assertThrows(ResourceException.class,
            () -> con.createInteraction().execute(new SiebelInteractionSpec(SERVICE, "Query"), null));
        con.close();
        // Unlike the error case above, destroy is called explicitly here before checking that the
        // server closed the session.
        mc.destroy();
        assertClosedOnServer(mc.getSessionId());
    }

    /** The factory, with its connection manager, can be bound (serialized) by a container and used again. */
    @Test
    void connectionFactorySerializes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(factory());
        SiebelConnectionFactory cf =
            (SiebelConnectionFactory) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        cf.getConnection(spec("ADMIN", "ADMIN", "enu")).close();
    }

    @Test
    void transactionsResultSetsAndManualCommitNotSupported() throws Exception {
        Connection con = factory().getConnection(spec("ADMIN", "ADMIN", "enu"));
        SiebelConnection sc = mc(con).getSiebelConnection();
        assertThrows(NotSupportedException.class, con::getLocalTransaction);
        assertThrows(NotSupportedException.class, con::getResultSetInfo);
        // Only manual commit is refused: setAutoCommit(true) on the next line is accepted.
        assertThrows(NotSupportedException.class, () -> sc.setAutoCommit(false));
        sc.setAutoCommit(true);
        // The handle and the managed connection both refuse local transactions, and the managed
        // connection also refuses an XA resource.
        assertThrows(NotSupportedException.class, mc(con)::getLocalTransaction);
        assertThrows(NotSupportedException.class, mc(con)::getXAResource);
        con.close();
    }
}
