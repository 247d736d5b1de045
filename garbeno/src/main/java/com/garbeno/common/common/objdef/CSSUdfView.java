/*
 * Keeps only the view's name, taken from the object definition.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * View definition.
 */
public class CSSUdfView
{
    public String m_name;

    public CSSUdfView(ObjectDef def)
    {
        m_name = def.name();
    }
}
