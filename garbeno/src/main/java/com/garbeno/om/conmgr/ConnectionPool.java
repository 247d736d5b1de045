package com.garbeno.om.conmgr;

import com.garbeno.common.messages.JCAConsts;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Outgoing connections are managed through this pool. A pool contains
 * a set of outgoing connections, one at a time being used for a
 * client transaction.
 * <br><br>
 * You should maintain at least one reference to this pool.
 */
public class ConnectionPool {
    public static final int DEF_SIZE    = 2;
    /**
     * Milliseconds, as passed to wait(long). A waiting thread wakes at least this often to recheck
     * m_waiting and m_clearPool, even without a notify.
     */
    protected static final int WAIT_TIME= 37;
    /**
     * Exclusive bound: sizes 1 to 499 are accepted, and anything else keeps the current maximum.
     */
    protected static final int POOL_MAX = 500;
                                    
    protected int m_maxSize;
    protected boolean m_clearPool; // Set once the pool is shut down
    /**
     * Only setFree recomputes this. It counts before the released connection leaves the busy list,
     * so between releases it shows the sizes at the last release.
     */
    protected int m_count;         // Total # of busy+free connections
    protected int m_failed;        // Total # of failed connections
    protected Vector m_freeConnections;
    protected Vector m_busyConnections;
    /**
     * Monitor for both vectors and m_waiting. It is built with new Boolean, so it is a private
     * object and not the shared Boolean.TRUE.
     */
    protected Boolean m_waitLock;
    protected boolean m_waiting;      // Set while waiting for a free connection
    protected int m_txTimeout;
    protected SISString m_poolSpec;
    protected IPoolManager m_mgr;     // One who owns this pool
                                    
    /**
     * Creates this ConnectionPool object with the given Siebel Session Specification,
     * the maximum number of connections to be created, and a ConnectionManager object.
     *
     * @param spec SISString
     * @param maxCons - the maximum number of Connections to be
     * created for this ConnectionPool. This value has to be less than 500.
     * @param mgr a ConnectionManager object
     * @param txTimeout the transaction timeout
     */
    public ConnectionPool(SISString spec, int maxCons, IPoolManager mgr, int txTimeout) throws ConMgrException {
        // An out-of-range value keeps DEF_SIZE from the one-argument constructor.
        this(spec);
        if (maxCons > 0 && maxCons < POOL_MAX)
            m_maxSize = maxCons;
        m_mgr = mgr;
        m_txTimeout = txTimeout;
    }
                                    
    /**
     * Creates this ConnectionPool object with the given Siebel Session Specification and
     * the maximum number of connections to be created.
     *
     * @param spec SISString
     * @param maxCons - the maximum number of Connections to be
     * created for this ConnectionPool. This value has to be less than 500
     */
    public ConnectionPool(SISString spec, int maxCons) throws ConMgrException {
        this(spec);
        if (maxCons > 0 && maxCons < POOL_MAX)
            m_maxSize = maxCons;
    }
                                    
