// Stand-in for the remote object-manager server: a named, typed argument list as carried by
// OMRPC requests and replies (the server's own copy of the wire format).
package stubs.omserver;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

class Args
{
    static final int STRING = 1;
    static final int INT = 2;
    static final int BOOL = 3;
    static final int ARGLIST = 4;
    static final int STRINGS = 5;
    static final int OBJREF = 6;
    static final int BYTES = 7;
    static final int FIELDS = 8;
    static final int NOTIFYS = 9;

    static class Val
    {
        final int m_type;
        final Object m_value;

        Val(int type, Object value)
        {
            m_type = type;
            m_value = value;
        }
    }

    private final LinkedHashMap<String, Val> m_map = new LinkedHashMap<>();

    Args put(String name, int type, Object value)
    {
        m_map.put(name, new Val(type, value));
        return this;
    }

    Args put(String name, String value)
    {
        return put(name, STRING, value);
    }

    Args put(String name, int value)
    {
        return put(name, INT, Integer.valueOf(value));
    }

    Args put(String name, boolean value)
    {
        return put(name, BOOL, Boolean.valueOf(value));
    }

    Args put(String name, Args value)
    {
        return put(name, ARGLIST, value);
    }

    Args put(String name, String[] value)
    {
        return put(name, STRINGS, value);
    }

    String str(String name)
    {
        Val v = m_map.get(name);
        return v == null || v.m_value == null ? null : v.m_value.toString();
    }

    int num(String name, int dflt)
    {
        Val v = m_map.get(name);
        return v != null && v.m_value instanceof Integer ? ((Integer) v.m_value).intValue() : dflt;
    }

    boolean bool(String name)
    {
        Val v = m_map.get(name);
        return v != null && Boolean.TRUE.equals(v.m_value);
    }

    Args list(String name)
    {
        Val v = m_map.get(name);
        return v != null && v.m_value instanceof Args ? (Args) v.m_value : null;
    }

    String[] strings(String name)
    {
        Val v = m_map.get(name);
        return v != null && v.m_value instanceof String[] ? (String[]) v.m_value : null;
    }

    byte[] bytes(String name)
    {
        Val v = m_map.get(name);
        return v != null && v.m_value instanceof byte[] ? (byte[]) v.m_value : null;
    }

    int size()
    {
        return m_map.size();
    }

    Collection<Map.Entry<String, Val>> entries()
    {
        return m_map.entrySet();
    }
}
