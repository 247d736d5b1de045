package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Class definition: the class name (property "ClassName").
 */
public class CSSClassDef
{
    public String m_className;

    public CSSClassDef(ObjectDef def)
    {
        m_className = CSSObjDefProps.str(def, "ClassName");
    }
}
