package com.garbeno.data;

import com.garbeno.om.om.CSSIBusObj;

/**
 * A business object of a session (SiebelDataBean.getBusObject).
 */
public class SiebelBusObject
{
	private CSSIBusObj m_busObj;

	SiebelBusObject(CSSIBusObj busObj)
	{
		m_busObj = busObj;
	}

	public String getName()
	{
		return m_busObj.getName();
	}

	/**
	 * Frees the server-side business object.
	 */
	public void release()
	{
		m_busObj.release();
	}
}
