package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents the ACK of a Logon request. It carries no payload.
*/
public class LogonACK extends ACK
{
	public LogonACK(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		super(data, offset, length, transCode);
	}
}
