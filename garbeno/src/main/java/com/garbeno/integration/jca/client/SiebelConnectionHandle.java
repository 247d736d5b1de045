/*
 * Gives an application a Connection that forwards interaction, metadata, local transaction and
 * result-set requests to the SiebelConnection behind its current managed connection. The handle
 * can be moved to another managed connection. Once invalidated, its managed connection reference
 * is null, so every forwarding call fails with a resource IllegalStateException and close does
 * nothing.
 */
package com.garbeno.integration.jca.client;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.spi.SiebelManagedConnection;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

/**
 * The connection an application receives. It works on the physical connection of its managed
 * connection; close() hands the managed connection back (to the pool) and leaves the session open.
 */
public class SiebelConnectionHandle implements Connection
{
	protected SiebelManagedConnection m_managedConnection = null;

	public SiebelConnectionHandle(SiebelManagedConnection mc)
	{
		m_managedConnection = mc;
	}

	/**
	 * Moves this handle from its managed connection to mc.
	 */
	public void associateConnection(SiebelManagedConnection mc)
	{
		// The handle deregisters from the old managed connection before switching, so the old one
		// stops listing this handle while the new one starts.
		if (m_managedConnection != null)
		{
			m_managedConnection.removeSiebelConnectionHandle(this);
		}
		m_managedConnection = mc;
		mc.addSiebelConnectionHandle(this);
	}

	public boolean isValid()
	{
		return m_managedConnection != null;
	}

	public void invalidate()
	{
		m_managedConnection = null;
	}

	public Interaction createInteraction() throws ResourceException
	{
		return validManagedConnection().getSiebelConnection().createInteraction();
	}

	public void close() throws ResourceException
	{
		// Only a handle that is still bound to a managed connection reports its close.
		if (m_managedConnection != null)
		{
			m_managedConnection.closeHandle(this);
		}
	}

	public LocalTransaction getLocalTransaction() throws ResourceException
	{
		return validManagedConnection().getSiebelConnection().getLocalTransaction();
	}

	public ConnectionMetaData getMetaData() throws ResourceException
	{
		return validManagedConnection().getSiebelConnection().getMetaData();
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException
	{
		return validManagedConnection().getSiebelConnection().getResultSetInfo();
	}

	private SiebelManagedConnection validManagedConnection() throws ResourceException
	{
		if (m_managedConnection == null)
		{
			// The connector's own IllegalStateException, a ResourceException subclass, is written
			// in full because the short name would mean java.lang.IllegalStateException.
			throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_MAN_CON_DESTOYED));
		}
		return m_managedConnection;
	}
}
