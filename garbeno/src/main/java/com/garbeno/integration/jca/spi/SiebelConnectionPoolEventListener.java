/*
 * Listens to the events of one managed connection and decides, when its handle is closed, whether
 * the connection returns to the shared pool or is destroyed. An error event only sets a flag, and
 * the next close event then destroys the connection instead of pooling it. Transaction events are
 * left to subclasses.
 */
package com.garbeno.integration.jca.spi;

import com.garbeno.integration.util.SiebelTrace;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ManagedConnection;

public abstract class SiebelConnectionPoolEventListener implements ConnectionEventListener
{
    protected SiebelConnectionPool m_connectionPool = null;
    protected ManagedConnection      m_managedConnection = null;

    /**
     * Once set, this flag is never cleared, so every later close event on this listener also
     * destroys the connection.
     */
    protected boolean m_connectionError = false;

    protected static final String MODULE_NAME = "ConnectionPoolEventListener";

    public SiebelConnectionPoolEventListener(SiebelConnectionPool connectionPool, ManagedConnection managedConnection)
    {
        m_connectionPool = connectionPool;
        m_managedConnection = managedConnection;
    }

    public void connectionClosed(ConnectionEvent event)
    {
        try
        {
            SiebelTrace.getInstance().trace(m_managedConnection.getLogWriter(), 3, MODULE_NAME, "Received an event that the client closed the connection handle : " + m_managedConnection);
        }
        catch(Exception e)
        {
            // do nothing - the trace failed
        }
        if(m_connectionError)
        {
            m_connectionPool.closeConnection(m_managedConnection);
        }
        else
        {
            // A connection handed back here can still be destroyed by addConnection if the pool is
            // full.
            m_connectionPool.addConnection(m_managedConnection);
        }
    }

    public void connectionErrorOccurred(ConnectionEvent event)
    {
        try
        {
            SiebelTrace.getInstance().trace(m_managedConnection.getLogWriter(), 1, MODULE_NAME, "Received an event that an error occurred on the connection.");
        }
        catch(Exception e)
        {
            // do nothing - the trace failed
        }
        // Nothing is closed here; the cleanup waits for the close event.
        m_connectionError = true;
    }

    public abstract void localTransactionCommitted(ConnectionEvent event);

    public abstract void localTransactionStarted(ConnectionEvent event);

    public abstract void localTransactionRolledback(ConnectionEvent event);
}
