/*
 * Static helpers that drive a Siebel session through ConnectionManager, keyed by a session id
 * string. open logs on and returns the id, attach and detach send RPC requests on an existing id,
 * invoke calls a named service method with an encoded property set, and close logs off. Every RPC
 * goes through sendReceive, which wraps an ArgList in an OMRPCRequest, sends it in a Transaction
 * and turns any errors in the reply into one SiebelConException. Failures during open or close
 * also send a session-close request. No state is kept between calls, so the caller holds the id
 * and passes it to each call.
 */
package com.garbeno.integration.jca.eis;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSPropertySet;
import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.common.common.CSSVersion;
import com.garbeno.integration.util.SiebelTrace;
import com.garbeno.om.conmgr.ConMgrException;
import com.garbeno.om.conmgr.ConnectionManager;
import com.garbeno.om.conmgr.Transaction;
import com.garbeno.om.om.CSSLocale;
import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.LogoffRequest;
import com.garbeno.om.sisnapi.LogonRequest;
import com.garbeno.om.sisnapi.OMRPCACK;
import com.garbeno.om.sisnapi.OMRPCRequest;
import com.garbeno.om.sisnapi.SessCloseReq;

import java.util.Enumeration;

/**
 * <code>A class for creating a new Siebel connection
 */
public class SiebelCon {

  public static void close(String sessionId) throws SiebelConException {

    // A null id means there is nothing to close, so the call returns without error or trace.
    if (sessionId == null) {
      return;
    }

    trace(5, "Closing a real connection to Siebel, SessionId=" + sessionId);

    try {

      LogoffRequest lr = new LogoffRequest(true);

      Transaction tx = new Transaction();

      tx.setRequest(lr);

      // The session-close request is sent only after the logoff succeeds; on either failure path
      // below, the close is still attempted before the wrapped error is thrown.
      ConnectionManager.send(sessionId, tx);

      sessClose(sessionId);

    } catch (ConMgrException cse) {

      // A failed logoff still closes the session; sessClose swallows its own errors.
      sessClose(sessionId);
      throw new SiebelConException(cse);
    }

    catch (CSSException cse) {

      sessClose(sessionId);
      throw new SiebelConException(cse);
    }
  }

  public static void attach(String sessionId) throws SiebelConException {

    // Unlike close, attach rejects a null id with an unchecked exception instead of returning
    // quietly.
    if (sessionId == null) {

      throw new IllegalArgumentException("sessionId");
    }

    try {

      ArgList argList = new ArgList();

      // The current locale profile is flattened recursively into nested ArgLists by
      // propertySetToArgList so it can be carried as one ArgSpec value.
      ArgList localeProfile = propertySetToArgList(CSSLocale.createLocaleProfile());

      argList.addArg("bAttach", new ArgSpec(true));

      argList.addArg("SISNSIOMVersion", new ArgSpec(203));

      argList.addArg("localeProfile", new ArgSpec(localeProfile));

      argList.addArg("bJavaClient", new ArgSpec(true));

      argList.addArg("bReturnCommonDefs", new ArgSpec(false));

      argList.addArg("bReturnProductConfig", new ArgSpec(false));

      argList.addArg("bReturnPreferences", new ArgSpec(false));

      argList.addArg("bReturnViewAccessMap", new ArgSpec(false));

      // The reply ArgList is ignored, and errors in the reply reach the caller as
      // SiebelConException from sendReceive. The CSSException caught below can come only from
      // building the arguments, because sendReceive already wraps its own.
      sendReceive(sessionId, 501, argList, 0);

    }

    catch (CSSException cse) {

      throw new SiebelConException(cse);
    }
  }

  /**
   * There is no null check here: the id, even null, goes straight to sendReceive, and the same id
   * is returned unchanged.
   */
  public static String detach(String sessionId)
    throws SiebelConException {

    sendReceive(sessionId, 18, new ArgList());
    return sessionId;
  }

