package com.garbeno.om.conmgr;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.debug.SiebelDebug;
import com.garbeno.om.sisnapi.ACK;
import com.garbeno.om.sisnapi.SessHelloAck;
import com.garbeno.om.sisnapi.SessHelloReq;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Provides access to and from a Siebel Server.
 */
public class ConnectionManager implements IPoolManager {
    /**
     * Default session idle timeout sent in the hello request; 2700 seconds is 45 minutes.
     * siebel.conmgr.sesstimeout replaces it with any value of zero or more.
     */
    public static final int SESS_TIMEOUT = 2700;
    /**
     * Default number of attempts in open(). siebel.conmgr.retry overrides it only with a positive
     * value.
     */
    public static final int GAP_RETRY    = 3;
                                         
    protected static final String DEFAULT_PROPERTY_FILE_NAME  = "siebel";
    protected static final String CM_TIMEOUT_PROPERTY         = "siebel.conmgr.txtimeout";
    protected static final String CM_POOLSIZE_PROPERTY        = "siebel.conmgr.poolsize";
    protected static final String CM_SESSTIMEOUT_PROPERTY     = "siebel.conmgr.sesstimeout";
    protected static final String CM_RETRY_PROPERTY           = "siebel.conmgr.retry";
    protected static final String CM_ENCRYPTION_JCE           = "siebel.conmgr.jce";
    protected static final String CM_VIRTUAL_SERVERS          = "siebel.conmgr.virtualhosts";
                                                             
    /**
     * Created while the class initialises, so the "siebel" bundle is read once. Every static
     * method works on this one instance.
     */
    private static ConnectionManager s_cm = new ConnectionManager();
    protected static ThreadGroup s_tg     = new ThreadGroup("Listener Threads");
                                         
    protected ResourceBundle m_bundle     = null;
    protected String m_bundleName         = DEFAULT_PROPERTY_FILE_NAME;
    protected Hashtable m_pools           = new Hashtable();
    protected int m_poolSize              = ConnectionPool.DEF_SIZE;
    protected int m_txTimeout             = Connection.TX_TIMEOUT_MS;
    protected int m_sessTimeout           = SESS_TIMEOUT;
    protected int m_retry                 = GAP_RETRY;
    protected boolean m_jce_enable        = false;
                                         
    /**
     * Changes the size of the connection pool
     */
    public static void setPoolSize(int size) {
        // Only pools created after this call get the new size, because getPool passes m_poolSize
        // when it builds a pool.
        s_cm.resize(size);
    }

    /**
     * Queries the SiebelSession Transaction timeout
     */
    public int getTxTimeout() {
        return m_txTimeout;
    }

    /**
     * Sets the SiebelSession Transaction timeout.
     *
     * @param txTimeout the transaction timeout
     * when attempting to retrieve data from the server connections
     *
     */
    public void setTxTimeout(int txTimeout) {
        this.m_txTimeout = txTimeout;
    }

    /**
     * Queries the SiebelSession Session Idle Timeout.
     *
     */
    public int getSessTimeout() {
        return m_sessTimeout;
    }

    /**
     * Sets the SiebelSession Session Idle Timeout in seconds.
     *
     * @param sessTimeout - when a session will
     * terminate due to idle session timeout.
     *
     */
    public void setSessTimeout(int sessTimeout) {
        this.m_sessTimeout = sessTimeout;
    }

    /**
     * Whether to use JCE when connecting to Siebel Server
     *
     * @return true if JCE encryption should be used
     */
    public static boolean isJCE() {
        return s_cm.m_jce_enable;
    }

    /**
     * Remove a pool from the connection manager
     *
     * @param cp Connection Pool
     */
    public void remove(ConnectionPool cp) {
        // Once the key is dropped, the next getPool for that key builds a new pool.
        if (cp != null) {
            String key = cp.getKey();
            if (key != null) {
                System.err.println("[CMGR WARNING] Removing connection pool "+key);
                m_pools.remove(key);
            }
        }
                                                                         
    }
                                             
    /**
     * Resizes the connection pool to the given size.
     * Sizes outside 1..199 are ignored.
     *
     * @param size the new size of the connection pool
     */
    protected void resize(int size) {
       // The bundle path in the constructor skips this range check. siebel.conmgr.poolsize=300
       // gives new pools a maximum of 300. With 600, ConnectionPool refuses the value and keeps
       // its default of 2.
       if (0 < size && size < 200)
            m_poolSize = size;
    }

