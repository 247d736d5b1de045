package com.garbeno.om.sisnapi;

import java.util.Enumeration;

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
* Enumerates the values of the integer properties, as Integer.
*/
	public Enumeration enumIntProps()
	{
		return new ObjectDefIntPropEnumerator(m_argList.enumArgVals());
	}

/**
* Enumerates the values of the string properties.
*/
	public Enumeration enumStrProps()
	{
		return new ObjectDefStrPropEnumerator(m_argList.enumArgVals());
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
