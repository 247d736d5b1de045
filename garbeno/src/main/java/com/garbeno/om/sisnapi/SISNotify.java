package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.SiebelErrorMsg;

/**
* Represents a notification (message type 5) sent by the object manager: a code, a detail
* string and the errors that go with it.
*/
public class SISNotify extends Packet
{
	public SISNotify(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		setTransCode(transCode);
		takePacketData(data, offset, length);
		readHeader();
		m_notifyCode = readInt();
		m_detail = readString();
		int nerrs = readInt();
		m_errors = new SiebelErrorMsg[nerrs > 0 ? nerrs : 0];
		for (int i = 0; i < m_errors.length; i++)
		{
			readInt();
			m_errors[i] = new SiebelErrorMsg(readInt(), readString(), true);
			readInt();
		}
	}

	public int getNotifyCode()
	{
		return m_notifyCode;
	}

	public String getDetailString()
	{
		return m_detail;
	}

	public int getErrorCount()
	{
		return m_errors.length;
	}

/**
* Returns the error at index, in the order received, or null if there is none.
*/
	public SiebelErrorMsg getError(int index)
	{
		if (index < 0 || index >= m_errors.length)
			return null;
		return m_errors[index];
	}

	public String toString()
	{
		return "Notify " + m_notifyCode + " (" + m_errors.length + " errors)";
	}

/*
** Implementation
*/
	private int m_notifyCode;
	private String m_detail;
	private SiebelErrorMsg[] m_errors;
}
