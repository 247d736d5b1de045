package com.garbeno.om.conmgr;

import com.garbeno.om.sisnapi.SessHelloAck;

import java.util.StringTokenizer;

/**
 * Java object representation of a Siebel session handle: a URL followed by
 * "!" and the hex server id, process id, task id and timestamp, separated by dots.
 */
public class SessionHandle {

	private String m_url;
	private String m_sid;
	private String m_pid;
	private String m_tid;
	private String m_ts;

	private String m_poolKey;

	/**
	* Constructs a simple SessionHandle object with the specified handle string.
	* @param	handle		the handle string
	*/
	public SessionHandle(String handle) {

		// parse Siebel handle....
		int pos = handle.indexOf( "!" );
		m_url = handle.substring(0, pos);
		String handleStr = handle.substring(pos+1, handle.length() );
	    StringTokenizer st = new StringTokenizer( handleStr, "." );
		if ( st.hasMoreTokens() )
	    	m_sid = st.nextToken();
	    if ( st.hasMoreTokens() )
	    	m_pid = st.nextToken();
		if ( st.hasMoreTokens() )
	    	m_tid = st.nextToken();
		if ( st.hasMoreTokens() )
	    	m_ts = st.nextToken();

	    m_poolKey =  createKey();
	}


	/**
	* Creates a new SessionHandle object from a SessHelloAck packet and the
	* registration URL. The packet contains the server, process, task and timestamp.
	*
	* @param	ack		the SessHelloAck packet
	* @param	url		the registration URL
	*/
	public SessionHandle(SessHelloAck ack, String url) {
		// Ids are kept as hex without a prefix, in the same form toString writes and getTid reads.
		m_sid = Integer.toHexString(ack.getServerId());
		m_pid = Integer.toHexString(ack.getProcId());
		m_tid = Integer.toHexString(ack.getTaskId());
		m_ts = Integer.toHexString(ack.getTimestamp());
		m_url = url;
		// Supplies the slash before "!" that SISString.decode strips along with the handle.
		if (!m_url.endsWith("/")) {
			m_url = m_url + "/";
		}
		m_poolKey = createKey();
	}


	// Builds the full handle string: url!sid.pid.tid.ts
	public String toString() {
		StringBuffer buff = new StringBuffer(m_url);
		buff.append(SISString._SHANDLE_DELIM_STR + m_sid + SISString._SH_TOKEN_DELIM_STR + m_pid +
					SISString._SH_TOKEN_DELIM_STR + m_tid + SISString._SH_TOKEN_DELIM_STR + m_ts );
	    return buff.toString();
	  }

	 
	public int getTid() {
		// The tid is stored as hex, so "0x" is prepended before decoding. A missing tid throws
		// NumberFormatException.
		return Integer.decode("0x" + m_tid);
	}

	/**
	 * @return the pool key (url!sid.pid)
	 */
	public String toPoolKey() {
		return m_poolKey;
	}

	 
	/**
	 * The key leaves out tid and ts, so handles from the same server and process share a key.
	 * Example: "url!1a.2b".
	 */
	private String createKey() {
		StringBuffer buff = new StringBuffer(m_url);
		buff.append(SISString._SHANDLE_DELIM_STR);
		buff.append(m_sid);
		buff	.append(SISString._SH_TOKEN_DELIM_STR); 
		buff.append(m_pid);
	    return buff.toString();
	}

}
