package com.garbeno.integration.jca.client;

import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.data.SiebelPropertySet;

import javax.resource.cci.Record;

/**
 * A property set that travels through the CCI interfaces as the input and output record of an
 * interaction.
 */
public class SiebelPropertySetRecord extends SiebelPropertySet implements Record
{
	protected String m_recordName = null;
	protected String m_recordShortDescription = null;

	public SiebelPropertySetRecord()
	{
		super();
	}

	/**
	 * Wraps the given set itself, not a copy.
	 */
	public SiebelPropertySetRecord(CSSPropertySetEx propertySet)
	{
		super(propertySet);
	}

	public CSSPropertySetEx toCSSPropertySetEx()
	{
		return getUnderlyingObject();
	}

	/**
	 * Deep-copies type, value, properties and children of from into to.
	 */
	public void dup(SiebelPropertySet to, SiebelPropertySet from)
	{
		to.copy(from);
	}

	public String getRecordName()
	{
		return m_recordName;
	}

	public void setRecordName(String name)
	{
		m_recordName = name;
	}

	public String getRecordShortDescription()
	{
		return m_recordShortDescription;
	}

	public void setRecordShortDescription(String description)
	{
		m_recordShortDescription = description;
	}

	public Object clone() throws CloneNotSupportedException
	{
		SiebelPropertySetRecord rec = new SiebelPropertySetRecord(getUnderlyingObject().copy());
		rec.m_recordName = m_recordName;
		rec.m_recordShortDescription = m_recordShortDescription;
		return rec;
	}
}
