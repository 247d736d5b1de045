package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* Represents the information about a field.
*/
public class FieldSpec implements IDataBlock
{
/**
* Constructor.
*/
	public FieldSpec()
	{
		// All names start null and all flags false. getDecoded fills this instance in place, so a
		// FieldSpec built this way is meant to be decoded into.
		m_name             = null;
		m_displayName      = null;
		m_dataType         = 0;
		m_bCalculated      = false;
		m_bCaseInsensitive = false;
		m_bHasPickList     = false;
		m_bHidden          = false;
		m_bMultiValued     = false;
		m_bReadOnly        = false;
		m_bRequired        = false;
		m_scale            = 0;
		m_textLength       = 0;
		m_currCodeFieldName= null;
		m_exchDateFieldName= null;
	}

/**
* Constructor.
*/
	public FieldSpec(String name)
	{
		// Only the name is set; every other member gets the same default as the no-argument
		// constructor.
		m_name             = name;
		m_displayName      = null;
		m_dataType         = 0;
		m_bCalculated      = false;
		m_bCaseInsensitive = false;
		m_bHasPickList     = false;
		m_bHidden          = false;
		m_bMultiValued     = false;
		m_bReadOnly        = false;
		m_bRequired        = false;
		m_scale            = 0;
		m_textLength       = 0;
		m_currCodeFieldName= null;
		m_exchDateFieldName= null;
	}

/**
* Constructor.
*
*@param name internal field name.
*@param displayName field display name.
*@param dataType field data type.
*@param bCalculated is this a calculated field?
*@param bCaseInsensitive is this field case insensitive?
*@param bHasPickList does this field have a pick list?
*@param bHidden is this field hidden?
*@param bMultiValued is this a multi-valued field?
*@param bReadOnly is this field read only?
*@param bRequired is this field required?
*@param scale scale.
*@param textLength text length.
*@param currCodeFieldName currency code.
*@param exchDateFieldName exch date.
*
*/
	public FieldSpec(String name,
					String displayName,
					int dataType,
					boolean bCalculated,
					boolean bCaseInsensitive,
					boolean bHasPickList,
					boolean bHidden,
					boolean bMultiValued,
					boolean bReadOnly,
					boolean bRequired,
					int scale,
					int textLength,
					String currCodeFieldName,
					String exchDateFieldName)
	{
		// Values are stored as given, with no checks: null names, zero or negative scale and text
		// length are all accepted.
		m_name = name;
		m_displayName = displayName;
		m_dataType = dataType;
		m_bCalculated = bCalculated;
		m_bCaseInsensitive = bCaseInsensitive;
		m_bHasPickList = bHasPickList;
		m_bHidden = bHidden;
		m_bMultiValued = bMultiValued;
		m_bReadOnly = bReadOnly;
		m_bRequired = bRequired;
		m_scale = scale;
		m_textLength = textLength;
		m_currCodeFieldName = currCodeFieldName;
		m_exchDateFieldName = exchDateFieldName;
	}

/**
* Gets the name of this field.
*
*@return field name.
*
*/
	public String getName()
	{
		return m_name;
	}

/**
* Gets the display name of this field.
*
*@return display name.
*/
	public String getDisplayName()
	{
		return m_displayName;
	}

/**
* Gets the data type of this field.
*
*@return data type.
*
*/
	public int getDataType()
	{
		return m_dataType;
	}

/**
* Is this field calculated?
*
*@return true if calculated, false otherwise.
*
*/
	public boolean isCalculated()
	{
		return m_bCalculated;
	}

/**
* Is this field case insensitive?
*
*@return true if case insensitive, false otherwise.
*
*/
	public boolean isCaseInsensitive()
	{
		return m_bCaseInsensitive;
	}

/**
* Does this field have a pick list?
*
*@return true if this field has a pick list, false otherwise.
*
*/
	public boolean hasPickList()
	{
		return m_bHasPickList;
	}

/**
* Is this field hidden?
*
*@return true if hidden, false otherwise.
*
*/
	public boolean isHidden()
	{
		return m_bHidden;
	}

/**
* Is this a multi-valued field?
*
*@return true if a multi-valued field, false otherwise.
*
*/
	public boolean isMultiValued()
	{
		return m_bMultiValued;
	}

/**
* Is this field read only?
*
*@return true is read only, false otherwise.
*
*/
	public boolean isReadOnly()
	{
		return m_bReadOnly;
	}

/**
* Is this field required?
*
*@return true required field, false otherwise.
*
*/
	public boolean isRequired()
	{
		return m_bRequired;
	}

/**
* Gets the scale.
*
*@return scale.
*
*/
	public int getScale()
	{
		return m_scale;
	}

/**
* Gets the text length.
*
*@return text length.
*
*/
	public int getTextLength()
	{
		return m_textLength;
	}

/**
* Gets the name of the currency-code field as a string.
*
*@return currency-code field name.
*
*/
	public String getCurrCodeFieldName()
	{
		return m_currCodeFieldName;
	}

/**
*Gets the name of the exchange date field as a string.
*
*@return exchange date field name.
*
*/
	public String getExchDateFieldName()
	{
		return m_exchDateFieldName;
	}

/**
* Adds the field specification to the packet.
*
*@param packet packet to add field specification to (Packet).
*@throws CSSException if one occured.
*
*/
	public void addEncoded(Packet packet) throws CSSException
	{
		// The write order and types are the wire layout: two strings, one int, seven booleans, two
		// ints, two strings. getDecoded reads the same sequence. Reordering, adding or removing a
		// field on one side only misaligns every later read.
		packet.writeString(m_name);
		packet.writeString(m_displayName);
		packet.writeInt(m_dataType);
		// The seven flags must stay in exactly this order, because the peer tells them apart only
		// by position.
		packet.writeBool(m_bCalculated);
		packet.writeBool(m_bCaseInsensitive);
		packet.writeBool(m_bHasPickList);
		packet.writeBool(m_bHidden);
		packet.writeBool(m_bMultiValued);
		packet.writeBool(m_bReadOnly);
		packet.writeBool(m_bRequired);
		packet.writeInt(m_scale);
		packet.writeInt(m_textLength);
		packet.writeString(m_currCodeFieldName);
		packet.writeString(m_exchDateFieldName);
	}

/**
* Gets the field specification from the packet.
*
*@param packet packet to extract field from (Packet).
*@throws CSSException if one occurred.
*
*/
	public void getDecoded(Packet packet) throws CSSException
	{
		// This mirrors addEncoded step for step and overwrites every member, so nothing from an
		// earlier decode survives. If a read throws partway, the members already assigned keep
		// their new values.
		m_name = packet.readString();
		m_displayName = packet.readString();
		m_dataType = packet.readInt();
		m_bCalculated = packet.readBool();
		m_bCaseInsensitive = packet.readBool();
		m_bHasPickList = packet.readBool();
		m_bHidden = packet.readBool();
		m_bMultiValued = packet.readBool();
		m_bReadOnly = packet.readBool();
		m_bRequired = packet.readBool();
		m_scale = packet.readInt();
		m_textLength = packet.readInt();
		m_currCodeFieldName = packet.readString();
		m_exchDateFieldName = packet.readString();
	}

/*
** Implementation
*/
	private String      m_name;				// name of the field
	private String      m_displayName;		// name of the field to be displayed
	private int         m_dataType;			// data type of the field
	private boolean     m_bCalculated;		// is this a calculated field?
	private boolean     m_bCaseInsensitive;	// is this field case insensitive?
	private boolean     m_bHasPickList;		// does this field have a picklist?
	private boolean     m_bHidden;			// is this field hidden?
	private boolean     m_bMultiValued;		// is this a multi-valued field?
	private boolean     m_bReadOnly;		// is this field read only?
	private boolean     m_bRequired;		// is this field required?
	private int         m_scale;			// scale
	private int         m_textLength;		// text length
	private String      m_currCodeFieldName;// currency code associated with field.
	private String      m_exchDateFieldName;// exch date associated with field.

}
