package com.garbeno.om.sisnapi;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.common.SiebelErrorMsg;
import com.garbeno.common.messages.JCAConsts;

/**
* Represents an exception that is thrown by Siebel Object Manager for a failed Request.
*/
public class RequestException extends CSSException
{
// 
// ** Implementation **
//
	private static int s_majorNumber = 0x100;

	/**
	 * Every public constructor takes error information; this one is private so no other class can
	 * create an exception without it.
	 */
	private RequestException()
	{}

/**
* Constructor that takes an error code and error message.
*
*@param code error code.
*@param message error message.
*
*/
	public RequestException(int code, String message)
	{
		super(code, message);
	}

/**
* Constructor that takes an error code or text and a boolean used to set
* whether the passed String is an error code or an error text.
*
*@param code error code.
*@param message error message.
*@param bcode specifies whether code is a code or text message.
*
*/
	public RequestException(int code, String message, boolean bcode)
	{
		super(code, message, bcode);
	}

/**
* Constructor that takes an error code and error messages.
*
*@param code error code.
*@param messages array of error messages.
*
*/
	public RequestException(int code, String[] messages)
	{
		super(code, messages);
	}

/**
* Constructor that takes the failed request and its response packet.
*
*@param request failed request.
*@param returnPkt packet returned by failed request.
*/
	public RequestException(Request request, Packet returnPkt)
	{
		this(request.getRequestTypeName(), returnPkt);
	}

/**
* Constructor that takes request type and the failed request and its response packet.
*
*@param requestType type of the failed request as a string.
*@param returnPkt packet returned by failed request.
*/
	public RequestException(String requestType, Packet returnPkt)
	{
		// The error info depends on the reply: none, a NAK (type 3), a notify (type 5), or any
		// other type.
		if (returnPkt == null)
			super.setErrorInfo(JCAConsts.IDS_JDB_SIS_NO_SERVER_REPLY, CSSMsgMgr.get(JCAConsts.IDS_JDB_SIS_NO_SERVER_REPLY) );
		else if (returnPkt.getMessageType() == 3) // NAK packet
		{
			// The cast assumes only NAK instances report message type 3; anything else throws
			// ClassCastException.
			NAK nak = (NAK)returnPkt;
			int nErrCount = nak.getErrorCount();
			if( nErrCount <= 0 )
			{
				setErrorInfo(JCAConsts.IDS_JDB_SIS_REQ_FAIL_NO_ERRINFO,
						CSSMsgMgr.get(JCAConsts.IDS_JDB_SIS_REQ_FAIL_NO_ERRINFO, requestType) );
			}
			else
			{
				SiebelErrorMsg errorMsg = nak.getError (0);
				// Slot 0 of this exception takes the NAK's first error, which is the last one the
				// NAK received.
				SiebelErrorMsg firstMsg = getErrorMsgAt (0);
				firstMsg.setErrorCode (errorMsg.getErrorCode() );
				firstMsg.setErrorMsg (errorMsg.getErrorMsg() );

				// Overall error message
				if ( errorMsg.getErrorCode() != 5004 )
				{
					setErrorInfo(errorMsg.getErrorCode(),
									errorMsg.getErrorMsg() );
				}
				else
				{
					setErrorInfo (JCAConsts.IDS_JDB_SIS_REQ_FAIL_NO_ERRINFO,
						CSSMsgMgr.get(JCAConsts.IDS_JDB_SIS_REQ_FAIL_NO_ERRINFO, requestType) );
				}

				// Starts at 1 because error 0 already fills slot 0.
				for (int nErr = 1; nErr < nErrCount; nErr++)
					super.addErrorMsg( nak.getError( nErr ) );
			}
		}
		else if (returnPkt.getMessageType() == 5) // notify packet
		{
			SISNotify notify = (SISNotify)returnPkt;
			int nErrCount = notify.getErrorCount();

			// Slot 0 gets the notify code and detail even when the notify has no errors. The
			// overall error info is set only when the count is positive.
			SiebelErrorMsg firstMsg = getErrorMsgAt (0);
			firstMsg.setErrorCode (notify.getNotifyCode());
			firstMsg.setErrorMsg (notify.getDetailString());
			if( nErrCount > 0 )
			{
				setErrorInfo( notify.getError( 0 ));

				for (int nErr = 1; nErr < nErrCount; nErr++)
					super.addErrorMsg( notify.getError( nErr ) );
			}
		}
		else
			setErrorInfo(JCAConsts.IDS_JDB_SIS_INVALID_REPLY, CSSMsgMgr.get(JCAConsts.IDS_JDB_SIS_INVALID_REPLY) );
	}

	/**
	 * Every instance reports the same major code, taken from the static field.
	 */
	public int getMajorCode( )
	{
		return s_majorNumber;
	}
}
