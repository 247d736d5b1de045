/*
 * Each public call forwards unchanged to an abstract do* hook that the subclass implements, so the
 * base class adds no behaviour to property access or method calls. init must run before release:
 * it stores the name and model and registers the service with that model. release unregisters the
 * service and then calls deleteObject; if init never ran, m_iModel is still null and release
 * throws NullPointerException.
 */
package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.common.common.objdef.CSSServiceDef;

/**
 * Base of the client-side services: the public calls, each run through the subclass's hook.
 * A service is registered with its model from init until release.
 */
public abstract class CSSIService
{
    protected String m_name;
    protected CSSIModel m_iModel;
    protected CSSIBusComp m_iBusComp;
    protected CSSServiceDef m_serviceDef;

    protected void init(String name, CSSIModel model)
    {
        m_name = name;
        m_iModel = model;
        // Registration comes after both fields are set, so the model receives a service whose name
        // and model are already filled in.
        model.registerService(this);
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * Only the reference is stored; nothing in this base class reads m_iBusComp, so any use of it
     * is up to the subclass.
     */
    public void setBusComp(CSSIBusComp busComp) throws CSSException
    {
        m_iBusComp = busComp;
    }

    public void invokeMethod(String methodName, CSSPropertySetEx inputs, CSSPropertySetEx outputs)
        throws CSSException
    {
        doInvokeMethod(methodName, inputs, outputs);
    }

    /**
     * getFirstProperty and getNextProperty take no argument, so any cursor between them must be
     * kept by the subclass's hooks.
     */
    public String getFirstProperty() throws CSSException
    {
        return doGetFirstProperty();
    }

    public String getNextProperty() throws CSSException
    {
        return doGetNextProperty();
    }

    public String getProperty(String name) throws CSSException
    {
        return doGetProperty(name);
    }

    public boolean propertyExists(String name) throws CSSException
    {
        return doPropertyExists(name);
    }

    public void removeProperty(String name) throws CSSException
    {
        doRemoveProperty(name);
    }

    public void setProperty(String name, String value) throws CSSException
    {
        doSetProperty(name, value);
    }

    /**
     * Unregisters the service from its model and releases the server-side object.
     */
    public void release()
    {
        // The service is removed from the model's list before deleteObject runs.
        m_iModel.unRegisterService(this);
        deleteObject();
    }

    protected abstract void deleteObject();

    protected abstract void doInvokeMethod(String methodName, CSSPropertySetEx inputs,
        CSSPropertySetEx outputs) throws CSSException;

    protected abstract String doGetFirstProperty() throws CSSException;

    protected abstract String doGetNextProperty() throws CSSException;

    protected abstract String doGetProperty(String name) throws CSSException;

    protected abstract boolean doPropertyExists(String name) throws CSSException;

    protected abstract void doRemoveProperty(String name) throws CSSException;

    protected abstract void doSetProperty(String name, String value) throws CSSException;
}
