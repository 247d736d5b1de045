package com.garbeno.eai.jms;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The SiebelJNDIContext is a wrapper for the javax.naming.InitialContext class.
 * Basically, you obtain it by simply 
 * 
 * <PRE>
 * SiebelJNDIContext jndiContext = new SiebelJNDIContext();
 * </PRE>
 * <P>
 * and when you're finished doing whatever you need to do to, you call
 * 
 * <PRE>
 * jndiContext.close();
 * </PRE>
 * <P>
 * In the meantime, you can look up objects with getObject(name, jndiCache),
 * or typed objects with getFactory(), getQueue() and getTopic(), which throw
 * a SiebelJMSException naming the kind of lookup that failed.
 * <P>
 * <B>Note:</B> every looked-up object is stored in the SiebelJNDIContext's
 * cache; when jndiCache is true, a cached object is returned directly instead
 * of re-performing the JNDI lookup. The cache is kept at a maximum size of
 * 100 objects. Be advised, however, that a cached server object can become
 * stale, by being modified server-side for example.
 */
public class SiebelJNDIContext
{

	private long cumulativeTime;
	private Hashtable cachedObjects = new Hashtable();
	private InitialContext context;
	public static final int MAX_CACHE_SIZE = 100;
	private static Hashtable exceptionNames = new Hashtable();
	static Class queueClass;
	static Class topicClass;
	static Class connectionFactoryClass;
	static {

		// Links each lookup type to the subtype thrown when its lookup fails. The static fields
		// are still null here, so each class is loaded now. exceptionName returns null for any
		// other class.
		exceptionNames.put(
			queueClass == null ? (queueClass = classForName("javax.jms.Queue")) : queueClass,
			SiebelJMSException.LOOKING_UP_QUEUE);

		exceptionNames.put(
			topicClass == null
				? (topicClass = classForName("javax.jms.Topic"))
				: topicClass,
			SiebelJMSException.LOOKING_UP_TOPIC);

		exceptionNames.put(
			connectionFactoryClass == null
				? (connectionFactoryClass = classForName("javax.jms.ConnectionFactory"))
				: connectionFactoryClass,
			SiebelJMSException.LOOKING_UP_CONNECTION_FACTORY);

	}
	/**
	 * Create a Siebel JNDI Context.
	 * 
	 * @exception SiebelJMSException
	 */
	public SiebelJNDIContext() throws SiebelJMSException
	{
		try
		{
			getContext();
		}
		catch (NamingException ne)
		{
			throw new SiebelJMSException(SiebelJMSException.CREATING_JNDI_CONTEXT, ne);
		}
	}

	public InitialContext getContext() throws NamingException, SiebelJMSException
	{
		// The context is created on first use and reused afterwards.
		if (context == null)
		{
			try
			{
				context = new InitialContext();
			}
			catch (java.lang.Error e)
			{
				// Errors raised while creating the initial context are wrapped as well.
				throw new SiebelJMSException(SiebelJMSException.CREATING_JNDI_CONTEXT, e.toString());
			}
		}
		return context;
	}

	public ConnectionFactory getFactory(String factoryName, boolean jndiCache)
		throws SiebelJMSException
	{
		return (ConnectionFactory) getObject(
			factoryName,
			connectionFactoryClass == null
				? (connectionFactoryClass = classForName("javax.jms.ConnectionFactory"))
				: connectionFactoryClass,
			jndiCache);
	}

	public Queue getQueue(String queueName, boolean jndiCache) throws SiebelJMSException
	{
		return (Queue) getObject(
			queueName,
			queueClass == null ? (queueClass = classForName("javax.jms.Queue")) : queueClass,
			jndiCache);
	}

	private Object getObject(String jndiName, Class clazz, boolean jndiCache)
		throws SiebelJMSException
	{
		long start = System.currentTimeMillis();
		Object found = null;

		try
		{
			found = getObject(jndiName, jndiCache);
		}
		catch (NamingException ne)
		{
			throw new SiebelJMSException(exceptionName(clazz), ne);
		}

		long end = System.currentTimeMillis();
		// This total is kept per instance and counts cache hits as well. Lookups that throw are
		// not added.
		cumulativeTime += end - start;
		SiebelJMSLogger.log(null, "Cumulative JNDI time: " + cumulativeTime);

		// A null lookup result is reported without a message, using the subtype of the expected
		// type.
		if (found == null)
		{
			throw new SiebelJMSException(exceptionName(clazz));
		}

		// A found object of the wrong type is reported with the subtype of the expected type and
		// the class that was actually returned.
		if (clazz.isInstance(found) == false)
		{
			throw new SiebelJMSException(exceptionName(clazz), "JNDI returned a " + found.getClass().getName() + " for " + jndiName);
		}

		return found;
	}

	private static String exceptionName(Class clazz)
	{
		return (String) exceptionNames.get(clazz);
	}

	public Object getObject(String jndiName, boolean jndiCache)
		throws NamingException, SiebelJMSException
	{

		SiebelJMSLogger.log(null, "jndi object caching : "+jndiCache);
		// With jndiCache false, the cache is skipped for reading but still filled by the lookup
		// below, so a later call with true can reuse that result.
		if (jndiCache) {
			Object cached = cachedObjects.get(jndiName);
			if (cached != null)
			{
				SiebelJMSLogger.log(null, "Using cached JNDI object stored under " + jndiName);
				return cached;
			}
		}

		Object jndiObj = getContext().lookup(jndiName);
		SiebelJMSLogger.log(null, "Looked up " + jndiName + " with JNDI service");
		// Null results are not cached, so those names are looked up again on every call.
		if (jndiObj != null) 
			cachedObjects.put(jndiName, jndiObj);
		// Evicts whichever key Hashtable enumerates first, not the oldest. After this step the
		// cache holds at most MAX_CACHE_SIZE entries.
		if (cachedObjects.size() > MAX_CACHE_SIZE)
		{
			// Remove an object from the cache to keep it within the maximum size
			Enumeration keys = cachedObjects.keys();  
			if (keys.hasMoreElements())
			{
				cachedObjects.remove(keys.nextElement());
			}
		}
		return jndiObj;
	}

	/*
	 * Obtain the Topic matching the topic name, from the cache if allowed,
	 * otherwise through a JNDI lookup.
	 */
	public Topic getTopic(String topicName, boolean jndiCache) throws SiebelJMSException
	{
		return (Topic) getObject(
			topicName,
			topicClass == null ? (topicClass = classForName("javax.jms.Topic")) : topicClass,
			jndiCache);
	}

	public void close() throws SiebelJMSException
	{
		if (context != null)
		{
			try
			{
				context.close();
			}
			catch (NamingException ne)
			{
				throw new SiebelJMSException(SiebelJMSException.CLOSING_JNDI_CONNECTION, ne);
			}
		}
	}
	static Class classForName(String className)
	{
		try
		{
			// A missing class becomes NoClassDefFoundError, so absent JMS classes make the static
			// initializer, and therefore this class, fail to load.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
