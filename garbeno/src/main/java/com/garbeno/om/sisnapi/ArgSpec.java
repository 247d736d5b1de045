/*
 * A typed value inside an ArgList, stored as a type code plus one Object and encoded as that int
 * code followed by a body chosen by the code. Public constructors pick the code from the Java type
 * of the value. Getters test the stored object's class, not m_type, and return null, 0 or false on
 * a mismatch. Codes 2, 6 and any code not listed in the switches are handled as a single int.
 */
package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;

/**
* A typed argument value. Types: 1 string, 2 int, 3 boolean, 4 ArgList, 5 String[],
* 6 int object reference, 7 bytes, 8 FieldSpec[], 9 NotifySpec[], 10 ObjectSpec[].
*/
public class ArgSpec implements IDataBlock
{
	public static final int STRING = 1;
	public static final int INT = 2;
	public static final int BOOL = 3;
	public static final int ARGLIST = 4;
	public static final int STRINGS = 5;
	public static final int OBJREF = 6;
	public static final int BYTES = 7;
	public static final int FIELDS = 8;
	public static final int NOTIFIES = 9;
	public static final int OBJECTS = 10;

	/**
	 * This constructor is package-private for ArgList.getDecoded to fill; until then m_type is 0
	 * and m_value is null.
	 */
	ArgSpec()
	{
	}

	public ArgSpec(String value)
	{
		this(STRING, value);
	}

	public ArgSpec(int value)
	{
		this(INT, Integer.valueOf(value));
	}

	public ArgSpec(boolean value)
	{
		this(BOOL, Boolean.valueOf(value));
	}

	public ArgSpec(ArgList value)
	{
		this(ARGLIST, value);
	}

	public ArgSpec(String[] value)
	{
		this(STRINGS, value);
	}

	public ArgSpec(byte[] value)
	{
		this(BYTES, value);
	}

/**
* Constructor for an int value of another type, such as an object reference (6).
*/
	public ArgSpec(int value, int type)
	{
		// For example, new ArgSpec(42, OBJREF) stores type 6 with Integer 42 and is encoded as the
		// ints 6 then 42.
		this(type, Integer.valueOf(value));
	}

	private ArgSpec(int type, Object value)
	{
		m_type = type;
		m_value = value;
	}

	public int getType()
	{
		return m_type;
	}

	public String getString()
	{
		// Because the check is instanceof, getString on an INT argument returns null rather than a
		// converted value.
		return m_value instanceof String ? (String)m_value : null;
	}

	public int getInt()
	{
		return m_value instanceof Integer ? ((Integer)m_value).intValue() : 0;
	}

	public boolean getBool()
	{
		return m_value instanceof Boolean && ((Boolean)m_value).booleanValue();
	}

	public ArgList getArgList()
	{
		return m_value instanceof ArgList ? (ArgList)m_value : null;
	}

	public String[] getValues()
	{
		return m_value instanceof String[] ? (String[])m_value : null;
	}

	public byte[] getBytes()
	{
		return m_value instanceof byte[] ? (byte[])m_value : null;
	}

	public FieldSpec[] getFieldList()
	{
		return m_value instanceof FieldSpec[] ? (FieldSpec[])m_value : null;
	}

	public NotifySpec[] getNotifyList()
	{
		return m_value instanceof NotifySpec[] ? (NotifySpec[])m_value : null;
	}

	public ObjectSpec[] getObjectList()
	{
		return m_value instanceof ObjectSpec[] ? (ObjectSpec[])m_value : null;
	}

/**
* Writes the type, then the value. Lists are an int count (-1 for null) followed by their
* elements; list elements are data blocks.
*/
	public void addEncoded(Packet packet) throws CSSException
	{
		packet.writeInt(m_type);
		switch (m_type)
		{
			case STRING:
				packet.writeString((String)m_value);
				break;
			case BOOL:
				// getBool gives false when m_value is not a Boolean, so a mismatched value is
				// written as 0.
				packet.writeBool(getBool());
				break;
			case ARGLIST:
				packet.writeDataBlock((ArgList)m_value);
				break;
			case STRINGS:
				String[] values = (String[])m_value;
				// A null array is written as count -1 and decodes back to null; an empty array is
				// written as 0 and decodes to an empty array.
				packet.writeInt(values == null ? -1 : values.length);
				for (int i = 0; values != null && i < values.length; i++)
					packet.writeString(values[i]);
				break;
			case BYTES:
				packet.writeBytes((byte[])m_value);
				break;
			case FIELDS:
			case NOTIFIES:
			case OBJECTS:
				// Only getDecoded fills these three types in the shown code; each spec array is
				// assignable to IDataBlock[], so one loop writes every element as a
				// length-prefixed block.
				IDataBlock[] blocks = (IDataBlock[])m_value;
				packet.writeInt(blocks == null ? -1 : blocks.length);
				for (int i = 0; blocks != null && i < blocks.length; i++)
					packet.writeDataBlock(blocks[i]);
				break;
			// getInt yields 0 if m_value is not an Integer, for example on an instance whose value
			// was never set.
			default: // int valued: 2, 6 and any other code
				packet.writeInt(getInt());
		}
	}

	public void getDecoded(Packet packet) throws CSSException
	{
		m_type = packet.readInt();
		int count;
		switch (m_type)
		{
			case STRING:
				m_value = packet.readString();
				break;
			case BOOL:
				m_value = Boolean.valueOf(packet.readBool());
				break;
			case ARGLIST:
				ArgList list = new ArgList();
				// A block length of -1 on the wire leaves m_value null, so getArgList then returns
				// null.
				m_value = packet.readDataBlock(list) ? list : null;
				break;
			case STRINGS:
				count = packet.readInt();
				// A negative count gives null and skips the loop; a count of 0 gives an empty
				// array.
				String[] values = count < 0 ? null : new String[count];
				for (int i = 0; i < count; i++)
					values[i] = packet.readString();
				m_value = values;
				break;
			case BYTES:
				m_value = packet.readBytes();
				break;
			case FIELDS:
			case NOTIFIES:
			case OBJECTS:
				count = packet.readInt();
				IDataBlock[] blocks = null;
				// The runtime class of the array follows m_type, so getFieldList, getNotifyList or
				// getObjectList matches it after decoding.
				if (count >= 0)
					blocks = m_type == FIELDS ? new FieldSpec[count]
						: m_type == NOTIFIES ? new NotifySpec[count] : new ObjectSpec[count];
				for (int i = 0; i < count; i++)
				{
					blocks[i] = m_type == FIELDS ? new FieldSpec()
						: m_type == NOTIFIES ? new NotifySpec() : new ObjectSpec();
					// If an element is null on the wire, the freshly built empty spec stays in the
					// array, not null. readDataBlock also moves to the block's declared end even
					// if decoding read less.
					packet.readDataBlock(blocks[i]);
				}
				m_value = blocks;
				break;
			default: // int valued
				m_value = Integer.valueOf(packet.readInt());
		}
	}

/*
** Implementation
*/
	private int m_type;
	/**
	 * This holds a String, Integer, Boolean, ArgList, String[], byte[] or one of the three spec
	 * arrays, depending on the type code.
	 */
	private Object m_value;
}
