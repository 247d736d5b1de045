/*
 * Registers the English text for each data, connector, login, connection manager, server request
 * and protocol message key by calling setMessage once per key from initMessages. Placeholders {0},
 * {1} and so on are filled by position from the arguments the raising code passes. A text and its
 * callers must therefore agree on how many arguments there are and what each one means.
 */
package com.garbeno.locale.enu.messages;

import com.garbeno.common.messages.CSSMsgBundle;
import com.garbeno.common.messages.JCAConsts;

/**
 * English message texts, loaded by name through CSSMsgMgr.loadMessages("enu").
 * One text for each JCAConsts key the code uses, with the {n} arguments its
 * callers pass. Texts that take arguments go through MessageFormat, so they
 * hold no single quotes.
 */
public class JCAMessages_enu extends CSSMsgBundle {

    public void initMessages() {
        // data values and object manager
        setMessage(JCAConsts.SSABCErrNoSuchField, "Field {0} is not defined in component {1}.");
        setMessage(JCAConsts.SSAOMErrActiveRow, "There is no active row.");
        setMessage(JCAConsts.SSAOMErrCannotCreateService, "Cannot create the service: {0}");
        setMessage(JCAConsts.SSAOMErrEOWS, "The end of the working set has been reached.");
        // Three arguments: the component asked for, the field, and what the field belongs to. The
        // arguments A, B, C read Cannot get the A component for field B of C.
        setMessage(JCAConsts.SSAOMErrGetBusCompDefault, "Cannot get the {0} component for field {1} of {2}.");
        setMessage(JCAConsts.SSAOMErrGetMVGroup, "Cannot get the multi-value group.");
        setMessage(JCAConsts.SSAOMErrGetParent, "Cannot get the parent component for field {0} of {1}.");
        setMessage(JCAConsts.SSAOMErrGetPickListBusComp, "Cannot get the pick list component {0} for field {1} of {2}.");
        setMessage(JCAConsts.SSAOMErrPickAssocNoRec, "There is no association record to pick for field {0}.");
        // The target type is argument {0} but is printed last, so the arguments (Number, Text)
        // produce Cannot assign a value of type Text to type Number.
        setMessage(JCAConsts.SSASqlErrAssignBadTypes, "Cannot assign a value of type {1} to type {0}.");
        setMessage(JCAConsts.SSASqlErrBadDateTimeVal, "{0} is not a valid date or time value.");
        setMessage(JCAConsts.SSASqlErrDivideByZero, "Division by zero.");
        setMessage(JCAConsts.SSASqlErrInvalAssign, "Invalid value {0} for {1}.");
        // Takes the offending value, then the low bound, then the high bound. The arguments (300,
        // 0, 255) yield Numeric overflow: 300 is outside the range 0 to 255. A number argument
        // gets locale grouping, so 1000 would print as 1,000 in English.
        setMessage(JCAConsts.SSASqlErrNumericOverflow, "Numeric overflow: {0} is outside the range {1} to {2}.");
        setMessage(JCAConsts.SSASqlErrOperBadType, "Operator {0} is not supported for type {1}.");
        setMessage(JCAConsts.SSASqlErrOperBadTypes, "Operator {0} cannot be applied to types {1} and {2}.");
        setMessage(JCAConsts.SSASqlErrPickNotFound, "No pick list was found for field {0}.");

        // connector
        setMessage(JCAConsts.IDS_JCA_INVALID_CON, "Invalid connection.");
        // The connector texts take no arguments, except the upgrade message, whose {0} is appended
        // after the colon.
        setMessage(JCAConsts.IDS_JCA_INVALID_CON_EVENT, "Invalid connection event.");
        setMessage(JCAConsts.IDS_JCA_INVALID_CON_SPEC, "Invalid connection specification.");
        setMessage(JCAConsts.IDS_JCA_INVALID_CON_STATE, "Invalid connection state.");
        setMessage(JCAConsts.IDS_JCA_INVALID_INTERACT_SPEC, "Invalid interaction specification.");
        setMessage(JCAConsts.IDS_JCA_INVALID_MAN_CON, "Invalid managed connection.");
        setMessage(JCAConsts.IDS_JCA_INVALID_PRINCIPAL, "Invalid principal.");
        setMessage(JCAConsts.IDS_JCA_INVALID_PROP_FILE, "Invalid properties file.");
        setMessage(JCAConsts.IDS_JCA_INVALID_RECORD_TYPE, "Invalid record type.");
        setMessage(JCAConsts.IDS_JCA_INVALID_REQ_INFO, "Invalid connection request information.");
        setMessage(JCAConsts.IDS_JCA_INVALID_SESSION_ID, "Invalid session id.");
        setMessage(JCAConsts.IDS_JCA_INVOKE_BUS_SERV, "Error invoking the business service.");
        setMessage(JCAConsts.IDS_JCA_LOW_LEVEL_COM_ERROR, "Low-level communication error.");
        setMessage(JCAConsts.IDS_JCA_NO_CRED_FOUND, "No credentials were found.");
        // This is the text the non-transactional connection gives when it is asked for a local
        // transaction.
        setMessage(JCAConsts.IDS_JCA_NOT_SUPPORTED_LOCAL, "Local transactions are not supported.");
        setMessage(JCAConsts.IDS_JCA_NOT_SUPPORTED_XA, "XA transactions are not supported.");
        setMessage(JCAConsts.IDS_JCA_OPEN_ERROR, "Error opening the connection.");
        setMessage(JCAConsts.IDS_JCA_ERR_UPGRADE_REQUIRED, "An upgrade is required: {0}");

        // data bean, login and connect string
        setMessage(JCAConsts.IDS_JDB_OM_INVALID_PARAM, "Invalid value for parameter {0}: {1}.");
        // Here {0} is the user name, and ParameterNULL names the parameter that was null. The
        // invalid-parameter text above takes the parameter name, then the value.
        setMessage(JCAConsts.AlreadyLoggedIn, "User {0} is already logged in.");
        setMessage(JCAConsts.InvalidConnectStr, "Invalid connect string: {0}");
        setMessage(JCAConsts.NotLoggedIn, "Not logged in.");
        setMessage(JCAConsts.ParameterNULL, "Parameter {0} is null.");

        // connection manager
        setMessage(JCAConsts.IDS_JDB_CM_MAX_ATTEMPTS, "Cannot connect after {0} attempts.");
        setMessage(JCAConsts.IDS_JDB_CM_BAD_AGS, "Invalid argument.");
        setMessage(JCAConsts.IDS_JDB_CM_BAD_SIS, "Invalid connect string.");
        setMessage(JCAConsts.IDS_JDB_CM_CON_FAILED, "Connection failed.");
        // Five arguments: the request, the sequence number, the elapsed milliseconds, the
        // connection and a detail after the colon. The abandoned-request text uses the same first
        // four positions.
        setMessage(JCAConsts.IDS_JDB_CM_CON_SHUTDOWN, "Request {0} (sequence {1}, {2} ms) failed: connection {3} has been shut down: {4}");
        setMessage(JCAConsts.IDS_JDB_CM_LOCK_INTR, "Interrupted while waiting for a connection.");
        setMessage(JCAConsts.IDS_JDB_CM_PEND_BAD_TX, "Invalid transaction sequence number.");
        setMessage(JCAConsts.IDS_JDB_CM_PEND_DUP_TX, "A transaction with this sequence number is already pending.");
        setMessage(JCAConsts.IDS_JDB_CM_PEND_NULL_TX, "The transaction is null.");
        setMessage(JCAConsts.IDS_JDB_CM_POOL_EMPTY, "The connection pool is empty.");
        setMessage(JCAConsts.IDS_JDB_CM_POOL_SHUTDOWN, "The connection pool has been shut down.");
        setMessage(JCAConsts.IDS_JDB_CM_SHUT_DOWN, "The connection has been shut down.");
        // {0} is the number of bytes actually read.
        setMessage(JCAConsts.IDS_JDB_CM_SOC_WR_SZ, "Wrong packet length: {0} bytes read.");
        setMessage(JCAConsts.IDS_JDB_CM_TRANS_COM, "Compression is not supported on this transport.");
        setMessage(JCAConsts.IDS_JDB_CM_TX_ABON, "Request {0} (sequence {1}, {2} ms) was abandoned on connection {3}.");
        setMessage(JCAConsts.IDS_JDB_CM_TX_NULL_REQ, "The transaction has no request.");
        // Here {2} is the connection and {3} the milliseconds, the reverse of the shut-down and
        // abandoned texts. The arguments (R, 7, C, 5000) read Request R (sequence 7) timed out on
        // connection C after 5,000 ms when the time is passed as a number.
        setMessage(JCAConsts.IDS_JDB_CM_TX_TIMEOUT, "Request {0} (sequence {1}) timed out on connection {2} after {3} ms.");
        setMessage(JCAConsts.IDS_JDB_CM_UNSPEC_EXCEPTION, "Connection {0} was shut down for an unspecified reason.");

        // server requests and encryption
        setMessage(JCAConsts.IDS_JDB_SIS_ENCR_MISMATCH, "The client and server encryption do not match.");
        setMessage(JCAConsts.IDS_JDB_SIS_INVALID_REPLY, "Invalid reply from the server.");
        setMessage(JCAConsts.IDS_JDB_SIS_NO_SERVER_REPLY, "No reply from the server.");
        // {0} names the request that failed. The unsupported-encryption text below appends its {0}
        // after the colon.
        setMessage(JCAConsts.IDS_JDB_SIS_REQ_FAIL_NO_ERRINFO, "Request {0} failed without error information.");
        setMessage(JCAConsts.IDS_JDB_SIS_UNKNOWN_SERVER_ENCR, "Unknown server encryption type.");
        setMessage(JCAConsts.IDS_JDB_SIS_UNSUPPORTED_ENCR, "Unsupported encryption type: {0}");

        // protocol
        setMessage(JCAConsts.ClientPacketFormatError, "Client packet format error.");
        // {0} is the host and {1} the port. A port passed as a number gets grouping, so 2321 would
        // print as 2,321.
        setMessage(JCAConsts.HostConnectError, "Cannot connect to host {0} on port {1}.");
        setMessage(JCAConsts.InvalidACKMsg, "Invalid acknowledgement message.");
        setMessage(JCAConsts.InvalidClientRequest, "Invalid client request.");
        setMessage(JCAConsts.InvalidServerMsgType, "Invalid server message type.");
        setMessage(JCAConsts.ServerPacketFormatError, "Server packet format error.");
        setMessage(JCAConsts.SocketReadError, "Socket read error.");
        setMessage(JCAConsts.SocketWriteError, "Socket write error.");
        setMessage(JCAConsts.UnsupportedCompressionType, "Unsupported compression type.");
    }
}
