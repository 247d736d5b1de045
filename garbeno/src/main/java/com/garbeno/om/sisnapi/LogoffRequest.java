package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents a LogoffRequest.
*/
public class LogoffRequest extends Request
{
/**
* Constructor that takes a commit parameter.
*
*@param commit commit.
*@throws CSSException if one occurred.
*
*/
	public LogoffRequest(boolean commit) throws CSSException
	{
		// Only stored here; the flag is written when startRequest composes the packet.
		m_commit = commit;
		setRequestType(103); // Logoff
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
		// The body is this single boolean after the common request header.
		writeBool(m_commit);
		finishPacket();
	}

/**
* Gets the commit value of this LogoffRequest.
*
*@return commit.
*
*/
	public boolean getCommit()
	{
		return m_commit;
	}

/**
* Sets the commit value of this LogoffRequest.
*
*@param commit commit value.
*
*/
	public void setCommit(boolean commit)
	{
		m_commit = commit;
	}

/*
** Implementation
*/
	private boolean m_commit; // commit mode
}