  public static CSSPropertySetEx invoke(String sessionId,
                                        String serviceName,
                                        String methodName,
                                        CSSPropertySetEx  inPset)
   throws SiebelConException , CSSException
  {
    if (sessionId == null) {

      throw new IllegalArgumentException("sessionId");
    }

    if (serviceName == null) {

      throw new IllegalArgumentException("serviceName");
    }

    if (methodName == null)
    {

      throw new IllegalArgumentException("methodName");
    }

    CSSPropertySetEx outPset = new CSSPropertySetEx();

    ArgList argList = new ArgList();

    argList.addArg("serviceName", new ArgSpec(serviceName));

    argList.addArg("methodName", new ArgSpec(methodName));

    // inPset must not be null, because it is encoded to a string before sending.
    argList.addArg("inputArgs", new ArgSpec(inPset.encodeAsString()));

    ArgList retArgList = sendReceive(sessionId, 507, argList);

    String outputArgs = retArgList.getArg("outputArgs").getString();

    // If the reply text cannot be decoded into outPset, the raw text itself becomes the exception
    // message.
    if(! outPset.decodeFromString(outputArgs))
    {
      throw new SiebelConException(outputArgs);
    }

    return outPset;
  }

  public static String open(String username,
                            String password,
                            String connect,
                            String lang)
   throws SiebelConException
  {

    trace(5, "Opening a real connection to Siebel: User=" + username + " Connect=" +
          connect  + " Language=" + lang);

    if (username == null) {

      throw new IllegalArgumentException("username");
    }

    if (password == null) {

      throw new IllegalArgumentException("password");
    }

    if (connect == null) {

      throw new IllegalArgumentException("connect");
    }

    if (lang == null) {

      throw new IllegalArgumentException("lang");
    }

    // The version check runs before any connection is opened, so a missing or malformed version
    // string fails without creating a session; the build number it returns is passed to the logon
    // request.
    int versionNumber = checkVersionCompatibility(lang);

    String sessionId = null;
    boolean sessionOpen = false;
    try {

      // Open a connection.
      sessionId = ConnectionManager.open(connect).toString();

      // Set only after open returns, so the catch blocks send a session close only for a session
      // that exists.
      sessionOpen = true;

      trace(5, "Session Id = " + sessionId);

      // Send LogOn Messge to Siebel.
      LogonRequest lr =
        new LogonRequest(null, username, password, 4, false, 1, versionNumber);

      Transaction tx = new Transaction();

      tx.setRequest(lr);

      ConnectionManager.send(sessionId, tx);

      // The id is returned once the logon transaction has been sent without error; the value
      // returned by send is not inspected.
      return sessionId;

    } catch (ConMgrException cse) {

        trace(5,"SiebelCon: ConMgrException : " + cse);

      if (sessionOpen)
        sessClose(sessionId);

      throw new SiebelConException(cse);
    }

    catch (CSSException cse) {

        trace(5,"SiebelCon: CSSException : " + cse);

      if (sessionOpen)
        sessClose(sessionId);

        // Unlike the ConMgrException branch, only the error message text is kept here, not the
        // exception's toString form.
        throw new SiebelConException(cse.getErrorMessage());
    }
  }

  /**
   * Extracts the build number from the localized version string as the text between the first '['
   * and the first ']', and returns it as an int. For example, with "ab[12]c" the first loop leaves
   * pos1 at 3 and the second leaves pos2 at 6, so substring(3, 5) gives "12".
   */
  private static int checkVersionCompatibility(String currentLocale)
    throws SiebelConException {

    try {
      CSSVersion currVers = new CSSVersion(currentLocale);

      String currVersString = currVers.getVersionString();

      int pos1 = 0;
      int pos2 = 0;
      String buildStr = null;
      int buildNum;

      // skip forward to beginning of build number
      while( currVersString.charAt(pos1++) != '[')
        ;

      // Both scans start at index 0. If either bracket is missing, charAt runs past the end; if
      // ']' comes before '[', the substring bounds are reversed. Both cases throw an
      // IndexOutOfBoundsException, which is handled below.
      while( currVersString.charAt(pos2++) != ']')
        ;

      buildStr = currVersString.substring(pos1,pos2-1);

      // convert build number to integer
      try{
        buildNum = Integer.parseInt(buildStr);
      } catch(NumberFormatException e) {
        // Build text that is not a number is not an error; it yields build number 0.
        buildNum = 0;
      }

      return buildNum;
    } catch (IndexOutOfBoundsException e){

      trace(5,"SiebelCon: Exception : " + e);

      throw new SiebelConException("Possible version incompatibility");

    } catch (Exception e){

      // Any other failure in the block, such as constructing CSSVersion, is reported as missing
      // version information.
      trace(5,"SiebelCon: Exception : " + e);

      throw new SiebelConException("Version info not found.  Check that message bundles are properly deployed.");
    }
  }

