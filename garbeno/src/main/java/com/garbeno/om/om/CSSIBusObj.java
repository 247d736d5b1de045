package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;

/**
 * A business object of the model.
 */
public interface CSSIBusObj
{
    CSSIBusComp getBusComp(String busCompName) throws CSSException;

    CSSIBusComp isBusCompLoaded(String busCompName);

    String getName();

    void release();
}
