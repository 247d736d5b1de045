package com.garbeno.om.conmgr;

/*
 * The host and port of one server.
 */
public class ConnectInfo {
    protected String m_host;
    protected int m_port;

    public ConnectInfo(String host, int port) {
        m_host = host;
        m_port = port;
    }

    public String getHost() {
        return m_host;
    }

    public int getPort() {
        return m_port;
    }
}