  private static void trace(int level, String message) {
    // Traces with no log writer and a fixed module name, so every message from this class carries
    // the same source label.
    SiebelTrace.getInstance().trace(null,level,"SiebelCon",message);
  }

  /**
   * Best-effort close used on both success and failure paths. A null id is ignored, and any send
   * failure is traced at level 1 and swallowed, so nothing here throws SiebelConnectionException
   * despite the throws clause.
   */
  private static void sessClose(String sessionId) throws SiebelConException
  {
    if (sessionId == null) {
      return;
    }

    try {

      SessCloseReq scr = new SessCloseReq();

      // Send Close connection.
      Transaction tx = new Transaction();

      tx.setRequest(scr);

      ConnectionManager.send(sessionId, tx);
    } catch (Exception e) {
      trace(1, "WARNING: sessClose failed-login also failed: " + e);
    }
  }


  private static ArgList sendReceive(String sessionId,
                                     int opCode,
                                     ArgList argList)
    throws SiebelConException {
    // Convenience form that sends with flags set to 0.
    return sendReceive(sessionId, opCode, argList, 0);
  }

  private static ArgList sendReceive(String sessionId,
                                     int opCode,
                                     ArgList argList,
                                     int flags)
    throws SiebelConException {

    String threadName = Thread.currentThread().getName();
    trace(5, threadName + " SiebelCon.sendReceive(" +
          sessionId + ", " + opCode + ", " + argList + ", " + flags);

    Transaction tx = new Transaction();

    OMRPCACK ack = null;

    try {

      tx.setRequest(new OMRPCRequest(opCode, flags, 0, argList));

      // The reply is cast to OMRPCACK, so a transaction sent through this method that answers with
      // another type fails with a ClassCastException.
      ack = (OMRPCACK) ConnectionManager.send(sessionId, tx);

      int chainSize = ack.getErrorCount();

      if (chainSize > 0) {

        ack.getArgList().getArg2("notifyList");

        // The first error becomes the parent and each later one is appended to it in order, so one
        // exception carries the whole chain; with three errors, error 0 receives errors 1 and 2.
        CSSException parentException = ack.getError(0);

        for (int ii = 1; ii < chainSize; ++ii) {

          parentException.addErrorMsg(ack.getError(ii));
        }

        // This exception is not caught by the handlers below, which wrap only ConMgrException and
        // CSSException, so it reaches the caller unchanged.
        throw new SiebelConException(parentException);
      }

    } catch (ConMgrException cse) {

      throw new SiebelConException(cse);
    }

    catch (CSSException cse) {

      throw new SiebelConException(cse);
    }
    // Reached only when the reply reported no errors.
    return ack.getArgList();
  }

  /**
   * Recursively converts a property set into an ArgList with three entries: type; propArray, which
   * maps each property key to its value; and subsetArray, which holds each child set, converted
   * the same way, under the child's type. The recursion goes as deep as the subsets are nested.
   */
  private static ArgList propertySetToArgList(CSSPropertySet pset) throws CSSException {

    ArgList result = new ArgList();

    result.addArg("type", new ArgSpec(pset.getType()));

    ArgList propArray = new ArgList();

    Enumeration keys = pset.enumPropertyKeys();

    while (keys.hasMoreElements()) {

      String key = (String) keys.nextElement();

      propArray.addArg(key, new ArgSpec(pset.getProperty(key)));
    }

    result.addArg("propArray", new ArgSpec(propArray));

    ArgList subsetArray = new ArgList();

    Enumeration sets = pset.enumSubsets();

    while (sets.hasMoreElements()) {

      CSSPropertySet set = (CSSPropertySet) sets.nextElement();

      subsetArray.addArg(set.getType(), new ArgSpec(propertySetToArgList(set)));
    }

    result.addArg("subsetArray", new ArgSpec(subsetArray));

    return result;
  }
}
