package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.messages.JCAConsts;

import java.nio.charset.StandardCharsets;

/**
* Base of every sisnapi packet: a buffer written and read as big-endian ints, booleans
* (int 0/1), UTF-8 strings and byte arrays (int count, -1 for null) and data blocks
* (int byte length, -1 for null, then the block's content).
*/
public class Packet
{
/**
* Constructor for a packet that is composed with startPacket or filled with takePacketData.
*/
	public Packet()
	{
	}

/**
* Starts composing a packet: resets the buffer, reserves the 48-byte frame header that
* Connection fills in, then writes the message type and three reserved ints.
*
*@param messageType message type (1 for requests).
*
*/
	protected void startPacket(int messageType)
	{
		// Outgoing packets always start at offset 0 of their buffer.
		m_data = new byte[256];
		m_start = 0;
		m_pos = HEADER_LEN;
		m_limit = 0;
		m_messageType = messageType;
		writeInt(messageType);
		writeInt(0);
		writeInt(0);
		writeInt(0);
	}

/**
* Fixes the length of the packet at the current write position.
*/
	public void finishPacket()
	{
		m_limit = m_pos;
	}

/**
* Adopts the data of a received packet and sets the read position to its start.
*
*@param data packet data.
*@param offset offset of the packet in data (its sequence field).
*@param length length of the packet.
*
*/
	protected void takePacketData(byte[] data, int offset, int length)
	{
		m_data = data;
		m_start = offset;
		m_pos = offset;
		m_limit = offset + length;
	}

/**
* Reads the header of a received packet: sequence, session id, frame type, body length,
* a zero int and 16 reserved bytes, then the body type, three reserved ints and the code.
* The read position is then at the first field of the reply's payload.
*
*@throws CSSException if the packet is too short.
*
*/
	public void readHeader() throws CSSException
	{
		m_sequence = readInt();
		m_sessionId = readInt();
		readInt();          // frame message type
		readInt();          // body length
		readInt();          // 0
		skip(16);           // reserved
		m_messageType = readInt();
		skip(12);           // reserved
		readInt();          // ack code, already used by Connection to pick the class
	}

	public int getLength()
	{
		return m_limit - m_start;
	}

	public byte[] getPacketData()
	{
		return m_data;
	}

	public int getStartingOfst()
	{
		return m_start;
	}

	public int getMessageType()
	{
		return m_messageType;
	}

	public int getSequence()
	{
		return m_sequence;
	}

	public void setSequence(int sequence)
	{
		m_sequence = sequence;
	}

	public int getSessionId()
	{
		return m_sessionId;
	}

	public void setSessionId(int sessionId)
	{
		m_sessionId = sessionId;
	}

	public int getTransCode()
	{
		return m_transCode;
	}

/**
* Sets the transcoding negotiated in the HelloACK. Strings are always sent as UTF-8, so it is
* only kept.
*
*@param transCode transcoding code.
*
*/
	public void setTransCode(int transCode)
	{
		m_transCode = transCode;
	}

	public void writeInt(int value)
	{
		ensure(4);
		m_data[m_pos++] = (byte)(value >> 24);
		m_data[m_pos++] = (byte)(value >> 16);
		m_data[m_pos++] = (byte)(value >> 8);
		m_data[m_pos++] = (byte)value;
	}

	public void writeBool(boolean value)
	{
		writeInt(value ? 1 : 0);
	}

	public void writeString(String value)
	{
		writeBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	public void writeBytes(byte[] value)
	{
		if (value == null)
		{
			writeInt(-1);
			return;
		}
		writeInt(value.length);
		ensure(value.length);
		System.arraycopy(value, 0, m_data, m_pos, value.length);
		m_pos += value.length;
	}

/**
* Writes a data block: its byte length, then what the block adds. A null block is written as
* length -1.
*
*@param block data block, may be null.
*@throws CSSException if one occurred.
*
*/
	public void writeDataBlock(IDataBlock block) throws CSSException
	{
		if (block == null)
		{
			writeInt(-1);
			return;
		}
		int lenPos = m_pos;
		writeInt(0);
		block.addEncoded(this);
		int end = m_pos;
		m_pos = lenPos;
		writeInt(end - lenPos - 4);
		m_pos = end;
	}

	public int readInt() throws CSSException
	{
		check(4);
		int value = ((m_data[m_pos] & 0xff) << 24) | ((m_data[m_pos + 1] & 0xff) << 16)
			| ((m_data[m_pos + 2] & 0xff) << 8) | (m_data[m_pos + 3] & 0xff);
		m_pos += 4;
		return value;
	}

	public boolean readBool() throws CSSException
	{
		return readInt() != 0;
	}

	public String readString() throws CSSException
	{
		byte[] bytes = readBytes();
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	public byte[] readBytes() throws CSSException
	{
		int count = readInt();
		if (count < 0)
			return null;
		check(count);
		byte[] value = new byte[count];
		System.arraycopy(m_data, m_pos, value, 0, count);
		m_pos += count;
		return value;
	}

/**
* Reads a data block into block.
*
*@param block block to decode.
*@return false if the block was null on the wire (block is then left as it was).
*@throws CSSException if the packet is malformed.
*
*/
	public boolean readDataBlock(IDataBlock block) throws CSSException
	{
		int count = readInt();
		if (count < 0)
			return false;
		check(count);
		int end = m_pos + count;
		block.getDecoded(this);
		m_pos = end;
		return true;
	}

/*
** Implementation
*/
	private void skip(int count) throws CSSException
	{
		check(count);
		m_pos += count;
	}

	private void check(int count) throws CSSException
	{
		if (count < 0 || m_pos + count > m_limit)
			throw new CSSException(JCAConsts.ServerPacketFormatError); // server packet format error
	}

	private void ensure(int count)
	{
		if (m_pos + count > m_data.length)
		{
			byte[] data = new byte[Math.max(m_data.length * 2, m_pos + count)];
			System.arraycopy(m_data, 0, data, 0, m_pos);
			m_data = data;
		}
	}

	static final int HEADER_LEN = 48; // length prefix and frame header, filled in by Connection

	private byte[] m_data;     // packet buffer
	private int m_start;       // offset of the packet in m_data
	private int m_pos;         // write or read position
	private int m_limit;       // end of the packet in m_data
	private int m_messageType; // 1 request, 2 ACK, 3 NAK, 5 notify
	private int m_sequence;
	private int m_sessionId;
	private int m_transCode;
}
