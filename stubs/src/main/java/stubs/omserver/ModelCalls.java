// Stand-in for the remote object-manager server: the application-level OMRPC calls (object
// type 0): startup state, positions, profile attributes, version, application methods, the
// EAI session set, tracing, detach, object definitions and file transfer.
package stubs.omserver;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

class ModelCalls
{
    private final Data m_data;
    private final Services m_services;

    ModelCalls(Data data, Services services)
    {
        m_data = data;
        m_services = services;
    }

    Args call(Session s, int rpc, Args in) throws RpcError
    {
        switch (rpc)
        {
            case 501:
                return new Args().put("startupState", startupState(s, in));
            case 511:
            case 512:
                return setPosition(s, in.str("Value"), rpc == 511);
            case 702:
            {
                String v = s.m_profile.get(in.str("Name"));
                return new Args().put("Value", v == null ? "" : v);
            }
            case 703:
                s.m_profile.put(in.str("Name"), in.str("Value") == null ? "" : in.str("Value"));
                return new Args();
            case 505:
                return new Args().put("strVersion", m_data.m_version);
            case 506:
                return invokeMethod(s, in.str("methodName"), in.strings("parameterArray"));
            case 13:
                return new Args().put("session", s.m_eaiSession != null ? s.m_eaiSession : psForm("", null, null));
            case 14:
                s.m_eaiSession = in.list("session");
                return new Args();
            case 15:
                trace(s, in.str("Msg"));
                return new Args();
            case 16:
                s.m_traceFile = null;
                return new Args();
            case 17:
                s.m_traceFile = in.str("FileName");
                trace(s, "trace on: category " + in.str("Category") + ", source " + in.str("Src"));
                return new Args();
            case 18:
                return new Args();
            case 11:
                return getFile(s, in.str("sourcePath"), in.bool("bDeleteSource"));
            case 12:
                putFile(s, in.str("destPath"), in.bool("more"), in.bytes("data"));
                return new Args();
            case 2:
                if ("Service".equals(in.str("Type")))
                    return m_services.definition(in.str("Name"));
                return new Args();
            case 5:
                return m_services.getService(s, in);
            case 507:
            {
                String name = in.str("serviceName");
                return new Args().put("outputArgs",
                    m_services.invoke(s, m_services.find(name), name, in.str("methodName"), in.str("inputArgs")));
            }
            default:
                throw new RpcError(RpcError.UNKNOWN_RPC, "OMRPC code " + rpc + " is not served.");
        }
    }

    /** Preferences, view access, product configuration and UI definitions only when asked for. */
    private Args startupState(Session s, Args in)
    {
        Args st = new Args();
        st.put("currencyCode", s.m_user.m_currency);
        st.put("language", m_data.m_language);
        st.put("loginId", s.m_user.m_loginId);
        st.put("loginName", s.m_user.m_login);
        st.put("positionId", s.m_positionId);
        st.put("positionName", m_data.m_positions.get(s.m_positionId));
        Args subsets = new Args();
        for (Map.Entry<String, Map<String, String>> e : m_data.m_prefs.entrySet())
            subsets.put(e.getKey(), psForm(e.getKey(), e.getValue(), null));
        if (in.bool("bReturnPreferences"))
            st.put("preferences", psForm("", null, subsets));
        if (in.bool("bReturnProductConfig"))
            st.put("productConfig", psForm("", m_data.m_config, null));
        if (in.bool("bReturnViewAccessMap"))
            st.put("viewAccessMap", m_data.m_views.toArray(new String[0]));
        for (String[] d : m_data.m_uiDefs)
        {
            if (!in.bool("bReturnCommonDefs"))
                break;
            if (st.list(d[0] + "DefArray") == null)
                st.put(d[0] + "DefArray", new Args());
            Args def = new Args().put("Name", d[1]);
            if (d.length > 2)
                def.put("Views", d[2].split(","));
            st.list(d[0] + "DefArray").put(d[1], def);
        }
        return st;
    }

