/*
 * Keeps one TCP connection to a server and runs request/response transactions over it, matched by
 * sequence number. The constructor connects, starts a daemon listener thread (this object's run)
 * and performs a blocking hello handshake that sets the session id, keys and multiplexing limits.
 * Each send frames the request, which may be zlib-compressed and encrypted, registers it in the
 * shared PendingTxMap and waits on the Transaction until the listener reads a reply with that
 * sequence and stores it there. Shutdown has two stages: shutdownOutput stops new public sends and
 * half-closes the socket while the listener drains pending replies, and requestClose abandons
 * whatever is left and closes the socket.
 */
package com.garbeno.om.conmgr;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.common.common.SiebelErrorMsg;
import com.garbeno.common.crypt.CryptIntr;
import com.garbeno.common.crypt.JCECrypt;
import com.garbeno.common.crypt.RSACrypt;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.util.SiebelTrace;
import com.garbeno.om.sisnapi.ACK;
import com.garbeno.om.sisnapi.HelloACK;
import com.garbeno.om.sisnapi.HelloRequest;
import com.garbeno.om.sisnapi.LogoffACK;
import com.garbeno.om.sisnapi.LogonACK;
import com.garbeno.om.sisnapi.NAK;
import com.garbeno.om.sisnapi.NSReadKeyACK;
import com.garbeno.om.sisnapi.OMRPCACK;
import com.garbeno.om.sisnapi.Packet;
import com.garbeno.om.sisnapi.Request;
import com.garbeno.om.sisnapi.RequestException;
import com.garbeno.om.sisnapi.SISNotify;
import com.garbeno.om.sisnapi.SessCloseAck;
import com.garbeno.om.sisnapi.SessHelloAck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Implements Runnable so the instance itself is the body of the listener thread that init creates.
 */
