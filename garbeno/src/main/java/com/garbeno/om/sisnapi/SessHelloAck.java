package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents the ACK of a SessHelloReq: the server, process, task and timestamp of the new
* session.
*/
public class SessHelloAck extends ACK
{
	public SessHelloAck(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		super(data, offset, length, transCode);
		m_serverId = readInt();
		m_procId = readInt();
		m_taskId = readInt();
		m_timestamp = readInt();
	}

	public int getServerId()
	{
		return m_serverId;
	}

	public int getProcId()
	{
		return m_procId;
	}

	public int getTaskId()
	{
		return m_taskId;
	}

	public int getTimestamp()
	{
		return m_timestamp;
	}

/*
** Implementation
*/
	private int m_serverId;
	private int m_procId;
	private int m_taskId;
	private int m_timestamp;
}
