package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents the request that frees the session's server task. It has no body.
*/
public class SessCloseReq extends Request
{
	public SessCloseReq() throws CSSException
	{
		setRequestType(1102); // SSMClose
	}

	public void startRequest() throws CSSException
	{
		super.startRequest();
		finishPacket();
	}
}
