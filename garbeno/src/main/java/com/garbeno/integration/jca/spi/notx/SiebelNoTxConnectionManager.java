package com.garbeno.integration.jca.spi.notx;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.spi.SiebelConnectionManager;
import com.garbeno.integration.jca.spi.SiebelConnectionRequestInfo;
import com.garbeno.integration.util.SiebelTrace;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashSet;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * SiebelNoTxConnectionManager allocates connections from a basic connection pool.
 */
public class SiebelNoTxConnectionManager extends SiebelConnectionManager implements ConnectionManager, Serializable {
	public SiebelNoTxConnectionManager() {	
	}

	/**
	 * Constructor
	 * @param argFilename	the filename to read the property file from
	 */
	public SiebelNoTxConnectionManager(String argFilename) {
		super(argFilename);
	}

	/**
	 * Constructor utilizing the supplied connection parameters
	 * @param argUserName		the user name
	 * @param argPassword		the password for the user name
	 * @param argConnectString	the facility initiation string
	 */
	public SiebelNoTxConnectionManager(
		String argUserName,
		String argPassword,
		String argConnectString) {
		super(argUserName, argPassword, argConnectString);
	}

	/**
	 * Constructor utilizing the supplied connection parameters
	 * @param argUserName		the user name
	 * @param argPassword		the password for the user name
	 * @param argConnectString	the facility initiation string
	 * @param argLanguage		the language string
	 */
	public SiebelNoTxConnectionManager(
		String argUserName,
		String argPassword,
		String argConnectString,
		String argLanguage) {
		super(argUserName, argPassword, argConnectString, argLanguage);
	}	
	
	/**
	 * This method is called by the ConnectionFactory to request a
	 * managed connection from the connection pool.
	 * @param argMCF the ManagedConnectionFactory for which the connection is requested, and matched within existing connections for a possible immediate reuse
	 * @param argCRI the ConnectionRequestInfo (must be of class SiebelConnectionRequestInfo or null) to pass to the MCF for further qualifying the match.
	 * @return Connection the allocated connection
	 * @throws ResourceException on error
	 */
	public Object allocateConnection(ManagedConnectionFactory argMCF, ConnectionRequestInfo argCRI) throws ResourceException {
		
		trace(argMCF.getLogWriter(), 5, "Allocating a connection for " +
			"the MCF="+argMCF+" with CRI=" + argCRI);
		// createSCRI never returns null: it either yields a request info with user name, password
		// and connect string all set, or throws IllegalArgumentException, which is unchecked and
		// not a ResourceException.
		SiebelConnectionRequestInfo scri = createSCRI(argCRI,argMCF.getLogWriter());
		ManagedConnection mc = null;

		// The password is known to be non-null here, so toCharArray cannot fail.
		PasswordCredential pc = new PasswordCredential(scri.getUserName(), scri.getPassword().toCharArray());
		HashSet privCred = new HashSet();
		privCred.add(pc);

		// Read-only Subject holding only this credential. It is used only for matching;
		// createManagedConnection below is given a null Subject.
		Subject tmpSubject = new Subject(true, new HashSet(), new HashSet(), privCred);
		
		/*
		 * Ask the mcf to find a connection that was created with this scri
		 * and username, etc. If no connection found, we need to create one.
		 */
		synchronized (argMCF) {
			// Locking on the factory makes match-and-remove atomic for all callers sharing this
			// MCF, so two callers cannot both take the same pooled connection.
			mc = argMCF.matchManagedConnections(m_connectionPool.getConnections(), tmpSubject, scri);
		
			// If we got a connection, it must be removed so no one else tries to use it
			if (mc != null) {
				if (!m_connectionPool.removeConnection(mc)) {
					mc = null; // Must have been gotten by someone else so null mc here.
				}
			}
		} // End synchronization section

		// If no connection is found, or someone beat us to it. Create a new one.
		if (mc == null) {
		    trace(argMCF.getLogWriter(), 5, "No existing connections; creating a new one");
    		// Creation runs outside the lock so a slow connect does not block other callers. With
    		// a null Subject the factory takes its values from scri. The new connection is not put
    		// into the pool here; only the listener is given the pool.
    		mc = argMCF.createManagedConnection(null, scri);
			// We need to add an event listener for this new connection
			mc.addConnectionEventListener(new SiebelNoTxConnectionPoolEventListener(m_connectionPool, mc));
		} else {
            trace(argMCF.getLogWriter(), 5, "Found an existing connection to reuse");
		}

		/*
		 * Return a connection from the mc. A null Subject is passed.
		 */
		return mc.getConnection(null, scri);
	}

