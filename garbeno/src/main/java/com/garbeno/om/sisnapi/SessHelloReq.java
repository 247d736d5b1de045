package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents the request that opens a session on a server task.
*/
public class SessHelloReq extends Request
{
/**
* Constructor that takes the session mode and the session idle timeout.
*
*@param mode session mode.
*@param sessTimeout session idle timeout in seconds.
*@throws CSSException if one occurred.
*
*/
	public SessHelloReq(int mode, int sessTimeout) throws CSSException
	{
		m_mode = mode;
		m_sessTimeout = sessTimeout;
		setRequestType(1101); // SSMHello
	}

	public void startRequest() throws CSSException
	{
		super.startRequest();
		writeInt(m_mode);
		writeInt(m_sessTimeout);
		finishPacket();
	}

/*
** Implementation
*/
	private int m_mode;
	private int m_sessTimeout;
}
