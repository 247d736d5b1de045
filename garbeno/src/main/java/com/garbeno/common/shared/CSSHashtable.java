package com.garbeno.common.shared;

import java.util.Enumeration;
import java.util.Hashtable;

import com.garbeno.common.common.CSSHashtableValueEnumerator;
import com.garbeno.common.common.CSSNullObject;

///////////
//
//	This extends java.util.Hashtable to make a Hashtable that uses
//	a unique key to mark keys with null values.  This eliminates
//	the problem of needing two Enumerators: one for keys and one 
//	for values.  With two Enumerators, you would have to keep them
//	in synch.  In other words, you would have had to call both 
//	Enumerator's hasMoreElements() methods to see if both enumerated
//	objects should still just turn their respective hasMoreElements()
//	around, (sometimes true, sometimes false).
//	Now, only one Enumerator is needed for values when another Enumerator
//	may be needed for the keys.
//
//	Ie. if both were called like this, when key was true and value was false,
//	the last element in the enumeration will be lost!
//
//		boolean key = enum.hasMoreElements() && enum.nextElement() != SpecialNULLObject;
//		Object value = enum.nextElement();
//
//	But this works:
//
//		boolean key = enum.hasMoreElements() && enum.nextElement() != SpecialNULLObject;
//		Object value = enum.hasMoreElements() ? enum.nextElement() : null;
//
///////////
public class CSSHashtable extends Hashtable
{
	public Object get(Object key)
	{
		Object theObject = super.get(key);

		if (theObject == null)
		{
			return null;
		}

		if (theObject instanceof CSSNullObject)
		{
			return null;
		}

		return theObject;
	}

	public Object put(Object key, Object value)
	{

		if (key == null)
		{
			return null;
		}

		if (value == null)
		{
			value = m_nullObj;
		}
		
		Object theObject = super.put(key, value);

		return (theObject instanceof CSSNullObject) ? null : theObject;
	}

	public Enumeration elements()
	{
		return new CSSHashtableValueEnumerator(super.elements());
	}

	private static final CSSNullObject m_nullObj = new CSSNullObject();
}
