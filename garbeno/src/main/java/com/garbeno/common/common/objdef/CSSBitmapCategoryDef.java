/*
 * Takes only the name from an object definition. No properties are read.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Bitmap category definition.
 */
public class CSSBitmapCategoryDef
{
    public String m_name;

    public CSSBitmapCategoryDef(ObjectDef def)
    {
        m_name = def.name();
    }
}
