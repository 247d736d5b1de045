package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents a LogonRequest.
*/
public class LogonRequest extends Request
{
/**
* Constructor that takes parameters of instance, userName, password, service,
* anonymous, number of connections, and version parameters.
*
*@param instance SISN instance name.
*@param userName SISN user name.
*@param password SISN password.
*@param service SISN service.
*@param anonymous anonymous.
*@param nMsConn number of multiplex connections.
*@param nversion version of application to log onto.
* 
*@throws CSSException if one occurred.
*
*/
	public LogonRequest(String instance, String userName, String password, int service, boolean anonymous, int nMsConn, int nversion)
	throws CSSException
	{
		// The constructor only stores values, so setters can still change any of them until
		// startRequest composes the packet.
		m_instance = instance;
		m_userName = userName;
		m_password = password;
		m_service = service;
		m_anonymous = anonymous;
		m_nMsConn = nMsConn;
		m_nversion = nversion;
		setRequestType(102); // Logon
	}

/**
* Starts the packet composition. Called by Packet when it's time to compose
* and send the packet to Siebel Object Manager.
*
*@throws CSSException if one occurred.
*
*/
	public void startRequest() throws CSSException
	{
		super.startRequest();
		// Wire order: instance, user name and password as strings, then service as int, the
		// anonymous flag as boolean, connection count and version as ints. The receiver reads them
		// by position, so the order and types must not change.
		writeString(m_instance);
		writeString(m_userName);
		// This class passes the password to writeString as it was set, without changing it.
		writeString(m_password);
		writeInt(m_service);
		writeBool(m_anonymous);
		// This is the count from the constructor or setMsConn, whichever was set last before
		// startRequest.
		writeInt(m_nMsConn);
		writeInt(m_nversion);
		finishPacket();
	}

/**
* Gets the SISN instance name.
*
*@return instance name.
*
*/
	public String getInstance()
	{
		return m_instance;
	}

/**
* Sets the SISN instance name.
*
*@param instance SISN instance name.
*
*/
	public void setInstance(String instance)
	{
		m_instance = instance;
	}

/**
* Gets the SISN user name.
*
*@return user name.
*
*/
	public String getUserName()
	{
		return m_userName;
	}

/**
* Sets the SISN user name.
*
*@param userName SISN user name.
*
*/
	public void setUserName(String userName)
	{
		m_userName = userName;
	}

/**
* Gets the SISN password.
*
*@return password.
*
*/
	public String getPassword()
	{
		return m_password;
	}

/**
* Sets the SISN password.
*
*@param password password.
*
*/
	public void setPassword(String password)
	{
		m_password = password;
	}

/**
* Gets the SISN service.
*
*@return service.
*
*/
	public int getService()
	{
		return m_service;
	}

/**
* Sets the SISN service.
*
*@param service SISN service.
*
*/
	public void setService(int service)
	{
		m_service = service;
	}

/**
* Gets the anonymous flag.
*
*@return m_anonymous.
*
*/
	public boolean getAnonymous()
	{
		return m_anonymous;
	}

/**
* Sets the anonymous flag.
*
*@param anonymous anonymous flag.
*
*/
	public void setAnonymous(boolean anonymous)
	{
		m_anonymous = anonymous;
	}

/**
* Gets the number of multiplex connections.
*
*@return number of multiplex connections.
*
*/
        public int getMsConn()
        {
                return m_nMsConn;
        }

/**
* Sets the number of multiplex connections.
*
*@param nMsConn number of multiplex connections.
*
*/
        public void setMsConn(int nMsConn)
        {
                m_nMsConn = nMsConn;
        }

/**
* Returns the version of the application of this request.
*
*@return version.
*
*/
	public int getVersion()
	{
		return m_nversion;
	}

/**
* Sets the version of the application of this request.
*
*@param nversion version of application to log onto.
*
*/
	public void setVersion(int nversion)
	{
		m_nversion = nversion;
	}

/*
** Implementation
*/
	private String m_instance;     // SISN instance
	private String m_userName;     // SISN user name
	private String m_password;     // SISN password
	private int m_service;         // SISN service.
	private boolean m_anonymous;   // anonymous logon
	private int m_nMsConn;         // number of multiplex connections
	private int m_nversion;		   // SISN application version to log onto.
}
