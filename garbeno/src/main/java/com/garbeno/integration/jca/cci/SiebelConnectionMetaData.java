package com.garbeno.integration.jca.cci;

import com.garbeno.common.common.CSSVersion;

import javax.resource.cci.ConnectionMetaData;

/**
 * Describes the server a SiebelConnection is logged on to.
 */
public class SiebelConnectionMetaData implements ConnectionMetaData
{
	protected SiebelConnection m_connection = null;

	public SiebelConnectionMetaData(SiebelConnection con)
	{
		m_connection = con;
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
		return new CSSVersion(m_connection.getLanguage()).getVersionString();
	}

	public String getUserName()
	{
		return m_connection.getUserName();
	}
}
