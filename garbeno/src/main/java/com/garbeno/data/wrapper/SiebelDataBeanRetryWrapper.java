/*
 * Keeps the login details and one SiebelDataBean session, and hands out ServiceWrapper objects
 * that retry their calls when the session times out. login stores the credentials and calls
 * newBean, which logs the old session off, marks every handed-out wrapper dirty and logs a new
 * session in. Wrappers call newBean themselves after a timeout and read the retry count, pause and
 * current session through the package-level getters. getService keeps one wrapper per name in
 * services so that every wrapper can be marked dirty, and the other data bean methods are refused
 * with a RuntimeException.
 */
package com.garbeno.data.wrapper;

import com.garbeno.data.SiebelBusObject;
import com.garbeno.data.SiebelDataBean;
import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.data.SiebelService;

import java.util.Enumeration;
import java.util.Vector;

public class SiebelDataBeanRetryWrapper extends SiebelDataBean
{
	public static final int DEFAULT_NUM_RETRIES = 3;
	public static final int DEFAULT_RETRY_PAUSE = 50;

	public SiebelDataBeanRetryWrapper()
	{
	}

	/**
	 * Unlike the two-argument constructor, the count is taken as given, so zero or less makes
	 * every wrapper call fail without an attempt.
	 */
	public SiebelDataBeanRetryWrapper(int numRetries)
	{
		this.numRetries = numRetries;
	}

	/**
	 * Values of zero or less keep the defaults: (0, 200) gives 3 retries with a 200 ms pause.
	 */
	public SiebelDataBeanRetryWrapper(int numRetries, int retryPause)
	{
		if (numRetries > 0)
		{
			this.numRetries = numRetries;
		}
		if (retryPause > 0)
		{
			this.retryPause = retryPause;
		}
	}

	public boolean login(String connect, String username, String password) throws SiebelException
	{
		return login ( connect, username, password, "enu");
	}

	/**
	 * Returns true whenever newBean succeeds; a failed login surfaces as the SiebelException from
	 * newBean instead of false.
	 */
	public boolean login(String connect, String username, String password, String lang) throws SiebelException
	{
		this.username = username;
		this.password = password;
		this.connect = connect;
		this.language = lang;

		this.newBean();
		return true;
	}

	public boolean logoff() throws SiebelException
	{
		// Without a session there is nothing to log off, which counts as success; the wrappers
		// stay registered and are not marked dirty.
		if (sdb != null)
			return (sdb.logoff());
		else
			return true;
	}

	public SiebelService getService(String name) throws SiebelException
	{
		// One wrapper per name: a name already requested gets its registered wrapper again.
		Enumeration enumeration = services.elements();
		while (enumeration.hasMoreElements())
		{
			ServiceWrapper sw = (ServiceWrapper)enumeration.nextElement();
			if (sw.getName().equals(name))
				return sw;
		}

		// The new wrapper fetches its service from the current session at once, so login must come
		// first.
		ServiceWrapper wrapper = new ServiceWrapper(name, this);
		services.addElement(wrapper);
		return wrapper;
	}

	void newBean() throws SiebelException
	{
		// The previous session is logged off, which also frees its services; after a timeout the
		// server may refuse that, and the new login goes ahead anyway.
		if (sdb != null)
		{
			try
			{
				sdb.logoff();
			}
			catch (SiebelException silent) {}
		}

		sdb = null;
		// Marking only sets a flag; each wrapper fetches its service from the new session at its
		// next call.
		Enumeration enumeration = services.elements();
		while (enumeration.hasMoreElements())
		{
			ServiceWrapper sw = (ServiceWrapper)enumeration.nextElement();
			sw.dirty();
		}

		sdb = new SiebelDataBean();
		// If this login fails, sdb holds a bean that is not logged in and the exception reaches
		// the wrapper's retry loop, which rethrows it unless it is the timeout error.
		sdb.login(connect, username, password, language);
	}

	int getNumRetries()
	{
		return numRetries;
	}

	int getRetryPause()
	{
		return retryPause;
	}

	SiebelDataBean getBean()
	{
		return sdb;
	}

	// these methods are unsupported

    public boolean attach(String filename) throws SiebelException 
	{
		// Each refused method throws an unchecked RuntimeException, which no SiebelException
		// handler catches.
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public String currencyCode() 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public String detach() throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public synchronized SiebelBusObject getBusObject(String name) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public String getProfileAttr(String name) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public synchronized String invokeMethod(String name, String[] args) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public String loginId() 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public String loginName() 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public String positionId() 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public String positionName() 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public boolean trace(String message) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public boolean traceOff() throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public boolean traceOn(String filename, String traceType, String category) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public SiebelPropertySet newPropertySet()
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public boolean setPositionId(String id) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public boolean setPositionName(String name) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }

    public boolean setProfileAttr(String name, String value) throws SiebelException 
	{
		throw new RuntimeException("this method is not supported in the Retry Wrapper");
    }
	
	/**
	 * Replaced on every newBean; wrappers reach it only through getBean.
	 */
	SiebelDataBean sdb = null;
	/**
	 * Every ServiceWrapper handed out by getService; nothing in this class removes one, even after
	 * release.
	 */
	Vector services = new Vector();
	String username = null;
	String password = null;
	String connect = null;
	String language = null;

	int numRetries = DEFAULT_NUM_RETRIES;
	int retryPause = DEFAULT_RETRY_PAUSE;
}
