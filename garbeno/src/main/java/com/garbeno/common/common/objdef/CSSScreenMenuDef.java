/*
 * Builds a screen menu from an object definition. It takes the name, plus one CSSViewMenuDef per
 * entry of the Views string list, in list order.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.ObjectDef;

import java.util.Vector;

/**
 * Screen menu definition: its name and its views (string list property "Views").
 */
public class CSSScreenMenuDef
{
    public String m_name;
    public Vector m_viewMenuDefArray = new Vector();

    public CSSScreenMenuDef(ObjectDef def)
    {
        m_name = def.name();
        ArgSpec views = CSSObjDefProps.get(def, "Views");
        String[] names = views == null ? null : views.getValues();
        // A missing Views property or a null value list leaves the vector empty.
        for (int i = 0; names != null && i < names.length; i++)
            m_viewMenuDefArray.addElement(new CSSViewMenuDef(names[i]));
    }
}
