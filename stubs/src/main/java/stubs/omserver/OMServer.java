// Stand-in for the remote object-manager server. A small program that listens on 127.0.0.1 and
// answers the client's wire protocol: the Hello (after its POST preamble), session hello and
// close, logon and logoff, and OMRPC calls over its own in-memory data.
// Start: java -cp stubs/target/classes stubs.omserver.OMServer <port> [datafile]
package stubs.omserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OMServer
{
    static final int HELLO = 101, LOGON = 102, LOGOFF = 103, OMRPC = 401, SESS_HELLO = 1101, SESS_CLOSE = 1102;
    static final int ACK = 2, NAK = 3;

    final Data m_data;
    final OMRpc m_rpc;
    final Map<Integer, Session> m_sessions = new ConcurrentHashMap<>();
    private final AtomicInteger m_nextConnId = new AtomicInteger(0x1001);
    private final AtomicInteger m_nextTaskId = new AtomicInteger(0x101);

    OMServer(Data data)
    {
        m_data = data;
        m_rpc = new OMRpc(this);
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.err.println("usage: OMServer <port> [datafile]");
            System.exit(2);
        }
        OMServer server = new OMServer(Data.load(args.length > 1 ? args[1] : null));
        ServerSocket ss = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("object-manager stand-in listening on 127.0.0.1:" + ss.getLocalPort());
        while (true)
        {
            Socket s = ss.accept();
            Thread t = new Thread(() -> server.serve(s));
            t.setDaemon(true);
            t.start();
        }
    }

    /** One TCP connection: a POST-prefixed Hello, then raw frames, until the client closes it. */
    private void serve(Socket socket)
    {
        Link link = new Link();
        try (Socket s = socket)
        {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true)
            {
                byte[] first = new byte[4];
                try
                {
                    in.readFully(first);
                }
                catch (EOFException eof)
                {
                    return;
                }
                if (first[0] == 'P' && first[1] == 'O' && first[2] == 'S' && first[3] == 'T')
                {
                    skipHttpHeader(in);
                    in.readFully(first);
                }
                int len = ((first[0] & 0xff) << 24) | ((first[1] & 0xff) << 16) | ((first[2] & 0xff) << 8) | (first[3] & 0xff);
                if (len < 48 || len > 64 * 1024 * 1024)
                    throw new IOException("bad frame length " + len);
                byte[] frame = new byte[len + 4];
                System.arraycopy(first, 0, frame, 0, 4);
                in.readFully(frame, 4, len);
                byte[] reply = link.handle(frame);
                out.write(reply);
                out.flush();
            }
        }
        catch (Exception e)
        {
            System.err.println("connection ended: " + e);
        }
    }

    private static void skipHttpHeader(DataInputStream in) throws IOException
    {
        int matched = 0;
        byte[] end = { '\r', '\n', '\r', '\n' };
        while (matched < 4)
        {
            int b = in.readUnsignedByte();
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
    }

    static int getInt(byte[] b, int off)
    {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    static void putInt(byte[] b, int off, int v)
    {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** The per-connection state: its id, compression and the two cipher streams. */
    private class Link
    {
        int m_connId;
        boolean m_compress;
        Cipher m_in, m_out;

        byte[] handle(byte[] frame) throws Exception
        {
            if (m_in != null)
            {
                byte[] plain = m_in.update(frame, 4, frame.length - 4);
                System.arraycopy(plain, 0, frame, 4, plain.length);
            }
            if ((getInt(frame, 4) & 0x10) != 0)
                frame = inflate(frame);
            int sequence = getInt(frame, 12);
            int requestType = getInt(frame, 64);
            int sessionId = getInt(frame, 68);
            WireIn in = new WireIn(frame, 76, frame.length);
            WireOut out = new WireOut();
            int kind = ACK;
            try
            {
                switch (requestType)
                {
                    case HELLO:
                        return frame(sequence, ACK, HELLO, hello(in), false);
                    case SESS_HELLO:
                    {
                        Session s = new Session(m_nextTaskId.getAndIncrement());
                        m_sessions.put(Integer.valueOf(s.m_taskId), s);
                        out.writeInt(1).writeInt((int) (ProcessHandle.current().pid() & 0x7fffffff))
                            .writeInt(s.m_taskId).writeInt((int) (System.currentTimeMillis() / 1000));
                        break;
                    }
                    case LOGON:
                        logon(session(sessionId), in);
                        break;
                    case LOGOFF:
                        m_rpc.logoff(session(sessionId));
                        break;
                    case SESS_CLOSE:
                    {
                        Session s = m_sessions.remove(Integer.valueOf(sessionId));
                        if (s != null)
                            m_rpc.logoff(s);
                        break;
                    }
                    case OMRPC:
                        omrpc(session(sessionId), in, out);
                        break;
                    default:
                        throw new RpcError(RpcError.UNKNOWN_REQUEST, "Request type " + requestType + " is not served.");
                }
            }
            catch (RpcError e)
            {
                kind = NAK;
                out = new WireOut().writeInt(requestType).writeInt(1)
                    .writeInt(0).writeInt(e.m_code).writeString(e.getMessage()).writeInt(0);
            }
            return frame(sequence, kind, kind == ACK ? requestType : 0, out, true);
        }

        private Session session(int taskId) throws RpcError
        {
            Session s = m_sessions.get(Integer.valueOf(taskId));
            if (s == null)
                throw new RpcError(RpcError.FAILED, "No session with task id " + Integer.toHexString(taskId) + ".");
            return s;
        }

        private WireOut hello(WireIn in) throws Exception
        {
            in.readInt();                       // protocol version
            int facility = in.readInt();
            byte[] clientKey = in.readBytes();
            m_compress = in.readInt() != 0;
            m_connId = m_nextConnId.getAndIncrement();
            byte[] serverKey = null;
            byte[] k = null;
            if (facility != 0)
            {
                try
                {
                    if (facility != 2 && facility != 4)
                        throw new IllegalArgumentException("facility " + facility);
                    PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(clientKey));
                    k = new byte[32];
                    new SecureRandom().nextBytes(k);
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.ENCRYPT_MODE, pub);
                    serverKey = rsa.doFinal(k);
                }
                catch (Exception e)
                {
                    throw new RpcError(RpcError.ENCRYPTION, "Encryption is not available: " + e.getMessage());
                }
            }
            WireOut out = new WireOut().writeInt(m_connId).writeInt(0x20005).writeBytes(serverKey)
                .writeString(null).writeInt(3).writeInt(1).writeInt(1).writeInt(1);
            if (k != null)
            {
                m_in = Cipher.getInstance("ARCFOUR");
                m_in.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(k, 0, 16), "ARCFOUR"));
                m_pendingOut = new SecretKeySpec(Arrays.copyOfRange(k, 16, 32), "ARCFOUR");
            }
            return out;
        }

        /** The reply cipher starts with the first frame after the HelloACK. */
        private SecretKeySpec m_pendingOut;

        private void logon(Session s, WireIn in) throws Exception
        {
            in.readString();                    // instance
            String user = in.readString();
            String password = in.readString();
            Data.User u = user == null ? null : m_data.m_users.get(user.toLowerCase());
            if (u == null || password == null || !u.m_password.equals(password))
                throw new RpcError(RpcError.LOGON, "The user name or password is not valid.");
            s.m_user = u;
            s.m_positionId = u.m_positionId;
            s.m_profile.clear();
            s.m_profile.putAll(m_data.m_profile);
            s.m_lastUse = System.currentTimeMillis();
        }

        private void omrpc(Session s, WireIn in, WireOut out) throws Exception
        {
            int rpc = in.readInt();
            int objType = in.readInt();
            int objId = in.readInt();
            Args args = in.readArgs();
            Args reply;
            try
            {
                reply = m_rpc.call(s, rpc, objType, objId, args == null ? new Args() : args);
                out.writeInt(0);
            }
            catch (RpcError e)
            {
                reply = new Args();
                out.writeInt(1).writeInt(0).writeInt(e.m_code).writeString(e.getMessage()).writeInt(0);
            }
            out.writeArgs(reply);
        }

        private byte[] frame(int sequence, int kind, int code, WireOut payload, boolean mayCompress) throws Exception
        {
            byte[] body = payload.toByteArray();
            byte[] f = new byte[68 + body.length];
            putInt(f, 0, f.length - 4);
            putInt(f, 8, 0x20005);
            putInt(f, 12, sequence);
            putInt(f, 16, m_connId);
            putInt(f, 20, kind);
            putInt(f, 24, f.length - 48);
            putInt(f, 48, kind);
            putInt(f, 64, code);
            System.arraycopy(body, 0, f, 68, body.length);
            if (mayCompress && m_compress && f.length >= 100)
                f = deflate(f);
            if (m_out != null)
            {
                byte[] enc = m_out.update(f, 4, f.length - 4);
                System.arraycopy(enc, 0, f, 4, enc.length);
            }
            else if (m_pendingOut != null)
            {
                m_out = Cipher.getInstance("ARCFOUR");
                m_out.init(Cipher.ENCRYPT_MODE, m_pendingOut);
            }
            return f;
        }
    }

    private static byte[] deflate(byte[] f)
    {
        Deflater d = new Deflater();
        d.setInput(f, 48, f.length - 48);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(f, 0, 48);
        byte[] buf = new byte[8192];
        while (!d.finished())
            out.write(buf, 0, d.deflate(buf));
        d.end();
        byte[] c = out.toByteArray();
        putInt(c, 0, c.length - 4);
        putInt(c, 4, 0x10);
        putInt(c, 24, c.length - 48);
        return c;
    }

    private static byte[] inflate(byte[] f) throws IOException
    {
        Inflater inf = new Inflater();
        inf.setInput(f, 48, f.length - 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(f, 0, 48);
        byte[] buf = new byte[8192];
        try
        {
            while (!inf.finished())
            {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary()))
                    throw new IOException("truncated zlib body");
                out.write(buf, 0, n);
            }
        }
        catch (DataFormatException e)
        {
            throw new IOException("bad zlib body", e);
        }
        finally
        {
            inf.end();
        }
        return out.toByteArray();
    }
}
