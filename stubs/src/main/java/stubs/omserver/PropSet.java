// Stand-in for the remote object-manager server: a property set and its "@"-prefixed string
// encoding ("len*text" pieces), the form service calls carry in inputArgs/outputArgs. The
// server's own codec, written from the format.
package stubs.omserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PropSet
{
    String m_type = "";
    String m_value = "";
    byte[] m_bytes;
    final Map<String, String> m_props = new LinkedHashMap<>();
    final List<PropSet> m_children = new ArrayList<>();

    PropSet(String type)
    {
        m_type = type;
    }

    PropSet set(String name, String value)
    {
        m_props.put(name, value == null ? "" : value);
        return this;
    }

    String get(String name)
    {
        return m_props.get(name);
    }

    PropSet add(PropSet child)
    {
        m_children.add(child);
        return child;
    }

    /** The first child of the type (ignoring case), or null. */
    PropSet child(String type)
    {
        for (PropSet c : m_children)
            if (c.m_type.equalsIgnoreCase(type))
                return c;
        return null;
    }

    String encode()
    {
        StringBuilder sb = new StringBuilder("@0*0*");
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb)
    {
        sb.append(m_props.size()).append('*').append(m_children.size()).append('*');
        str(sb, m_type);
        if (m_bytes == null)
        {
            sb.append("3*");
            str(sb, m_value);
        }
        else
            sb.append("2*").append(m_bytes.length).append('*').append(Base64.getEncoder().encodeToString(m_bytes));
        for (Map.Entry<String, String> e : m_props.entrySet())
        {
            str(sb, e.getKey());
            str(sb, e.getValue());
        }
        for (PropSet c : m_children)
            c.write(sb);
    }

    private static void str(StringBuilder sb, String s)
    {
        if (s == null)
            s = "";
        sb.append(s.length()).append('*').append(s);
    }

    static PropSet decode(String text) throws RpcError
    {
        PropSet ps = new PropSet("");
        if (text == null || text.isEmpty())
            return ps;
        Reader r = new Reader(text);
        if (text.charAt(0) != '@')
            throw new RpcError(RpcError.FAILED, "Property set text does not start with '@'.");
        r.m_pos = 1;
        r.num();
        r.num();
        r.read(ps);
        if (r.m_pos != text.length())
            throw new RpcError(RpcError.FAILED, "Property set text has trailing data.");
        return ps;
    }

    private static class Reader
    {
        final String m_s;
        int m_pos;

        Reader(String s)
        {
            m_s = s;
        }

        int num() throws RpcError
        {
            int star = m_s.indexOf('*', m_pos);
            try
            {
                int v = Integer.parseInt(m_s.substring(m_pos, star));
                m_pos = star + 1;
                return v;
            }
            catch (RuntimeException e)
            {
                throw new RpcError(RpcError.FAILED, "Property set text is not valid at " + m_pos + ".");
            }
        }

        String str() throws RpcError
        {
            int len = num();
            if (len < 0 || m_pos + len > m_s.length())
                throw new RpcError(RpcError.FAILED, "Property set text is not valid at " + m_pos + ".");
            String v = m_s.substring(m_pos, m_pos + len);
            m_pos += len;
            return v;
        }

        void read(PropSet ps) throws RpcError
        {
            int nProps = num();
            int nChildren = num();
            ps.m_type = str();
            int vt = num();
            if (vt == 1)
                ps.m_value = String.valueOf(num());
            else if (vt == 2 || vt == 4 || vt == 5)
            {
                long n = num() * (vt == 5 ? 2L : 1L);
                int chars = (int) (4 * ((n + 2) / 3));
                ps.m_bytes = Base64.getMimeDecoder().decode(m_s.substring(m_pos, Math.min(m_s.length(), m_pos + chars)));
                m_pos += chars;
            }
            else if (vt == 3 || vt == 6)
                ps.m_value = str();
            else if (vt != 0)
                throw new RpcError(RpcError.FAILED, "Property set value type " + vt + " is not known.");
            for (int i = 0; i < nProps; i++)
            {
                String k = str();
                ps.m_props.put(k, str());
            }
            for (int i = 0; i < nChildren; i++)
                read(ps.add(new PropSet("")));
        }
    }
}
