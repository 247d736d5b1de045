package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
* A list of named, typed arguments (ArgSpec) of an object manager call or reply. Names keep the
* order they were first added in; a repeated name replaces the value in place.
*/
public class ArgList implements IDataBlock
{
	public ArgList()
	{
	}

	public void addArg(String name, ArgSpec arg)
	{
		m_args.put(name, arg);
	}

/**
* Returns the argument stored under name, or null if there is none.
*/
	public ArgSpec getArg(String name)
	{
		return (ArgSpec)m_args.get(name);
	}

/**
* Returns the optional argument stored under name, or null if there is none.
*/
	public ArgSpec getArg2(String name)
	{
		return getArg(name);
	}

/**
* Enumerates the argument names, in the same order as enumArgVals.
*/
	public Enumeration enumArgNames()
	{
		return Collections.enumeration(m_args.keySet());
	}

/**
* Enumerates the argument values (ArgSpec), in the same order as enumArgNames.
*/
	public Enumeration enumArgVals()
	{
		return Collections.enumeration(m_args.values());
	}

/**
* Writes the count, then each name followed by its ArgSpec.
*/
	public void addEncoded(Packet packet) throws CSSException
	{
		packet.writeInt(m_args.size());
		for (Object name : m_args.keySet())
		{
			packet.writeString((String)name);
			((ArgSpec)m_args.get(name)).addEncoded(packet);
		}
	}

	public void getDecoded(Packet packet) throws CSSException
	{
		m_args.clear();
		int count = packet.readInt();
		for (int i = 0; i < count; i++)
		{
			String name = packet.readString();
			ArgSpec arg = new ArgSpec();
			arg.getDecoded(packet);
			m_args.put(name, arg);
		}
	}

/*
** Implementation
*/
	private LinkedHashMap m_args = new LinkedHashMap();
}
