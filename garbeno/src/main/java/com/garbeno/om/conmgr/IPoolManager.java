package com.garbeno.om.conmgr;

/*
 * Owner of connection pools; a pool that shuts down removes itself through it.
 */
public interface IPoolManager {
    void remove(ConnectionPool cp);
}
