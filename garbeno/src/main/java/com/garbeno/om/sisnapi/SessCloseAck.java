package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents the ACK of a session close request. It carries no payload.
*/
public class SessCloseAck extends ACK
{
	public SessCloseAck(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		super(data, offset, length, transCode);
	}
}
