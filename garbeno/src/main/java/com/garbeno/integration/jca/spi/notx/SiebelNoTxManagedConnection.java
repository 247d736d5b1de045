/*
 * A managed connection with no transaction support: the constructor passes every argument to
 * SiebelManagedConnection unchanged, and both transaction accessors throw NotSupportedException
 * with a message from CSSMsgMgr instead of returning a resource. Callers of this adapter must
 * therefore work without local or XA transactions.
 */
package com.garbeno.integration.jca.spi.notx;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.cci.SiebelConnection;
import com.garbeno.integration.jca.spi.SiebelManagedConnection;
import com.garbeno.integration.jca.spi.SiebelManagedConnectionFactory;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;
import javax.transaction.xa.XAResource;

/**
 * NoTxManagedConnection is an non-transactional implementation of SiebelManagedConnection.
 * Methods which relate to transactions  will throw NotSupportedException.
 */
public class SiebelNoTxManagedConnection extends SiebelManagedConnection
{
	/**
	 * The session id, user name, connect string and language are stored by the superclass as
	 * given; nothing is checked here.
	 */
	public SiebelNoTxManagedConnection( SiebelManagedConnectionFactory  argMCF,
										SiebelConnection                argConnection,
										String                             argSessionId,
										String                             argUserName,
										String                             argConnectString,
										String                             argLanguage)
        throws ResourceException
	{
		super (argMCF, argConnection, argSessionId, argUserName, argConnectString, argLanguage);
	}

	public LocalTransaction getLocalTransaction() throws ResourceException
	{
		// This throws on every call, so a container that asks for local transaction control always
		// gets an exception.
		throw new NotSupportedException( CSSMsgMgr.get( JCAConsts.IDS_JCA_NOT_SUPPORTED_LOCAL));
	}

	public XAResource getXAResource() throws ResourceException
	{
		// XA enlistment fails the same way, with its own message key.
		throw new NotSupportedException( CSSMsgMgr.get( JCAConsts.IDS_JCA_NOT_SUPPORTED_XA));
	}

	/**
	 * Frees up resources held by this object
	 */
	public void finalize() {
		// Releasing resources is left entirely to the superclass.
		super.finalize();
	}
}
