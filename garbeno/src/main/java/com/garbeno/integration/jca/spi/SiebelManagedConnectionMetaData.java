package com.garbeno.integration.jca.spi;

import com.garbeno.common.common.CSSVersion;

import javax.resource.spi.ManagedConnectionMetaData;

/**
 * Describes the server a SiebelManagedConnection is logged on to.
 */
public class SiebelManagedConnectionMetaData implements ManagedConnectionMetaData
{
  protected SiebelManagedConnection m_managedConnection = null;

  public SiebelManagedConnectionMetaData(SiebelManagedConnection mc)
  {
    m_managedConnection = mc;
  }

  public String getEISProductName()
  {
    return "Object Manager";
  }

  /**
   * The build the client logs on with; the server does not report its own.
   */
  public String getEISProductVersion()
  {
    return new CSSVersion(m_managedConnection.getLanguage()).getVersionString();
  }

  /**
   * 0: the server sets no limit known to the client.
   */
  public int getMaxConnections()
  {
    return 0;
  }

  public String getUserName()
  {
    return m_managedConnection.getUserName();
  }
}
