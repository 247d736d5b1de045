/*
 * Abstract base for a JCA connection manager; subclasses supply allocateConnection. It keeps the
 * Siebel user settings and a pool of idle managed connections for them to use. The settings come
 * from a properties file, siebel.properties by default, or from credentials passed to a
 * constructor, and they are serialized with the manager while the pool is not.
 */
package com.garbeno.integration.jca.spi;

import com.garbeno.integration.util.SiebelUserProperties;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;

public abstract class SiebelConnectionManager implements ConnectionManager, Serializable
{
    // members

    protected transient SiebelConnectionPool m_connectionPool  = new SiebelConnectionPool();

    /**
     * Each manager builds its own pool, and each pool registers its own shutdown hook. The pool is
     * not serialized; a deserialized manager builds a new, empty one.
     */
    protected static final String MODULE_NAME = "Connection Manager";

    /**
     * Every constructor sets this field, and setEncrypt relies on it being non-null.
     */
    protected SiebelUserProperties m_properties = null;

    // constructors

    public SiebelConnectionManager(String filename){
         m_properties = new SiebelUserProperties(filename);
    }

    public SiebelConnectionManager(){
         m_properties = new SiebelUserProperties("siebel.properties");
    }

    public SiebelConnectionManager(String userName, String password,String connectString){
         m_properties = new SiebelUserProperties(userName, password, connectString);
    }
    public SiebelConnectionManager(String userName, String password,String connectString,String language){
         m_properties = new SiebelUserProperties(userName, password, connectString,language);
    }

    // methods

    public int getMaxConnectionsPooled()
    {
        // Returns 0 when no pool is present instead of failing.
        int max = 0;

        if (m_connectionPool != null)
        {
            max = m_connectionPool.getMaxConnectionsPooled();
        }

        return max;
    }

    public void setMaxConnectionsPooled(int max)
    {
        // Does nothing when no pool is present.
        if (m_connectionPool != null)
        {
            m_connectionPool.setMaxConnectionsPooled(max);
        }
    }

    public void setEncrypt(boolean encrypt)
    {
         m_properties.setEncrypt(encrypt);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // The pool field is transient, so default deserialization leaves it null; a fresh, empty
        // pool is built here, and connections pooled before serialization are not carried over.
        m_connectionPool = new SiebelConnectionPool();
    }

    public abstract Object allocateConnection( ManagedConnectionFactory mcf, ConnectionRequestInfo cri)
    throws ResourceException;

}
