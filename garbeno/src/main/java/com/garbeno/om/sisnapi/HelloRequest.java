package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;
import com.garbeno.debug.SiebelDebug;

/**
* This class represents a HelloRequest.
*/
public class HelloRequest extends Request
{
/**
* Constructor that takes the protocol version, services, key facility, compression,
* and client key parameters.
*
*@param protoVersion protoVersion.
*@param services services.
*@param facility key facility.
*@param compress compression.
*@param clientKey client key.
*@throws CSSException if one occurred.
*
*/
	public HelloRequest(int protoVersion, int services, int facility, int compress, byte[] clientKey) throws CSSException
	{
		// The constructor only stores values; nothing is written until startRequest. m_svcProtoVer
		// is not a parameter and stays 0 unless setSvcProtoVer is called first.
		m_protoVersion = protoVersion;
		m_services = services;
		m_facility = facility;
		m_compress = compress;
		m_clientKey = clientKey;
		setRequestType(101); // Hello
	}

/**
* Starts the packet composition. Called by Packet when it's time to compose
* and send the packet to Siebel Object Manager.
*
*@throws CSSException if one occurred.
*
*/
	public void startRequest() throws CSSException
	{
		// The body order differs from the constructor's parameter order: version, facility, client
		// key, compression, services, service protocol version. The receiver depends on this
		// order.
		super.startRequest();
		writeInt(m_protoVersion);
		writeInt(m_facility);
		writeBytes(m_clientKey);
		writeInt(m_compress);
		writeInt(m_services);
		writeInt(m_svcProtoVer);
		// The code page comes from the JVM's file.encoding property, so the same request can carry
		// different values on hosts with different default encodings.
		int nCodePage = EncMapping.getCodePageValue(
				System.getProperty("file.encoding"));
		writeInt(nCodePage); // Code Page
		SiebelDebug.printTrace(null, "HelloRequest()",
			"Code Page # is " + nCodePage);
		// The last body int is always zero.
		writeInt(0);
		// This must come after the final write, or that value is left out of the finished packet.
		finishPacket();
	}

/**
* Gets the protocol version.
*
*@return protocol version.
*/
	public int getProtocolVersion()
	{
		return m_protoVersion;
	}

/**
* Sets the protocol version.
*
*@param protoVersion protocol version.
*/
	public void setProtocolVersion(int protoVersion)
	{
		m_protoVersion = protoVersion;
	}

/**
* Returns the key facility.
*
*@return key facility.
*
*/
	public int getKeyFacility()
	{
		return m_facility;
	}

/**
* Sets the key facility.
*
*@param facility key facility.
*
*/
	public void setKeyFacility(int facility)
	{
		m_facility = facility;
	}

/**
* Gets the client key.
*
*@return client key.
*
*/
	public byte[] getClientKey()
	{
		return m_clientKey;
	}

/**
* Sets the client key.
*
*@param clientKey client key.
*
*/
	public void setClientKey(byte[] clientKey)
	{
		// The array reference is kept, not copied, so changes to it before startRequest are what
		// gets sent.
		m_clientKey = clientKey;
	}

/**
* Gets the compression.
*
*@return compression.
*
*/
	public int getCompression()
	{
		return m_compress;
	}

/**
* Sets the compression.
*
*@param compress compression.
*
*/
	public void setCompression(int compress)
	{
		m_compress = compress;
	}

/**
* Gets the services.
*
*@return services.
*
*/
	public int getServices()
	{
		return m_services;
	}

/**
* Sets the services.
*
*@param services services.
*
*/
	public void setServices(int services)
	{
		m_services = services;
	}

/**
* Gets the service protocol version.
*
*@return service protocol version.
*
*/
	public int getSvcProtoVer()
	{
		return m_svcProtoVer;
	}

/**
* Sets the service protocol version.
*
*@param svcProtoVer service protocol version.
*
*/
	public void setSvcProtoVer(int svcProtoVer)
	{
		m_svcProtoVer = svcProtoVer;
	}

/*
** Implementation
*/
	private int m_protoVersion;
	private int m_facility;
	private byte[] m_clientKey;
	private int m_compress;
	private int m_services;
	private int m_svcProtoVer;

}