    /**
     * Returns a copy of the current pools.
     */
    static Hashtable getPools() {
        // Shallow clone: callers can iterate it while pools are added or removed, but the pool
        // objects themselves are shared.
        return (Hashtable)s_cm.m_pools.clone();
    }


    /**
     * Returns a SessionHandle object based on the given SiebelSession Specification. This method takes
     * a SiebelSession Specification, creates a new socket connection to the Siebel Server based on
     * the spec, and returns a SessionHandle object. By calling this method, you are also establishing
     * a SiebelSession on the Siebel Server associated with the socket connection.
     *
     *
     * This SessionHandle, when returned, must be passed into the send() method, along with a
     * Transaction object. Please see the <a href="ConnectionPool.html">ConnectionPool</a> class for
     * a complete description on connection pooling.
     *
     *
     * @param strSpec SiebelSession Specification string
     *
     * @return SessionHandle object, upon success
     *
     * @exception CSSException
     *  <p>SiebelSession specification is incorrect. </p>
     *
     *  <p>Attempts to establish a connection with the server failed
     *  for every retry.</p>
     */
    public static SessionHandle open(String strSpec) throws CSSException {
        Connection con = null;
        SessionHandle handle = null;
        Transaction txh = new Transaction();
        // A null strSpec fails here with NullPointerException, before the spec check below.
        SISString spec = new SISString(strSpec.trim());
        int retry = 0;
        Throwable failure = null;
        boolean connected = false;
                                    
        if (spec == null || !spec.verifySpec()) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_BAD_SIS);
        }
                                    
        // retry is counted in the test, so when every attempt fails it ends one past the limit.
        // With m_retry 3, the error carries "4".
        while (!connected && retry++ < s_cm.m_retry) {
            try {
                // Cleared on each attempt, so only the last attempt's failure is reported.
                failure = null;
                txh.reset();
                con = new Connection(spec, s_cm.m_txTimeout);
                SessHelloReq hreq = new SessHelloReq(1, s_cm.m_sessTimeout);
                                             
                hreq.setSessionId(con.getConId());
                hreq.setTransCode(con.getTransCode());
                txh.setRequest(hreq);
                SessHelloAck ack = (SessHelloAck)con.send(txh);
                // The handle keeps the untrimmed strSpec.
                handle = new SessionHandle(ack, strSpec);
                connected = true;
            }
            catch (HelloNAKException nak) {
                failure = nak;
                // Each failed attempt moves the spec on with setNewServer before the next try.
                spec.setNewServer();
            }
            catch (MaxTasksException mte) {
                if (con != null)
                    con.shutdownOutput();
                failure = mte;
                spec.setNewServer();
            }
            catch (Exception exc) {
                failure = exc;
                exc.printStackTrace();
                                              
                if (con != null) {
                    con.shutdownOutput();
                }
                // The stack trace is always printed; SiebelDebug also gets it, but only for
                // load-balanced specs.
                if (spec.isLoadBalanced())
                    SiebelDebug.printException("ConnectionManager", "open", exc);
                spec.setNewServer();
            }
        }
                                    
        // Unable to establish a connection
                                    
        if (!connected) {
            if (failure == null)
                throw new ConMgrException(JCAConsts.IDS_JDB_CM_MAX_ATTEMPTS, String.valueOf(retry));
            else
                throw new ConMgrException(JCAConsts.IDS_JDB_CM_MAX_ATTEMPTS, String.valueOf(retry), (Exception) failure);
        }
                                    
        // The connection that carried the hello becomes a free connection of the session's pool.
        // If that pool is full, the connection is shut down instead and the handle is still
        // returned. If the pool is shut down, this throws after the session was already opened.
        s_cm.getPool(handle).addConnection(con);
        return handle;
    }
                                
    /**
     * Sends an outgoing request through the assigned connection in a connection pool.
     *
     * @param handle SessionHandle object, containing information on the Siebel Server.
     *
     * @param txh a Transaction object, containing the request to be sent to the
     * Siebel server.
     *
     * @return an ACK object, onece the Siebel server processed it.
     * If this is an ErrMsgAck, please call
     * isError() to check whether it is a real ErrMsgAck. If so, please call
     * getErrInfoMore() to get the internal error code.
     *
     * If it is not an ErrMsgAck, you can safely cast to each individual type of ACKs.
     * Please see the <a href="ACK.html">ACK</a> class for a complete list of ACKs.
     *
     * @exception ConMgrException
     *  if the handle, transaction or request is null, no connection can be
     *  obtained from the pool, or the thread is interrupted while waiting
     *  for a free connection.
     *
     * @exception CSSException
     *  Error 65535: the server refused the session
     */
    public static ACK send(SessionHandle handle, Transaction txh) throws ConMgrException, CSSException {
        if (handle == null || txh == null || txh.getRequest() == null) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_BAD_AGS);
        }
        try {
            // The session id comes from the handle, so any connection in the pool can carry the
            // request.
            txh.getRequest().setSessionId(handle.getTid());
            // May block until another connection is released. This method never hands c back to
            // the pool.
            Connection c = s_cm.getPool(handle).getConnection();
            return c.send(txh);
        }
        catch (HelloNAKException e) {
            throw new CSSException(0xffff, e.getMessage());
        }
        catch (MaxTasksException e) {
            throw new CSSException(0xffff, e.getMessage());
        }
    }

    /**
     * Sends an outgoing request through the assigned connection in a connection pool.
     * The difference is a sessionHandle will be created from the given spec, and used to find the
     * right connection pool.
     *
     * @param spec Siebel Session specification string
     *
     * @param txh a Transaction object, containing the request to be sent to the
     * Siebel server.
     *
     * @return an ACK object, onece the Siebel server processed it.
     */
    public static ACK send(String spec, Transaction txh) throws ConMgrException, CSSException {
        if (spec == null || txh == null || txh.getRequest() == null) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_BAD_AGS);
        }
                                    
        // A new handle is built on every call; the pool is then found through its pool key.
        return send(new SessionHandle(spec), txh);
    }

    /**
     * Reads the settings from the property bundle, if present.
     */
    protected ConnectionManager() {
        String value =null;
        int val = 0;

        try {
            // Without the bundle, every default stays.
            m_bundle = ResourceBundle.getBundle(m_bundleName);
        }
        catch (Exception mre) {}
        if (m_bundle != null) { 
            // Each property sits in its own try, so a missing or non-numeric value keeps only that
            // default. Transaction timeout, pool size and retry need a value above zero.
            try {                
                value = m_bundle.getString(CM_TIMEOUT_PROPERTY);
                val   = new Integer(value).intValue();
                if (val > 0)
                    m_txTimeout = val;
                value = null;
            }
            catch (Exception rne) { }
            try {                
                value = m_bundle.getString(CM_POOLSIZE_PROPERTY);
                val   = new Integer(value).intValue();
                if (val > 0)
                    m_poolSize = val;
            }
            catch (Exception rne) { }
            try {
                value = m_bundle.getString(CM_SESSTIMEOUT_PROPERTY);
                val   = new Integer(value).intValue();
                if (val >= 0)
                    m_sessTimeout = val;
                value = null;
            }
            catch (Exception rne) { }
            try {
                value = m_bundle.getString(CM_RETRY_PROPERTY);
                val   = new Integer(value).intValue();
                if (val > 0)
                    m_retry = val;
                value = null;
            }
            catch (Exception rne) { }
            try {
                // Any integer of 1 or more turns JCE on; any other integer turns it off. A
                // non-number leaves the default false.
                value = m_bundle.getString(CM_ENCRYPTION_JCE);
                val  = new Integer(value).intValue();
                if (val >= 1)
                    m_jce_enable = true;
                else
                    m_jce_enable = false;
            }
            catch (Exception rne) { }
            try {
                // An empty value skips setup. A ConMgrException from setup is printed; anything
                // else is ignored.
                value = m_bundle.getString(CM_VIRTUAL_SERVERS);
                if (value != null && value.length() != 0)
                    VirtualServer.initializeVirtualServers(value);
            }
            catch (ConMgrException cme) {
                cme.printStackTrace();
            }
            catch (Exception rne) { }
        }
    }

    /**
     * Finds or creates the connection pool for the given session handle.
     */
    protected ConnectionPool getPool(SessionHandle handle) throws ConMgrException, CSSException {
        ConnectionPool pool = null;
        SISString spec = null;
        String skey = null;
        // Lookup and insert share one lock, so concurrent callers with the same key get the same
        // pool. The pool keeps m_poolSize and m_txTimeout as they are now. It has s_cm as owner,
        // so its shutdown removes it from here.
        synchronized(m_pools) {
            pool = (ConnectionPool)m_pools.get(handle.toPoolKey());
            if (pool == null) {
                spec = new SISString(handle);
                skey = handle.toPoolKey();
                pool = new ConnectionPool(spec, m_poolSize, s_cm, m_txTimeout);
                m_pools.put(skey, pool);
            }
        }
        return pool;
    }
    
    /**
     * Default: thread group for all listeners
     */
    static ThreadGroup getThreadGroup() {
        return s_tg;
    }

}
