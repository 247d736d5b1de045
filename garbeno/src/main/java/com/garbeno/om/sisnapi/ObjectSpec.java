package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* This class represents a ObjectSpec.
*/
public class ObjectSpec implements IDataBlock
{
/**
* Constructor
*/
	public ObjectSpec()
	{
		// A default instance has a null name and zero type and id until getDecoded fills it.
		m_name = null;
		m_type = 0;
		m_id = 0;
	}

/**
* Constructor that takes a name, type, and id.
*
*@param name object name.
*@param type object type.
*@param id object id.
*
*/
	public ObjectSpec(String name, int type, int id)
	{
		m_name = name;
		m_type = type;
		m_id = id;
	}

/**
*Returns the name of this ObjectSpec.
*
*@return object name.
*
*/
	public String getName()
	{
		return m_name;
	}

/**
*Gets the type of this ObjectSpec.
*
*@return object type.
*
*/
	public int getType()
	{
		return m_type;
	}

/**
*Gets the id of this ObjectSpec.
*
*@return object id.
*
*/
	public int getId()
	{
		return m_id;
	}

/**
* Adds the ObjectSpec object to the packet.
*
*@param packet packet to add ObjectSpec object.
*@throws CSSException if one occurred.
*
*/
	public void addEncoded(Packet packet) throws CSSException
	{
		// Wire order is name, type, id. getDecoded must read them in the same order.
		packet.writeString(m_name);
		packet.writeInt(m_type);
		packet.writeInt(m_id);
	}

/**
* Gets the ObjectSpec object from the packet.
*
*@param packet packet to extract ObjectSpec object.
*@throws CSSException if one occurred.
*
*/
	public void getDecoded(Packet packet) throws CSSException
	{
		// This overwrites all three members, so an instance can be reused for another decode.
		m_name = packet.readString();
		m_type = packet.readInt();
		m_id = packet.readInt();
	}

/*
** Implementation
*/
	private String m_name; // name of the obj
	private int m_type;    // type of the obj
    private int m_id;		 // id
}
