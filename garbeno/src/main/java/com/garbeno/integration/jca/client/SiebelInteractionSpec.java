package com.garbeno.integration.jca.client;

import javax.resource.cci.InteractionSpec;

/**
 * Names the business service and its method that an interaction invokes.
 */
public class SiebelInteractionSpec implements InteractionSpec
{
	protected String m_serviceName = null;
	protected String m_functionName = null;

	public SiebelInteractionSpec(String serviceName, String functionName)
	{
		m_serviceName = serviceName;
		m_functionName = functionName;
	}

	public String getServiceName()
	{
		return m_serviceName;
	}

	/**
	 * @return the method name of the business service
	 */
	public String getFunctionName()
	{
		return m_functionName;
	}

	public String toString()
	{
		return m_serviceName + "::" + m_functionName;
	}
}
