// Stand-in for the remote object-manager server: writes the values of a reply packet in the
// layout WireIn reads.
package stubs.omserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class WireOut
{
    private final ByteArrayOutputStream m_buf = new ByteArrayOutputStream();

    WireOut writeInt(int v)
    {
        m_buf.write(v >>> 24);
        m_buf.write(v >>> 16);
        m_buf.write(v >>> 8);
        m_buf.write(v);
        return this;
    }

    WireOut writeBool(boolean b)
    {
        return writeInt(b ? 1 : 0);
    }

    WireOut writeBytes(byte[] b)
    {
        if (b == null)
            return writeInt(-1);
        writeInt(b.length);
        m_buf.write(b, 0, b.length);
        return this;
    }

    WireOut writeString(String s)
    {
        return writeBytes(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    WireOut writeStrings(String[] a)
    {
        if (a == null)
            return writeInt(-1);
        writeInt(a.length);
        for (String s : a)
            writeString(s);
        return this;
    }

    /** Writes what another writer holds as one data block: int byte length, then the bytes. */
    WireOut writeBlock(WireOut block)
    {
        return writeBytes(block.toByteArray());
    }

    WireOut writeArgs(Args args)
    {
        if (args == null)
            return writeInt(-1);
        WireOut block = new WireOut();
        block.writeInt(args.size());
        for (Map.Entry<String, Args.Val> e : args.entries())
        {
            block.writeString(e.getKey());
            block.writeInt(e.getValue().m_type);
            block.writeValue(e.getValue());
        }
        return writeBlock(block);
    }

    private void writeValue(Args.Val v)
    {
        Object o = v.m_value;
        switch (v.m_type)
        {
            case Args.STRING:
                writeString((String) o);
                break;
            case Args.INT:
            case Args.OBJREF:
                writeInt(((Integer) o).intValue());
                break;
            case Args.BOOL:
                writeBool(((Boolean) o).booleanValue());
                break;
            case Args.ARGLIST:
                writeArgs((Args) o);
                break;
            case Args.STRINGS:
                writeStrings((String[]) o);
                break;
            case Args.BYTES:
                writeBytes((byte[]) o);
                break;
            case Args.FIELDS:
            case Args.NOTIFYS:
            {
                Object[] a = (Object[]) o;
                writeInt(a.length);
                for (Object e : a)
                {
                    WireOut block = new WireOut();
                    if (e instanceof Field)
                        ((Field) e).write(block);
                    else
                        ((Notify) e).write(block);
                    writeBlock(block);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("type " + v.m_type);
        }
    }

    int size()
    {
        return m_buf.size();
    }

    byte[] toByteArray()
    {
        return m_buf.toByteArray();
    }
}