    /**
     * Create a SiebelConnectionRequestInfo based on the supplied connection parameters
     * or the ones supplied by this connection manager.
     * @param argCRI	ConnectionRequestInfo
     * @param argWriter PrintWriter for tracing
     * @return			SiebelConnectionRequestInfo
     * @throws			IllegalArgumentException on error
     */
    private SiebelConnectionRequestInfo createSCRI(
		ConnectionRequestInfo argCRI,
		PrintWriter argWriter)
        throws IllegalArgumentException {

        String connectionString, userName, password, language;
        userName = password = connectionString = language = null;

		SiebelConnectionRequestInfo scri = null;
        
        // Use ConnectionRequestInfo
        if (argCRI != null) {
            // Any other ConnectionRequestInfo type is rejected rather than ignored.
            if (argCRI instanceof SiebelConnectionRequestInfo) {
                SiebelConnectionRequestInfo requestInfo = (SiebelConnectionRequestInfo)argCRI;
                if (requestInfo.getConnectString() != null &&
                        requestInfo.getUserName() != null &&
                        requestInfo.getPassword() != null) {
                	// A missing language defaults to "enu", as on the properties path below.
                	if (requestInfo.getLanguage() == null) {
                		requestInfo.setLanguage("enu");
                	}
                	// The caller's object is used as-is, not copied, so it is what gets matched
                	// and passed to the factory.
                	scri = requestInfo;
                } else {
                    trace( argWriter, 1, "Insufficient connection parameters supplied: "
                    		+"connectString="+requestInfo.getConnectString()+"; "
                            +"username="   +requestInfo.getUserName()+"; "
                            +"password="   +(requestInfo.getPassword() == null ? "null" : "********"));
                    throw new IllegalArgumentException(
                        CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_SPEC));
                }
            } else {
                trace( argWriter, 1, "Invalid ConnectionRequestInfo passed to allocateConnection");
                throw new IllegalArgumentException(
                    CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_REQ_INFO));
            }
        // Use the properties from this manager
        } else {
            // Properties are consulted only when no CRI was given.
            if (m_properties != null) {
	            userName = m_properties.getUserName();
	            password = m_properties.getPassword();
	            connectionString = m_properties.getConnectString();
	            language = m_properties.getLanguage();
	            if (userName != null && password != null && connectionString != null) {
	            	if (language == null) {
	            		// A missing language defaults to "enu"; the other three values have no
	            		// default.
	            		language = "enu";
	            	}
	            	
		            scri = new SiebelConnectionRequestInfo(
		            	null,
		            	userName,
		            	password,
		            	connectionString,
		            	language);
		            } else {
	                    trace( argWriter, 1, "Insufficient connection parameters supplied in properties file: "
    		                +"connectString="+connectionString+"; "
	                        +"username="   +userName+"; "
        	                +"password="   +(password == null ? "null" : "********"));
	                throw new IllegalArgumentException(
    	                CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_PROP_FILE));
	            }
            } else {
                    // The same message as for incomplete properties is used, so the two cases
                    // differ only in the trace.
                    trace( argWriter, 1, "No connection parameters supplied (properties file not found)");
                throw new IllegalArgumentException(
                    CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_PROP_FILE));
            }
        }

        return scri;
    }	
	
	/**
	 * Trace the supplied message.
	 * @param argWriter		print writer
	 * @param argLevel		trace level
	 * @param argMessage	message string
	 */
	private void trace( PrintWriter argWriter, int argLevel, String argMessage) {
		// All traces from this class are tagged "Connection Manager".
		SiebelTrace.getInstance().trace(argWriter, argLevel, "Connection Manager",argMessage);
	}	
}
