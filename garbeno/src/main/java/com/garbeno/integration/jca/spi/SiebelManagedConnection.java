package com.garbeno.integration.jca.spi;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.cci.SiebelConnection;
import com.garbeno.integration.jca.client.SiebelConnectionHandle;
import com.garbeno.integration.util.SiebelTrace;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/**
 * Siebel ManagedConnection implementation.
 * @see ManagedConnection
 * @see SiebelConnection
 * @see SiebelManagedConnectionFactory
 */
public abstract class SiebelManagedConnection implements ManagedConnection {
  /**
   * Abstract base for a pooled physical connection; subclasses supply the local and XA transaction
   * objects. Trace output and toString name an instance by hashCode, which is built from its
   * identifying fields.
   */
  protected static final String MODULE_NAME = "SiebelManagedConnection";

  private transient PrintWriter m_logWriter = null;
  private Vector                m_listeners = null;
  /**
   * Set while cleanup() closes handles. Closing sends CONNECTION_CLOSED to listeners, and a
   * listener that calls cleanup() again is turned away instead of recursing.
   */
  private boolean               inCleanup;

  protected String                         m_connectStr       = null;
  protected SiebelConnection               m_connection       = null;
  /**
   * Handles currently handed out. Being a HashSet, registering the same handle twice keeps one
   * entry; more than one entry means the physical connection is shared.
   */
  protected Set                            m_connectionHandles = null;  // have to keep a list
  protected boolean                        m_destroyed        = false;
  protected int                            m_logLevel         = 0;
  protected SiebelManagedConnectionFactory m_managedConnectionFactory = null;
  protected String                         m_userName         = null;
  protected String                         m_language         = null;
  protected String                         m_sessionId        = null;

  public SiebelManagedConnection(
    SiebelManagedConnectionFactory mcf,
    SiebelConnection conn,
    String sessionId,
    String userName,
    String connectStr,
    String language
  ) throws ResourceException {
    m_managedConnectionFactory = mcf;
    m_sessionId = sessionId;
    m_connectStr = connectStr;
    m_userName = userName;
    m_language = language;

    m_connection = conn;
    m_listeners = new Vector();
    m_connectionHandles = new HashSet();

    // Must follow the assignment of m_connection, since setLogWriter throws IllegalStateException
    // when m_connection is null.
    setLogWriter(mcf.getLogWriter());
    // Back-link so the SiebelConnection can reach this managed connection.
    conn.setManagedConnection(this);
    trace(3,
      "Constructor complete for " + this.hashCode() +
      " representing SiebelConnection " + conn.hashCode() );
  }

  /**
   * Register a connection handle with this managed connection.
   * @param conn - handle to be added.
   */
  public void addSiebelConnectionHandle(SiebelConnectionHandle conn) {
    m_connectionHandles.add(conn);
    trace(5, "Added SiebelConnectionHandle " + conn.hashCode() +
      "; " + m_connectionHandles.size() + " handles now are held");
    // Sharing is allowed; it is only reported, at level 2.
    if (m_connectionHandles.size() > 1) {
      trace(2, "MULTIPLE HANDLES NOW IN EXISTENCE FOR MANAGED CONNECTION " + toString());
    }
  }

  /**
   * Add <code>ConnectionEventListener</code> to the connection.
   * @param listener - listener for <code>ConnectionEvent</code> from 
   *                   <code>SiebelManagedConnection</code>.
   * @see           SiebelManagedConnectionFactory 
   */
  public void addConnectionEventListener(ConnectionEventListener listener) {
    trace(5, "Adding ConnectionEventListener (" +
      listener + ") to " + this);
    m_listeners.addElement(listener);
  }

