/*
 * Wraps one named service of the session held by a SiebelDataBeanRetryWrapper and retries its
 * calls when they fail with the timeout error. Each attempt first runs serviceCheck, which fetches
 * the service again when the wrapper is dirty or has been released. On a timeout the wrapper asks
 * the bean for a new session, which marks every registered wrapper dirty, then pauses and tries
 * again up to the bean's retry count. Any other SiebelException is rethrown at once.
 */
package com.garbeno.data.wrapper;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.data.SiebelService;

public class ServiceWrapper extends SiebelService
{
	/**
	 * A SiebelException is retried only when its major number equals TIMEOUT_MAJOR and its minor
	 * number equals TIMEOUT_MINOR; every other error leaves the loop at once.
	 */
	protected static final int TIMEOUT_MAJOR = 4096;
	protected static final int TIMEOUT_MINOR = 106;

	public static final boolean DEBUG = false;

    /**
     * The bean must already be logged in, since getBean() supplies the session the service is
     * fetched from; a null bean gives an empty SiebelException.
     */
    public ServiceWrapper(String name, SiebelDataBeanRetryWrapper bean) throws SiebelException 
	{
        if (bean == null)
        {
			throw new SiebelException();
        }
        this.bean = bean;
        this.serviceName = name;
        this.service = bean.getBean().getService(name);
        // The service was just fetched, so the first serviceCheck keeps it instead of fetching it
        // again.
        this.dirty = false;
    }

    public String getFirstProperty() throws SiebelException 
	{
		int i = 0;
		// With the default three retries the loop makes up to three attempts; a count of zero or
		// less skips the loop and throws the empty exception created below.
		int numTries = bean.getNumRetries();

		SiebelException exception = new SiebelException();

		while (i < numTries)
		{
			// Runs before each attempt so that after newBean the service comes from the new
			// session, not the logged-off one.
			serviceCheck();

			try
			{
				return service.getFirstProperty();
			}
			catch (SiebelException se)
			{
				exception = se;

				if ( (se.getMajorNumber() != TIMEOUT_MAJOR) || (se.getMinorNumber() != TIMEOUT_MINOR) )
					throw se;

				// Replaces the shared session and marks this and every other wrapper of the bean
				// dirty.
				bean.newBean();

				try
				{
					// The pause follows every timeout, the last one too: with 3 tries and 50 ms,
					// three timeouts cost three new logins and about 150 ms before the exception
					// is thrown.
					Thread.sleep(bean.getRetryPause());
				}
				catch (Exception silent) {}

				i++;
			}
		}//endwhile

		// Reached only after numTries timeouts, so the caller gets the last timeout exception.
		throw exception;
    }

    public String getNextProperty() throws SiebelException 
	{
		int i = 0;
		int numTries = bean.getNumRetries();

		SiebelException exception = new SiebelException();

		while (i < numTries)
		{
			serviceCheck();

			try
			{
				return service.getNextProperty();
			}
			catch (SiebelException se)
			{
				exception = se;

				if ( (se.getMajorNumber() != TIMEOUT_MAJOR) || (se.getMinorNumber() != TIMEOUT_MINOR) )
					throw se;

				bean.newBean();

				try
				{
					Thread.sleep(bean.getRetryPause());
				}
				catch (Exception silent) {}

				i++;
			}
		}//endwhile

		throw exception;
    }

    public String getProperty(String name) throws SiebelException 
	{
		int i = 0;
		int numTries = bean.getNumRetries();

		SiebelException exception = new SiebelException();

		while (i < numTries)
		{
			serviceCheck();

			try
			{
				return service.getProperty(name);
			}
			catch(SiebelException se)
			{
				exception = se;

				if ( (se.getMajorNumber() != TIMEOUT_MAJOR) || (se.getMinorNumber() != TIMEOUT_MINOR) )
					throw se;

				bean.newBean();

				try
				{
					Thread.sleep(bean.getRetryPause());
				}
				catch (Exception silent) {}
				
				i++;
			}
		}//endwhile

		throw exception;
    }

