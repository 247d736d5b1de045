package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents the ACK of a Logoff request. It carries no payload.
*/
public class LogoffACK extends ACK
{
	public LogoffACK(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		super(data, offset, length, transCode);
	}
}
