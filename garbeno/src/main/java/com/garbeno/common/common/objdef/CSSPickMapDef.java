package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * One pick map entry of a pick list.
 */
public class CSSPickMapDef
{
    public CSSPickMapDef(ObjectDef def)
    {
    }
}
