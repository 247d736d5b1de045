package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Page tab definition: its caption (property "Caption").
 */
public class CSSPageTabDef
{
    public String m_caption;

    public CSSPageTabDef(ObjectDef def)
    {
        m_caption = CSSObjDefProps.str(def, "Caption");
    }
}