  /**
   * Associate a handle with this connection.
   * @param handle - Handle to associated with this connection.
   * @see    ManagedConnection
   */
  public void associateConnection(Object handle) throws ResourceException {
    // A destroyed connection rejects association with IllegalStateException before the handle type
    // is checked.
    validateConnectionState();
    trace(5, "Associate a connection ... ");
    if (handle instanceof SiebelConnectionHandle) {
      ((SiebelConnectionHandle) handle).associateConnection(this);
    } else {
      trace(1,
        "Invalid connection handle type passed, should be of type " +
        "SiebelConnectionHandle");
      throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON));
    }
  }

  /**
   * Cleans up SiebelConnection.
   * @see    ManagedConnection
   */
  public void cleanup() throws ResourceException {
    // Every exit below must pop this frame: the re-entrant return, the failure path and the normal
    // end each call popStack.
    SiebelTrace.getInstance().pushStack("SMC.cleanup");

    /* recursion prevention */
    if (inCleanup)
    {
      trace(5, "Rejecting re-entrant call to cleanup()");
      SiebelTrace.getInstance().popStack();
      return;
    }

    inCleanup = true;

    trace(3, "Cleaning up " + m_connectionHandles.size() +
      " handles on " + toString());

    /* Iterate over a copy: closing a handle removes it from m_connectionHandles. */
    Object[] list = m_connectionHandles.toArray();
    // The first handle that fails to close ends the loop. Handles not yet reached stay registered,
    // and inCleanup is reset so a later cleanup() can retry them.
    for (int i = 0; i < list.length; i++)
    {
      try {
        closeHandle((SiebelConnectionHandle) list[i]);
      } catch (Exception e) {
        e.printStackTrace();
        inCleanup = false;
        SiebelTrace.getInstance().popStack();
        throw new ResourceException(e.toString());
      }
    }

    /* For good measure */
    m_connectionHandles.clear();

    inCleanup = false;
    SiebelTrace.getInstance().popStack();
  }

  /**
   * Close a connection handle.
   * @param ch - Handle that needs to be closed.
   */
  public void closeHandle(SiebelConnectionHandle ch) {
    // Closing an already invalidated handle does nothing, so repeated closes send
    // CONNECTION_CLOSED only once.
    if (!ch.isValid()) {
      trace(3, "Ignored attempt made to close invalid SiebelConnectionHandle (no ManagedConnection)");
    } else {
      trace(5, "Closing SiebelConnectionHandle " + ch.hashCode());
      // The handle is invalidated and unregistered before listeners hear of it, so a listener
      // finds it already gone from this connection.
      ch.invalidate();
      removeSiebelConnectionHandle(ch);
      sendEvent(ConnectionEvent.CONNECTION_CLOSED, null, ch);
    }
  }

  /**
   * Destroys : closes the connection.
   * @see    ManagedConnection
   */
  public void destroy() throws ResourceException {
    SiebelTrace.getInstance().pushStack("SMC.destroy");
    trace(3, "Destroying " + toString());

    // Only the first call does any work; later calls just trace.
    if (!m_destroyed) {
      try {
        cleanup();
      } catch (Exception e) {
        trace(1, "Encountered exception in destroy(): " +
          " " + e.getMessage() );  
        SiebelTrace.getInstance().popStack();
        throw new ResourceException(e.getMessage());  
      } finally {
        // Runs even when cleanup() throws, so the physical connection is closed and the object
        // marked destroyed before the exception reaches the caller. Afterwards the accessors that
        // validate state throw IllegalStateException.
        m_destroyed = true;
        if (m_connection != null) {
          m_connection.close();
          m_connection = null;
        }
      }
    }  

    trace(5, "Finished destroy");
    SiebelTrace.getInstance().popStack();
  }

  /**
   * Destroys the connection when it is garbage collected.
   * @see    ManagedConnection
   */
  public void finalize() {
    // Exceptions are discarded, as a finalizer has no caller to receive them.
    try {
      destroy();
    } catch (Exception e) {
    }
  }

  /**
   * Get a connection handle for this managed connection.
   * @param subject - Principal subject associated with connection request.
   * @param cri - <code>ConnectionRequestInfo</code> containing connect string,
   * user name, password, and language requirements.
   * @return Object - <code>SiebelConnectionHandle</code>.
   * @see    ManagedConnection
   */
  public java.lang.Object getConnection(
    Subject subject,
    ConnectionRequestInfo cri)
    throws javax.resource.ResourceException
  {
    String reqUser;
    trace(3, "getConnection(CRI=" + cri + "; Subject=" + subject + ")");

    if (m_connectionHandles.size() > 0) {
      trace(3, "Request made for SHARED CONNECTION HANDLE on " +
        toString() + "(" + m_connectionHandles.size() + " already present)");
    }

    // The requesting user comes from the Subject's matching credential first, then from a
    // SiebelConnectionRequestInfo; with neither it is null.
    if (subject != null) {
      PasswordCredential pc = m_managedConnectionFactory.getMatchingCredentials(subject);
      reqUser = pc.getUserName();
    } else if (cri instanceof SiebelConnectionRequestInfo) {
      reqUser = ((SiebelConnectionRequestInfo) cri).getUserName();
    } else {
      reqUser = null;
    }

    /**
     * If the managedConnection created:
     *  - with subject   (or a CRI with username specified), and
     *  - then requesting from the pool with unspecified subject (or query connection)
     * then we cannot allow the connection handle (with user assumption) to be made.
     */
    if (!m_userName.equals(reqUser)) {
      // A null reqUser never equals the stored user name, so a connection created for a user is
      // never handed to an anonymous request. m_userName must be non-null here.
      trace(2, "Throwing SecurityException: User requesting " +
        "connection is different from " +
        "user connection originally created for.");
      throw new SecurityException(CSSMsgMgr.get(JCAConsts.IDS_JCA_NO_CRED_FOUND));
    }

    // The user check runs first, so a mismatched user gets SecurityException even on a destroyed
    // connection.
    validateConnectionState();
    SiebelConnectionHandle connectionHandle 
      = new SiebelConnectionHandle(this);
    addSiebelConnectionHandle(connectionHandle);
    return connectionHandle;
  }

  public String getConnectString() {
    return m_connectStr;
  }

  public String getLanguage() {
    return m_language;
  }

  public int getLogLevel() {
    return SiebelTrace.getInstance().getLogLevel();
  }

  /**
   * Get the LocalTransaction for this connection.
   * @return LocalTransaction
   * @see    ManagedConnection
   */
  abstract public LocalTransaction getLocalTransaction() 
    throws ResourceException;

  /**
   * Inform Siebel Managed Connection that the local transaction has been committed.
   * @see    LocalTransaction
   */
  public void localTransactionCommitted() {
  }

  /**
   * Inform Siebel Managed Connection that a local transaction has been rolled back.
   * @see    LocalTransaction
   */
  public void localTransactionRolledback() {
  }

  /**
   * Inform Siebel Managed Connection that a local transaction has started.
   * @see    LocalTransaction
   */
  public void localTransactionStarted() {
  }

  /**
   * Get log writer for this <code>SiebelManagedConnection</code> instance.
   * @see    ManagedConnection
   */
  public java.io.PrintWriter getLogWriter()
    throws javax.resource.ResourceException {
    return m_logWriter;
  }

  /**
   * Get the factory of this connection.
   * @return ManagedConnectionFactory
   * @see    ManagedConnection
   */
  public ManagedConnectionFactory getManagedConnectionFactory()
    throws javax.resource.spi.IllegalStateException {
    validateConnectionState();
    return m_managedConnectionFactory;
  }

  /**
   * Query MetaData for this connection.
   * @return ManagedConnectionMetaData
   * @see    ManagedConnection
   */
  public ManagedConnectionMetaData getMetaData() 
    throws javax.resource.ResourceException {
    validateConnectionState();
    return new SiebelManagedConnectionMetaData(this);
  }

  public String getSessionId() {
    return m_sessionId;
  }

  public SiebelConnection getSiebelConnection() 
    throws javax.resource.spi.IllegalStateException {
    validateConnectionState();
    return m_connection;
  }

  public String getUserName() {
    return m_userName;
  }

  /**
   * Get the XAResource for this connection.
   * @return XAResource
   * @see    ManagedConnection
   */
  abstract public XAResource getXAResource() 
    throws javax.resource.ResourceException;

  /**
   * Returns the hashcode for this object
   * @return int - Hashcode for this object
   */
  public int hashCode() {
    // Hash of the four identifying fields joined as text, with null ones as "null". For example,
    // session "s1", connect string "c", user "u" and language "enu" hash the string "s1cuenu".
    return new StringBuffer()
      .append("")
      .append(m_sessionId)
      .append(m_connectStr)
      .append(m_userName)
      .append(m_language).toString().hashCode();
  }

  /**
   * Compares this object for equality
   * @param obj - Object to be compared to
   * @return Boolean - Equality comparison result.
   */
  public boolean equals(Object obj) {
    if (obj == null)
    {
      return false;
    }
    // Exact class comparison: instances of two different subclasses are never equal, even with the
    // same session id.
    if (obj.getClass() != this.getClass())
    {
      return false;
    }
    SiebelManagedConnection o = (SiebelManagedConnection) obj;
    // Equality rests on the four fields hashCode is built from; two null values compare equal.
    if (m_sessionId == null)
    {
      if (o.m_sessionId != null)
      {
        return false;
      }
    }
    else if (!m_sessionId.equals(o.m_sessionId))
    {
      return false;
    }
    return Objects.equals(m_connectStr, o.m_connectStr) && Objects.equals(m_userName, o.m_userName)
      && Objects.equals(m_language, o.m_language);
  }

  /**
   * Check if Siebel ManagedConnection has been destroyed
   * @return boolean - Destroyed or not.
   */
  public boolean isDestroyed() {
    return m_destroyed;
  }

  /**
   * Remove <code>ConnectionEventListener</code> from the connection.
   * @param listener - listener for <code>ConnectionEvent</code> from 
   *                   <code>SiebelManagedConnection</code>.
   * @see         SiebelManagedConnectionFactory 
   */
  public void removeConnectionEventListener(ConnectionEventListener listener) {
    trace(5, "Removing ConnectionEventListener (" +
      listener + ")");
    m_listeners.removeElement(listener);
  }

  /**
   * Remove a connection handle from this managed connection.
   * @param conn - handle to be removed.
   */
  public void removeSiebelConnectionHandle(SiebelConnectionHandle conn) {
    if (m_connectionHandles.remove(conn)) {
      trace(5,
        "Removed SiebelConnectionHandle " + conn.hashCode() +
        "; " + m_connectionHandles.size() + " handles remain");
    } else {
      trace(2,
        "Already removed SiebelConnectionHandle " + conn.hashCode() +
        "; still " + m_connectionHandles.size() + " handles");
    }
  }

  /**
   * Prints the trace of the object.
   * @param level - Trace level.
   * @param message - Trace string.
   * @see    ManagedConnection
   */
  private void trace(int level, String message) {
    // Calls hashCode, so the trace tag depends on the identifying fields.
    SiebelTrace.getInstance().trace(m_logWriter, level, "SiebelManagedConnection(" + hashCode() + ")", message);
  }

  /**
   * Send ConnectionEvent to ConnectionEventListener
   * @param eventType to be sent
   * @param ex - <code>Exception</code> to be sent.
   * @see            ConnectionEvent
   */
  public void sendEvent(int eventType, Exception ex) {
    ConnectionEvent event;
    if (ex == null) {
      event = new ConnectionEvent(this, eventType);
    } else {
      event = new ConnectionEvent(this, eventType, ex);
    }

    sendEvent(event);
  }

  /**
   * Used for CONNECTION_CLOSED so listeners learn which handle was closed; a null handle leaves
   * the event without one.
   */
  public void sendEvent(int eventType, Exception ex, Object connectionHandle) {
    ConnectionEvent event;
    if (ex != null) {
      event = new ConnectionEvent(this, eventType, ex);
    } else {
      event = new ConnectionEvent(this, eventType);
    }

    if (connectionHandle != null) {
      event.setConnectionHandle(connectionHandle);
    }

    sendEvent(event);
  }

  /**
   * Send ConnectionEvent to ConnectionEventListener
   * @param event - <code>ConnectionEvent</code> to be sent.
   * @see            ConnectionEvent
   */
  public void sendEvent(ConnectionEvent event) {
    ConnectionEventListener listener;

    /* A clone of the Vector is used to permit a listener to remove itself
     * from the listener list:  otherwise we may ArrayIndexOutOfBoundsException
     */
    Vector list = (Vector) m_listeners.clone();
    int size = list != null ? list.size() : 0;
    for (int i = 0; i < size; i++) {
      listener = (ConnectionEventListener) list.elementAt(i);

      // One trace frame per listener, popped at the end of each iteration. The catch below keeps
      // push and pop paired when a listener throws.
      SiebelTrace.getInstance().pushStack(new StringBuffer().append("").append(event.hashCode()).toString());
      trace(5,
        "START notification:  ConnectionEvent"
        + " id=" + event.getId()
        + "; hashCode=" + event.hashCode()
        + "; listener=" + listener
      );

          try {
        switch (event.getId()) {
          case ConnectionEvent.CONNECTION_CLOSED:
            listener.connectionClosed(event);
            break;
          case ConnectionEvent.CONNECTION_ERROR_OCCURRED:
            listener.connectionErrorOccurred(event);
            break;
          case ConnectionEvent.LOCAL_TRANSACTION_STARTED:
            listener.localTransactionStarted(event);
            break;
          case ConnectionEvent.LOCAL_TRANSACTION_COMMITTED:
            listener.localTransactionCommitted(event);
            break;
          case ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK:
            listener.localTransactionRolledback(event);
            break;
          // An unknown event id raises IllegalArgumentException, which the catch below only
          // traces; the caller never sees it.
          default:
            String errorMessage = CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON_EVENT);
            trace(1, "Error: " + errorMessage);
            throw new IllegalArgumentException(errorMessage);
         }
      }
      catch (RuntimeException exception) {
        trace(1, "A RuntimeException (" + exception.toString()
          + ") occurred while notifying listener " + listener
        );
      }

      trace(5,
        "FINISH notification:  ConnectionEvent"
        + " id=" + event.getId()
        + "; hashCode=" + event.hashCode()
        + "; listener=" + listener
      );

      SiebelTrace.getInstance().popStack();
    }
  }

  /**
   * Set log writer for this <code>SiebelManagedConnection</code> instance.
   * @param logWriter - The output stream writer to which logging 
   *                    parameters are sent.
   * @see            SiebelConnection
   */
  public void setLogWriter(java.io.PrintWriter logWriter)
    throws ResourceException {
    // This trace goes to the previous writer, since m_logWriter is assigned after it.
    if (logWriter != null) {
      trace(5, "logWriter set to " + logWriter +
        " on " + this.toString());
    }
    m_logWriter = logWriter;
    // m_logWriter is already replaced when this throws. After destroy() m_connection is null, so
    // every later call throws.
    if (m_connection != null) {
      m_connection.setLogWriter(logWriter);
    } else {
      throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_MAN_CON));
    }
  }

  public String toString() {
    return "SiebelManagedConnection(" + hashCode() + ")";
  }

  private void validateConnectionState() 
    throws javax.resource.spi.IllegalStateException {
    // Guards each accessor that needs a live connection.
    if (m_destroyed) {
      trace(1, "Error: Siebel Managed Connection already closed.");
      throw new javax.resource.spi.IllegalStateException(CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_MAN_CON));
    }
  }
}
