// Stand-in for the remote object-manager server: the state of one server task (one client
// session), found by task id from any pooled connection.
package stubs.omserver;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Session
{
    final int m_taskId;
    Data.User m_user;
    String m_positionId;
    long m_lastUse = System.currentTimeMillis();
    boolean m_timedOut;
    final Map<String, String> m_profile = new LinkedHashMap<>();
    Args m_eaiSession;
    String m_traceFile;
    final Map<String, Long> m_readOffsets = new HashMap<>();
    final Map<String, OutputStream> m_writes = new HashMap<>();

    /** Server objects handed to the client (business objects, components, services) by id. */
    final Map<Integer, Object> m_objects = new HashMap<>();
    private int m_nextObjId = 1;

    /** Field numbering shared with the client: one global list of field specs per session. */
    final List<Field> m_fields = new ArrayList<>();
    final Map<String, Integer> m_fieldIndex = new HashMap<>();

    Session(int taskId)
    {
        m_taskId = taskId;
    }

    synchronized int register(Object o)
    {
        int id = m_nextObjId++;
        m_objects.put(Integer.valueOf(id), o);
        return id;
    }

    /** The object with this id, which must be of the given type ("No <what> with id ..." if not). */
    <T> T object(int id, Class<T> type, String what) throws RpcError
    {
        Object o = m_objects.get(Integer.valueOf(id));
        if (!type.isInstance(o))
            throw new RpcError(RpcError.FAILED, "No " + what + " with id " + id + ".");
        return type.cast(o);
    }
}
