package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.objdef.CSSServiceDef;

/**
 * The model as the services see it: service definitions and the list of live services.
 */
public interface CSSIModel
{
    CSSServiceDef getServiceDef(String serviceName) throws CSSException;

    void registerService(CSSIService service);

    void unRegisterService(CSSIService service);
}
