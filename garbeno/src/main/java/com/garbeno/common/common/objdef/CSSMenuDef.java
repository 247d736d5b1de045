/*
 * Reads nothing from the given definition, and the object holds no state.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Menu definition.
 */
public class CSSMenuDef
{
    public CSSMenuDef(ObjectDef def)
    {
    }
}
