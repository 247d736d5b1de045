package com.garbeno.om.sisnapi;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* This class represents an ObjectDef integer property enumerator.
*/
final class ObjectDefIntPropEnumerator implements Enumeration
{
    private Enumeration m_argValEnum;
	private ArgSpec m_argSpec;

	/**
	 * Wraps an enumeration of ArgSpec values and yields only the type-2 entries, each as an
	 * Integer.
	 */
	ObjectDefIntPropEnumerator(Enumeration argValEnum)
	{
		m_argValEnum = argValEnum;
	}

/**
* Does this enumeration have more elements?
*
*@return existence of more elements.
*
*/
	public boolean hasMoreElements()
	{
		// hasMoreElements holds the next match in m_argSpec, and nextElement returns that first.
		// Without this, repeated hasMoreElements calls would consume entries and skip them.
		if (m_argSpec != null)
			return true;
		while (m_argValEnum.hasMoreElements())
		{
			// Every element must be an ArgSpec; anything else throws ClassCastException.
			ArgSpec argSpec = (ArgSpec)m_argValEnum.nextElement();
			if (argSpec.getType() == ArgSpec.INT)
			{
				m_argSpec = argSpec;
				return true;
			}
		}
		return false;
	}

/**
* Returns the next Element of property.
*
*@return next element of property.
*/
	public Object nextElement()
	{
		if (m_argSpec != null)
		{
			ArgSpec argSpec = m_argSpec;
			m_argSpec = null;
			return new Integer(argSpec.getInt());
		}
		// When called without a prior hasMoreElements, this scans ahead directly, skipping
		// non-integer entries. It throws once the source is exhausted.
		while (m_argValEnum.hasMoreElements())
		{
			ArgSpec argSpec = (ArgSpec)m_argValEnum.nextElement();
			if (argSpec.getType() == ArgSpec.INT)
				return new Integer(argSpec.getInt());
		}
		throw new NoSuchElementException();
	}
}
