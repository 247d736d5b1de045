package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents the ACK of a name-server key read request. It carries no payload.
*/
public class NSReadKeyACK extends ACK
{
	public NSReadKeyACK(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		super(data, offset, length, transCode);
	}
}
