/*
 * Keeps only the screen's name, taken from the object definition.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Screen definition.
 */
public class CSSUdfScreen
{
    public String m_name;

    public CSSUdfScreen(ObjectDef def)
    {
        m_name = def.name();
    }
}