    public String getName() 
	{
        return serviceName;
    }

    public boolean invokeMethod(String name, SiebelPropertySet inPS, 
							SiebelPropertySet outPS) throws SiebelException 
	{
		int i = 0;
		int numTries = bean.getNumRetries();

		SiebelException exception = new SiebelException();

		while (i < numTries)
		{
			serviceCheck();

			try
			{
				// On a timeout the whole method is invoked again on the new session with the same
				// inPS and outPS objects.
				return (service.invokeMethod(name, inPS, outPS));
			}
			catch(SiebelException se)
			{
				exception = se;

				if ( (se.getMajorNumber() != TIMEOUT_MAJOR) || (se.getMinorNumber() != TIMEOUT_MINOR) )
					throw se;

				bean.newBean();

				try
				{
					Thread.sleep(bean.getRetryPause());
				}
				catch (Exception silent) {}
				
				i++;
			}
		}//endwhile

		throw exception;
    }

    public boolean propertyExists(String name) throws SiebelException 
	{
		int i = 0;
		int numTries = bean.getNumRetries();

		SiebelException exception = new SiebelException();

		while (i < numTries)
		{
			serviceCheck();

			try
			{
				return (service.propertyExists(name));
			}
			catch(SiebelException se)
			{
				exception = se;

				if ( (se.getMajorNumber() != TIMEOUT_MAJOR) || (se.getMinorNumber() != TIMEOUT_MINOR) )
					throw se;

				bean.newBean();

				try
				{
					Thread.sleep(bean.getRetryPause());
				}
				catch (Exception silent) {}

				i++;
			}
		}//endwhile

		throw exception;
    }

    /**
     * The wrapper stays registered with the bean; a later call finds service null and serviceCheck
     * fetches it again.
     */
    public void release() 
	{
		if (service != null)
			service.release();

		service = null;
    }

    public void removeProperty(String name) throws SiebelException 
	{
		int i = 0;
		int numTries = bean.getNumRetries();

		SiebelException exception = new SiebelException();

		while (i < numTries)
		{
			serviceCheck();

			try
			{
				service.removeProperty(name);
				return;
			}
			catch(SiebelException se)
			{
				exception = se;

				if ( (se.getMajorNumber() != TIMEOUT_MAJOR) || (se.getMinorNumber() != TIMEOUT_MINOR) )
					throw se;

				bean.newBean();

				try
				{
					Thread.sleep(bean.getRetryPause());
				}
				catch (Exception silent) {}
				
				i++;
			}
		}//endwhile

		throw exception;
    }

    public void setProperty(String name, String value) throws SiebelException 
	{
		int i = 0;
		int numTries = bean.getNumRetries();

		SiebelException exception = new SiebelException();

		while (i < numTries)
		{
			serviceCheck();

			try
			{
				service.setProperty(name, value);
				return;
			}
			catch(SiebelException se)
			{
				exception = se;

				if ( (se.getMajorNumber() != TIMEOUT_MAJOR) || (se.getMinorNumber() != TIMEOUT_MINOR) )
					throw se;

				bean.newBean();

				try
				{
					Thread.sleep(bean.getRetryPause());
				}
				catch (Exception silent) {}
				
				i++;
			}
		}//endwhile

		throw exception;
    }

	/**
	 * Called by the bean's newBean; the service is fetched again lazily, at the next serviceCheck.
	 */
	public void dirty()
	{
		dirty = true;
	}

	protected void serviceCheck() throws SiebelException
	{
		if (bean == null || serviceName == null)
		{
			throw new SiebelException();
		}

		if (dirty == true || service == null)
		{
			// Fetched from the retry bean's current session, like in the constructor, so this
			// wrapper holds the plain service and does the retries itself.
			this.service = bean.getBean().getService(serviceName);
			dirty = false;
		}
	}

	SiebelDataBeanRetryWrapper bean = null;
	SiebelService service = null;
	String serviceName = null;
	boolean dirty = true;
}
