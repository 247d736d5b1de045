/*
 * Static helpers shared by the definition classes. get looks up one named argument in the
 * definition's argument list, and str, bool and list each build on get to convert that argument.
 */
package com.garbeno.common.common.objdef;

import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.ObjectDef;

/**
 * Reads the named properties of an object definition; a missing property reads as null, 0 or
 * false.
 */
final class CSSObjDefProps
{
    private CSSObjDefProps() { }

    static ArgSpec get(ObjectDef def, String name)
    {
        ArgList al = def.getArgList();
        // A definition with no argument list at all reads as a missing property.
        return al == null ? null : al.getArg2(name);
    }

    static String str(ObjectDef def, String name)
    {
        ArgSpec a = get(def, name);
        return a == null ? null : a.getString();
    }

    static boolean bool(ObjectDef def, String name)
    {
        ArgSpec a = get(def, name);
        return a != null && a.getBool();
    }

    static ArgList list(ObjectDef def, String name)
    {
        ArgSpec a = get(def, name);
        return a == null ? null : a.getArgList();
    }
}
