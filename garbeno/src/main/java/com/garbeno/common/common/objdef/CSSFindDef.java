package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Find definition: its name and whether it is the default find (property "DefaultFind").
 */
public class CSSFindDef
{
    public String m_name;
    public boolean m_bDefaultFind;

    public CSSFindDef(ObjectDef def)
    {
        m_name = def.name();
        m_bDefaultFind = CSSObjDefProps.bool(def, "DefaultFind");
    }
}
