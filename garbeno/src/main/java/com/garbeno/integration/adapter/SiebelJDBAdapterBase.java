/*
 * Runs a Siebel business service through a SiebelDataBean session. initialize picks the bean class
 * from the properties, logs in when this object owns the session, and looks up the service named
 * by m_siebelServiceName; invoke runs initialize on demand and then calls the method. Ownership
 * decides the session lifecycle. With a caller-supplied bean, the object counts as already
 * connected and never logs in or off, while an owned session is ended by logout or else by
 * finalize. logout drops the service, so the next invoke initializes again.
 */
package com.garbeno.integration.adapter;

import com.garbeno.data.SiebelDataBean;
import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelExceptionConstants;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.data.SiebelService;
import com.garbeno.integration.util.SiebelTrace;
import com.garbeno.integration.util.SiebelUserProperties;

public class SiebelJDBAdapterBase
{
	/**
	 * Resolves to the key siebel.jdb.classname, which names the bean class to instantiate.
	 */
	private static final String BEAN_CLASS_PROPERTY = "siebel." + "jdb" + ".classname";
    private static final String SDB_CLASS = "com.garbeno.data.SiebelDataBean";

    protected String				m_beanClassName = null;
	protected boolean				m_isConnected = false;
    /**
     * True when this object opened the session and so must end it. The bean constructor sets it
     * false.
     */
    protected boolean				m_isResponsible = true;
	protected String				m_siebelServiceName = null;
	protected SiebelService			m_siebelService = null;
	protected SiebelDataBean		m_siebelDataBean = null;
	protected SiebelUserProperties	m_properties = null;

    public SiebelJDBAdapterBase()
	{
        super();
		m_properties = new SiebelUserProperties("siebel.properties");
    }

    /**
     * Credentials are still read from siebel.properties, but login is skipped because the supplied
     * bean counts as connected.
     */
    public SiebelJDBAdapterBase(SiebelDataBean aBean)
	{
        super();
		m_properties = new SiebelUserProperties("siebel.properties");
        m_isConnected = true;
        m_isResponsible = false;
		m_siebelDataBean = aBean;
    }

    public SiebelJDBAdapterBase(String fileName)
	{
        super();
		m_properties = new SiebelUserProperties(fileName);
    }

    public SiebelJDBAdapterBase(String connectString, String userName, String password)
	{
        super();
		 m_properties = new SiebelUserProperties(userName, password, connectString);
    }

    public SiebelJDBAdapterBase(String connectString, String userName,
		String password, String language)
	{
        super();
		m_properties = new SiebelUserProperties(userName, password, connectString, language);
    }

	public void initialize() throws SiebelException
	{
       	m_beanClassName = m_properties.getProperty(BEAN_CLASS_PROPERTY, SDB_CLASS, false);

		// A bean that is already present, whether supplied or made by an earlier call, is kept, so
		// repeated initialize calls reuse one bean.
		if (m_siebelDataBean == null)
		{
		    trace(5, "Trying class " + m_beanClassName);
			// use the configured bean class if it is a SiebelDataBean, otherwise fall back to the default
			try
			{
				Class sdb = Thread.currentThread().getContextClassLoader().loadClass(SDB_CLASS);
				Class customSdb = Thread.currentThread().getContextClassLoader().loadClass(m_beanClassName);
				// Accepts the configured class only if it is SiebelDataBean or a subclass;
				// newInstance then needs an accessible no-argument constructor. Each caught
				// failure falls back to a plain SiebelDataBean, so none of them leaves the bean
				// null.
				if (sdb.isAssignableFrom(customSdb))
				{
					m_siebelDataBean = (com.garbeno.data.SiebelDataBean)customSdb.newInstance();
				}
				else
				{
				    System.err.println("Class \""+m_beanClassName+"\" is not a valid SiebelDataBean class.\n" +
				                        "Using " + SDB_CLASS + " instead.");
					m_siebelDataBean = new SiebelDataBean();
				}
			}
			catch(ClassNotFoundException e)
			{
   				trace(1,"Could not find class " + e);
				m_siebelDataBean = new SiebelDataBean();
			}
			catch(InstantiationException e)
			{
   				trace(1,"Could not instantiate class " + e);
				m_siebelDataBean = new SiebelDataBean();
			}
			catch(IllegalAccessException e)
			{
   				trace(1, e.toString());
				m_siebelDataBean = new SiebelDataBean();
			}
		}

		if (m_isResponsible)
		{
			login();
		}

		getService();
	}

	public SiebelPropertySet invoke(String methodName, SiebelPropertySet inputs) throws SiebelException
	{
		SiebelPropertySet outputs = new SiebelPropertySet();

		// For example, with a supplied bean the first call finds m_isConnected true but no
		// service, so initialize only looks the service up. After logout the service is null, and
		// an owned session logs in again.
		if (!m_isConnected || getSiebelService() == null)
			initialize();

		// Errors from the service call propagate unchanged.
		getSiebelService().invokeMethod(methodName, inputs, outputs);

		return outputs;
	}