    /**
     * Creates this ConnectionPool object with the given Siebel Session Specification.
     * The maximum number of connections is by default set to 2.
     *
     * @param spec SISString
     */
    public ConnectionPool(SISString spec) throws ConMgrException {
        m_maxSize = DEF_SIZE;
        m_clearPool = false;
        m_count = 0;
        m_failed = 0;
        m_freeConnections = new Vector();
        m_busyConnections = new Vector();
        m_waitLock = new Boolean(true);
        m_waiting = false;
        m_txTimeout  = Connection.TX_TIMEOUT_MS;
        m_mgr = null;
        // A null spec fails here with NullPointerException.
        if (!spec.verifySpec()) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_BAD_SIS);
        }
        m_poolSpec = spec;
    }
                                    
    /**
     * Returns a Siebel Session Host and Port information as a String object.
     * @return String
     */
    public String getKey() {
        return m_poolSpec.getKey();
    }
                                    
    /**
     * Returns the SiebelSession transaction timeout
     *
     * @return txTimeout - the SiebelSession transaction timeout
     *
     */
    public int getTxTimeout() {
        return m_txTimeout;
    }
    
    /**
     * Sets the SiebelSession transaction timeout. The transaction timeout is the
     * length of time the a thread will wait when attempting to retrieve
     * data from the server.
     *
     * @param txTimeout - amount of time that the SiebelSessionManager will wait
     * when attempting to retrieve data from the server.
     *
     * <p>
     * (default: 600000).<br>
     * <p>
     */
     public void setTxTimeout(int txTimeout) {
        m_txTimeout = txTimeout;
     }
                                                         
    /**
     * Returns the number of connections that were shutdown due to error.
     *
     * @return int
     */
    public int getFailedCount() {
        return m_failed;
    }
                                    
    /**
     * Sets the maximum number of Connection objects this ConnectionPool can create. The
     * default number is 2.
     *
     * @param numOfCon the maximum number of connections allowed to be created for this ConnectionPool
     */
    public void setMaxSize(int numOfCon) {
        if (0 < numOfCon && numOfCon < POOL_MAX)
            m_maxSize = numOfCon;
    }
                                    
    /**
     * Returns the maximum number of Connection objects this ConnectionPool can create.
     *
     *
     * @return maximum number of connections for this
     * ConnectionPool.
     */
    public int getMaxSize() {
        return m_maxSize;
    }
                                    
    /**
     * Returns the number of Connections currently active for this ConnectionPool.
     *
     * @return currently active connection count
     */
    public int getCurrentSize() {
        return m_freeConnections.size()+m_busyConnections.size();
    }
                                    
    /**
     * How many connections are being used
     */
    public int getBusyCount() {
        return m_busyConnections.size();
    }
                                    
    /**
     * How many connections are free
     */
    public int getFreeCount() {
        return m_freeConnections.size();
    }
                                    
    /**
     * Indicates if this ConnectionPool is shutting down.
     * @return true if this ConnectionPool is shutting down, false otherwise.
     */
    public boolean isShutdown() {
        return m_clearPool;
    }
                                    
    /**
     * Shutting down all connections including the busy Connections.
     */
    public void shutdown() {
        // Set first, so addConnection and getConnection refuse work and waiters leave their loop
        // at the next timed wakeup.
        m_clearPool = true;
                                    
        if (m_mgr != null) {
            m_mgr.remove(this);
        }
        // With m_mgr cleared, a second shutdown does not call remove again.
        m_mgr = null; // disassociate from the manager.
                                    
        // Each connection shut down leaves its vector through fail, so copies are walked.
        synchronized(m_waitLock) {
            Enumeration iter = null;
            Connection c = null;
                                    
            iter = ((Vector)m_freeConnections.clone()).elements();
            while (iter.hasMoreElements()) {
                c = (Connection)iter.nextElement();
                if (c != null)
                    c.shutdownOutput();
            }
                                    
            iter = ((Vector)m_busyConnections.clone()).elements();
            while (iter.hasMoreElements()) {
                c = (Connection)iter.nextElement();
                if (c != null)
                    c.shutdownOutput();
            }
        }
    }
                                    
    /**
     * Returns all the current connections in a vector (the free and busy ones)
     *
     * @return vector - with all available connections
     */
    public Vector getConnections() {
        Vector vector = null;
                                    
        synchronized(m_waitLock) {
            // Busy connections come first, then free ones; the result is a snapshot.
            vector = (Vector)m_busyConnections.clone();
            Enumeration iter = m_freeConnections.elements();
            while (iter.hasMoreElements()) {
                vector.addElement(iter.nextElement());
            }
        }
                                    
        return vector;
    }
                                    
    /**
     * Returns the connections that are in use
     *
     * @return vector - with all in use connections
     */
    public Vector getBusy() {
        Vector vector = null;
                                    
        synchronized(m_waitLock) {
            vector = (Vector)m_busyConnections.clone();
        }
        return vector;
    }
                                    
    /**
     * Returns the connections that are free.
     *
     * @return vector - with all free connections
     */
    public Vector getFree() {
        Vector vector = null;
                                    
        synchronized(m_waitLock) {
            vector = (Vector)m_freeConnections.clone();
        }
        return vector;
    }
                                    
    /**
     * Adds the given connection to the Vector of free Connection objects
     * if this is a valid connection and if the current size is less than
     * the maximum size.
     * @param c Connection - outgoing connection to be added to the pool.
     * @return true if the connection is added.
     * @exception ConMgrException
     * <br>if the connection is null or the pool is shut down.
     */
    public boolean addConnection(Connection c) throws ConMgrException {
        boolean added = false;
        if (c == null) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_BAD_AGS);
        }
        if (m_clearPool) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_POOL_SHUTDOWN, " Pool Id: " + getKey());
        }
        synchronized(m_waitLock) {
            // Capacity counts busy plus free. A connection that does not fit is shut down below so
            // its resources are released.
            if ((m_busyConnections.size()+m_freeConnections.size()) < m_maxSize) {
                c.setPool(this); // Important!!! Call synchronized
                m_freeConnections.addElement(c);
                added = true;
            }
        }
        
        if (!added) {
            c.shutdownOutput(); // Clean up connection resources
        }
        return added;
    }
                                    
    /**
     * Returns the next free connection object from the vector of
     * free connection objects. If there is no free connection and the
     * pool is below its maximum size, a new connection is created;
     * otherwise, this method waits until a connection is freed.
     *
     * @return the next available connection
     */
    public Connection getConnection() throws ConMgrException {
        Connection con = null;
                                    
        // Loops until it holds a connection. A thread that had to wait comes back here and tries
        // the free list again.
        while (con == null) {
        synchronized(m_waitLock) {
            if (m_clearPool) {
                    throw new ConMgrException(JCAConsts.IDS_JDB_CM_POOL_SHUTDOWN);
            }
            if (!m_freeConnections.isEmpty()) {
                // Free connections are handed out oldest first.
                con = (Connection)m_freeConnections.elementAt(0);
                m_freeConnections.removeElementAt(0);
            }
            else if ((m_busyConnections.size()+m_freeConnections.size()) < m_maxSize) {
                // The connect happens while holding the lock, so other callers wait for it. A
                // failed connect shuts the whole pool down and removes it from its manager.
                con = newConnection();
                if (con == null) {
                        shutdown();
                        throw new ConMgrException(JCAConsts.IDS_JDB_CM_POOL_EMPTY);
                }
                con.setPool(this);
            }
            else {
                // Pool is full: wait until setFree or fail clears this flag or the pool shuts down.
                m_waiting = true;
            }
                                    
                // Only a caller without a connection waits; a taken one is marked busy below.
                while (con == null && m_waiting && !m_clearPool) {
                 try {
                    // wait releases m_waitLock, so setFree can run meanwhile.
                    m_waitLock.wait(WAIT_TIME);
                 }
                 catch (InterruptedException ie) {
                        // An interrupt ends the wait with a ConMgrException and no connection.
                        throw new ConMgrException(JCAConsts.IDS_JDB_CM_LOCK_INTR);
                }
            }
                                    
            // Only a connection actually taken is marked busy.
            if (con != null) {
                m_busyConnections.addElement(con);
            }
             }
            }
                                    
            return con;
     }
     
    /**
     * Filter the failed connection out of the pool.
     * @param c failed Connection
     */
    void fail(Connection c) {
        // Each list removal counts as one failure. When neither list holds anything, the pool
        // shuts itself down and leaves its manager, so the next getPool for this key creates a new
        // pool.
        synchronized(m_waitLock) {
            if (m_busyConnections.removeElement(c))
                m_failed++;
            if (m_freeConnections.removeElement(c))
                m_failed++;
            m_waiting = false; // There is room for a new connection: wake the waiters
            m_waitLock.notifyAll();
            if (m_busyConnections.isEmpty() && m_freeConnections.isEmpty())
                shutdown();
        }
        return;
    }
                                    
    /**
     * Sets the given connection in a Vector to notify connection pool
     * that the given object can be re-used.
     *
     * @param c a connection that will be re-used.
     */
    void setFree(Connection c) {
        synchronized(m_waitLock) {
            // Counted before c is removed, so c itself is included. Example: with a maximum of 2,
            // two busy and none free, the count is 2 and c goes back to the free list. After
            // setMaxSize(1), the same state gives 2 > 1 and c is shut down, shrinking the pool.
            m_count = m_freeConnections.size()+m_busyConnections.size();
            m_busyConnections.removeElement(c);
            if (m_count <= m_maxSize && !c.isShuttingDown()) {
                m_freeConnections.addElement(c);
                // Every waiter wakes and races for the freed connection. Those that lose set
                // m_waiting again and keep waiting.
                m_waiting = false; // Notify thread to wake up
                m_waitLock.notifyAll();
            }
            else {
                  c.shutdownOutput(); // Clean up connection resources
            }
         }
         return;
    }

    /**
     * Only called internally or package level.
     * @return Connection
     */
    protected Connection newConnection() {
        // Returns null on failure after printing a warning; getConnection treats null as fatal for
        // the pool.
        Connection con = null;
                                    
        try {
            con = new Connection(m_poolSpec, m_txTimeout);
        }
        catch (Exception e) {
            System.err.println("[CMGR WARNING] Failed to create a connection: "+e.getMessage());
        }
        return con;
    }

}
