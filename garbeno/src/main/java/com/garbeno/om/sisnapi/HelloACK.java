package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents the ACK sent from Siebel Object Manager after a HelloRequest.
*/
public class HelloACK extends ACK
{
/**
* Returns the server's key
*
*@return server's key.
*
*/
	public byte[] getServerKey()
	{
		return m_serverKey;
	}

/**
* Returns the proposed minimum transactions.
*
*@return proposed minimum transactions.
*
*/
	public int getTransCode()
	{
		return m_transCode;
	}

/**
* Returns the maximum session of multiplex.
*
*@return maximum session of multiplex.
*
*/
	public int getMuxSession()
	{
		return m_nMuxSession;
	}

/**
* Returns the maximum connection of multiplex.
*
*@return maximum connection of multiplex.
*
*/
	public int getMuxConn()
	{
		return m_nMuxConn;
	}

/**
* Returns the minimum number of service processes to obtain.
*
*@return minimum number of service processes.
*
*/
	public int getMinSvcProc()
	{
		return m_nMinSvcProc;
	}

/**
* Constructor that takes the packet data of the reply.
*
*@param data a sisnapi packet.
*@param offset offset of the packet.
*@param length length of the packet.
*@throws CSSException if one occurred.
*
*/
	public HelloACK(byte[] data, int offset, int length) throws CSSException
	{
		// The read order must match the reply layout: header, session id, protocol version, server
		// key, one string, then four ints.
		takePacketData(data, offset, length);
		readHeader();
		// The session id from the reply is stored on this packet, so getSessionId returns it
		// afterwards.
		setSessionId(readInt());
		m_protoVer = readInt();
		m_serverKey = readBytes();
		// The string is read only to move past it. Dropping this read would shift every following
		// int.
		readString(); // read and discarded
		m_transCode = readInt();
		m_nMuxSession = readInt();
		m_nMuxConn = readInt();
		m_nMinSvcProc = readInt();
	}

/*
** Implementation
*/
	private int m_protoVer;         // protocol version
	private byte[] m_serverKey;     // server's key
	private int m_transCode;        // proposed minimum transactions
	private int m_nMuxSession;      // maximum session of multiplex
	private int m_nMuxConn;         // maximum connection of multiplex
	private int m_nMinSvcProc;      // minimum number of service processes to obtain

}
