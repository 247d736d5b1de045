package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.messages.JCAConsts;

/**
* A top level abstract class to represent a Siebel Object Manager request.
*/
public abstract class Request extends Packet
{
/**
* Gets the request type of this Request.
*
*@return request type of this Request
*/
	public int getRequestType()
	{
		return m_requestType;
	}

/**
* Sets the request type of this Request.
*
*@param requestType request type.
*
*/
	public void setRequestType(int requestType)
	{
		m_requestType = requestType;
	}

/**
* Is the request type specified a valid request type?
*
*@return true if a valid request type, false otherwise.
*
*/
	public boolean isValidType(int requestType)
	{
		// This list must stay in step with getRequestTypeName and with the codes the subclasses
		// pass to setRequestType.
		switch (requestType)
		{
			case 101: // Hello
			case 102: // Logon
			case 103: // Logoff
			case 401: // OMRPC
			case 602: // NSReadKey
			case 1101: // SSMHello
			case 1102: // SSMClose
			return true;
			default:
			return false;
		}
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
		// The type is checked only here, not in setRequestType, so an invalid code fails when the
		// packet is composed, before anything is written.
		if (!isValidType(m_requestType))
			throw new CSSException(JCAConsts.InvalidClientRequest);
		// The common header is packet kind 1, then request type, session id and sequence.
		// Subclasses append their body after this call and then call finishPacket.
		startPacket(1); // request packet
		writeInt(m_requestType);
		writeInt(getSessionId());
		writeInt(getSequence());
	}

/**
* Gets the request type of this request as as a string.
*
*@return a string of the request type.
*
*/
	public String getRequestTypeName()
	{
		// Unrecognized codes map to "Unknown", so toString always returns a name.
		switch (m_requestType)
		{
			case 101:
			return "Hello";
			case 102:
			return "Logon";
			case 103:
			return "Logoff";
			case 401:
			return "OMRPC";
			case 602:
			return "NSReadKey";
			case 1101:
			return "SSMHello";
			case 1102:
			return "SSMClose";
			default:
			return "Unknown";
		}
	}

/**
* Returns a string representation of this Request.
*
*@return string representation of this Request.
*
*/
	public String toString()
	{
		return getRequestTypeName() + " Request";
	}

/*
** Implementation
*/
	protected int m_requestType;
}
