// Stand-in for the remote object-manager server: dispatches OMRPC calls by rpc code and object
// type to the classes that answer them, and times out idle sessions.
package stubs.omserver;

class OMRpc
{
    static final int MODEL = 0, BUS_OBJ = 5, BUS_COMP = 6, SERVICE = 12;

    private final OMServer m_server;
    private final Services m_services;
    private final ModelCalls m_model;
    private final BusCompCalls m_busComps;

    OMRpc(OMServer server)
    {
        m_server = server;
        m_services = new Services(server.m_data);
        m_model = new ModelCalls(server.m_data, m_services);
        m_busComps = new BusCompCalls(server.m_data);
    }

    Args call(Session s, int rpc, int objType, int objId, Args args) throws Exception
    {
        if (s.m_user == null)
            throw new RpcError(RpcError.FAILED, "The session is not logged on.");
        long now = System.currentTimeMillis();
        long idle = m_server.m_data.m_idleMillis;
        if (s.m_timedOut || (idle > 0 && now - s.m_lastUse > idle))
        {
            s.m_timedOut = true;
            throw new RpcError(RpcError.SESSION_TIMEOUT, "The session has timed out after " + (idle / 1000) + " idle seconds.");
        }
        s.m_lastUse = now;
        switch (objType)
        {
            case MODEL:
                return m_model.call(s, rpc, args);
            case SERVICE:
                return m_services.call(s, rpc, objId, args);
            case BUS_OBJ:
                return m_busComps.busObjCall(s, rpc, objId, args);
            case BUS_COMP:
                return m_busComps.busCompCall(s, rpc, objId, args);
            default:
                throw new RpcError(RpcError.UNKNOWN_RPC, "OMRPC code " + rpc + " on object type " + objType + " is not served.");
        }
    }

    /** Ends the logon: releases what the session holds. */
    void logoff(Session s)
    {
        s.m_user = null;
        s.m_objects.clear();
        for (java.io.OutputStream out : s.m_writes.values())
        {
            try
            {
                out.close();
            }
            catch (java.io.IOException e)
            {
                System.err.println("closing an unfinished upload: " + e);
            }
        }
        s.m_writes.clear();
    }
}
