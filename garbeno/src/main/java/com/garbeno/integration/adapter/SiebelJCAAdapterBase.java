/*
 * Calls a named Siebel business service through a JCA connection factory. invoke opens a
 * connection and an interaction for every call, builds an interaction spec from the service name
 * and method, executes it with a record made from the caller's property set, and closes both
 * afterwards. Credentials live in SiebelUserProperties, which getProperties creates on demand, so
 * the setters work even after the factory-only constructor. The factory must be supplied by the
 * constructor or by setConnectionFactory before invoke runs.
 */
package com.garbeno.integration.adapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelExceptionConstants;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.jca.cci.SiebelConnectionFactory;
import com.garbeno.integration.jca.client.SiebelConnectionSpec;
import com.garbeno.integration.jca.client.SiebelInteraction;
import com.garbeno.integration.jca.client.SiebelInteractionSpec;
import com.garbeno.integration.jca.client.SiebelPropertySetRecord;
import com.garbeno.integration.util.SiebelTrace;
import com.garbeno.integration.util.SiebelUserProperties;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;

public class SiebelJCAAdapterBase
{
    protected SiebelConnectionFactory m_connectionFactory = null;
    protected SiebelUserProperties m_properties = null;
	protected String            m_siebelServiceName = null;

    public SiebelJCAAdapterBase()
	{
        super();
    }

    /**
     * Leaves the properties null, so invoke asks the factory for its default connection until a
     * setter fills them.
     */
    public SiebelJCAAdapterBase(SiebelConnectionFactory connectionFactory)
	{
        super();
        if (this.m_connectionFactory == null)
		{
            this.m_connectionFactory = connectionFactory;
        }
    }

    public SiebelJCAAdapterBase(String fileName)
	{
        super();
		m_properties = new SiebelUserProperties(fileName);
    }

    public SiebelJCAAdapterBase(String connectString, String userName, String password)
	{
        super();
		m_properties = new SiebelUserProperties(userName, password, connectString);

    }

    public SiebelJCAAdapterBase(String connectString, String userName,
		String password, String language)
	{
        super();
		m_properties = new SiebelUserProperties(userName, password, connectString, language);
    }

	public String getConnectString()
	{
		return getProperties().getConnectString();
	}

    public boolean getEncrypted()
	{
        return getProperties().getEncrypted();
	}

    public String getLanguage()
	{
        return getProperties().getLanguage();
	}

    public String getPassword()
	{
        return  getProperties().getPassword();
	}

    public String getSiebelServiceName()
	{
        return m_siebelServiceName;
	}

	public String getUserName()
	{
        return getProperties().getUserName();
	}

    public void initialize()
	{
    }

    public SiebelPropertySet invoke(String method, SiebelPropertySet ps)
        throws SiebelException
	{
		return invoke(method, ps, true);
	}

    private SiebelPropertySet invoke(String method, SiebelPropertySet ps, boolean retry)
        throws SiebelException
	{
        if (m_connectionFactory == null)
		{
            // Thrown before the try, so it reaches the caller unwrapped rather than as a
            // SiebelException.
            throw new IllegalStateException("Connection Factory");
        }

        Connection connectionHandle = null;
        SiebelInteraction siebelInteraction = null;

		try
		{
		    // Without stored credentials (null, or empty per isEmpty), the factory's default
		    // connection is used. Otherwise a connection spec is built from the user, password,
		    // connect string and language.
		    if (m_properties == null || m_properties.isEmpty())
			{
				connectionHandle = m_connectionFactory.getConnection();
			}
			else
			{
				connectionHandle =
				m_connectionFactory.getConnection(new SiebelConnectionSpec(null, getUserName(), getPassword(),
				getConnectString(), getLanguage()));
			}
			siebelInteraction =  (SiebelInteraction)connectionHandle.createInteraction();

			SiebelInteractionSpec interactionSpec =	new SiebelInteractionSpec(
				getSiebelServiceName(), method);

			SiebelPropertySetRecord input = new SiebelPropertySetRecord();
			input.dup (input, ps);

			// The finally block closes the interaction and the connection before this result
			// reaches the caller.
			return (SiebelPropertySetRecord) siebelInteraction.execute (interactionSpec, input);
		}
		catch (Exception e)
		{
			if (e instanceof ResourceException)
			{
				// retry the whole invocation once on this error code
				if (retry && e.getMessage() != null && e.getMessage().indexOf("SBL-SMI-00107") >= 0)
				{
					return invoke(method, ps, false);
				}
			}

			// Every other failure, including runtime ones such as a failed cast, becomes a
			// SiebelException whose detail is the original's toString.
			SiebelException se =
				new SiebelException(
					SiebelExceptionConstants.SERVICE_ADAPTER_EXCEPTION,
					SiebelExceptionConstants.SA_METHOD_FAIL,
					"Method invocation failed");
			se.setDetailMessage(e.toString());
			throw se;
		}
		finally
		{
			// Close failures are only traced, so they never replace the returned record or the
			// exception already in flight.
			try
			{
				if (siebelInteraction != null)
				{
					siebelInteraction.close();
					SiebelTrace.getInstance().trace(null, 5,
					"SiebelJCAAdapterBase.invoke()", "Closed interaction");
				}

				if (connectionHandle != null)
				{
					connectionHandle.close();
					SiebelTrace.getInstance().trace(null, 5,
					"SiebelJCAAdapterBase.invoke()", "Closed connectionHandle");
				}
			}
			catch (Exception e)
			{
				SiebelTrace.getInstance().trace(null, 2,
					"SiebelJCAAdapterBase.invoke()",
					"Exception while closing Interaction and ConnectionHandle: " +
						e.toString());
			}
		}
    }

    public void setConnectionFactory(SiebelConnectionFactory connectionFactory)
	{
        this.m_connectionFactory = connectionFactory;
    }

    public void setConnectString(String connectString)
	{
        getProperties().setConnectString(connectString);
    }

	private SiebelUserProperties getProperties()
	{
		// Created on first use, so getters and setters never see null. A getter called before
		// invoke therefore leaves behind a new set, which invoke then passes to isEmpty.
		if(m_properties == null)
		{
			m_properties = new SiebelUserProperties();
		}

		return m_properties;
	}

    public void setEncrypt(boolean encrypt)
	{
        getProperties().setEncrypt(encrypt);
    }

    public void setLanguage(String language)
	{
		getProperties().setLanguage(language);
    }

    public void setPassword(String password)
	{
		getProperties().setPassword(password);
    }

    protected void setSiebelServiceName(String siebelServiceName)
	{
        this.m_siebelServiceName = siebelServiceName;
    }

    public void setUserName(String userName)
	{
		getProperties().setUserName(userName);
    }
}
