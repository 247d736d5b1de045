/*
 * Forwards both execute forms to the SiebelConnection it was created with. close only drops that
 * reference. After that, getConnection returns null and each execute fails with an
 * invalid-connection IllegalStateException. No warnings are kept, so getWarnings returns null.
 */
package com.garbeno.integration.jca.client;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.cci.SiebelConnection;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;

/**
 * Runs business service methods on a SiebelConnection. Closing the interaction leaves the
 * connection open.
 */
public class SiebelInteraction implements Interaction
{
	protected SiebelConnection m_connection = null;

	public SiebelInteraction(SiebelConnection con)
	{
		m_connection = con;
	}

	public void close() throws ResourceException
	{
		m_connection = null;
	}

	public Connection getConnection()
	{
		return m_connection;
	}

	/**
	 * The result is whatever the connection reports. The non-transactional factory's metadata
	 * lists this form as unsupported.
	 */
	public boolean execute(InteractionSpec ispec, Record input, Record output) throws ResourceException
	{
		return validConnection().execute(ispec, input, output);
	}

	public Record execute(InteractionSpec ispec, Record input) throws ResourceException
	{
		return validConnection().execute(ispec, input);
	}

	public ResourceWarning getWarnings() throws ResourceException
	{
		return null;
	}

	public void clearWarnings() throws ResourceException
	{
	}

	/**
	 * This check runs on each execute, so a closed interaction fails here before any call reaches
	 * the connection.
	 */
	private SiebelConnection validConnection() throws ResourceException
	{
		if (m_connection == null)
		{
			throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON));
		}
		return m_connection;
	}
}
