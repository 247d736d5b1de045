// Stand-in for the remote object-manager server: an error it answers a request with.
package stubs.omserver;

class RpcError extends Exception
{
    static final int SESSION_TIMEOUT = 106;
    static final int ENCRYPTION = 1003;
    static final int LOGON = 4001;
    static final int UNKNOWN_REQUEST = 4002;
    static final int UNKNOWN_RPC = 4003;
    static final int FAILED = 4004;

    final int m_code;

    RpcError(int code, String message)
    {
        super(message);
        m_code = code;
    }
}
