package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents the ACK of an OMRPCRequest: the errors the call raised, then its reply arguments.
*/
public class OMRPCACK extends ACK
{
	public OMRPCACK(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		super(data, offset, length, transCode);
		int nerrs = readInt();
		if (nerrs > 0)
		{
			m_errCodes = new int[nerrs];
			m_errMsgs = new String[nerrs];
			for (int i = 0; i < nerrs; i++)
			{
				// Each entry is an int, the error code, the message and a trailing int, as in NAK.
				readInt();
				m_errCodes[i] = readInt();
				m_errMsgs[i] = readString();
				readInt();
			}
		}
		// A missing argument list leaves the reply's list empty.
		readDataBlock(m_argList);
	}

	public int getErrorCount()
	{
		return m_errCodes == null ? 0 : m_errCodes.length;
	}

/**
* Returns a new exception for the error at index, so callers may chain several.
*
*@param index index of the error, in the order received.
*@return exception holding the error's code and text.
*
*/
	public CSSException getError(int index)
	{
		return new CSSException(m_errCodes[index], m_errMsgs[index], true);
	}

	public ArgList getArgList()
	{
		return m_argList;
	}

/*
** Implementation
*/
	private int[] m_errCodes;
	private String[] m_errMsgs;
	private ArgList m_argList = new ArgList();
}