public class Connection
  implements Runnable
{
  /**
   * Null until open succeeds; caller threads write through it and the listener reads from it.
   */
  protected Socket m_socket;
  protected SISString m_sis;
  /**
   * Written into an outgoing header's version slot only when the packet leaves that slot zero.
   */
  protected int m_version = 131077;
  protected byte[] m_serverKey;
  /**
   * First set from the hello reply, then overwritten by readPacket with the connection-id field of
   * every incoming packet; shown in hex in log and error messages.
   */
  protected int m_conId;
  /**
   * Taken from the hello reply; readPacket sets it to 3 on a NAK if it is still zero, and it is
   * passed to most response constructors.
   */
  protected int m_transCode;
  protected int m_nMuxSession;
  protected int m_nMuxConn;
  protected int m_nMinSvcProc;
  /**
   * These three are overwritten by each readPacket call from the matching header fields of the
   * latest incoming packet.
   */
  protected int m_msgType = 0;
  protected int m_trailerOffset = 0;
  protected int m_trailerLen = 0;
  /**
   * Milliseconds a send waits for its reply before the connection is treated as failed.
   */
  protected int m_txTimeout = TX_TIMEOUT_MS;
  protected Thread m_listener;
  /**
   * Set once by shutdownOutput; public send refuses new work from then on, but the listener keeps
   * reading while transactions are pending.
   */
  protected boolean m_shutdown = false;
  /**
   * Set by requestClose; waiting senders see it on their next check and stop waiting.
   */
  protected boolean m_close = false;
  /**
   * Cause reported to callers once the connection is down; several failure paths overwrite it, and
   * requestClose only fills in a generic exception when it is still null.
   */
  protected Exception m_shutdownEx = null;
  protected ConnectionPool m_pool;
  /**
   * Keyed by sequence number; send adds entries and the listener removes them when the replies
   * arrive.
   */
  protected PendingTxMap m_txMap = new PendingTxMap();
  /**
   * Created only when the encryption mode is 2 or 4; while it is set, every incoming packet is
   * decrypted and every write except option 1 is encrypted.
   */
  protected CryptIntr m_crypt = null;
  /**
   * Last sequence handed out; getSequence advances it under the object lock.
   */
  protected volatile int m_sequence = 0;

  /**
   * Upper bound for sequences; getSequence wraps to 1 instead of overflowing.
   */
  static final int SEQ_MAX = Integer.MAX_VALUE;
  public static final int TX_TIMEOUT_MS = 600000;
  static final int WAIT_INTERVAL = 250;
  /**
   * Prefix written ahead of the transport info on legacy HTTP writes.
   */
  private static final byte[] m_postBuffer = { 80, 79, 83, 84, 32 };
  private static final byte[] m_nSisMagicBuffer = { -68, -106, 20, -25 };

  public Connection(SISString sis)
    throws IOException, CSSException, RequestException, ConMgrException, HelloNAKException, MaxTasksException
  {
    this(sis, TX_TIMEOUT_MS);
  }

  /**
   * A non-positive timeout keeps the default. Construction blocks in init until the server answers
   * the hello or the connect or handshake fails.
   */
  public Connection(SISString sis, int timeout)
    throws IOException, CSSException, RequestException, ConMgrException, HelloNAKException, MaxTasksException
  {
    this.m_sis = sis;
    setTxTimeout(timeout);

    init();
  }

  public int getConId() {
    return this.m_conId;
  }

  public SISString getSISString()
  {
    return this.m_sis;
  }

  public boolean isShuttingDown()
  {
    return this.m_shutdown;
  }

  public int getMuxSession() {
    return this.m_nMuxSession;
  }

  public int getTransCode() {
    return this.m_transCode;
  }

  public int getMuxConn() {
    return this.m_nMuxConn;
  }

  public int getMinSvcProc() {
    return this.m_nMinSvcProc;
  }

  public PendingTxMap getTxMap() {
    return this.m_txMap;
  }

  public int getTxTimeout() {
    return this.m_txTimeout;
  }

  /**
   * Zero or negative values are ignored, so the timeout stays positive.
   */
  public void setTxTimeout(int timeout) {
    if (timeout > 0)
      this.m_txTimeout = timeout;
  }

  /**
   * The m_shutdown flag makes this run at most once, and it is set first so that the requestClose
   * call below does not call back into this method.
   */
  public void shutdownOutput()
  {
    if (this.m_shutdown) {
      return;
    }
    this.m_shutdown = true;

    // Reports the failure to the pool so it stops handing this connection out.
    if (this.m_pool != null) {
      this.m_pool.fail(this);
    }
    try
    {
      // Half-closing output lets the server see end of stream while replies that are still pending
      // can be read.
      if (this.m_socket != null)
        this.m_socket.shutdownOutput();
    }
    catch (IOException ioe)
    {
      // If the half-close fails, no pending reply is expected to arrive, so every waiting
      // transaction is abandoned.
      this.m_txMap.abandonAll();
    }

    // With nothing pending, the socket closes now; otherwise the listener keeps reading until the
    // map is empty.
    if (this.m_txMap.isEmpty()) {
      requestClose();
    }
  }

  /**
   * Can be reached from shutdownOutput, from the listener on error, or from writePacket; the steps
   * are ordered so that any repeated call does no more harm.
   */
  public void requestClose() {
    // shutdownOutput sets m_shutdown before it calls back here, so this recursion stops after one
    // level.
    if (!(this.m_shutdown))
      shutdownOutput();

    if (!(this.m_txMap.isEmpty())) {
      this.m_txMap.abandonAll();
    }
    // wasClosed ensures the socket is closed at most once even if several threads get here.
    boolean wasClosed = this.m_close;
    this.m_close = true;

    if ((!wasClosed) && (this.m_socket != null)) {
      try
      {
        this.m_socket.close();
      }
      catch (IOException e) {
      }
    }
    // Gives later error messages a cause even when the close was not triggered by an exception.
    if (this.m_shutdownEx == null) {
      this.m_shutdownEx = new ConMgrException(JCAConsts.IDS_JDB_CM_UNSPEC_EXCEPTION, Integer.toHexString(getConId()));
    }
  }

  /**
   * The public path uses option 0 and no legacy HTTP, so the packet may be compressed and is
   * encrypted when m_crypt is set.
   */
  public ACK send(Transaction t)
    throws ConMgrException, CSSException, HelloNAKException, MaxTasksException
  {
    if (this.m_shutdown) {
      throw new ConMgrException(JCAConsts.IDS_JDB_CM_SHUT_DOWN, this.m_shutdownEx);
    }
    return send(t, 0, false);
  }

  public void setPool(ConnectionPool pool)
  {
    this.m_pool = pool;
  }

  /**
   * Steps run in order: build the key pair, open the socket, start the listener, then send the
   * hello. run throws at once if the socket is still null, so open must come before start.
   */
  protected void init()
    throws IOException, RequestException, CSSException, ConMgrException, HelloNAKException, MaxTasksException
  {
    Transaction t = new Transaction();

    byte[] clientKey = null;
    // Modes 2 and 4 need a client public key in the hello; ConnectionManager.isJCE picks which
    // implementation is built, and an existing m_crypt is reused.
    if ((this.m_sis.getEncryption() == 2) || (this.m_sis.getEncryption() == 4))
    {
      if (this.m_crypt == null) {
        if (ConnectionManager.isJCE())
          this.m_crypt = new JCECrypt();
        else {
          this.m_crypt = new RSACrypt();
        }
        this.m_crypt.init();
      }
      clientKey = this.m_crypt.getPublicKey();
    }
    // clientKey stays null when the mode needs no encryption.
    t.setRequest(new HelloRequest(131077, 8, this.m_sis.getEncryption(), this.m_sis.getCompression(), clientKey));

    // As a daemon, the listener does not keep the JVM alive after the application's own threads
    // end.
    this.m_listener = new Thread(ConnectionManager.getThreadGroup(), this);
    this.m_listener.setDaemon(true);

    open();

    this.m_listener.start();

    // Option 1 keeps the hello out of encryption and legacy HTTP adds the transport prefix; a
    // reply with ACK code 101 becomes a HelloACK, and a NAK makes send throw.
    HelloACK a = (HelloACK)send(t, 1, true);

    this.m_conId = a.getSessionId();
    this.m_serverKey = a.getServerKey();
    this.m_transCode = a.getTransCode();
    this.m_nMuxSession = a.getMuxSession();
    this.m_nMuxConn = a.getMuxConn();
    this.m_nMinSvcProc = a.getMinSvcProc();

    // The server key is imported only after the hello exchange, so only later packets use the
    // session key.
    if (this.m_crypt != null)
      this.m_crypt.importSessionKey(this.m_serverKey);
  }

  /**
   * Reads packets until shutdown has been requested and no transactions are pending. Each packet
   * is handed to the transaction with the same sequence under that transaction's lock, which the
   * waiting sender also holds while it checks isDone.
   */
  public void run()
  {
    InputStream in = null;
    try
    {
      if (this.m_socket == null) {
        throw new IOException(CSSMsgMgr.get(JCAConsts.SocketReadError));
      }

      in = this.m_socket.getInputStream();
      while ((!(this.m_shutdown)) || (!(this.m_txMap.isEmpty())))
      {
        Packet p = readPacket(in);

        // Removing the transaction before the reply is stored means each sequence is answered at
        // most once.
        Transaction t = this.m_txMap.removeTransaction(p.getSequence());

        // A null here is a reply whose transaction was already removed, for example by a send that
        // timed out; it is logged and dropped.
        if (t != null)
          synchronized (t) {
            t.setStopTime(System.currentTimeMillis());
            t.setResponse(p);
          }
        else
          System.err.println("[CMGR WARNING] Homeless packet: #" + p.getSequence() + " " + p + " connection:" + Integer.toHexString(getConId()));
      }
    }
    catch (Exception e)
    {
      this.m_shutdownEx = e;
      // If shutdown was already under way, a read failure is expected, so the stack trace is
      // printed only for an unexpected failure.
      boolean previouslySentClose = this.m_shutdown;

      requestClose();
      if (!(previouslySentClose)) {
        e.printStackTrace();
        System.err.println("[CMGR FATAL] Error: " + e + " connection:" + Integer.toHexString(getConId()));
      }
    }
  }

  /**
   * Requires open to have succeeded; getHostName may do a reverse DNS lookup.
   */
  public String getQualifiedHostName() {
    return this.m_socket.getInetAddress().getHostName();
  }

  /**
   * A ConnectException becomes a RequestException carrying host and port; other IOExceptions, such
   * as an unknown host, pass through unchanged.
   */
  protected void open()
    throws IOException, RequestException, CSSException
  {
    ConnectInfo connectInfo = this.m_sis.getConnectInfo();
    try
    {
      this.m_socket = new Socket(connectInfo.getHost(), connectInfo
        .getPort());

      // Disabling Nagle sends small request packets at once instead of holding them back.
      this.m_socket.setTcpNoDelay(true);

      StringBuffer message = new StringBuffer(32);

      message.append("creating socket for listening thread: host=");
      message.append(connectInfo.getHost());
      message.append(" port=");
      message.append(connectInfo.getPort());
      SiebelTrace.getInstance().trace(null, 4, "", message.toString());
    }
    catch (ConnectException ne)
    {
      String[] args = { connectInfo.getHost(), 
        String.valueOf(connectInfo.getPort()) };
      throw new RequestException(JCAConsts.HostConnectError, args);
    }
  }

  /**
   * Writes value big-endian and returns the offset just past it; 0x01020304 at offset 0 gives
   * bytes 01 02 03 04 and returns 4.
   */
  protected static int writeInt(byte[] buff, int value, int off)
  {
    buff[(off++)] = (byte)(value >> 24);
    buff[(off++)] = (byte)(value >> 16);
    buff[(off++)] = (byte)(value >> 8);
    buff[(off++)] = (byte)value;
    return off;
  }

  /**
   * Reads a big-endian int without moving any offset. The lower three bytes are made unsigned by
   * adding 256, and the top byte stays signed to carry the sign: FF FF FF FF gives -1, and 00 00
   * 01 00 gives 256.
   */
  protected static int justReadInt(byte[] b, int off)
  {
    byte b3 = b[(off++)];

    int b2 = b[(off++)];
    int b1 = b[(off++)];
    int b0 = b[(off++)];
    if (b2 < 0)
      b2 += 256;
    if (b1 < 0)
      b1 += 256;
    if (b0 < 0)
      b0 += 256;
    return b3 << 24 | 
      b2 << 16 | 
      b1 << 8 | b0;
  }

  /**
   * Builds and writes one frame in this order: length minus 4, compression flag, version,
   * sequence, session id, message type, body length (total minus 48) and zero, followed by the
   * body. The Packet must already hold at least 49 bytes, with its 48-byte header area first.
   */
  protected void writePacket(Packet p, int options, boolean legacyHttp)
    throws CSSException, IOException
  {
    if (this.m_socket == null) {
      requestClose();
      throw new IOException(CSSMsgMgr.get(JCAConsts.SocketWriteError));
    }

    int compression = 0;
    byte[] origBuff = null;
    // Compression is used only when the connection asks for it, option bit 0x2 is clear, the
    // packet is at least 100 bytes and it is not a legacy HTTP write.
    if ((this.m_sis.getCompression() != 0) && ((options & 0x2) == 0))
    {
      if ((p.getLength() >= 100) && (!(legacyHttp)))
        compression = 16;
    }

    byte[] network = null;

    int offset = 0;

    int offset2 = 0;

    int length = p.getLength() + offset;

    int datalen = length;

    // A packet with no body after its 48-byte header area is rejected.
    if (length < 49)
      throw new CSSException(JCAConsts.ClientPacketFormatError);

    if (compression == 16)
    {
      int[] origLen = new int[1];
      // Only the body after the 48-byte header is deflated, and its first 48 bytes are left free
      // for the header copied in next. For example, a 1000-byte packet whose body deflates to 300
      // bytes gives a length of 348, a length field of 344 and a body length field of 300.
      origBuff = zlibDeflate(p.getPacketData(), p.getStartingOfst() + 48, p.getLength() - 48, 48, origLen);

      System.arraycopy(p.getPacketData(), 0, origBuff, 0, 48);
      network = origBuff;
      // The deflate buffer is usually longer than the data, so datalen limits the write to the
      // bytes actually produced.
      length = origLen[0];
      datalen = origLen[0];
    } else {
      datalen = p.getLength();

      // Legacy HTTP writes need this transport info; a null result makes them fail.
      origBuff = this.m_sis.getTransportInfo(p.getLength());
      if ((legacyHttp) && ((origBuff == null) || (compression != 0))) {
        throw new CSSException(JCAConsts.IDS_JDB_CM_TRANS_COM);
      }
      if (legacyHttp)
        datalen += m_postBuffer.length + origBuff.length;
      network = new byte[datalen];

      // legacy HTTP transport prefixes the packet with "POST " and the transport info
      if (legacyHttp) {
        System.arraycopy(m_postBuffer, 0, network, offset2, m_postBuffer.length);

        offset2 += m_postBuffer.length;

        System.arraycopy(origBuff, 0, network, offset2, origBuff.length);

        offset2 += origBuff.length;
      }
      System.arraycopy(p.getPacketData(), p.getStartingOfst(), network, offset2, p
        .getLength());

      // In a legacy write the header fields start after the prefix and transport info, while the
      // length field still counts only the packet.
      if (legacyHttp)
        offset = m_postBuffer.length + origBuff.length;
      else
        offset = 0;
    }

    // fill in the packet header
    offset = writeInt(network, length - 4, offset);

    // The compression slot is read before it is overwritten; when it held -1, the packet's own
    // session id slot is left as it is.
    int netSis2 = justReadInt(network, offset);

    if (netSis2 != -1) {
      offset = writeInt(network, compression, offset);
    }
    else {
      offset = writeInt(network, compression, offset);

    }

    // A version already present in the packet is kept; only a zero slot gets m_version.
    int protocolVersion = justReadInt(network, offset);

    if (protocolVersion == 0) {
      offset = writeInt(network, this.m_version, offset);
    }
    else offset += 4;

    offset = writeInt(network, p.getSequence(), offset);

    if (netSis2 != -1) {
      offset = writeInt(network, p.getSessionId(), offset);
    }
    else offset += 4;

    offset = writeInt(network, p.getMessageType(), offset);

    // Body length excludes the 48-byte header: a 348-byte frame writes 300 here.
    offset = writeInt(network, length - 48, offset);

    offset = writeInt(network, 0, offset);

    OutputStream os = this.m_socket.getOutputStream();

    // Everything after the 4-byte length is encrypted, and the length is rewritten to match. The
    // copy takes datalen - 4 bytes of the encrypt result, so that result must be at least that
    // long.
    if ((this.m_crypt != null) && (options != 1)) {
      byte[] encryptVec = this.m_crypt.encrypt(network, 4, datalen - 4);

      writeInt(network, datalen - 4, 0);

      System.arraycopy(encryptVec, 0, network, 4, datalen - 4);

      os.write(network, 0, datalen);
    }
    else {
      os.write(network, 0, datalen);
    }

    os.flush();
  }

  /**
   * Reads a 4-byte big-endian length, then exactly that many bytes, decrypts and inflates them if
   * needed, and builds a typed response from the message type and, for ACKs, the ACK code. After
   * the length is stripped, the header holds option, version, sequence, connection id, message
   * type, trailer offset and trailer length, followed by 16 skipped bytes: 44 bytes in all.
   */
  protected Packet readPacket(InputStream is)
    throws CSSException, IOException
  {
    byte[] lenBuff = new byte[4];

    int bytesRead = 0;

    int readLen = 4;

    int curBytesRead = 0;

    int startIndex = 0;

    startIndex = 0;
    // A socket read may return fewer bytes than asked for, so the read loops; end of stream
    // reports how many bytes arrived.
    for (bytesRead = 0; bytesRead < readLen; bytesRead += curBytesRead) {
      curBytesRead = is.read(lenBuff, startIndex, readLen - bytesRead);

      if (curBytesRead < 0) {
        throw new CSSException(JCAConsts.IDS_JDB_CM_SOC_WR_SZ, String.valueOf(bytesRead));
      }

      startIndex += curBytesRead;
    }

    if (bytesRead != 4) {
      throw new CSSException(JCAConsts.IDS_JDB_CM_SOC_WR_SZ, String.valueOf(bytesRead));
    }
    int packetLen = bytesToInt(lenBuff, startIndex = 0);

    // Anything shorter than a full header cannot be parsed.
    if (packetLen < 48) {
      throw new CSSException(JCAConsts.ServerPacketFormatError);
    }

    StringBuffer message = new StringBuffer(32);
    message.append("about to read to bytes: len="); message.append(packetLen);
    SiebelTrace.getInstance().trace(null, 4, "", message.toString());

    byte[] packet = new byte[packetLen];

    int packetIndex = 0;

    boolean weHaveChecksum = false;

    int staticMessageType = 0;
    int counter = 0;

    startIndex = 0;
    // A read that returns 0 or -1 ends the connection, because the rest of the packet will not
    // arrive.
    for (bytesRead = 0; bytesRead < packetLen; bytesRead += curBytesRead) {
      curBytesRead = is.read(packet, startIndex, packetLen - bytesRead);

      ++counter;

      if (curBytesRead < 1) {
        throw new IOException(CSSMsgMgr.get(JCAConsts.SocketReadError));
      }

      // The word at offset 8, which is the sequence field in the layout parsed below, is captured
      // once 12 bytes have arrived and is used only for tracing.
      if ((weHaveChecksum == false) && ((bytesRead + curBytesRead) >= 12)) {
        staticMessageType = bytesToInt(packet, 8);

        weHaveChecksum = true;
      }

      startIndex += curBytesRead;

      message = new StringBuffer(32);
      message.append("read some bytes: tx="); message.append(staticMessageType);
      message.append(" len="); message.append(packetLen);
      message.append(" read="); message.append(curBytesRead);
      message.append(" left="); message.append(packetLen - bytesRead - curBytesRead);
      message.append(" count=");
      message.append(counter);
      SiebelTrace.getInstance().trace(null, 4, "", message.toString());
    }

    // The received length prefix is not part of the encrypted data; only the packet body that
    // follows it is decrypted.
    if (this.m_crypt != null) {
      packet = this.m_crypt.decrypt(packet, 0, packet.length);
    }

    packetIndex = 0;

    int option = bytesToInt(packet, packetIndex);

    // Low flag bits 0x07 without 0x10 are rejected; 0x10 means zlib. For example, 0x01 throws, and
    // 0x10 or 0x11 is inflated.
    if (((option & 0x17) != 0) && ((option & 0x10) == 0)) {
      throw new CSSException(JCAConsts.UnsupportedCompressionType);
    }
    packetIndex += 4;

    int protocolVersion = bytesToInt(packet, packetIndex);

    packetIndex += 4;

    int sequence = bytesToInt(packet, packetIndex);

    packetIndex += 4;

    this.m_conId = bytesToInt(packet, packetIndex);

    packetIndex += 4;
    this.m_msgType = bytesToInt(packet, packetIndex);

    packetIndex += 4;
    this.m_trailerOffset = bytesToInt(packet, packetIndex);

    packetIndex += 4;
    this.m_trailerLen = bytesToInt(packet, packetIndex);

    packetIndex += 4;

    // The final 16 header bytes are skipped, which leaves packetIndex at 44, the start of the
    // body.
    packetIndex += 16;

    if ((option & 0x10) != 0) {
      int[] newLen = new int[1];
      // The inflated buffer keeps the first 44 bytes free so the header copied below lines up, and
      // newLen includes those 44 bytes.
      byte[] decompressed = zlibInflate(packet, packetIndex, 
        packetLen - packetIndex, 
        packetIndex, newLen);

      if (decompressed == null) {
        throw new CSSException(JCAConsts.ServerPacketFormatError);
      }

      System.arraycopy(packet, 0, decompressed, 0, packetIndex);

      packetLen = newLen[0];
      packet = decompressed;
    }

    int headerIndex = packetIndex;

    staticMessageType = bytesToInt(packet, packetIndex);

    bytesToInt(packet, packetIndex + 0);

    bytesToInt(packet, packetIndex + 4);

    bytesToInt(packet, packetIndex + 8);

    // Response objects are built from offset 8 (44 - 36), the sequence field, so their length is
    // packetLen - 8.
    headerIndex -= 36;
    switch (staticMessageType) {
    case 1:
      throw new CSSException(JCAConsts.InvalidServerMsgType);
    case 3:
      // The NAK constructor receives a nonzero transaction code even before the hello reply has
      // set one.
      if (this.m_transCode == 0) {
        this.m_transCode = 3;
      }
      return new NAK(packet, headerIndex, packetLen - headerIndex, 
        this.m_transCode);
    case 4:
      throw new CSSException(JCAConsts.InvalidServerMsgType);
    case 5:
      return new SISNotify(packet, headerIndex, packetLen - headerIndex, 
        this.m_transCode);
    case 2:
      // An ACK needs at least 48 bytes from offset 8; its code sits 16 bytes into the body, at
      // offset 60.
      if (packetLen - headerIndex < 48) {
        System.err.println("Connection.readPacket: ACK message ill formatted");

        throw new CSSException(JCAConsts.InvalidACKMsg);
      }
      int ackCode = bytesToInt(packet, headerIndex + 36 + 16);
      switch (ackCode) {
      case 401:
        return new OMRPCACK(packet, headerIndex, packetLen - headerIndex, 
          this.m_transCode);
      case 101:
        return new HelloACK(packet, headerIndex, packetLen - headerIndex);
      case 602:
        return new NSReadKeyACK(packet, headerIndex, packetLen - headerIndex, this.m_transCode);
      case 1101:
        return new SessHelloAck(packet, headerIndex, packetLen - headerIndex, this.m_transCode);
      case 1102:
        return new SessCloseAck(packet, headerIndex, packetLen - headerIndex, this.m_transCode);
      case 102:
        return new LogonACK(packet, headerIndex, packetLen - headerIndex, this.m_transCode);
      case 103:
        return new LogoffACK(packet, headerIndex, packetLen - headerIndex, this.m_transCode);
      default:
        // Known message types with an unknown ACK code are logged with the code and then rejected.
        System.err.println("Connection.readPacket: unknown ACK code=" + 
          ackCode + " length=" + packetLen);

        throw new CSSException(JCAConsts.InvalidACKMsg);
      }
    }

    throw new CSSException(JCAConsts.InvalidServerMsgType);
  }

  /**
   * Same big-endian decoding as justReadInt: the top byte stays signed and the lower three are
   * made unsigned.
   */
  protected static int bytesToInt(byte[] b, int off)
  {
    byte b3 = b[(off + 0)];

    int b2 = b[(off + 1)];
    int b1 = b[(off + 2)];
    int b0 = b[(off + 3)];
    if (b2 < 0)
      b2 += 256;
    if (b1 < 0)
      b1 += 256;
    if (b0 < 0)
      b0 += 256;
    return b3 << 24 | 
      b2 << 16 | 
      b1 << 8 | b0;
  }

  /**
   * Inflates src into a new buffer whose first offset bytes are left zero for the caller to fill.
   * The buffer starts at 1024 bytes and doubles, copying what was already produced. For example,
   * with offset 44 and 3000 inflated bytes, the sizes go 1024, 2048, 4096 and newLen becomes 3044.
   * Returns null on corrupt or truncated input.
   */
  protected static final byte[] zlibInflate(byte[] src, int start, int lenSrc, int offset, int[] newLen)
  {
    int curPos = offset;

    byte[] retBuff = null;
    byte[] oldBuff = null;
    Inflater inflater = new Inflater();

    int curSize = 512;

    inflater.setInput(src, start, lenSrc);
    try
    {
      // grow the output buffer by doubling until the stream is fully inflated
      do {
        oldBuff = retBuff;
        retBuff = new byte[curSize *= 2];

        if (oldBuff != null) {
          System.arraycopy(oldBuff, 0, retBuff, 0, curPos);
          oldBuff = null;
        }
        // Each pass continues at curPos, so the new output follows the earlier output.
        curPos += inflater.inflate(retBuff, curPos, curSize - curPos);

        // a stream that still wants input when the packet is used up was cut short
        if ((!(inflater.finished())) && (inflater.needsInput()))
          throw new DataFormatException();
      }
      while (!(inflater.finished()));
    }
    catch (DataFormatException e) {
      inflater.end();
      return null;
    }inflater.end();
    // newLen, not the buffer length, marks where the valid data ends.
    newLen[0] = curPos;
    return retBuff;
  }

  /**
   * Mirrors zlibInflate: reserves offset leading bytes and doubles the buffer from 1024. Calling
   * finish before the loop lets deflate emit the whole stream, so the loop ends once finished
   * reports true.
   */
  protected static final byte[] zlibDeflate(byte[] src, int start, int lenSrc, int offset, int[] newLen)
  {
    int curPos = offset;

    byte[] retBuff = null;
    byte[] oldBuff = null;
    Deflater def = new Deflater();

    int curSize = 512;

    def.setInput(src, start, lenSrc);
    def.finish();
    // grow the output buffer by doubling until the stream is fully deflated
    while (!(def.finished())) {
      oldBuff = retBuff;
      retBuff = new byte[curSize *= 2];

      if (oldBuff != null) {
        System.arraycopy(oldBuff, 0, retBuff, 0, curPos);
        oldBuff = null;
      }
      curPos += def.deflate(retBuff, curPos, curSize - curPos);

    }
    def.end();
    newLen[0] = curPos;
    return retBuff;
  }

  /**
   * Sequences run from 1 to Integer.MAX_VALUE; at the maximum the counter resets so that the next
   * value is 1, and 0 is never handed out.
   */
  protected synchronized int getSequence() {
    if (this.m_sequence >= SEQ_MAX)
      this.m_sequence = 0;
    return ++this.m_sequence;
  }

  /**
   * Takes the request off the transaction, stamps it with a fresh sequence, registers it, writes
   * it, then waits up to m_txTimeout for the listener to store the reply. Only message type 2
   * counts as success; every other outcome throws.
   */
  protected ACK send(Transaction t, int options, boolean legacyHttp)
    throws ConMgrException, CSSException, HelloNAKException, MaxTasksException
  {
    Request req = t.getRequest();
    if (req == null) {
      throw new ConMgrException(JCAConsts.IDS_JDB_CM_TX_NULL_REQ);
    }

    int requestType = req.getRequestType();

    // Clearing the request means a transaction cannot be sent twice without being given a new
    // request.
    t.setRequest(null);

    int sequence = getSequence();

    req.setSequence(sequence);
    req.setTransCode(getTransCode());
    req.startRequest();

    String requestText = req.getRequestTypeName();

    t.setSequence(sequence);
    t.setConnectionId(this.m_sis.getScbURL());
    t.setStartTime(System.currentTimeMillis());
    StringBuffer message = new StringBuffer(32);
    message.append("set tx="); message.append(t.getSequence());
    SiebelTrace.getInstance().trace(null, 4, "", message.toString());

    // Registering before the write means a fast reply read by the listener still finds its
    // transaction.
    this.m_txMap.addTransaction(t);
    try {
      writePacket(req, options, legacyHttp);

      if (this.m_pool != null)
        this.m_pool.setFree(this);
    } catch (IOException ioe) {
      // A failed write takes the whole connection down: the transaction is abandoned and removed,
      // output is shut down and the IO error is recorded as the cause.
      t.setStopTime(System.currentTimeMillis());
      t.abandon();
      this.m_txMap.removeTransaction(t.getSequence());

      shutdownOutput();
      this.m_shutdownEx = ioe;
      throw new ConMgrException(JCAConsts.IDS_JDB_CM_CON_FAILED, ioe);
    } catch (CSSException e) {
      if (this.m_pool != null)
        this.m_pool.setFree(this);
      throw e;
    }

    Packet p = null;
    synchronized (t) {
      // Waits against one absolute deadline, so spurious wakeups do not extend the total time.
      long timeout = System.currentTimeMillis() + this.m_txTimeout;

      int waitCount = 0;

      // The loop ends on a stored reply, abandonment (which an interrupt also causes), connection
      // close or the deadline.
      while ((!(t.isDone())) && (!(t.isAbandoned())) && (!(this.m_close))) {
        try {
          long remaining = timeout - System.currentTimeMillis();

          if (remaining <= 0L)
            break;
          ++waitCount;
          StringBuffer sb = new StringBuffer(64);

          sb.append("wait="); sb.append(Integer.toString(waitCount));
          sb.append(" tx="); sb.append(t.getSequence());
          SiebelTrace.getInstance().trace(null, 4, "", sb.toString());

          // The extra millisecond avoids wait(0), which would block with no time limit.
          t.wait(remaining + 1L);
        }
        catch (InterruptedException ie) {
          t.abandon();
        }
      }
      StringBuffer sb = new StringBuffer(64);

      sb.append("end loop tx="); sb.append(t.getSequence()); sb.append(
        ' ');
      sb.append((t.isDone()) ? "isDone" : (this.m_close) ? "closed" : 
        (t.isAbandoned()) ? "abandoned" : "timeout");
      SiebelTrace.getInstance().trace(null, 4, "", sb.toString());
      // Close takes precedence over abandonment in the checks below; only the plain timeout case
      // still needs cleanup.
      if (!(t.isDone())) {
        if (this.m_close) {
          t.setStopTime(System.currentTimeMillis());
          throw new RequestException(JCAConsts.IDS_JDB_CM_CON_SHUTDOWN, new String[] { requestText, 
            String.valueOf(t.getSequence()), 
            String.valueOf(t
            .getDuration()), 
            Integer.toHexString(getConId()), 
            this.m_shutdownEx.getMessage() });
        }if (t.isAbandoned())
        {
          throw new RequestException(JCAConsts.IDS_JDB_CM_TX_ABON, new String[] { requestText, 
            String.valueOf(t.getSequence()), 
            String.valueOf(t
            .getDuration()), 
            Integer.toHexString(getConId()) });
        }t.setStopTime(System.currentTimeMillis());

        // A timeout is handled as a connection failure: the transaction is dropped from the map so
        // a late reply becomes homeless, then the cause is recorded and output shut down.
        this.m_txMap.removeTransaction(t.getSequence());

        t.abandon();
        RequestException reqEx = new RequestException(JCAConsts.IDS_JDB_CM_TX_TIMEOUT, new String[] { requestText, 
          String.valueOf(t.getSequence()), 
          Integer.toHexString(getConId()), 
          String.valueOf(t.getDuration()) });

        this.m_shutdownEx = reqEx;

        shutdownOutput();
        throw reqEx;
      }

      p = t.getResponse();

      if (p.getMessageType() != 2) {
        if (p.getMessageType() == 5) {
          SISNotify notify = (SISNotify)p;

          System.err.println("[CMGR WARNING] Received notification: " + 
            notify.getDetailString() + 
            " connection:" + 
            Integer.toHexString(getConId()));
          // Notify code 201 passes the detail string to CSSUtilities.SSExecuteFile and then fails
          // with an upgrade-required error.
          if (notify.getNotifyCode() == 201) {
            CSSUtilities.SSExecuteFile(notify.getDetailString());
            throw new CSSException(JCAConsts.IDS_JCA_ERR_UPGRADE_REQUIRED, notify.getDetailString());
          }
        }

        // Request type 101, the same code readPacket maps to HelloACK, answered by a NAK ends the
        // connection: error 1003 becomes an encryption-mismatch error, and any other NAK becomes a
        // HelloNAKException.
        if ((requestType == 101) && 
          (p.getMessageType() == 3)) {
          NAK nak = (NAK)p;

          if ((nak.getErrorCount() != 0) && 
            (nak
            .getError(0)
            .getErrorCode() == 1003)) {
            CSSException cssEx = new CSSException(JCAConsts.IDS_JDB_SIS_ENCR_MISMATCH);

            this.m_shutdownEx = cssEx;

            shutdownOutput();
            throw cssEx;
          }

          HelloNAKException helloNAKEx = new HelloNAKException(nak);

          this.m_shutdownEx = helloNAKEx;

          shutdownOutput();
          throw helloNAKEx;
        }

        // A notification whose first error text contains the given message code is raised as
        // MaxTasksException.
        if (p.getMessageType() == 5) {
          SiebelErrorMsg errMsg = ((SISNotify)p).getError(0);

          if (errMsg != null) {
            String msgCode = errMsg.getErrorMsg();
            if ((msgCode != null) && 
              (msgCode.indexOf("SBL-SSM-00012") != -1)) {
              throw new MaxTasksException((SISNotify)p);
            }
          }

        }

        throw new RequestException(requestText, p);
      }
    }

    // Only message type 2 replies reach this point, and readPacket builds a typed ACK for each of
    // them.
    return (ACK)p;
  }
}
