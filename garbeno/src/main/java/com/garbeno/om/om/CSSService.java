/*
 * Acts as a client-side proxy for a server-defined service, reached through the model's
 * sendReceive using object type 12 and this service's server id. doInvokeMethod serializes the
 * input property set to a string, sends it with dispatch 603, and decodes the reply string into
 * the output set. When a business component is attached, notification lists in replies are applied
 * through that component's business object. Property lookups and edits work on the user property
 * map of a service definition that the model supplies once, on first use.
 */
package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;

import java.util.Enumeration;

/**
 * This class is a client-side proxy for a server-defined service.
 */

public class CSSService extends CSSIService {

    /**
     * Server-side identifier sent with every request so the model can address this particular
     * service.
     */
    private int m_sisServiceId;

    /**
     * Cursor shared by doGetFirstProperty and doGetNextProperty; next-property calls continue from
     * wherever the last reset left it.
     */
    private Enumeration m_listProps = null;

    protected CSSService() { }

    /**
     * Constructor
     *
     * @param name The name of the service
     * @param imodel Reference to the model through which we can communicate
     * @param svcId The id of the server-side service
     */
    protected CSSService(String name, CSSModel imodel, int svcId)
    {
        init(name, imodel);
        m_sisServiceId  = svcId;
    }

    // Invokes the method on the server-side service
    protected void doInvokeMethod(String methodName,
        CSSPropertySetEx inputProperties,
        CSSPropertySetEx outputProperties) throws CSSException
    {

        ArgList arglistIn  = new ArgList();
        ArgList arglistOut = null;
        String        argsStr;

        // A null output set is swapped for a fresh one so decoding can still run; its contents
        // stay local to this call.
        if (outputProperties == null)
            outputProperties  = new CSSPropertySetEx();

        // First, the method name
        arglistIn.addArg("methodName", new ArgSpec(methodName));

        // Then add the list of arguments
        if (inputProperties == null)
            inputProperties = new CSSPropertySetEx();

        // The whole input set travels as one encoded string under "inputArgs", mirrored by
        // "outputArgs" in the reply.
        argsStr = inputProperties.encodeAsString();

        try {
            arglistIn.addArg("inputArgs", new ArgSpec(argsStr));
        }
        catch(NullPointerException ne)
        {
            throw new CSSException (JCAConsts.SSAOMErrCannotCreateService,methodName+
                      "due to an invalid input arglist (going to the OM)");
        }

        try {
            // Finally, send the request to the engine!
            arglistOut = sendReceive(603, arglistIn);
        }
        catch(NullPointerException ne)
        {
            throw new CSSException(JCAConsts.SSAOMErrCannotCreateService,methodName+
                      "due to an NullPointerException caught in send-receive");
        }

        // A NullPointerException here means the reply carried no "outputArgs" argument.
        try {
        // Let's extract the information from the output argument list
        argsStr = arglistOut.getArg("outputArgs").getString();
        }
        catch(NullPointerException ne)
        {
            throw new CSSException(JCAConsts.SSAOMErrCannotCreateService,methodName+
                       "due to an invalid output arglist (from the OM)");
        }

        // A string that will not decode is reported as a generic failure with code -1.
        if (!outputProperties.decodeFromString(argsStr))
            throw new CSSException(-1, "Invokation of " + "Service failed");
    }


    public void setBusComp(CSSIBusComp busComp) throws CSSException
    {
        ArgList arglistIn  = null;
        // A null component sends dispatch 601 with no arguments, and the server decides what that
        // means; the base class records the component only after the server call returns without
        // error.
        if (busComp!=null) {
            arglistIn = new ArgList();
            arglistIn.addArg("busCompId", new ArgSpec(((CSSBusComp)busComp).m_sisBusCompId, 6));
        }
        sendReceive(601, arglistIn);
        super.setBusComp(busComp);
    }

    protected void deleteObject()
    {
        // Dispatch 600 releases the server-side service; any failure is ignored so teardown still
        // finishes.
        releaseSISService();
    }

    private final void releaseSISService()
    {
        try {
            sendReceive(600, (ArgList)null);
        } catch (CSSException ce) { }
    }

    // Helper that sends a request and processes any notification list returned
    private final ArgList sendReceive(int methodID,
                                ArgList arglistIn) throws CSSException
    {
        ArgList arglistOut = null;
        CSSBusObj busObj = null;

        // With no component attached, busObj stays null and notifications in the reply are
        // skipped.
        if (m_iBusComp != null) busObj = (CSSBusObj)m_iBusComp.getBusObj();

        // Send/Receive to the Siebel Server
        // The cast below is done to call the version of send-receive that takes
        // a CSSBusObj
        arglistOut  = ((CSSModel)m_iModel).sendReceive(methodID, arglistIn,
            12, m_sisServiceId, busObj);

        if (busObj != null) {
           ArgSpec notifyArg = arglistOut.getArg2("notifyList");
           if (notifyArg != null)
               busObj.processNotifyList(notifyArg.getNotifyList());
        }

        return arglistOut;
    }

    private void validateServiceDef() throws CSSException {

        // Runs only once per service: after the first lookup m_serviceDef is non-null and is
        // reused by every property accessor.
        if (m_serviceDef == null && m_iModel != null) {
            m_serviceDef = m_iModel.getServiceDef(m_name);
            m_listProps = m_serviceDef.m_userPropMap.keys();
        }
    }

    protected String doGetFirstProperty() throws CSSException
    {
        validateServiceDef();

        // A fresh key enumeration restarts iteration, so calling this again begins from the first
        // key.
        m_listProps = m_serviceDef.m_userPropMap.keys();

        if (m_listProps.hasMoreElements())
            return (String)m_listProps.nextElement();
        else
            return null;
    }

    protected String doGetNextProperty() throws CSSException
    {
        validateServiceDef();

        if (m_listProps.hasMoreElements())
            return (String)m_listProps.nextElement();
        else
            return null;
    }

    protected String doGetProperty(String name) throws CSSException
    {
        validateServiceDef();

        return (String)m_serviceDef.m_userPropMap.get(name);
    }

    protected boolean doPropertyExists(String name) throws CSSException
    {
        validateServiceDef();

        return m_serviceDef.m_userPropMap.containsKey(name);
    }

    protected void doRemoveProperty(String name) throws CSSException
    {
        validateServiceDef();
        // Edits the cached definition's map, so later get and exists calls on this service see the
        // change.
        m_serviceDef.m_userPropMap.remove(name);
    }

    protected void doSetProperty(String name, String value) throws CSSException
    {
        validateServiceDef();
        m_serviceDef.m_userPropMap.put(name, value);
    }

}
