package com.garbeno.integration.jca.client;

import com.garbeno.integration.jca.spi.SiebelConnectionRequestInfo;

import javax.resource.cci.ConnectionSpec;

/**
 * The connection values an application passes to SiebelConnectionFactory.getConnection. They are
 * the fields of SiebelConnectionRequestInfo, in the same constructor order.
 */
public class SiebelConnectionSpec extends SiebelConnectionRequestInfo implements ConnectionSpec
{
	public SiebelConnectionSpec(String sessionId, String userName, String password, String connectString, String language)
	{
		super(sessionId, userName, password, connectString, language);
	}
}
