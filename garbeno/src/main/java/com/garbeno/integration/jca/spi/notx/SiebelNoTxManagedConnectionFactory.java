package com.garbeno.integration.jca.spi.notx;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.cci.SiebelConnection;
import com.garbeno.integration.jca.cci.notx.SiebelNoTxConnection;
import com.garbeno.integration.jca.cci.notx.SiebelNoTxConnectionFactory;
import com.garbeno.integration.jca.spi.SiebelConnectionRequestInfo;
import com.garbeno.integration.jca.spi.SiebelManagedConnectionFactory;
import com.garbeno.integration.util.SiebelTrace;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * NoTxManagedConnectionFactory is a resource adapter whose factory class
 * is a javax.resource.spi.ManagedConnectionFactory.
 */
public class SiebelNoTxManagedConnectionFactory extends SiebelManagedConnectionFactory {

	/**
	 * Module name for NOTX JCA
	 */
    protected static String MODULE_NAME = "SiebelNoTxManagedConnectionFactory";

	/**
	 * Constructor
	 */
	public SiebelNoTxManagedConnectionFactory() {
		super();
	}

	/**
	 * Constructor utilizing the supplied connection parameters
	 * @param argUserName		the user name
	 * @param argPassword		the password for the user name
	 * @param argConnectString	the facility initiation string
	 */
	public SiebelNoTxManagedConnectionFactory(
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
	public SiebelNoTxManagedConnectionFactory(
		String argUserName,
		String argPassword,
		String argConnectString,
		String argLanguage) {
			super(argUserName, argPassword, argConnectString, argLanguage);
	}

	/**
	 * Create a new connection factory using the default connection manager to allocate connections
	 * @return an object implementing the appropriate ConnectionFactory interface, like NoTxConnectionFactory
	 * @throws ResourceException if connection factory creation fails
	 */
	public Object createConnectionFactory() throws ResourceException {
        SiebelTrace.getInstance().pushStack("MCF.createCF");
	    // A null manager leaves the choice of manager to SiebelNoTxConnectionFactory.
	    SiebelNoTxConnectionFactory cf = new SiebelNoTxConnectionFactory(this, null);
        SiebelTrace.getInstance().popStack();
        return cf;
	}

	/**
	 * Create a new connection factory with the specified connection manager
	 * @param mCxManager is a ConnectionManager to use to control connection management
	 * @return an object implementing the appropriate ConnectionFactory interface, like NoTxConnectionFactory
	 * @throws ResourceException if connection factory creation fails
	 */
	public Object createConnectionFactory(ConnectionManager mCxManager) throws ResourceException {
        SiebelTrace.getInstance().pushStack("MCF.createCF");
	    SiebelNoTxConnectionFactory cf = new SiebelNoTxConnectionFactory (this, mCxManager);
        SiebelTrace.getInstance().popStack();
        return cf;
	}

	/**
	 * Create a new Managed Connection
	 * @param subject			the subject from which the credentials should be extracted
	 * @param cxRequestInfo		the container's request for a new connection
	 * @return					the new managed connection
	 * @throws ResourceException on error
	 */
	public ManagedConnection createManagedConnection(
		Subject subject,
		ConnectionRequestInfo cxRequestInfo)
         throws ResourceException
	{
        // Every exit below pops this entry before returning or throwing, to keep the trace stack
        // balanced.
        SiebelTrace.getInstance().pushStack("MCF.createMC");
		SiebelNoTxManagedConnection managedConnection = null;
		SiebelConnection            siebelConnection  = null;

		// Get the credentials of the subject that match this MCF
		PasswordCredential pc = getMatchingCredentials(subject);

		trace(5,"createManagedConnection(CRI="+cxRequestInfo+"; Subject="+subject);
		if (pc != null) {
			trace(5, "createManagedConnection() using values from Subject");
		} else if (cxRequestInfo != null) {
			trace(5, "createManagedConnection() using CRI (SiebelConnectionRequestInfo)");
			if (subject != null) {
				trace(2,"createManagedConnection() passed a Subject with no PasswordCredentials matching this MCF.");
			}
		} else {
			trace(5, "createManagedConnection() using defaults (ra.xml descriptor values)");
		}

		/*
		 * Default to the username, password, connectstring and language
		 * of this factory.
		 */
		String userName      = getUserName();
		String password      = getPassword();
		String connectString = getConnectString();
		String language      = getLanguage();

		// With a CRI, all four factory defaults are replaced, including with null. A null language
		// is not rejected.
		if (cxRequestInfo!=null) {

			try {
				SiebelConnectionRequestInfo cri = (SiebelConnectionRequestInfo) cxRequestInfo;
				userName      = cri.getUserName();
				password      = cri.getPassword();
				connectString = cri.getConnectString();
				language      = cri.getLanguage();
			}
			catch(ClassCastException e) {
				// After a failed cast the factory defaults stay in place, and the null check below
				// is applied to them.
				trace(2,"createManagedConnection(): ConnectionRequestInfo is not of type SiebelConnectionRequestInfo");
			}

			// If an empty cx request info is passed then reject
			if (userName == null || password == null || connectString==null)
			{
				// The null check runs only when a CRI was given; factory defaults alone are not
				// checked here. Rejection is reported as a SecurityException.
				trace(1,"createManagedConnection(): Passed SiebelConnectionRequestInfo with null value: " + cxRequestInfo.toString());
	            SiebelTrace.getInstance().popStack();
				throw new javax.resource.spi.SecurityException(CSSMsgMgr.get(  JCAConsts.IDS_JCA_INVALID_CON_SPEC));
			}
		}

		// password credential values take precedence!
		if (pc != null) {
			// The credential overrides the user name and password even when the CRI is complete.
			// Connect string and language still come from the CRI or the factory. For example, CRI
			// user "a" with a Subject credential for "b" connects as "b" using the CRI's connect
			// string.
			userName = pc.getUserName();
			// The new String copies the char array held by the credential.
			password = new String(pc.getPassword());
		}

		// Create the connection
		try {
            siebelConnection = new SiebelNoTxConnection( userName, password, connectString, language);
            siebelConnection.setLogWriter(this.getLogWriter());
		} catch (ResourceException ex) {
            SiebelTrace.getInstance().popStack();
		    throw ex;
		} catch (Exception e) {
            SiebelTrace.getInstance().popStack();
			String errorMsg = CSSMsgMgr.get(  JCAConsts.IDS_JCA_LOW_LEVEL_COM_ERROR);
			ResourceException re = new ResourceException(errorMsg);
			trace(1, "Error while attempting to create a managed connection "+errorMsg);
			re.setLinkedException(e);
			throw re;
		}

       // Create a SiebelManagedConnection object
       managedConnection = new SiebelNoTxManagedConnection(this, siebelConnection, siebelConnection.getSessionId(),userName,connectString,language);

		// Return a new SiebelManagedConnection object
        SiebelTrace.getInstance().popStack();
        return managedConnection;
	}

    /**
     * @return Returns the MODULE_NAME.
     */
    public String getMODULE_NAME() {
        return MODULE_NAME;
    }

}
