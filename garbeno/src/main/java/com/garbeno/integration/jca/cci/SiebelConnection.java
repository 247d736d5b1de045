package com.garbeno.integration.jca.cci;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.client.SiebelInteraction;
import com.garbeno.integration.jca.client.SiebelInteractionSpec;
import com.garbeno.integration.jca.client.SiebelPropertySetRecord;
import com.garbeno.integration.jca.eis.SiebelCon;
import com.garbeno.integration.jca.eis.SiebelConException;
import com.garbeno.integration.jca.spi.SiebelManagedConnection;
import com.garbeno.integration.util.SiebelTrace;

import java.io.PrintWriter;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.Record;
import javax.resource.cci.ResultSetInfo;
import javax.resource.spi.CommException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ManagedConnection;

/**
 * SiebelConnection provides with the means to connect to the Siebel application and provides
 * the meta data appropriately.
 *
 * This is the connection that is handed to the client code and the methods implemented in this 
 * class are used by the client code application.
 */

public abstract class SiebelConnection 
            implements Connection 
{
	/**
	 * Tag that trace() puts in front of every trace line, together with the instance hash code.
	 */
	protected static final String MODULE_NAME = "SiebelConnection";

	//	----------------------
	//								Connection Status codes
	//	----------------------
	public static final int SIEBCON_UNINITED = 0;
	/**
	 * ERROR (-1) is absorbing: once entered, stateTransition never leaves it. UNINITED (0) is the
	 * starting state and is never a legal target.
	 */
	public static final int SIEBCON_INITED = 1;
	public static final int SIEBCON_READY = 2;
	public static final int SIEBCON_BUSY = 3;
	public static final int SIEBCON_SHUTTING_DOWN = 4;
	public static final int SIEBCON_TERMINATED = 5;
	public static final int SIEBCON_ERROR = -1;

	// -----------------------------
	//							Instance Variables	
	// -----------------------------
	protected SiebelManagedConnection   m_managedConnection = null;
	protected String 					m_sessionId = null;
	protected String 					m_username = null;
	protected String 					m_password = null;
	protected String 					m_connectStr = null;
	protected String 					m_language = null;
	protected int 						m_connectionState = SIEBCON_UNINITED;
	private transient PrintWriter		m_logWriter = null;

	/**
	 *	------------------------------------------------------
	 * @param managedConnection
	 * @throws ResourceException
	 *	------------------------------------------------------
	 */
	public SiebelConnection(SiebelManagedConnection managedConnection) throws ResourceException
	{
		// Set before initialize() so that a failure there can notify this managed connection. The
		// credential fields are still null when initialize() runs.
		this.m_managedConnection = managedConnection;
		this.initialize();
		// READY is only legal from INITED. If initialize() ended in ERROR, this call returns
		// without changing the state.
		this.stateTransition(SiebelConnection.SIEBCON_READY);
	}

	/**
	 * ------------------------------------------------------
	 * @param username
	 * @param password
	 * @param connectstr
	 * @param language
	 * @throws ResourceException
	 * ------------------------------------------------------
	 */
	public SiebelConnection(String username, String password, String connectstr, String language) throws ResourceException
	{
		this.m_username = username;
		this.m_password = password;
		this.m_connectStr = connectstr;
		this.m_language = language;
		// initialize() reads the four fields above, so they must be assigned first.
		this.initialize();
		this.stateTransition(SiebelConnection.SIEBCON_READY);
	}

	/**
	 ** creates a new Siebel interaction - JCA method
	 ** @return new SiebelInteraction object
	 */
	public Interaction createInteraction()
					throws ResourceException
	{
		return new SiebelInteraction(this);
	}

	/**
	 * createInteraction()
	 * 
	 * creates a new siebel interaction - vendor defined method
	 */
	public Interaction createInteraction(SiebelConnection con)
					throws ResourceException
	{
		return new SiebelInteraction(con);
	}

	/**
	 ** closes the session - JCA method
	 ** This allows the client to cleanly shutdown any physical Siebel
	 ** connection associated with a SiebelConnection object.
	 ** @throws ResourceException
	 */
	public void close()
					throws ResourceException
	{
		SiebelTrace
			.getInstance()
			.pushStack("connection.close");

		this.trace(3, "Closing the connection", true);

		// A second close only traces and does nothing else. A close after ERROR still disconnects.
		if (!this.isConnectionState(SiebelConnection.SIEBCON_TERMINATED))
		{
			// SHUTTING_DOWN is only legal from READY; from ERROR the state stays ERROR. Closing
			// while BUSY moves the connection to ERROR and throws IllegalStateException.
			this.stateTransition(SiebelConnection.SIEBCON_SHUTTING_DOWN);
			this.disconnect();

			// disconnect() may already have moved the state to TERMINATED (when a managed
			// connection was attached) or to ERROR.
			if (!this.isConnectionState(SiebelConnection.SIEBCON_TERMINATED) && !this.isConnectionState
				(SiebelConnection.SIEBCON_ERROR))
			{
				this.stateTransition(SiebelConnection.SIEBCON_TERMINATED);
			}
		}

		SiebelTrace
			.getInstance()
			.popStack();
	}

	/**
	 * execute the given interaction - JCA method
	 *
	 * @param ispec  current interaction specification
	 * @param inrec input record
	 * @param outrec output record
	 * @return true or false, depends on the status.
	 */
	public boolean execute(InteractionSpec ispec, Record inrec, Record outrec)
					throws ResourceException
	{
		this.trace(3, "Executing " + ispec);
		// Both records are type-checked. The result of the two-argument execute is copied into
		// outrec, and the method returns true unless it throws.
		if (!(inrec instanceof SiebelPropertySetRecord))
		{
			this.trace(1, "Error: Record is not a SiebelPropertySetRecord");
			throw new ClassCastException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_RECORD_TYPE));
		}
		if (!(outrec instanceof SiebelPropertySetRecord))
		{
			this.trace(1, "Error: Record is not a SiebelPropertySetRecord");
			throw new ClassCastException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_RECORD_TYPE));
		}
		((SiebelPropertySetRecord)outrec).copy((SiebelPropertySetRecord)this.execute(ispec, inrec));
		return true;
	}
	/**
	 * execute the given interaction - JCA method
	 * 
	 * @param ispec
	 *            current interaction specification
	 * @param rec
	 *            input record
	 * @return output record
	 */
	public Record execute(InteractionSpec ispec, Record rec)
					throws ResourceException
	{
		this.trace(3, "Executing " + ispec);
		SiebelPropertySetRecord inputRecord;
		String service = null;
		String method = null;
		SiebelPropertySetRecord result = null;

		try
		{
			// A null ispec passes the cast, then fails on getServiceName(), so it is reported as a
			// ResourceException rather than a ClassCastException.
			SiebelInteractionSpec siebspec = (SiebelInteractionSpec)ispec;
			service = siebspec.getServiceName();
			method = siebspec.getFunctionName();
		}
		catch (ClassCastException e)
		{
			trace(1, "Error: could not cast ispec into a SiebelInteractionSpec");
			throw new ClassCastException(
				CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_INTERACT_SPEC));
		}
		catch (Exception e)
		{
			trace(1, "Error: invalid ispec (type SiebelInteractionSpec)");
			throw new ResourceException(
				CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_INTERACT_SPEC));
		}

		try
		{
			inputRecord = (SiebelPropertySetRecord)rec;
			result = new SiebelPropertySetRecord();
		}
		catch (ClassCastException e)
		{
			trace(1, "Error: could not cast input record into a SiebelPropertySetRecord");
			throw new ClassCastException(
				CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_RECORD_TYPE));
		}
		catch (Exception e)
		{
			trace(1, "Error: could not cast input record into a SiebelPropertySetRecord");
			throw new ResourceException(
				CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_RECORD_TYPE));
		}

		try
		{
			result = this.execute(service, method, inputRecord);
		}
		catch (ResourceException e)
		{
			trace(1, "Resource Exception was thrown from the execute method.");
			throw e;
		}
		catch (Exception e)
		{
			ResourceException re = new ResourceException(
				CSSMsgMgr.get(JCAConsts.IDS_JCA_INVOKE_BUS_SERV));
			trace(1, "Error in converting " +
				"Siebel's output from the propertyset when invoking the Siebel business service " +
				"method (" + service + "::" + method + ") -- " + e.getMessage());
			re.setLinkedException(e);
			throw re;
		}

		return result;
	}

	/**
	 * executes a Siebel service method directly - vendor defined method
	 * @param Service		Siebel BusService
	 * @param Method		BusService method
	 * @param Input			inputPS
	 * @return retPS;
	 * @throws ResourceException
	 */
	public SiebelPropertySetRecord execute(String Service, String Method, SiebelPropertySetRecord Input)
					throws ResourceException
	{
		this.trace(3, "execute(" + Service + "::" + Method + ") on " + this);

		// Precondition: a session opened by initialize() and not yet cleared by disconnect().
		// Without one, the connection moves to ERROR and the managed connection is notified.
		if (m_sessionId == null)
		{
			this.stateTransition(SiebelConnection.SIEBCON_ERROR);
			this.trace(1, "execute(" + Service + "::" + Method + ") called with a invalid session.");
			throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_SESSION_ID));
		}

		SiebelPropertySetRecord retPS;
		CSSPropertySetEx inputPS;
		CSSPropertySetEx ret;

		// BUSY is only legal from READY. From ERROR this call changes nothing, and the invocation
		// still proceeds.
		this.stateTransition(SiebelConnection.SIEBCON_BUSY);
		retPS = null;

		try
		{
			//	Invoke the method and package the result
			inputPS = Input.toCSSPropertySetEx();
			ret = SiebelCon.invoke(m_sessionId, Service, Method, inputPS);

			// A null reply becomes an empty record, so callers never receive null from a
			// successful call.
			if (ret != null)
			{
				retPS = new SiebelPropertySetRecord(ret);
			}
			else
			{
				retPS = new SiebelPropertySetRecord();
			}

			this.trace(3, Service + "." + Method + " SUCCEEDED on " + this.toString());
		}
		catch (SiebelConException e)
		{
			ResourceException re = new ResourceException(e.getMessage());

			this.trace(1, Service + "." + Method + " FAILED on " + this.toString() + " with message " +
				e.getMessage());

			// Only EIS-side failures move the connection to ERROR, which also fires
			// CONNECTION_ERROR_OCCURRED. Other failures below return it to READY and are wrapped.
			this.stateTransition(SiebelConnection.SIEBCON_ERROR);
			re.setLinkedException(e);
			throw re;
		}
		catch (Exception e)
		{
			ResourceException re = new ResourceException(
				CSSMsgMgr.get(JCAConsts.IDS_JCA_INVOKE_BUS_SERV));

			this.trace(1, Service + "." + Method + " FAILED on " + this.toString() + " with message " +
				e.getMessage());
			re.setLinkedException(e);
			this.stateTransition(SiebelConnection.SIEBCON_READY);

			throw re;
		}

		// Reached on success. It returns the connection from BUSY to READY.
		this.stateTransition(SiebelConnection.SIEBCON_READY);

		return retPS;
	}

	/**
	 * returns the AutoCommit mode of the connection - JCA method
	 * 
	 * @return AutoCommitMode
	 */
	public boolean getAutoCommit()
	{
		//	Autocommit is not configurable at this time.
		return true;
	}

	/**
	 * returns the current state of the connection
	 * 
	 * @return ConnectionState
	 */
	public int getConnectionState()
	{
		return m_connectionState;
	}

	/**
	 * returns the connection string
	 * 
	 * @return ConnectString
	 */
	public String getConnectString()
	{
		return m_connectStr;
	}

	/**
	 * returns the current language
	 * 
	 * @return language
	 */
	public String getLanguage()
	{
		return m_language;
	}

	/**
	 * gets the Log Level of the connection
	 * @return LogLevel
	 */
	public int getLogLevel()
	{
		return SiebelTrace.getInstance()
			.getLogLevel();
	}

	/**
	 * returns a local transaction
	 * @return a LocalTransaction
	 * @throws ResourceException 
	 */
	public abstract LocalTransaction getLocalTransaction()
					throws ResourceException;

	/**
	 * returns meta data that contains information abount the EIS instance associated
	 * with this connection -JCA method
	 *
	 * @return ConnectionMetaData object
	 */
	public ConnectionMetaData getMetaData()
					throws ResourceException
	{
		return new SiebelConnectionMetaData(this);
	}

	/**
	 * returns the details of a JDBC result set
	 * @return resultSet
	 * @throws ResourceException
	 */
	public abstract ResultSetInfo getResultSetInfo()
					throws ResourceException;

	/**
	 * returns the session id
	 * @return SessionId
	 */
	public String getSessionId()
	{
		return m_sessionId;
	}

	/**
	 * gets the user name
	 * @return UserName
	 */
	public String getUserName()
	{
		return m_username;
	}

	/**
	 * checks whether the connection is in the given state
	 * @return true if the connection is in the given state
	 */
	public boolean isConnectionState(int state)
	{
		return this.m_connectionState == state;
	}

	/**
	 * @param connectionState
	 * @throws ResourceException
	 */
	public abstract void setAutoCommit(boolean connectionState)
					throws ResourceException;

	/**
	 *
	 * Ensures that the connection is associated with the given ManagedConnection
	 * @param managedConnection SiebelManagedConnection 
	 * @throws ResourceException
	 */
	public void setManagedConnection(ManagedConnection managedConnection)
					throws ResourceException
	{
		// Any ManagedConnection that is not a SiebelManagedConnection fails here with
		// ClassCastException.
		m_managedConnection = (SiebelManagedConnection)managedConnection;
	}

	/**
	 * close the actual Siebel CCI connection.  When close() is called
	 * by the client, this method is called automatically.
	 *
	 */
	protected void disconnect()
					throws ResourceException
	{
		SiebelTrace
			.getInstance()
			.pushStack("disconnect");

		try
		{
			// With no session there is nothing to close. The cleanup in finally still runs.
			if (m_sessionId != null)
			{
				this.trace(3, "Closing the actual Siebel connection for " + this);

				SiebelCon.close(m_sessionId);
			}
		}
		catch (Exception e)
		{
			//	Do not throw an exception because we don't (can't) really handle it here.
			//	Log error and set state to error.
			this.trace(1, "Error when attempting to disconnect session (" + m_sessionId + ").");
			// ERROR here makes the TERMINATED transition in finally a no-op, because ERROR cannot
			// be left.
			this.stateTransition(SiebelConnection.SIEBCON_ERROR);
		}
		finally
		{
			// Only connections with a managed connection go to TERMINATED here and call cleanup().
			// Otherwise close() sets TERMINATED itself.
			if (m_managedConnection != null)
			{
				this.stateTransition(SiebelConnection.SIEBCON_TERMINATED);
				m_managedConnection.cleanup();
			}

			// Clearing the session makes any later execute() fail its session check instead of
			// using a closed session.
			m_managedConnection = null;
			m_sessionId = null;
			m_password = null;
			m_username = null;
			m_connectStr = null;
		}

		SiebelTrace
			.getInstance()
			.popStack();
	}

	/**
	 * sets the Log level - vendor defined method
	 * @param level
	 */
	public void setLogLevel(int level)
	{
		try
		{
			SiebelTrace.getInstance()
				.setLogLevel(level);
		}
		catch (IllegalArgumentException e)
		{
			// An invalid numeric level is only traced, and the current level is kept.
			trace(1, "Invalid log level specified : " + level);
		}
	}

	/**
	 * sets the log level from a text string
	 * - vendor defined method
	 * 
	 * @param level
	 */
	public void setLogLevel(String level)
	{
		try
		{
			SiebelTrace.getInstance()
				.setLogLevel(level);
		}
		catch (Exception e)
		{
			// An unparseable level resets tracing to level 1 before the exception is thrown.
			SiebelTrace.getInstance()
				.setLogLevel(1);
			throw new IllegalArgumentException("logLevel");
		}
	}

	/**
	 * sets the log writer -JCA method
	 * 
	 * @param writer
	 */
	public void setLogWriter(PrintWriter writer)
	{
		m_logWriter = writer;
	}

	/**
	 * gets the log writer -JCA method
	 * 
	 * @return LogWriter
	 */
	public PrintWriter getLogWriter()
	{
		return m_logWriter;
	}

	/**
	 * converts to string
	 * @return String
	 */
	public String toString()
	{
		return "Connection (" + m_sessionId + ", " + m_username;
	}

	/**
	 * Initializes the instance of SiebelConnection
	 * connects to siebel 
	 * 
	 * - Setup resources. these resources can include TCP/IP Connections,
	 * resource manager connections, authentication etc.
	 * @throws ResourceException 
	 */
	protected void initialize()
					throws ResourceException
	{
		try
		{
			this.trace(3, "Opening a new connection to Siebel ...", true);

			// The session id returned here is the handle every later invoke and close uses.
			m_sessionId = SiebelCon.open(m_username, m_password, m_connectStr, m_language);

			this.stateTransition(SiebelConnection.SIEBCON_INITED);
			this.trace(3, "Opened a new connection to Siebel (Siebel session : " + m_sessionId + ")");
		}
		catch (SiebelConException e)
		{
			try
			{
				// Failures of the transition itself are swallowed so that the CommException below
				// is what reaches the caller.
				this.stateTransition(SiebelConnection.SIEBCON_ERROR);
			}
			catch (ResourceException re)
			{
			}
			catch (Throwable t)
			{
			}

			String errMsg = CSSMsgMgr.get(JCAConsts.IDS_JCA_OPEN_ERROR)
				+ System.getProperty("line.separator") + "Caused by: " + e.getMessage();
			this.trace(0, "Error in initialize(): " + errMsg);
			throw new CommException(errMsg);
		}
		catch (Exception e)
		{
			// Failures other than SiebelConException are traced and leave the state at ERROR, but
			// are not rethrown, so the constructor continues.
			String errMsg = CSSMsgMgr.get(JCAConsts.IDS_JCA_OPEN_ERROR) + " - " + e;

			this.trace(0, "Error in initialize(): " + errMsg);

			try
			{
				this.stateTransition(SiebelConnection.SIEBCON_ERROR);
			}
			catch (ResourceException re)
			{
			}
		}
	}

	// --------------------------
	//	Connection Status codes
	//	-------------------------
	/**
	 * State Transition Handler for Connection STATUS codes
	 * @param newState
	 * @throws ResourceException 
	 */
	protected void stateTransition(int newState)
					throws ResourceException
	{
		// Requesting the current state is a traced no-op, not an error.
		if (this.getConnectionState() == newState)
		{
			this.trace(1, "Already in state " + this.getConnectionState());

			return;
		}

		if (this.getConnectionState() == SiebelConnection.SIEBCON_ERROR)
		{
			this.trace(1, "Cannot leave the ERROR state, " + SiebelConnection.SIEBCON_ERROR);

			return;
		}

		// Legal moves: UNINITED->INITED, INITED/BUSY->READY, READY->BUSY, READY->SHUTTING_DOWN,
		// SHUTTING_DOWN->TERMINATED, TERMINATED->TERMINATED, and any state->ERROR.
		this.trace(5, "StateTransition: " + this.getConnectionState() + " --> " + newState);

		switch (newState)
		{
			case SiebelConnection.SIEBCON_UNINITED :
				this.trace(1, "Cannot make the state transition (" + this.getConnectionState() + " --> " +
					newState + ").");
				// An illegal move first switches to ERROR, which notifies the managed connection,
				// and then throws. The recursion ends because the ERROR case below always
				// succeeds.
				stateTransition(SiebelConnection.SIEBCON_ERROR);
				throw new javax.resource.spi.IllegalStateException(
					CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_STATE));

			case SiebelConnection.SIEBCON_INITED :
				if (m_connectionState != SiebelConnection.SIEBCON_UNINITED)
				{
					this.trace(1, "Cannot make the state transition (" + this.getConnectionState() + " --> " +
						newState + ").");
					stateTransition(SiebelConnection.SIEBCON_ERROR);
					throw new javax.resource.spi.IllegalStateException(
						CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_STATE));
				}
				break;

			case SiebelConnection.SIEBCON_READY :
				if ((m_connectionState != SiebelConnection.SIEBCON_INITED)
					&& (m_connectionState != SiebelConnection.SIEBCON_BUSY))
				{
					this.trace(1, "Cannot make the state transition (" + this.getConnectionState() + " --> " +
						newState + ").");
					stateTransition(SiebelConnection.SIEBCON_ERROR);
					throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_STATE));
				}
				break;

			case SiebelConnection.SIEBCON_BUSY :
				if ((m_connectionState != SiebelConnection.SIEBCON_READY))
				{
					this.trace(1, "Cannot make the state transition (" + this.getConnectionState() + " --> " +
						newState + ").");
					stateTransition(SiebelConnection.SIEBCON_ERROR);
					throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_STATE));
				}
				break;

			case SiebelConnection.SIEBCON_SHUTTING_DOWN :
				if ((m_connectionState != SiebelConnection.SIEBCON_READY) && (m_connectionState != SiebelConnection.SIEBCON_ERROR))
				{
					this.trace(1, "Cannot make the state transition (" + this.getConnectionState() + " --> " +
						newState + ").");
					stateTransition(SiebelConnection.SIEBCON_ERROR);
					throw new javax.resource.spi.IllegalStateException(
						CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_STATE));
				}
				break;

			case SiebelConnection.SIEBCON_TERMINATED :
				if ((m_connectionState != SiebelConnection.SIEBCON_SHUTTING_DOWN) && (m_connectionState != SiebelConnection.SIEBCON_ERROR)
					&& (m_connectionState != SiebelConnection.SIEBCON_TERMINATED))

				{
					this.trace(1, "Cannot make the state transition (" + this.getConnectionState() + " --> " +
						newState + ").");
					stateTransition(SiebelConnection.SIEBCON_ERROR);
					throw new javax.resource.spi.IllegalStateException(
						CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_STATE));
				}
				break;

			case SiebelConnection.SIEBCON_ERROR :
				break;

			default :
				this.trace(1, "Trying to transition to an invalid state (" + this.getConnectionState() + " --> " +
					newState + ") " + this);
				stateTransition(SiebelConnection.SIEBCON_ERROR);
				throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_STATE));
		}

		// The state is stored before the event is sent, so listeners already see ERROR.
		this.m_connectionState = newState;

		if (newState == SiebelConnection.SIEBCON_ERROR)
		{
			// Connections built from credentials have no managed connection unless
			// setManagedConnection() was called, so no event is sent for them.
			if (m_managedConnection != null)
			{
				this.m_managedConnection.sendEvent(ConnectionEvent.CONNECTION_ERROR_OCCURRED, null, this);
			}
		}
	}

	/**
	 * siebel trace information (without newline)
	 * @param level	the level at which the tracing should be done
	 * @param logStr	the string to be traced	
	 */
	private void trace(int level, String logStr)
	{
		trace(level, logStr, false);
	}

	/**
	 * siebel trace information
	 * @param level		the level at which the tracing should be done
	 * @param logStr	the string to be traced
	 */
	private void trace(int level, String logStr, boolean print_new_line)
	{
		// The hash code in the source tag separates the trace output of concurrent connections.
		SiebelTrace
			.getInstance()
			.trace(m_logWriter, level, "" + MODULE_NAME + "(" + this.hashCode() + ")", logStr, print_new_line);
	}
}
