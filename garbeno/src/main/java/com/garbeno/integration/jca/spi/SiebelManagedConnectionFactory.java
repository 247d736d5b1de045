package com.garbeno.integration.jca.spi;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.integration.util.SiebelTrace;
import com.garbeno.integration.util.SiebelUserProperties;

import java.io.PrintWriter;
import java.io.Serializable;
import java.rmi.server.UID;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * This abstract class is the Siebel implementation of the
 * ManagedConnectionFactory.
 * @see ManagedConnectionFactory
 */
public abstract class SiebelManagedConnectionFactory
implements ManagedConnectionFactory, Serializable {
  /**
   * Not serialized, so a deserialized factory has no log writer until one is set.
   */
  private transient PrintWriter m_logWriter = null;
  protected SiebelUserProperties m_properties = null;
  /**
   * Identity used by equals. hashCode creates it lazily, and since it is serialized, copies of the
   * factory keep it.
   */
  protected String m_id = null;
  
  public SiebelManagedConnectionFactory() {
    m_properties = new SiebelUserProperties();
    
    // Messages load in the configured language, or "enu" when none is set. A load failure is
    // ignored so construction still succeeds.
    try {
      String tmpLang = m_properties.getLanguage();
      if (tmpLang == null) {
        tmpLang = "enu";
      }
      CSSMsgMgr.loadMessages(tmpLang);
    } catch (Exception e) {
    }

  }

  public SiebelManagedConnectionFactory(String userName, String password, String connectString) {
    m_properties = new SiebelUserProperties();
    
    setUserName(userName);
    setPassword(password);
    setConnectString(connectString);
    
    try {
      // Always "enu" here; only the four-argument constructor uses a given language.
      CSSMsgMgr.loadMessages("enu");
    } catch (Exception e) {
    }
  }

  public SiebelManagedConnectionFactory(String userName, String password, 
                                        String connectString, String language) {
    m_properties = new SiebelUserProperties();
    
    setUserName(userName);
    setPassword(password);
    setConnectString(connectString);
    setLanguage(language);
    
    try {
      String tmpLang = language;
      if (tmpLang == null) {
        tmpLang = "enu";
      }
      CSSMsgMgr.loadMessages(tmpLang);
    } catch (Exception e) {
    }
  }

  abstract public Object createConnectionFactory() 
    throws ResourceException;

  /**
   * Creates a connection factory that uses the given connection manager.
   * @param manager - Connection manager.
   * @return Created connection factory.
   */
  abstract public Object createConnectionFactory(
    ConnectionManager manager
  ) throws ResourceException;

  /**
   * Create an unmatched managed connection.
   * @param subject - Security subject.
   * @param cri - Request information for the connection.
   * @see    ConnectionRequestInfo
   */
  abstract public ManagedConnection createManagedConnection(
    Subject subject,
    ConnectionRequestInfo cri
  ) throws ResourceException;

  /**
   * Compares for equality.
   * @param conn - Connection to be compared.
   * @return Boolean - equality comparison result.
   */
  public boolean equals(Object conn) {
    // Two distinct factories are equal only when both have the same non-null m_id, so until
    // hashCode has run only identity counts.
    if (this == conn) {
      return true;
    }
    if (conn instanceof SiebelManagedConnectionFactory) {
      SiebelManagedConnectionFactory mcf = (SiebelManagedConnectionFactory) conn;
      if (m_id != null && m_id.equals(mcf.m_id)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Get the connection string for this factory.
   * @return String - Connection string for this handle
   */
  public String getConnectString() {
    return m_properties.getConnectString();
  }

  /**
   * Get the encryption flag for this factory.
   * @return boolean - Encryption flag for this factory.
   */
  public boolean getEncrypted() {
    return m_properties.getEncrypted();
  }

  /**
   * Get the language for this factory.
   * @return String - Language for this factory.
   */
  public String getLanguage() {
    return m_properties.getLanguage();
  }

  /**
   * Get the log level for this factory.
   * @return int - log level for this factory.
   */
  public int getLogLevel() {
    return m_properties.getLogLevel();
  }

  /**
   * Get the password for this factory.
   * @return String - Password for this handle.
   */
  public String getPassword() {
    return m_properties.getPassword();
  }

  /**
   * Get the user name for this factory.
   * @return String - User name for this handle.
   */
  public String getUserName() {
    return m_properties.getUserName();
  }

  /**
   * Get the log writer for this factory.
   * @return PrintWriter - Log writer for this factory.
   */
  public java.io.PrintWriter getLogWriter()
    throws javax.resource.ResourceException 
  {
    return m_logWriter;
  }

  /**
   * Gets the hashcode for this object.
   * @return int - hashcode for this handle.
   */
  public int hashCode() {
    if (m_id == null) {
      // java.rmi.server.UID is unique on the host that generates it. Once set, the hash never
      // changes.
      m_id = (new UID()).toString();
    }
    return m_id.hashCode();
  }
  
  /**
   * Returns a matched managed connection from the candidate set of connections.
   * @param connectionSet - Candidate connection set.
   * @param subject - Security subject.
   * @param cri - Request information for the connection.
   * @see    ConnectionRequestInfo
   */
  public ManagedConnection matchManagedConnections(
    Set connectionSet,
    Subject subject,
    ConnectionRequestInfo cri)
    throws ResourceException
  {
    SiebelTrace.getInstance().pushStack("MCF.match");
    trace(3, "matchManagedConnections(" +
      connectionSet.size() + " connections; CRI=" + cri + "; " +
      "Subject=" + subject);

    SiebelConnectionRequestInfo scri = null;
    if (cri instanceof SiebelConnectionRequestInfo) {
      scri = (SiebelConnectionRequestInfo) cri;
    }

    // User precedence: the factory default, replaced by the request info's user, replaced again by
    // a matching Subject credential.
    String valUserName = this.getUserName();
    if (scri != null) {
      valUserName = scri.getUserName();
    }

    if (subject != null) {
      PasswordCredential pc = getMatchingCredentials(subject);
      if (pc != null) {
        valUserName = pc.getUserName();
      }
    }

    /*
     * Try to match on sessionId first.
     */
    ManagedConnection mc = null;
    
    // A session id in the request is tried first; connection attributes are the fallback.
    if (scri != null) {
      String sessionId = scri.getSessionId();
      if (sessionId != null) {
        mc = matchOnSessionId(connectionSet, sessionId, valUserName);
      }
    }

    /*
     * Failed to match on sessionId
     * use username and connstr to find match  
     */
    if (mc == null) {
      String connStr = this.getConnectString();
      String language = this.getLanguage();

      if (scri != null) {
        connStr = scri.getConnectString();
        language = scri.getLanguage();
      }

      mc = matchOnConnCriteria(connectionSet, valUserName, connStr, language);
    }
    
    // A null result tells the connection manager that no pooled connection fits, and a new one
    // must be created.
    SiebelTrace.getInstance().popStack();
    return mc;
  }
  
  private ManagedConnection matchOnConnCriteria(
    Set connectionSet,
    String valUserName,
    String connStr,
    String language) throws ResourceException
  {
    Iterator it = connectionSet.iterator();
    SiebelManagedConnection mc ;
    SiebelManagedConnectionFactory mcf;
    while (it.hasNext()) {
      // getManagedConnectionFactory throws IllegalStateException for a destroyed connection; the
      // catch skips it and keeps searching.
      try {
        Object conn = it.next();
        if (conn instanceof SiebelManagedConnection) {
          mc = (SiebelManagedConnection) conn;
          mcf = (SiebelManagedConnectionFactory) mc.getManagedConnectionFactory();
          // All four must match, and only connections from an equal factory qualify. Requested
          // values are arguments to equals, so a null requested value never matches.
          if (mc.getConnectString().equals(connStr) &&
              mc.getLanguage().equals(language) &&
              mc.getUserName().equals(valUserName) &&
              mcf.equals(this)) {
            trace(3, "Matched connection by " +
                  "attributes, with username=" + mc.getUserName());
            return mc;
          }
        }
      } catch (javax.resource.spi.IllegalStateException e) {
        // ignore
        // continue to look for a match.
      }
    }

    trace(3, "No connection had matching connection parameters.");
    return null;
  }

  private ManagedConnection matchOnSessionId(
    Set connectionSet,
    String sessionId,
    String valUserName) 
  {
    Iterator it = connectionSet.iterator();
    SiebelManagedConnection mc ;
    SiebelManagedConnectionFactory mcf;

    while (it.hasNext()) {
      try {
        Object conn = it.next();
        if (conn instanceof SiebelManagedConnection) {
          mc = (SiebelManagedConnection) conn;
          mcf = (SiebelManagedConnectionFactory) mc.getManagedConnectionFactory();
          // The same factory and user are required along with the session id, so a session is
          // never reused under another user.
          if (mc.getSessionId().equals(sessionId) && mc.getUserName().equals(valUserName) &&
              mcf.equals(this)) {
            trace(3, "Matched connection by " +
              "sessionId.");
            return mc;
          }
        }
      } catch (javax.resource.spi.IllegalStateException e) {
        // ignore
        // continue to look for a match.
      }
    }

    trace(5, "No connection had a matching sessionId");
    return null;
  }

  /**
   * Set the connection string for this factory.
   * @param connectString - Connection string to be set in the factory.
   */
  public void setConnectString(String connectString) {
    m_properties.setConnectString(connectString);
  }

  /**
   * Set the user name for this factory.
   * @param userName - String.
   */
  public void setUserName(String userName) {
    m_properties.setUserName(userName);
  }

  /**
   * Set the log level for this factory.
   * @param logLevel - log level for this factory.
   */
  public void setLogLevel(int logLevel) {
    // An invalid numeric level is traced and the level is left unchanged.
    try {
      SiebelTrace.getInstance().setLogLevel(logLevel);
      trace(5, "setLogLevel(" + logLevel + ")");
    } catch (Exception e) {
      trace(1, "Invalid log level specified : " + logLevel);
    }
  }

  /**
   * Set the log level for this factory by name.
   * @param logLevel - log level for this factory.
   */
  public void setLogLevel(String logLevel) {
    try {
      // Traced before the change, so the old level filters it.
      trace(5, "setLogLevel(" + logLevel + ")");
      SiebelTrace.getInstance().setLogLevel(logLevel);
    } catch (Exception e) {
      System.out.println("Invalid log level specified : " + logLevel);
      // On a bad name the level falls back to 1, and the caller still gets
      // IllegalArgumentException.
      SiebelTrace.getInstance().setLogLevel(1);  // set to a reasonable minimum
      throw new IllegalArgumentException("logLevel");
    }
  }

  /**
   * Set the language for this factory.
   * @param language - language code for this factory.
   */
  public void setLanguage(String language) {
    m_properties.setLanguage(language);
  }

  /**
   * Set the password for this factory.
   * @param password - Password for this handle.
   */
  public void setPassword(String password) {
    m_properties.setPassword(password);
  }

  /**
   * Set the log writer for this factory.
   * @param logWriter - Log writer for this factory.
   */
  public void setLogWriter(java.io.PrintWriter logWriter)
    throws javax.resource.ResourceException 
  {
    m_logWriter = logWriter;
  }

  protected void trace(int level, String message) {
    // A ResourceException from getLogWriter is swallowed, so tracing never fails the caller.
    try {
      SiebelTrace.getInstance().trace(this.getLogWriter(), level, this.getMODULE_NAME(), message);
    } catch (ResourceException e) {

    }
  }

  public abstract String getMODULE_NAME();
  
  /**
   * Returns the first PasswordCredential among the Subject's private credentials whose factory
   * equals this one. Returns null when the Subject is null or holds none.
   */
  protected PasswordCredential getMatchingCredentials(Subject subject) {
    if (subject == null) {
      return null;
    }
    
    // The PasswordCredential class is looked up once and cached in a static field; concurrent
    // first calls store the same Class.
    Iterator it = subject.getPrivateCredentials(
      passwordCredentialClass == null
      ? (passwordCredentialClass = loadClass("javax.resource.spi.security.PasswordCredential"))
      : passwordCredentialClass).iterator();
    PasswordCredential pc = null;
    
    while (it.hasNext()) {
      if (this.equals((pc = (PasswordCredential) it.next()).getManagedConnectionFactory())) {
        return pc;
      }
    }

    trace(3, "Subject has no PasswordCredential for this ManagedConnectionFactory");
    return null;
  }
  static Class passwordCredentialClass;
  
  /**
   * Internal: finds class or throws NoClassDefFound error.
   *
   * @param className the named class to find
   */
  static Class loadClass(String className)
  {
    try {
      // A checked ClassNotFoundException becomes NoClassDefFoundError, so callers need no throws
      // clause.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
