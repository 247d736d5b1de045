package com.garbeno.common.common.objdef;

/**
 * One view entry of a screen menu.
 */
public class CSSViewMenuDef
{
    public String m_name;

    public CSSViewMenuDef(String name)
    {
        m_name = name;
    }
}
