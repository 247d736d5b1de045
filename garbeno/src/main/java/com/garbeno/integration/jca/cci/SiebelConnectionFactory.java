package com.garbeno.integration.jca.cci;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.client.SiebelConnectionSpec;
import com.garbeno.integration.jca.spi.SiebelConnectionRequestInfo;
import com.garbeno.integration.util.SiebelTrace;

import java.io.PrintWriter;
import java.io.Serializable;

import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * Hands out connections through a ConnectionManager. Subclasses supply the default manager and the
 * adapter metadata.
 */
public abstract class SiebelConnectionFactory
            implements ConnectionFactory, Serializable, Referenceable
{
	protected Reference 				m_reference = null;
	protected ConnectionManager 		m_connectionManager = null;
	protected ManagedConnectionFactory  m_managedConnectionFactory = null;
	protected int 						m_timeout = 0;
	/**
	 * Transient, so after deserialization the factory traces without a log writer until
	 * setLogWriter() is called again.
	 */
	private transient PrintWriter		m_logWriter = null;
	private static final String MODULE_NAME = "SiebelConnectionFactory";

	/**
	 * Constructor for the class ManagedConnectionFactory
	 * @param mcf ManagedConnectionFactory
	 */
	public SiebelConnectionFactory(ManagedConnectionFactory mcf)
	{
		// The managed connection factory is required. Without it the factory cannot allocate
		// connections.
		if (mcf != null)
		{
			this.m_managedConnectionFactory = mcf;
			// Called from the constructor, so a subclass override runs before the subclass's own
			// field initializers.
			this.m_connectionManager = getConnectionManager();
			// m_logWriter is always null at this point, so construction traces never go to a
			// per-factory writer.
			this.trace(5, "new (MCF=" + mcf.toString() + ")");
		}
		else
		{
			this.trace(1, "Error: ManagedConnectionFactory can not be null.");
			throw new IllegalArgumentException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_MAN_CON));
		}
	}

	/**
	 * constructor with an explicit connection manager. Used if user overrides
	 * the default connection manager
	 * @param cm ConnectionManager
	 * @param mcf ManagedConnectionFactory
	 */
	public SiebelConnectionFactory(ManagedConnectionFactory mcf, ConnectionManager cm)
	{
		if (mcf != null)
		{
			this.m_managedConnectionFactory = mcf;

			// An explicit manager takes precedence. Null falls back to the subclass default.
			if (cm != null)
			{
				this.m_connectionManager = cm;
				this.trace(5, "new (MCF=" + mcf.toString() + ", CM=" + cm.toString() + ")");
			}
			else
			{
				this.m_connectionManager = getConnectionManager();
				this.trace(5, "new (MCF=" + mcf.toString() + ", null)");
			}
		}
		else
		{
			this.trace(1, "ManagedConnectionFactory cannot be null.");
			throw new IllegalArgumentException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_MAN_CON));
		}
	}

	/**
	 * returns a connection to the EIS instance
	 * 
	 * @return a Connection object
	 * @throws ResourceException
	 */
	public Connection getConnection()
					throws ResourceException
	{
		this.trace(5, "getConnection() (no ConnectionSpec argument)");

		// Null request info lets the connection manager and managed connection factory use their
		// own defaults.
		Connection con = (Connection)m_connectionManager
									.allocateConnection
							(m_managedConnectionFactory, null);

		this.trace(5, "Got connection " + con);

		return con;
	}

	/**
	 * returns a connection to the EIS instance
	 * @param properties a ConnectionSpec object
	 * @return a Connection object
	 * @throws ResourceException
	 */
	public Connection getConnection(ConnectionSpec properties)
					throws ResourceException
	{
		// A null or non-Siebel spec is rejected with IllegalArgumentException before the
		// connection manager is called.
		if (properties == null || !(properties instanceof SiebelConnectionSpec))
		{
			this.trace(1, "ConnectionSpec must be of type SiebelConnectionSpec and non-null: " + properties);
			throw new IllegalArgumentException(
				CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_SPEC));
		}

		SiebelConnectionSpec siebelProperties = (SiebelConnectionSpec)properties;
		Connection con;
		this.trace(5, "getConnection(ConnectionSpec=" + siebelProperties + ")");

		// The session id is passed along with the credentials, so the request info carries both.
		SiebelConnectionRequestInfo info = new SiebelConnectionRequestInfo
											(
												siebelProperties.getSessionId(),
												siebelProperties.getUserName(),
												siebelProperties.getPassword(),
												siebelProperties.getConnectString(),
												siebelProperties.getLanguage()
											);

		con = (Connection)m_connectionManager.allocateConnection
				(m_managedConnectionFactory, info);

		this.trace(5, "Got connection " + con);

		return con;
	}

	/**
	 * gets the connection manager
	 * @return ConnectionManager
	 */
	public abstract ConnectionManager getConnectionManager();

	/**
	 * returns meta data that contains information about the resource adapter
	 * @return ResourceAdapterMetaData object
	 */
	public abstract ResourceAdapterMetaData getMetaData()
					throws ResourceException;

	/**
	 * returns a RecordFactory associated with the  connection factory
	 * @return a RecordFactory object
	 * @throws ResourceException
	 */
	public RecordFactory getRecordFactory()
					throws ResourceException
	{
		// Always null. No RecordFactory is offered, and records are created directly as
		// SiebelPropertySetRecord.
		return null;
	}

	/**
	 * Retrieve a Reference object for an externally managed ConnectionFactory, 
	 * if available.
	 * @return Reference
	 */
	public Reference getReference()
	{
		this.trace(5, "Getting a reference to the connection factory");

		// Null until setReference() is called.
		return this.m_reference;
	}

	/**
	 * gets the LogLevel of the Connection
	 * @return LogLevel
	 */
	public int getLogLevel()
	{
		return SiebelTrace.getInstance()
			.getLogLevel();
	}

	/**
	 * sets the Log Level (integer representation)
	 * @param level
	 */
	public void setLogLevel(int level)
	{
		// The level belongs to the shared SiebelTrace instance, so it also changes what
		// connections report. Invalid values are not caught here, unlike in SiebelConnection.
		SiebelTrace.getInstance()
			.setLogLevel(level);
	}

	/**
	 * sets the Log level (String representation)
	 * @param level
	 */
	public void setLogLevel(String level)
	{
		SiebelTrace.getInstance()
			.setLogLevel(level);
	}

	/**
	 * stores the reference for this object
	 * @param reference
	 */
	public void setReference(Reference reference)
	{
		this.trace(5, "Setting a reference to the connection factory");

		this.m_reference = reference;
	}

	/**
	 * retrieve the logwriter object for this connection factory instance
	 * @return LogWriter
	 * @throws ResourceException
	 */
	public PrintWriter getLogWriter()
					throws ResourceException
	{
		return m_logWriter;
	}

	/**
	 * set the logwriter object for this connection factory instance
	 * @param out
	 * @throws ResourceException
	 */
	public void setLogWriter(PrintWriter out)
					throws ResourceException
	{
		m_logWriter = out;
	}

	/**
	 * retrieve the timeout value associated with this connection factory instance
	 * @return Timeout
	 * @throws ResourceException
	 */
	public int getTimeout()
					throws ResourceException
	{
		return this.m_timeout;
	}

	/**
	 * set the timeout value associated with this connection factory instance
	 * @param timeout
	 * @throws ResourceException
	 */
	public void setTimeout(int timeout)
					throws ResourceException
	{
		this.m_timeout = timeout;
	}

	/**
	 * Siebel trace information
	 * @param level	logging level for this message
	 * @param logStr	message to be logged
	 */
	private void trace(int level, String logStr)
	{
		SiebelTrace.getInstance()
			.trace(m_logWriter, level, "" + MODULE_NAME + "(" + this.hashCode() + ")", 
				logStr);
	}
}
