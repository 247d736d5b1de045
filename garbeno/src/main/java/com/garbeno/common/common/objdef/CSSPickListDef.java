package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Pick list definition of a business component field.
 */
public class CSSPickListDef
{
    public CSSPickListDef(ObjectDef def)
    {
    }
}
