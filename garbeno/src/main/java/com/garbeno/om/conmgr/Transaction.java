package com.garbeno.om.conmgr;

import com.garbeno.om.sisnapi.Packet;
import com.garbeno.om.sisnapi.Request;

/**
 * This class represents a transaction object.
 * It wraps a request and the response packet received for it.
 */
public class Transaction {

    /**
     * Sequence value meaning none has been assigned. The constructor and reset both start from it.
     */
    public static final long INVALID_SEQ = -1L;

	protected long 		m_startT;
    protected long 		m_stopT;
	protected boolean	m_abandoned;
    protected long 		m_sequence;
    protected String	m_conId;
    protected Request	m_req;
    protected Packet	m_res;


    /**
     * Creates a new transaction object
     */
    public Transaction() {
    	m_req = null;
    	m_res = null;
    	m_abandoned = false;
    	m_sequence = INVALID_SEQ;
    	m_conId = null;
    	m_startT = 0;
        m_stopT = 0;
    }

    /**
	 * Resets the transaction
     */
    public synchronized void reset() {
    	// Clearing the abandoned flag lets a reused transaction be waited on again.
    	m_abandoned = false;
    	m_sequence = INVALID_SEQ;
    	m_conId = null;
    	m_req = null;
    	m_res = null;
    	m_startT = 0;
        m_stopT = 0;
    }

    /**
	 * This method returns true if the transaction is completed.
	 * @return true if a response has been set otherwise false
     */
    public synchronized boolean isDone() {
        // Done means a response has arrived. An abandoned transaction without a response is not
        // done.
        return( m_res != null ? true : false );
    }

	/**
	 * A transaction is abandoned when its sender is no longer interested in the response.
	 * @return true if the consumer of the packet is no longer interested in this.
 	 */
    public synchronized boolean isAbandoned() {
    	return m_abandoned;
    }

	/*
	 * Marks the transaction as no longer interested in the response packet and wakes up waiting threads.
	 */
    public synchronized void abandon() {
    	// Abandoning keeps any response already set.
    	m_abandoned = true;
    	notifyAll();
    }

    public synchronized void setRequest(Request req) {
    	m_req = req;
    }

    public synchronized Request getRequest() {
    	return (m_req);
    }

    public synchronized Packet getResponse() {
        return (m_res);
    }

    public synchronized  void setResponse(Packet res) {
        // notifyAll wakes every thread waiting on this object. Abandon uses the same monitor, so
        // waiters must check both isDone and isAbandoned.
        m_res = res;
        notifyAll();
    }

    public synchronized void setSequence(long sequence) {
    	m_sequence = sequence;
    }

    public synchronized long getSequence() {
    	return (m_sequence);
    }

    public synchronized void setConnectionId(String id) {
    	m_conId = id;
    }

    public synchronized String getConnectionId() {
    	return (m_conId);
    }

   public synchronized void setStartTime(long time) {
        m_startT = time;
    }

    public synchronized long getStartTime() {
        return( m_startT );
    }

    public synchronized void setStopTime(long time) {
        m_stopT = time;
    }

    public synchronized long getStopTime() {
        return( m_stopT );
    }

    public synchronized long getDuration() {
        // Only meaningful once both times are set. Example: a start of 1000 with no stop time
        // gives -1000.
        return( m_stopT-m_startT );
    }

}
