// Stand-in for the remote object-manager server: reads the values of a received packet
// (big-endian ints, bool = int 0/1, string and bytes = int count + content, -1 = null).
package stubs.omserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class WireIn
{
    private final byte[] m_data;
    private int m_pos;
    private final int m_limit;

    WireIn(byte[] data, int pos, int limit)
    {
        m_data = data;
        m_pos = pos;
        m_limit = limit;
    }

    int readInt() throws IOException
    {
        need(4);
        int v = ((m_data[m_pos] & 0xff) << 24) | ((m_data[m_pos + 1] & 0xff) << 16)
            | ((m_data[m_pos + 2] & 0xff) << 8) | (m_data[m_pos + 3] & 0xff);
        m_pos += 4;
        return v;
    }

    boolean readBool() throws IOException
    {
        return readInt() != 0;
    }

    byte[] readBytes() throws IOException
    {
        int n = readInt();
        if (n < 0)
            return null;
        need(n);
        byte[] b = new byte[n];
        System.arraycopy(m_data, m_pos, b, 0, n);
        m_pos += n;
        return b;
    }

    String readString() throws IOException
    {
        byte[] b = readBytes();
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** Reads a data block holding an ArgList; null for the -1 (null) block. */
    Args readArgs() throws IOException
    {
        int len = readInt();
        if (len < 0)
            return null;
        need(len);
        WireIn block = new WireIn(m_data, m_pos, m_pos + len);
        m_pos += len;
        Args args = new Args();
        int count = block.readInt();
        for (int i = 0; i < count; i++)
        {
            String name = block.readString();
            int type = block.readInt();
            args.put(name, type, block.readValue(type));
        }
        return args;
    }

    private Object readValue(int type) throws IOException
    {
        switch (type)
        {
            case Args.STRING:
                return readString();
            case Args.INT:
            case Args.OBJREF:
                return Integer.valueOf(readInt());
            case Args.BOOL:
                return Boolean.valueOf(readBool());
            case Args.ARGLIST:
                return readArgs();
            case Args.STRINGS:
            {
                int n = readInt();
                if (n < 0)
                    return null;
                List<String> l = new ArrayList<>();
                for (int i = 0; i < n; i++)
                    l.add(readString());
                return l.toArray(new String[0]);
            }
            case Args.BYTES:
                return readBytes();
            default:
                throw new IOException("argument type " + type + " is not expected from a client");
        }
    }

    private void need(int n) throws IOException
    {
        if (n < 0 || m_pos + n > m_limit)
            throw new IOException("packet too short");
    }
}
