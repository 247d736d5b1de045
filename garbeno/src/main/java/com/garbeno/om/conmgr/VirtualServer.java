package com.garbeno.om.conmgr;

import com.garbeno.common.messages.JCAConsts;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * A named group of servers. A connect string whose host has no port names one of these groups.
 * The groups come from the property siebel.conmgr.virtualhosts:
 *     name=sid:host:port;sid:host:port[,name=sid:host:port...]
 * sid is the server id in hex, as a session handle shows it after "!".
 */
public class VirtualServer {
    protected static Hashtable s_servers = new Hashtable();

    protected Vector m_sids = new Vector();
    protected Vector m_servers = new Vector();
    protected int m_next = 0;

    /**
     * Parses the property value and defines its groups; names are not case sensitive.
     */
    public static void initializeVirtualServers(String spec) throws ConMgrException {
        StringTokenizer groups = new StringTokenizer(spec, ",");
        while (groups.hasMoreTokens()) {
            String group = groups.nextToken().trim();
            int eq = group.indexOf('=');
            if (eq <= 0) {
                throw new ConMgrException(JCAConsts.IDS_JDB_VS_SYNTAX_ERR, group);
            }
            VirtualServer vs = new VirtualServer();
            StringTokenizer servers = new StringTokenizer(group.substring(eq + 1), ";");
            while (servers.hasMoreTokens()) {
                String server = servers.nextToken().trim();
                String[] parts = server.split(":");
                try {
                    vs.m_sids.addElement(parts[0].toLowerCase());
                    vs.m_servers.addElement(new ConnectInfo(parts[1], Integer.parseInt(parts[2])));
                }
                catch (Exception e) {
                    throw new ConMgrException(JCAConsts.IDS_JDB_VS_SYNTAX_ERR, server);
                }
            }
            if (vs.m_servers.isEmpty()) {
                throw new ConMgrException(JCAConsts.IDS_JDB_VS_SYNTAX_ERR, group);
            }
            s_servers.put(group.substring(0, eq).trim().toLowerCase(), vs);
        }
    }

    public static boolean isValid(String name) {
        return name != null && s_servers.containsKey(name.toLowerCase());
    }

    public static VirtualServer getVirtualServer(String name) throws ConMgrException {
        VirtualServer vs = isValid(name) ? (VirtualServer)s_servers.get(name.toLowerCase()) : null;
        if (vs == null) {
            throw new ConMgrException(JCAConsts.IDS_JDB_CM_BAD_SIS, name);
        }
        return vs;
    }

    /**
     * Picks the servers of the group in turn.
     */
    public synchronized ConnectInfo getNextServer() {
        ConnectInfo ci = (ConnectInfo)m_servers.elementAt(m_next % m_servers.size());
        m_next = (m_next + 1) % m_servers.size();
        return ci;
    }

    /**
     * Returns the server that follows current in the group.
     */
    public synchronized ConnectInfo getNextServer(ConnectInfo current) {
        for (int i = 0; i < m_servers.size(); i++) {
            ConnectInfo ci = (ConnectInfo)m_servers.elementAt(i);
            if (ci.getHost().equals(current.getHost()) && ci.getPort() == current.getPort()) {
                return (ConnectInfo)m_servers.elementAt((i + 1) % m_servers.size());
            }
        }
        return getNextServer();
    }

    /**
     * Returns the server whose id is sid, or the next server if none has it.
     */
    public ConnectInfo getConnectInfo(String sid) {
        int i = m_sids.indexOf(sid.toLowerCase());
        return (i < 0) ? getNextServer() : (ConnectInfo)m_servers.elementAt(i);
    }
}
