/*
 * Copies a bitmap's name and image bytes out of an object definition, reading the bytes through
 * CSSObjDefProps.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Bitmap definition: its name and image bytes (property "Data").
 */
public class CSSBitmapDef
{
    public String m_name;
    public int m_len;
    public byte[] m_data;

    public CSSBitmapDef(ObjectDef def)
    {
        m_name = def.name();
        ArgSpec data = CSSObjDefProps.get(def, "Data");
        m_data = data == null ? null : data.getBytes();
        // m_len is 0 when Data is missing, else the byte count of m_data.
        m_len = m_data == null ? 0 : m_data.length;
    }
}
