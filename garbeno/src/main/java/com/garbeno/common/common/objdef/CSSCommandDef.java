/*
 * Keeps only the command's name, read directly from the object definition.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Command definition.
 */
public class CSSCommandDef
{
    public String m_name;

    public CSSCommandDef(ObjectDef def)
    {
        m_name = def.name();
    }
}
