package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.SiebelErrorMsg;

import java.util.ArrayList;

/**
* Represents a NAK packet sent by Siebel Object Manager to signal an error.
*/
public class NAK extends Packet
{
/**
* Gets the request id associated with this NAK.
*
*@return request id.
*
*/
	public int getRequestId()
	{
		return m_requestId;
	}

/**
* Returns the error count.
*
*@return error count.
*
*/
	public int getErrorCount()
	{
		if (m_errors == null)
			return 0;
		return m_errors.length;
	}

/**
* Gets an error based on its index.
*
*@param index index of the error to get.
*@return a SiebelErrorMsg representing the error.
*
*/
	public SiebelErrorMsg getError(int index)
	{
		// The index is not checked. It must be below getErrorCount(), and any call fails when the
		// NAK carried no errors, because the array is then null.
		return m_errors[index];
	}

/**
* Returns a string representation of this NAK packet.
*
*@return string representation of this NAK packet.
*
*/
	public String toString()
	{
		return "NAK (" + getErrorCount() + " errors)";
	}

/**
* Constructor that takes the NAK's returned data.
*
*@param data byte array representing the NAKs data.
*@param offset offset into data array.
*@param length length of packet.
*@param transCode Transaction code.
* 
*@throws CSSException if one occurred.
*
*/
	public NAK(byte[] data, int offset, int length, int transCode ) throws CSSException
	{
		int i, nerrs;

		setTransCode( transCode );

		// These defaults stay in place when the packet reports no errors.
		m_requestId = 0;
		m_errors = null;

		takePacketData( data, offset, length );
		readHeader();
		m_requestId = readInt();
		nerrs = readInt();
		// A count of zero or less leaves m_errors null, and getErrorCount then reports 0.
		if (nerrs <= 0)
			m_errors = null;
		else
		{
			// errors are stored in reverse order of arrival
			ArrayList received = new ArrayList();
			for (i=0; i < nerrs; i++)
			{
				// Each entry holds an int, the error code, the message and a trailing int. The two
				// outer ints are read only to stay aligned.
				readInt();
				received.add(new SiebelErrorMsg(readInt(), readString(), true ));
				readInt();
			}
			// Example: errors received as A, B, C end up as [C, B, A], so getError(0) returns the
			// last one received.
			m_errors = new SiebelErrorMsg[received.size()];
			for (i=0; i < m_errors.length; i++)
				m_errors[i] = (SiebelErrorMsg)received.get(m_errors.length - 1 - i);
		}
	}

/*
**	Implementation
*/
	private int m_requestId;
	private SiebelErrorMsg[] m_errors;
}
