package com.garbeno.data;

import com.garbeno.common.common.CSSException;
import com.garbeno.om.om.CSSIService;

/**
 * A business service of a session (SiebelDataBean.getService): its methods and its user
 * properties. A CSSException comes out as a SiebelException.
 */
public class SiebelService
{
	private CSSIService m_service;

	protected SiebelService()
	{
	}

	SiebelService(CSSIService service)
	{
		m_service = service;
	}

	public String getName()
	{
		return m_service.getName();
	}

	/**
	 * Runs the method with the input set and fills the output set in place.
	 */
	public boolean invokeMethod(String methodName, SiebelPropertySet input, SiebelPropertySet output)
		throws SiebelException
	{
		try
		{
			m_service.invokeMethod(methodName,
				input == null ? null : input.getUnderlyingObject(),
				output == null ? null : output.getUnderlyingObject());
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public String getFirstProperty() throws SiebelException
	{
		try
		{
			return m_service.getFirstProperty();
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public String getNextProperty() throws SiebelException
	{
		try
		{
			return m_service.getNextProperty();
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public String getProperty(String name) throws SiebelException
	{
		try
		{
			return m_service.getProperty(name);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public boolean propertyExists(String name) throws SiebelException
	{
		try
		{
			return m_service.propertyExists(name);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public void removeProperty(String name) throws SiebelException
	{
		try
		{
			m_service.removeProperty(name);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public void setProperty(String name, String value) throws SiebelException
	{
		try
		{
			m_service.setProperty(name, value);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	/**
	 * Frees the server-side service; the session no longer holds it.
	 */
	public void release()
	{
		m_service.release();
	}
}
