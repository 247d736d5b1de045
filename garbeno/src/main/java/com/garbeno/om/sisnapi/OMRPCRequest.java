package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents a OMRPCRequest.
*/
public class OMRPCRequest extends Request
{
/**
* Constructor that takes rpcCode, argType, objId, and argList parameters.
*
*@param rpcCode rpc code.
*@param argType argument type.
*@param objId object id.
*@param argList argument list.
*@throws CSSException if one occurred.
*
*/
	public OMRPCRequest(int rpcCode, int argType, int objId, ArgList argList) throws CSSException
	{
		// The argument list is kept by reference and is only serialized in startRequest, so
		// changes made to it before then are sent.
		m_RPCCode = rpcCode;
		m_ArgType = argType;
		m_ObjId = objId;
		m_ArgList = argList;
		setRequestType(401); // OMRPC
	}

/**
* Starts the packet composition. Called by Packet when it's time to compose
* and send the packet to Siebel Object Manager.
*
*@throws CSSException if one occurred.
*
*/
	public void startRequest() throws CSSException
	{
		super.startRequest();
		// Wire order: RPC code, argument type, object id, then the argument list as a data block.
		writeInt(m_RPCCode);
		writeInt(m_ArgType);
		writeInt(m_ObjId);
		writeDataBlock(m_ArgList);
		finishPacket();
	}

/**
* Gets the RPC Code.
*
*@return RPC code.
*
*/
	public int getRPCCode()
	{
		return m_RPCCode;
	}

/**
* Sets the RPC Code.
*
*@param rpcCode RPC Code.
*
*/
	public void setRPCCode(int rpcCode)
	{
		m_RPCCode = rpcCode;
	}

/**
* Gets the argument type.
*
*@return argument type.
*
*/
	public int getArgType()
	{
		return m_ArgType;
	}

/**
* Sets the argument type.
*
*@param argType argument type.
*
*/
	public void setArgType(int argType)
	{
		m_ArgType = argType;
	}

/**
* Gets the object id.
*
*@return object id.
*
*/
	public int getObjID()
	{
		return m_ObjId;
	}

/**
* Sets the object id.
*
*@param objId object id.
*
*/
	public void setObjID(int objId)
	{
		m_ObjId = objId;
	}

/**
* Gets the argument list.
*
*@return argument list.
*
*/
	public ArgList getArgList()
	{
		return m_ArgList;
	}

/**
* Sets the argument list.
*
*@param argList argument list.
*
*/
	public void setArgList(ArgList argList)
	{
		m_ArgList = argList;
	}

/*
** Implementation
*/
	private int m_RPCCode; // rpc code
	private int m_ArgType; // argument type
	private int m_ObjId;   // object id
	private ArgList m_ArgList; // argument list
}
