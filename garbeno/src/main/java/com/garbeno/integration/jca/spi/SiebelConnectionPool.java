/*
 * Keeps a bounded set of idle managed connections. A returned connection is kept while the set is
 * under its limit and destroyed otherwise, and a closed connection is taken out of the set before
 * it is destroyed. Access to the set goes through methods synchronized on the pool, and each
 * instance registers a shutdown hook that closes whatever is still pooled when the JVM exits.
 * Activity is traced through each connection's own log writer, and trace failures are ignored.
 */
package com.garbeno.integration.jca.spi;

import com.garbeno.integration.util.SiebelTrace;

import java.util.HashSet;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;

public class SiebelConnectionPool
{
    // constructors

    public SiebelConnectionPool()
    {
        // The hook holds a reference to this pool until the JVM exits, and each new pool adds one
        // more hook.
        Runtime.getRuntime().addShutdownHook(new Thread(){
            public void run()
            {
                closeAllConnections();
            }
        });
    }

    // methods

    protected synchronized void closeAllConnections()
    {
        // Iterates over a copy because closeConnection removes each entry from the live set, which
        // would break iteration over the set itself.
        for (ManagedConnection connection : (HashSet<ManagedConnection>) m_pooledConnections.clone()) {
            closeConnection(connection);
        }
    }

    public synchronized void addConnection(ManagedConnection mc)
    {
        boolean added;

        String message = "Did not add the connection to the pool. ";

        // With the default limit of 25 and 25 connections already pooled, a 26th returned
        // connection is destroyed rather than kept; a limit of 0 or less destroys every returned
        // connection.
        if(m_pooledConnections.size() < m_maxConnectionsPooled)
        {
            added = m_pooledConnections.add(mc);

            if(added)
            {
                message = "Added the connection back to the pool.  Now ";
            }
            else
            {
                // add returns false when this connection is already in the set; closeConnection
                // then removes that entry and destroys the connection.
                closeConnection(mc);
            }
        }
        else
        {
            closeConnection(mc);
        }

        try
        {
            // A ResourceException from getLogWriter only loses this trace line; the pool change
            // has already happened.
            SiebelTrace.getInstance().trace(mc.getLogWriter(), 3, MODULE_NAME, message + m_pooledConnections.size() + " connections are in the pool.");
        }
        catch(ResourceException re)
        {
            // do nothing - the trace failed
        }
    }

    public synchronized HashSet getConnections()
    {
        // Returns a shallow copy, so callers can iterate it without holding the pool lock, and
        // changes to the copy do not touch the pool.
        return (HashSet) m_pooledConnections.clone();
    }

    public int getMaxConnectionsPooled()
    {
        return m_maxConnectionsPooled;
    }

    public synchronized boolean removeConnection(ManagedConnection mc)
    {
        // Removing a connection that is not in the set is allowed and only returns false.
        boolean done = m_pooledConnections.remove(mc);

        String message = m_pooledConnections.size()+ " connections are in the pool.";

        if(done)
        {
            message = "Removed a connection from the pool.  Now "+message;
        }
        else
        {
            message = "Tried and failed to remove connection from the pool.  "+message;
        }

        try
        {
            SiebelTrace.getInstance().trace(mc.getLogWriter(), 3, MODULE_NAME, message);
        }
        catch(ResourceException re)
        {
            // do nothing - the trace failed
        }

        return done;
    }

    public void setMaxConnectionsPooled(int maxConnectionsPooled)
    {
        m_maxConnectionsPooled = maxConnectionsPooled;
    }

    /**
     * Removes the connection from the set before destroying it, so a destroyed connection is not
     * left pooled. Removal, tracing and destroy are each guarded separately, so a failed removal
     * or trace does not prevent destroy. The lock taken by removeConnection is reentrant, so calls
     * from the synchronized methods do not block.
     */
    public void closeConnection(ManagedConnection connection)
    {
        try
        {
            removeConnection(connection);
        }
        catch(Exception e)
        {
            // do nothing
        }

        try
        {
            try
            {
                SiebelTrace.getInstance().trace(connection.getLogWriter(), 3, MODULE_NAME, "Closing the connection ...");
            }
            catch(Exception e)
            {
                // do nothing - the trace failed
            }

            // A ResourceException from destroy is traced at level 1 and not rethrown, so
            // addConnection and the shutdown hook carry on.
            connection.destroy();
        }
        catch(ResourceException e)
        {
            try
            {
                SiebelTrace.getInstance().trace(connection.getLogWriter(), 1, MODULE_NAME, "Error while attempting to clean up a managed connection.");
            }
            catch(Exception tre)
            {
                // do nothing
            }
        }
    }

    // members

    public static final int DEFAULT_POOL_SIZE = 25;

    /**
     * Upper bound on idle connections kept by addConnection; changed through
     * setMaxConnectionsPooled.
     */
    protected int m_maxConnectionsPooled = DEFAULT_POOL_SIZE;
    /**
     * Raw set of ManagedConnection objects, read and changed only inside the pool's synchronized
     * methods.
     */
    protected HashSet m_pooledConnections = new HashSet();

    private static final String MODULE_NAME = "ConnectionPool";
}
