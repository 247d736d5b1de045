package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.messages.JCAConsts;

import java.util.ArrayList;

/**
* This class represents a NotifySpec.
*/

public class NotifySpec implements IDataBlock
{
/*
** Public Methods
*/

/*
** Returns int field.
**
** @return  int field.
*/
	public int getActiveRow()
	{
	    return m_activeRow;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getBegRow()
	{
	    return m_begRow;
	}

/*
** Returns boolean field.
**
** @return  boolean field.
*/
	public boolean getBFlag1()
	{
	    return m_bFlag1;
	}

/*
** Returns boolean field.
**
** @return  boolean field.
*/
	public boolean getBFlag2()
	{
	    return m_bFlag2;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getBusCompId()
	{
	    return m_busCompId;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getCurrRow()
	{
	    return m_currRow;
	}

/*
** Returns String field.
**
** @return  String field.
*/
	public String getFieldName()
	{
	    return m_fieldName;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getIndex()
	{
	    return m_index;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getIntVal()
	{
	    return m_intVal;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getNotifyId()
	{
	    return m_notifyId;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getNotifyType()
	{
	    return m_notifyType;
	}

/*
** Returns error field list.
**
** @return  Error field list.
*/
	public String[] getErrorFieldList()
	{
	    // The internal array is returned directly, so changing its elements changes this
	    // NotifySpec.
	    return m_errorFieldList;
	}

/*
** Returns field list.
**
** @return  field list.
*/
	public FieldSpec[] getFieldList()
	{
	    return m_fieldList;
	}

/*
** Returns value list.
**
** @return  value list.
*/
	public String[] getValueList()
	{
	    return m_valueList;
	}

/*
** Returns int field.
**
** @return  int field.
*/
	public int getSize()
	{
	    return m_size;
	}

/**
* Not implemented. Throws an exception.
*
*@param packet Packet to add this NotifySpec's data to.
*@throws CSSException - not implemented
*/
	public void addEncoded(Packet packet) throws CSSException
	{
		// NotifySpec can only be decoded; any attempt to encode one throws.
		throw new CSSException(JCAConsts.InvalidClientRequest); // not implemented
	}

/**
* Gets this NotifySpec's information from a Packet.
* 
*@param packet 'packet' to read the NotifySpec from.
*@throws CSSException if one occurred.
*
*/
	public void getDecoded(Packet packet) throws CSSException
	{
		// Reads follow the wire layout: eleven scalars, then three count-prefixed lists (values,
		// error fields, field specs), then size. Changing the order misaligns everything after it.
		int i, count;

		// int field.
		m_activeRow = packet.readInt();

		// int field.
		m_begRow = packet.readInt();

		// boolean field.
		m_bFlag1 = packet.readBool();

		// boolean field.
		m_bFlag2 = packet.readBool();

		// int field.
		m_busCompId = packet.readInt();

		// int field.
		m_currRow = packet.readInt();

		// String field.
		m_fieldName = packet.readString();

		// int field.
		m_index = packet.readInt();

		// int field.
		m_intVal = packet.readInt();

		// int field.
		m_notifyId = packet.readInt();

		// int field.
		m_notifyType = packet.readInt();

		// Update array String[] members: valueList
		count = packet.readInt();
		// Each list is preceded by its count. A count of zero or less gives an empty array, so
		// after decoding the lists are never null.
		ArrayList values = new ArrayList();
		for (i=0; i<count; i++)
			values.add(packet.readString());
		m_valueList = (String[])values.toArray(new String[values.size()]);

		// Update array String[] members: errorFieldList
		count = packet.readInt();
		ArrayList errorFields = new ArrayList();
		for (i=0; i<count; i++)
			errorFields.add(packet.readString());
		m_errorFieldList = (String[])errorFields.toArray(new String[errorFields.size()]);

		// Update array FieldSpec[] members: fieldList
		count = packet.readInt();
		ArrayList fields = new ArrayList();
		for (i=0; i<count; i++)
		{
			// Each entry is decoded into a fresh FieldSpec, so array elements are never shared.
			FieldSpec fieldSpec = new FieldSpec();
			packet.readDataBlock(fieldSpec);
			fields.add(fieldSpec);
		}
		m_fieldList = (FieldSpec[])fields.toArray(new FieldSpec[fields.size()]);

        // int field.
		m_size = packet.readInt();
	}

/*
** Implementation
*/

/*
** int field.
*/
	private int      m_activeRow;

/*
** int field.
*/
	private int      m_begRow;

/*
** boolean field.
*/
	private boolean  m_bFlag1;

/*
** boolean field.
*/
	private boolean  m_bFlag2;

/*
** int field.
*/
	private int      m_busCompId;

/*
** int field.
*/
	private int      m_currRow;

/*
** String field.
*/
	private String   m_fieldName;

/*
** int field.
*/
	private int      m_index;

/*
** int field.
*/
	private int      m_intVal;

/*
** int field.
*/
	private int      m_notifyId;

/*
** int field.
*/
	private int      m_notifyType;

/**
** Error field list.
*/
	private String[] m_errorFieldList;

/**
** Field list.
*/
	private FieldSpec[] m_fieldList;

/**
** Value list.
*/
	private String[] m_valueList;

/**
** Size field.
*/
	private int      m_size;

/**
* Constructor.
*/
	public NotifySpec()
	{
		// Both flags default to true, unlike every other member. m_notifyType is not set here and
		// keeps Java's default of 0. The three lists stay null until getDecoded runs.
		m_activeRow     = 0;
		m_begRow        = 0;
		m_bFlag1        = true;
		m_bFlag2        = true;
		m_busCompId     = 0;
		m_currRow       = 0;
		m_fieldName     = null;
		m_index         = 0;
		m_intVal        = 0;
		m_notifyId      = 0;
		m_errorFieldList= null;
		m_fieldList     = null;
		m_valueList     = null;
		m_size          = 0;
	}
}
