package com.garbeno.integration.jca.spi.notx;

import com.garbeno.integration.jca.spi.SiebelConnectionPool;
import com.garbeno.integration.jca.spi.SiebelConnectionPoolEventListener;
import com.garbeno.integration.util.SiebelTrace;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ManagedConnection;

/**
 * SiebelNoTxConnectionPoolEventListener is a basic connection pool event
 * listener.
 */
public class SiebelNoTxConnectionPoolEventListener extends SiebelConnectionPoolEventListener {
	/**
	 * Constructor
	 * @param argConnectionPool		the owning connection pool
	 * @param argManagedConnection	the managed connection
	 */
	public SiebelNoTxConnectionPoolEventListener(SiebelConnectionPool argConnectionPool, ManagedConnection argManagedConnection) {
		super (argConnectionPool, argManagedConnection);
	}
	
	/**
	 * Process a local Transaction Committed event
	 * @param argEV	ConnectionEvent
	 */
	public void localTransactionCommitted(ConnectionEvent argEV) {
		try {
			// A tracing failure is swallowed so that event delivery never throws back into the
			// connection. The event itself only produces a trace; the pool is not touched.
			SiebelTrace.getInstance().trace(m_managedConnection.getLogWriter(), 3, "ConnectionPoolEventListener", "Siebel Connection Pool:  Local transaction committed.");
		} catch (Exception e) { }
	}

	/**
	 * Process a local Transaction Started event
	 * @param argEV	ConnectionEvent
	 */
	public void localTransactionStarted(ConnectionEvent argEV) {
		try {
			SiebelTrace.getInstance().trace(m_managedConnection.getLogWriter(), 3, "ConnectionPoolEventListener", "Siebel Connection Pool:  Local transaction started.");
		} catch (Exception e) { }
	}

	/**
	 * Process a local Transaction Rolled Back event
	 * @param argEV	ConnectionEvent
	 */
	public void localTransactionRolledback(ConnectionEvent argEV)	{
		try {
			SiebelTrace.getInstance().trace(m_managedConnection.getLogWriter(), 3, "ConnectionPoolEventListener", "Siebel Connection Pool:  Local transaction rolledback.");
		} catch (Exception e) { }
	}
}
