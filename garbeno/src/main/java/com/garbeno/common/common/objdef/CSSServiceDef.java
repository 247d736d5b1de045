package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.ObjectDef;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Business service definition: its name and user properties (sub-list "UserProps", each
 * argument a property name with its string value).
 */
public class CSSServiceDef
{
    public String m_name;
    public Hashtable m_userPropMap = new Hashtable();

    public CSSServiceDef(ObjectDef def)
    {
        m_name = def.name();
        ArgList props = CSSObjDefProps.list(def, "UserProps");
        if (props == null)
            return;
        Enumeration names = props.enumArgNames();
        for (Enumeration e = props.enumArgVals(); e.hasMoreElements(); )
        {
            String name = (String)names.nextElement();
            String value = ((ArgSpec)e.nextElement()).getString();
            m_userPropMap.put(name, value == null ? "" : value);
        }
    }
}
