package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents a NSReadKeyRequest.
*/
public class NSReadKeyRequest extends Request
{
/**
* Constructor that takes a key name.
*
*@param keyName key name.
*@throws CSSException if one occurred.
*
*/
	public NSReadKeyRequest(String keyName) throws CSSException
	{
		// The key name is the only body field and is written in startRequest.
		m_key = keyName;
		setRequestType(602); // NSReadKey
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
		// The body is one string after the common request header.
		writeString(m_key);
		finishPacket();
	}

/**
* Returns the key name of this request.
*
*@return key name.
*
*/
	public String getKeyName()
	{
		return m_key;
	}

/**
* Sets the key name of this request.
*
*@param keyName key name.
*
*/
	public void setKeyName(String keyName)
	{
		m_key = keyName;
	}

/*
** Implementation
*/
	private String m_key; // key name
}