	protected void login() throws SiebelException
	{

		if (!m_isConnected)
		{
			if (m_siebelDataBean == null)
			{
				trace(5, "Cannot login; SiebelDataBean is null");
				SiebelException e =	new SiebelException(SiebelExceptionConstants.SERVICE_ADAPTER_EXCEPTION,
					SiebelExceptionConstants.SA_CONNECT_FAILED, "Can't connect to Siebel");
				e.setDetailMessage("Can't login, m_siebelDataBean is null");
				throw e;
			}

			try
			{
				// A null language selects the three-argument login.
				if (m_properties.getLanguage() == null)
				{
					m_siebelDataBean.login(m_properties.getConnectString(), m_properties.getUserName(),
						m_properties.getPassword());
				}
				else
				{
					m_siebelDataBean.login(m_properties.getConnectString(), m_properties.getUserName(),
						m_properties.getPassword(), m_properties.getLanguage());
				}
		 		// Set only after a successful login, so a failed attempt is tried again by the
		 		// next initialize.
		 		m_isConnected = true;
				trace(5, "Login successful");
			}
			catch(NullPointerException e)
			{
				// Only a NullPointerException is converted here; a SiebelException from login
				// passes through unchanged.
				trace(1, "Error Message:" + e.getMessage());
				SiebelException se =
					new SiebelException(
						SiebelExceptionConstants.SERVICE_ADAPTER_EXCEPTION,
						SiebelExceptionConstants.SA_CONNECT_FAILED,
						"Can't connect to Siebel");
				se.setDetailMessage("NullPointerException during login(): " + e.getMessage());
				throw se;
			}
		}
	}

	public void logout() throws SiebelException
	{
		// Cleared for both owned and supplied beans, so invoke runs initialize again afterwards.
		m_siebelService = null;
		try
		{
			if (m_isResponsible)
			{
    			m_siebelDataBean.logoff();
    			m_isConnected = false;
				trace(5, "Logged Out.");
			}
		}
		catch (SiebelException e)
		{
			trace(1, "Logoff failed: " + e.getMessage());
			// A failed logoff is only traced, and the session still counts as ended.
			m_isConnected = false;
		}
	}

	protected void getService() throws SiebelException
	{
		try
		{
			// Any SiebelException from the overload, including a login failure it passes through,
			// is rewrapped as SA_NO_SERVICE with the service name in front of its message.
			getService(m_siebelServiceName);
		}
		catch (SiebelException e)
		{
			trace(1, "Can't get the service [" +
				m_siebelServiceName + "]: " + e.getMessage());
			SiebelException se =
				new SiebelException(
					SiebelExceptionConstants.SERVICE_ADAPTER_EXCEPTION,
					SiebelExceptionConstants.SA_NO_SERVICE,
					"Can't initialize Siebel Service");
			se.setDetailMessage(m_siebelServiceName + ": " + e.getMessage());
			throw se;
		}
	}

	public SiebelService getSiebelService()
	{
		return m_siebelService;
	}

	protected void finalize() throws Throwable
	{
        trace(5, "Finalizing...");
        // Runs at garbage collection. Only owned sessions are logged out, and a supplied bean is
        // left untouched.
        if (m_isResponsible)
        {
    		try
    		{
				m_siebelService = null;
    			logout();
                trace(5, "Logged out of Siebel");
                m_siebelDataBean = null;
    		}
    		catch (com.garbeno.data.SiebelException e)
    		{
            }
        }
		super.finalize();
	}

	protected void getService(String aService) throws SiebelException
	{
		// Called outside the try, so a login failure is not converted to SA_NO_SERVICE at this
		// level.
		if (!m_isConnected) login();
		try
		{
			m_siebelService = m_siebelDataBean.getService(aService);
		}
		catch (SiebelException e)
		{
			trace(1, "Can't get the service [" +
				aService + "]: " + e.getMessage());
			SiebelException se =
				new SiebelException(
					SiebelExceptionConstants.SERVICE_ADAPTER_EXCEPTION,
					SiebelExceptionConstants.SA_NO_SERVICE,
					"Can't initialize Siebel Service");
			se.setDetailMessage(aService + ": " + e.getMessage());
			throw se;
		}
	}

	public String getSiebelServiceName()
	{
		return m_siebelServiceName;
	}

	public SiebelDataBean getSiebelDataBean()
	{
		return m_siebelDataBean;
	}

	/**
	 * Switches the target service and reruns initialize, reusing the current bean and session.
	 */
	public void initialize(String aService) throws SiebelException
	{
		this.m_siebelServiceName = aService;
		initialize();
	}

	public String getConnectString()
	{
		return m_properties.getConnectString();
	}

    public boolean getEncrypted()
	{
        return m_properties.getEncrypted();
	}

    public String getLanguage()
	{
        return m_properties.getLanguage();
	}

    public String getPassword()
	{
        return  m_properties.getPassword();
	}

	public String getUserName()
	{
        return m_properties.getUserName();
	}

	public void setConnectString(String connectString)
	{
        // Every constructor sets m_properties, so these accessors need no null check. login reads
        // the properties only when it runs, so changes reach the session at the next login.
        m_properties.setConnectString(connectString);
	}

    public void setEncrypt(boolean encrypt)
	{
        m_properties.setEncrypt(encrypt);
    }

    public void setLanguage(String language)
	{

		m_properties.setLanguage(language);
    }

    public void setPassword(String password)
	{
		m_properties.setPassword(password);
    }

    protected void setSiebelServiceName(String siebelServiceName)
	{
        m_siebelServiceName = siebelServiceName;
    }

    public void setUserName(String userName)
	{
		m_properties.setUserName(userName);
    }

	private void trace(int level, String message)
	{
		SiebelTrace.getInstance().trace(null, level,
		"SiebelJDBAdapterBase", message);
   }
}
