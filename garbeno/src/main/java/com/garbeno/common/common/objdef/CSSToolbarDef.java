/*
 * Keeps only the toolbar's name, taken from the object definition.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Toolbar definition.
 */
public class CSSToolbarDef
{
    public String m_name;

    public CSSToolbarDef(ObjectDef def)
    {
        m_name = def.name();
    }
}
