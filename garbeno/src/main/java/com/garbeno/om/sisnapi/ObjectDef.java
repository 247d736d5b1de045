package com.garbeno.om.sisnapi;

/**
* An object definition received from the server as an ArgList of its properties. The full name
* is the string property "Name".
*/
public class ObjectDef
{
	public ObjectDef(ArgList argList)
	{
		m_argList = argList;
	}

/**
* Returns the full name of the definition, or null if it has none.
*/
	public String name()
	{
		ArgSpec arg = m_argList == null ? null : m_argList.getArg("Name");
		return arg == null ? null : arg.getString();
	}

/**
* Returns the properties the definition was built from (may be null).
*/
	public ArgList getArgList()
	{
		return m_argList;
	}

/*
** Implementation
*/
	private ArgList m_argList;
}
