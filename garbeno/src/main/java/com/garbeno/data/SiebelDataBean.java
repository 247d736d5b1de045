package com.garbeno.data;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.om.om.CSSModel;

import java.io.IOException;

/**
 * A client session with the object manager: log on and off, session state, business objects and
 * business services. Each call goes to the CSSModel the bean holds; a CSSException from it comes
 * out as a SiebelException carrying the same error code and message.
 */
public class SiebelDataBean
{
	private final CSSModel m_model = new CSSModel();

	public SiebelDataBean()
	{
		// Error texts come from the message bundle; a failed load leaves the messages unavailable.
		try
		{
			CSSMsgMgr.loadMessages("enu");
		}
		catch (Exception e) {}
	}

	public boolean login(String connect, String user, String password) throws SiebelException
	{
		try
		{
			m_model.login(connect, user, password);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		catch (IOException e)
		{
			throw new SiebelException(new CSSException(65535, e.getMessage(), false));
		}
		return true;
	}

	public boolean login(String connect, String user, String password, String language)
		throws SiebelException
	{
		try
		{
			m_model.login(connect, user, password, language);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public boolean logoff() throws SiebelException
	{
		try
		{
			m_model.logoff();
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public SiebelService getService(String name) throws SiebelException
	{
		try
		{
			return new SiebelService(m_model.getService(name));
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public synchronized SiebelBusObject getBusObject(String name) throws SiebelException
	{
		try
		{
			return new SiebelBusObject(m_model.getBusObj(name));
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	/**
	 * Takes over a session that another bean detached.
	 */
	public boolean attach(String handle) throws SiebelException
	{
		try
		{
			return m_model.attach(handle);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	/**
	 * Lets go of the session without closing it and returns the handle for attach.
	 */
	public String detach() throws SiebelException
	{
		try
		{
			return m_model.detach();
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	// The session getters throw nothing: an error reads as null.

	public String currencyCode()
	{
		try
		{
			return m_model.getCurrencyCode();
		}
		catch (CSSException e)
		{
			return null;
		}
	}

	public String loginId()
	{
		try
		{
			return m_model.getLoginId();
		}
		catch (CSSException e)
		{
			return null;
		}
	}

	public String loginName()
	{
		try
		{
			return m_model.getLoginName();
		}
		catch (CSSException e)
		{
			return null;
		}
	}

	public String positionId()
	{
		try
		{
			return m_model.getPositionId();
		}
		catch (CSSException e)
		{
			return null;
		}
	}

	public String positionName()
	{
		try
		{
			return m_model.getPositionName();
		}
		catch (CSSException e)
		{
			return null;
		}
	}

	public boolean setPositionId(String id) throws SiebelException
	{
		try
		{
			m_model.setPositionId(id);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public boolean setPositionName(String name) throws SiebelException
	{
		try
		{
			m_model.setPositionName(name);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public String getProfileAttr(String name) throws SiebelException
	{
		try
		{
			return m_model.getProfileAttr(name);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public boolean setProfileAttr(String name, String value) throws SiebelException
	{
		try
		{
			m_model.setProfileAttr(name, value);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public synchronized String invokeMethod(String name, String[] args) throws SiebelException
	{
		try
		{
			return m_model.invokeMethod(name, args);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
	}

	public boolean trace(String message) throws SiebelException
	{
		try
		{
			m_model.trace(message);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	/**
	 * The trace type goes to the server as the trace category, the category as the source.
	 */
	public boolean traceOn(String filename, String traceType, String category) throws SiebelException
	{
		try
		{
			m_model.traceOn(filename, traceType, category);
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public boolean traceOff() throws SiebelException
	{
		try
		{
			m_model.traceOff();
		}
		catch (CSSException e)
		{
			throw new SiebelException(e);
		}
		return true;
	}

	public SiebelPropertySet newPropertySet()
	{
		return new SiebelPropertySet();
	}
}
