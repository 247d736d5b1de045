package com.garbeno.om.om;

import com.garbeno.om.sisnapi.FieldSpec;

/**
 * A field of a business component: its spec and its column in the cached rows.
 */
public class CSSField
{
    private FieldSpec m_spec;
    private int m_index;

    CSSField(FieldSpec spec, int index, CSSBusComp busComp, boolean bReadOnly)
    {
        m_spec = spec;
        m_index = index;
    }

    public int getIndex()
    {
        return m_index;
    }

    public int getDataType()
    {
        return m_spec.getDataType();
    }
}
