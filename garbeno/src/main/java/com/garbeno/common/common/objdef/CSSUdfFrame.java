package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Applet definition: its name and search specification (property "SearchSpec").
 */
public class CSSUdfFrame
{
    public String m_name;
    public String m_searchSpec;

    public CSSUdfFrame(ObjectDef def)
    {
        m_name = def.name();
        m_searchSpec = CSSObjDefProps.str(def, "SearchSpec");
    }
}
