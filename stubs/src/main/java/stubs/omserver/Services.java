// Stand-in for the remote object-manager server: the business services it hosts, found by the
// name patterns of its data file, and the calls that reach them (get service, invoke through a
// service object or directly by name, release).
package stubs.omserver;

class Services
{
    /** A service object handed to one session. */
    static class Instance
    {
        final String m_name;
        final Data.Service m_def;

        Instance(String name, Data.Service def)
        {
            m_name = name;
            m_def = def;
        }
    }

    private final Data m_data;
    private final EaiAdapter m_eai;
    private final CodeGenerator m_codeGen;

    Services(Data data)
    {
        m_data = data;
        m_eai = new EaiAdapter(data);
        m_codeGen = new CodeGenerator(data);
    }

    Data.Service find(String name) throws RpcError
    {
        Data.Service def = m_data.findService(name);
        if (def == null)
            throw new RpcError(RpcError.FAILED, "Business service '" + name + "' does not exist.");
        return def;
    }

    /** OMRPC 5: a new service object for the session. */
    Args getService(Session s, Args in) throws RpcError
    {
        String name = in.str("serviceName");
        return new Args().put("serviceId", s.register(new Instance(name, find(name))));
    }

    /** OMRPC 603 (on a service object) and 507 (by service name): encoded set in, encoded set out. */
    String invoke(Session s, Data.Service def, String serviceName, String method, String inputArgs) throws RpcError
    {
        PropSet in = PropSet.decode(inputArgs);
        PropSet out;
        try
        {
            if (def.m_kind.equals("eai"))
                out = m_eai.invoke(method, in);
            else if (def.m_kind.equals("codegen"))
                out = m_codeGen.invoke(method, in);
            else
                throw new RpcError(RpcError.FAILED, "Business service '" + serviceName + "' has no methods here.");
        }
        catch (RpcError e)
        {
            throw new RpcError(RpcError.FAILED, "Method '" + method + "' of business service '" + serviceName + "' failed.", e);
        }
        return out.encode();
    }

    /** OMRPC service calls (object type 12). */
    Args call(Session s, int rpc, int objId, Args in) throws RpcError
    {
        Instance svc = s.object(objId, Instance.class, "service object");
        switch (rpc)
        {
            case 603:
                return new Args().put("outputArgs",
                    invoke(s, svc.m_def, svc.m_name, in.str("methodName"), in.str("inputArgs")));
            case 601:
                return new Args();
            case 600:
                s.m_objects.remove(Integer.valueOf(objId));
                return new Args();
            default:
                throw new RpcError(RpcError.UNKNOWN_RPC, "OMRPC code " + rpc + " is not served for a service.");
        }
    }

    /** OMRPC 2 with Type "Service": the definition with its user properties. */
    Args definition(String name) throws RpcError
    {
        Data.Service def = find(name);
        Args props = new Args();
        for (java.util.Map.Entry<String, String> e : def.m_props.entrySet())
            props.put(e.getKey(), e.getValue());
        return new Args().put("Service", new Args().put("Name", name).put("UserProps", props));
    }
}
