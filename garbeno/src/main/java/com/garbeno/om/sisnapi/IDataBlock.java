package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* A structure that is sent inside a packet as a data block.
*/
public interface IDataBlock
{
	void addEncoded(Packet packet) throws CSSException;

	void getDecoded(Packet packet) throws CSSException;
}
