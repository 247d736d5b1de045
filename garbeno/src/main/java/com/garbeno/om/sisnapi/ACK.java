package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents a positive reply (message type 2) sent by the object manager.
*/
public class ACK extends Packet
{
	public ACK()
	{
	}

/**
* Constructor that takes the reply's data and reads its header.
*
*@param data packet data.
*@param offset offset of the packet.
*@param length length of the packet.
*@param transCode transaction code.
*@throws CSSException if one occurred.
*
*/
	protected ACK(byte[] data, int offset, int length, int transCode) throws CSSException
	{
		setTransCode(transCode);
		takePacketData(data, offset, length);
		readHeader();
	}
}
