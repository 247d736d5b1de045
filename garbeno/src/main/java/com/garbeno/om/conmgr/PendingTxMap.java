package com.garbeno.om.conmgr;

import com.garbeno.common.messages.JCAConsts;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stores outstanding asynchronous transactions.
 *
 */
public class PendingTxMap {
    /**
     * Keys are Long sequence numbers, which must be positive and unique among pending
     * transactions.
     */
    protected Hashtable m_map;
    protected boolean m_abandoning;
                                    
    /**
     * Constructor.
     */
    public PendingTxMap() {
        m_map = new Hashtable();
        m_abandoning = false;
    }
                                    
    /**
     * Adds a Transaction object to the Map. If the map is abandoning,
     * the transaction is abandoned immediately instead.
     *
     * @param t Transaction
     * <br>Exception if the transaction is null.
     * <br>Exception if the sequence number is not positive.
     * <br>Exception if a transaction with the same sequence number is pending.
     * @exception ConMgrException if exception occurs.
     */
    public void addTransaction(Transaction t) throws ConMgrException {
        if (t == null) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_PEND_NULL_TX);
        }
        if (t.getSequence() <= 0) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_PEND_BAD_TX);
        }
        Long sn = new Long(t.getSequence());
        
        // The duplicate check, abandon flag and insert share the lock used by abandonAll. Nothing
        // can be stored after abandonAll has drained the map.
        synchronized(m_map) {
            if (m_map.get(sn) != null) {
                throw new ConMgrException(JCAConsts.IDS_JDB_CM_PEND_DUP_TX);
            }
            
            // A duplicate is still rejected first. Once abandoning, the transaction gets a stop
            // time and is abandoned instead of stored.
            if (m_abandoning) { // Last transaction
                t.setStopTime(System.currentTimeMillis());
                t.abandon();
            }
            else {
                m_map.put(sn, t);
            }
        }
      }
                                    
    /**
     * Removes a Transaction object from the Map.
     *
     * @param sn transaction sequence number.
     */
    public Transaction removeTransaction(long sn) {
        // Returns null for an unknown sequence number. Hashtable synchronises this call itself.
        return (Transaction)m_map.remove(new Long(sn));
    }
                                    
    /**
     * Returns a transaction object with the given sequence number.
     *
     * @param sn transaction sequence number.
     * @return transaction object with the given sequence number.
     */
    public Transaction getTransaction(long sn) {
        return (Transaction)m_map.get(new Long(sn));
    }
                                    
    /**
     * Abandon all outstanding asynchronous transactions. After this call
     * the pending map will not add any new transaction; transactions added
     * later are abandoned immediately.
     */
    public void abandonAll() {
        Transaction t = null;
        Enumeration iter = null;
        // All transactions abandoned by one call share this stop time.
        long now = System.currentTimeMillis();
        synchronized(m_map) {
            // Never cleared, so abandoning is permanent for this map.
            m_abandoning = true; // Stop adding transactions.
            iter = m_map.keys();
            while (iter.hasMoreElements()) {
                t = (Transaction)m_map.remove(iter.nextElement());
                if (t != null) {
                    t.setStopTime(now);
                    t.abandon();
                }
            }
        }
    }
                                    
    /**
     * Returns the number of Transaction objects this PendingTxMap holds.
     *
     * @return number of Transaction objects this PendingTxMap holds.
     */
    public int size() {
        return m_map.size();
    }
                                    
    /**
     * Indicates if this PendingTxMap is empty or not.
     *
     * @return true if this map does not contain any Transaction objects,
     * false otherwise.
     */
    public boolean isEmpty() {
        return m_map.isEmpty();
    }
                                    
    /**
     * Indicates if current session and all its transactions are abandoned.
     *
     * @return true if abandoned.
     */
    public boolean isAbandoned() {
        return m_abandoning;
    }
                                    
    /**
     * For external clean up
     * @return a clone of the map!
     */
    public Hashtable getMap() {
        // Shallow copy: the Transaction objects are shared with the map.
        return (Hashtable)m_map.clone();
    }

}
