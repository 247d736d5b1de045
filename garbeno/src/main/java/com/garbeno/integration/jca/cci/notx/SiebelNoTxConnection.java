package com.garbeno.integration.jca.cci.notx;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.cci.SiebelConnection;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

/**
 * Non-transactional connection: every call commits on its own, and there are no local
 * transactions or result sets.
 */
public class SiebelNoTxConnection extends SiebelConnection
{
	public SiebelNoTxConnection(String username, String password, String connectstr, String language) throws ResourceException
	{
		super(username, password, connectstr, language);
	}

	public LocalTransaction getLocalTransaction() throws ResourceException
	{
		throw new NotSupportedException(CSSMsgMgr.get(JCAConsts.IDS_JCA_NOT_SUPPORTED_LOCAL));
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException
	{
		throw new NotSupportedException(CSSMsgMgr.get(JCAConsts.IDS_JCA_NOT_SUPPORTED_RESULT_SET));
	}

	/**
	 * Auto-commit is always on; only turning it off is refused.
	 */
	public void setAutoCommit(boolean autoCommit) throws ResourceException
	{
		if (!autoCommit)
		{
			throw new NotSupportedException(CSSMsgMgr.get(JCAConsts.IDS_JCA_NOT_SUPPORTED_NO_ACOM));
		}
	}
}
