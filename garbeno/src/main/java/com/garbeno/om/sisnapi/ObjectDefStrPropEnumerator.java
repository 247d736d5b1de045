package com.garbeno.om.sisnapi;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* This class represents an ObjectDef string property enumerator.
*/
final class ObjectDefStrPropEnumerator implements Enumeration
{
    private Enumeration m_argValEnum;
	private ArgSpec m_argSpec;

	/**
	 * Wraps an enumeration of ArgSpec values and yields only the type-1 entries, as strings.
	 */
	ObjectDefStrPropEnumerator(Enumeration argValEnum)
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
		// A match found here is held in m_argSpec and returned by the next nextElement. Without
		// that, checking ahead would lose the entry.
		if (m_argSpec != null)
			return true;
		while (m_argValEnum.hasMoreElements())
		{
			ArgSpec argSpec = (ArgSpec)m_argValEnum.nextElement();
			if (argSpec.getType() == ArgSpec.STRING)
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
			return argSpec.getString();
		}
		// Used when nextElement is called without hasMoreElements. It skips non-string entries and
		// throws at the end.
		while (m_argValEnum.hasMoreElements())
		{
			ArgSpec argSpec = (ArgSpec)m_argValEnum.nextElement();
			if (argSpec.getType() == ArgSpec.STRING)
				return argSpec.getString();
		}
		throw new NoSuchElementException();
	}
}