    /** A property set in the ArgList form {type, propArray, subsetArray}. */
    static Args psForm(String type, Map<String, String> props, Args subsets)
    {
        Args p = new Args();
        if (props != null)
            for (Map.Entry<String, String> e : props.entrySet())
                p.put(e.getKey(), e.getValue());
        return new Args().put("type", type).put("propArray", p).put("subsetArray", subsets != null ? subsets : new Args());
    }

    private Args setPosition(Session s, String value, boolean byId) throws RpcError
    {
        for (Map.Entry<String, String> e : m_data.m_positions.entrySet())
        {
            if (value != null && value.equals(byId ? e.getKey() : e.getValue()))
            {
                s.m_positionId = e.getKey();
                return new Args().put("positionName", e.getValue()).put("positionId", e.getKey());
            }
        }
        throw new RpcError(RpcError.FAILED, "Position '" + value + "' does not exist.");
    }

    /** Application methods: the profile attribute pair; any other name is refused. */
    private Args invokeMethod(Session s, String method, String[] params) throws RpcError
    {
        if ("GetProfileAttr".equals(method) && params != null && params.length >= 1)
        {
            String v = s.m_profile.get(params[0]);
            return new Args().put("returnVal", v == null ? "" : v);
        }
        if ("SetProfileAttr".equals(method) && params != null && params.length >= 2)
        {
            s.m_profile.put(params[0], params[1]);
            return new Args().put("returnVal", "");
        }
        throw new RpcError(RpcError.FAILED, "Application method '" + method + "' is not supported.");
    }

    /** Trace lines go to a file of that name in the server's own folder. */
    private void trace(Session s, String msg) throws RpcError
    {
        if (s.m_traceFile == null)
            return;
        try (PrintWriter w = new PrintWriter(new FileWriter(ownFile(s.m_traceFile).toFile(), true)))
        {
            w.println(s.m_user.m_login + ": " + msg);
        }
        catch (IOException e)
        {
            throw new RpcError(RpcError.FAILED, "Trace file: " + e.getMessage());
        }
    }

    private static final int CHUNK = 64 * 1024;

    /** OMRPC 11: the next chunk of a file; the offset is kept per session and path. */
    private Args getFile(Session s, String path, boolean delete) throws RpcError
    {
        Path p = ownFile(path);
        try (RandomAccessFile f = new RandomAccessFile(p.toFile(), "r"))
        {
            long off = s.m_readOffsets.getOrDefault(path, Long.valueOf(0)).longValue();
            byte[] buf = new byte[(int) Math.max(0, Math.min(CHUNK, f.length() - off))];
            f.seek(off);
            f.readFully(buf);
            boolean more = off + buf.length < f.length();
            if (more)
                s.m_readOffsets.put(path, Long.valueOf(off + buf.length));
            else
                s.m_readOffsets.remove(path);
            f.close();
            if (!more && delete)
                Files.delete(p);
            return new Args().put("more", more).put("data", Args.BYTES, buf);
        }
        catch (IOException e)
        {
            s.m_readOffsets.remove(path);
            throw new RpcError(RpcError.FAILED, "Cannot read '" + path + "': " + e);
        }
    }

    /** OMRPC 12: appends a chunk; the first chunk starts the file, more=false ends it. */
    private void putFile(Session s, String path, boolean more, byte[] data) throws RpcError
    {
        try
        {
            OutputStream out = s.m_writes.get(path);
            if (out == null)
            {
                Path p = ownFile(path);
                Files.createDirectories(p.getParent());
                out = new FileOutputStream(p.toFile());
                s.m_writes.put(path, out);
            }
            if (data != null)
                out.write(data);
            if (!more)
                s.m_writes.remove(path).close();
        }
        catch (IOException e)
        {
            s.m_writes.remove(path);
            throw new RpcError(RpcError.FAILED, "Cannot write '" + path + "': " + e);
        }
    }

    /** A path in the server's file folder. */
    Path ownFile(String name) throws RpcError
    {
        try
        {
            Path dir = Paths.get(m_data.m_filesDir);
            Files.createDirectories(dir);
            return dir.resolve(name);
        }
        catch (IOException e)
        {
            throw new RpcError(RpcError.FAILED, "File folder: " + e.getMessage());
        }
    }
}
