/*
 * Builds the connection factory of the non-transactional adapter on top of SiebelConnectionFactory
 * and describes that adapter to applications. When no connection manager is supplied,
 * getConnectionManager falls back to a locally made one. getMetaData advertises a single
 * interaction spec type and a single execute form, which takes an input record and returns the
 * output record, and it reports no local transaction demarcation.
 */
package com.garbeno.integration.jca.cci.notx;

import com.garbeno.common.common.CSSVersion;
import com.garbeno.integration.jca.cci.SiebelConnectionFactory;
import com.garbeno.integration.jca.client.SiebelInteractionSpec;
import com.garbeno.integration.jca.spi.notx.SiebelNoTxConnectionManager;

import javax.resource.ResourceException;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * Connection factory of the non-transactional adapter. Without a manager from an application
 * server it uses its own SiebelNoTxConnectionManager, which pools the connections.
 */
public class SiebelNoTxConnectionFactory extends SiebelConnectionFactory
{
	public SiebelNoTxConnectionFactory(ManagedConnectionFactory mcf, ConnectionManager cm)
	{
		super(mcf, cm);
	}

	/**
	 * Called by the base constructor, before the fields of this class are set.
	 */
	public ConnectionManager getConnectionManager()
	{
		// When no manager was supplied, each call builds a fresh SiebelNoTxConnectionManager
		// without storing it, so two such calls return two distinct managers.
		if (m_connectionManager == null)
		{
			return new SiebelNoTxConnectionManager();
		}
		return m_connectionManager;
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException
	{
		// Each call returns a new anonymous object whose answers are all constants.
		return new ResourceAdapterMetaData()
		{
			public String getAdapterVersion()
			{
				return new CSSVersion(null).getVersionString();
			}

			public String getAdapterVendorName()
			{
				return "";
			}

			public String getAdapterName()
			{
				return "Object Manager Resource Adapter (no transactions)";
			}

			public String getAdapterShortDescription()
			{
				return "Invokes business service methods";
			}

			public String getSpecVersion()
			{
				return "1.5";
			}

			public String[] getInteractionSpecsSupported()
			{
				return new String[] { SiebelInteractionSpec.class.getName() };
			}

			// Callers must use execute(ispec, input), which returns the output record, because the
			// form that fills a caller-supplied output record is reported as unsupported.
			public boolean supportsExecuteWithInputAndOutputRecord()
			{
				return false;
			}

			public boolean supportsExecuteWithInputRecordOnly()
			{
				return true;
			}

			public boolean supportsLocalTransactionDemarcation()
			{
				return false;
			}
		};
	}
}
