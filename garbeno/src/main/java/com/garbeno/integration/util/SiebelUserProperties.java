package com.garbeno.integration.util;

import com.garbeno.extra.MangleString;

import java.io.Serializable;

/**
 * SiebelUserProperties contains the user and connection properties
 * used to connect to Siebel.
 *
 * When a user name or password in the properties file is encrypted, set the
 * siebel.user.encrypted to true.
 */
public class SiebelUserProperties extends SiebelJavaProperties implements Cloneable, Serializable
{
	/**
	 * Key of the connection string property.
	 */
	protected static final String CONNECT_PROPERTY = "siebel.connection.string";
	/**
	 * Key of the user name property.
         */
	protected static final String USERNAME_PROPERTY = "siebel.user.name";

	protected static final String PASSWORD_PROPERTY = "siebel.user.password";
	protected static final String LANGUAGE_PROPERTY = "siebel.user.language";
	public static final String DEFAULT_LANGUAGE = "enu";

	protected static final String LOGLEVEL_PROPERTY = "siebel.loglevel";

	protected static final String LOGFILE_PROPERTY = "siebel.logfile";

	protected static final String ENCRYPTED_PROPERTY="siebel.user.encrypted";
	/**
	 * Cached encrypted flag. It decides whether the user name and password getters and setters
	 * decrypt or encrypt.
	 */
	protected boolean m_encrypted = false;

	/**
	 * Constructor for the SiebelUserProperties object.
	 */
	public SiebelUserProperties()
	{

	}

	/**
	 * Must run after the file is loaded and before any user name or password is set, so those
	 * calls follow the file's encrypted flag.
	 */
	private void initialize()
	{
		m_encrypted = getEncrypted();
		if (getLogLevelString() != null )
		{
		   // SiebelTrace accepts only 0 to 5, and any other number throws IllegalArgumentException
		   // out of the constructor. A non-numeric string keeps the current level.
		   SiebelTrace.getInstance().setLogLevel(getLogLevel());
	   	}
    	if (getLogfile() != null )
    	{
    		SiebelTrace.getInstance().setLogfile(getLogfile());
	   	}
	}




	/**
	 * Constructor for the SiebelUserProperties object.
	   */
	public SiebelUserProperties(String fileName)
	{
		super(fileName);
		initialize();
	}

	/**
	 * Constructor for the SiebelUserProperties object
	   */
	public SiebelUserProperties(String userName, String password, String connectionString)
	{
		// Values from siebel.properties are loaded first, then overwritten by the arguments.
		super(DEFAULT_PROPERTY_FILE);
		initialize();

		setUserName(userName);
		setPassword(password);
		setConnectString(connectionString);
	}

	/**
	 * Constructor for the SiebelUserProperties object
	   */
	public SiebelUserProperties(String userName, String password, String connectionString,
			String language)
	{
		super(DEFAULT_PROPERTY_FILE);
		initialize();

		setUserName(userName);
		setPassword(password);
		setLanguage(language);
		setConnectString(connectionString);
	}

	/**
	 * Returns the connectionString attribute of the SiebelUserProperties object
	   *
	   * @return    The connectString value
	   */
	public String getConnectString()
	{
		return getProperty(CONNECT_PROPERTY, false);
	}

	/**
	 * Returns a flag whether the username and password are encrypted.
	 *
	 * @return boolean flag to state if values are encrypted
	 */
	public boolean getEncrypted() 
	{
		// Boolean(String) is true only for "true" in any letter case. A missing key gives false.
		return new Boolean(getProperty(ENCRYPTED_PROPERTY, false));
	}



	/**
	 * Returns the language attribute of the SiebelUserProperties object
	   *
	   * @return    The language value
	   */
	public String getLanguage()
	{
		String language = getProperty(LANGUAGE_PROPERTY, false);

		if ( null != language )
		{
			// Lowercased on read only. The stored value keeps its case, and equals compares the
			// lowercased form.
			language = language.toLowerCase();
		}

		return language;
	}


	/**
	 * Returns the logLevel attribute of the SiebelUserProperties object
	   *
	   * @return    The log level value
	   */
	public int getLogLevel()
	{
		try
		{
			// A missing key gives null, which parseInt also rejects, so both missing and
			// non-numeric values fall back to the trace level in effect.
			return Integer.parseInt(getLogLevelString());
		}
		catch (NumberFormatException nfe)
		{
			// return the existing log level if the value is null.
			return SiebelTrace.getInstance().getLogLevel();
		}
	}


	/**
	 * Returns the logLevel attribute of the SiebelUserProperties object as text
	   *
	   * @return    The log level value
	   */
	public String getLogLevelString()
	{
		return getProperty(LOGLEVEL_PROPERTY, false);

	}


	/**
	 * Returns the logfile attribute of the SiebelUserProperties object
	   *
	   * @return    The log file name
	   */
	public String getLogfile()
	{
		return getProperty(LOGFILE_PROPERTY, false);
	}



	/**
	 * Returns the password attribute of the SiebelUserProperties object
	   *
	   * @return    The password value
	   */
	public String getPassword()
	{
		return getProperty(PASSWORD_PROPERTY, m_encrypted);
	}


	/**
	 * Returns the userName attribute of the SiebelUserProperties object
	   *
	   * @return    The userName value
	   */
	public String getUserName()
	{
		return getProperty(USERNAME_PROPERTY, m_encrypted);
	}


	/**
	 * Sets the connectString attribute of the SiebelUserProperties object
	   *
	   * @param connectionString  The new connectString value
	   */
	public void setConnectString(String connectionString)
	{
		setProperty(CONNECT_PROPERTY, connectionString, false);
	}


	/**
	 * Sets if the username and password are encrypted.

	 * @param encrypt boolean flag to state if properties are encrypted
	   */
	public void setEncrypt(boolean encrypt)
	{
		if(encrypt)
			setProperty(ENCRYPTED_PROPERTY, "true", false);
		else
			setProperty(ENCRYPTED_PROPERTY, "false", false);
			
		// Only later reads and writes follow the new flag. Values already stored are not
		// converted.
		m_encrypted = encrypt;
	}



	/**
	 * Sets the language attribute of the SiebelUserProperties object
	   *
	   * @param language  The new language value
	   */
	public void setLanguage(String language)
	{
		setProperty(LANGUAGE_PROPERTY, language, false);
	}


	/**
	 * Sets the logLevel attribute of the SiebelUserProperties object
	   *
	   * @param logLevel
	   */
	public void setLogLevel(int logLevel)
	{
		setProperty(LOGLEVEL_PROPERTY, "" + logLevel, false);
	}


	/**
	 * Sets the logLevel attribute of the SiebelUserProperties object
	   *
	   * @param logLevel
	   */
	public void setLogLevel(String logLevel)
	{
		setProperty(LOGLEVEL_PROPERTY, logLevel, false);
	}


	/**
	 * Sets the password attribute of the SiebelUserProperties object
	 *
	 * @param password The new password value
	 */
	public void setPassword(String password)
	{
		setProperty(PASSWORD_PROPERTY, password, m_encrypted);
	}


	/**
	 * Sets the name property of this SiebelUserProperties object.
	 *
	 * @param userName name of the user
	 */
	public void setUserName(String userName)
	{
		setProperty(USERNAME_PROPERTY, userName, m_encrypted);
	}


	/**
	 * Sets the individual properties of the SiebelUserProperties;
	 * null values are skipped.
	 *
	 * @param userName parameter #1
	 * @param password parameter #2
	 * @param connectionString Parameter #3
	 * @param language Parameter #4
	 */
	public void setUserProperties(String userName, String password, String connectionString,
			String language)
	{
		// Uses the stored flag rather than the cached field. The two agree after initialize or
		// setEncrypt.
		boolean encrypt = getEncrypted();
		if ( null != userName )
		{
			setProperty(USERNAME_PROPERTY, userName, encrypt);
		}

		if ( null != password )
		{
			setProperty(PASSWORD_PROPERTY, password, encrypt);
		}


		if ( null != language )
		{
			setProperty(LANGUAGE_PROPERTY, language, false);
		}


		if ( null != connectionString )
		{
			setProperty(CONNECT_PROPERTY, connectionString, false);
		}
	}

	
	/**
	 * Returns true if the objects are the same
	   *
	   * @param obj  properties to compare with
	   * @return     true if user name, password, connect string and language match
	   */
	public boolean equals(Object obj)
	{
		// Overrides Object.equals and agrees with hashCode, so hash-based collections match.
		// The decrypted values are compared, and a null on either side matches only null.
		if (!(obj instanceof SiebelUserProperties))
		{
			return false;
		}
		SiebelUserProperties u1 = (SiebelUserProperties)obj;
		SiebelUserProperties u2 = this;

		// user name
		String prop1 = u1.getUserName();
		String prop2 = u2.getUserName();

		if (prop1 == null && prop2 != null )
		{
			return false;
		}

		if (prop1 != null)
		{
			if (!prop1.equals(prop2))
			{
				return false;
			}
		}

		// password
		prop1 = u1.getPassword();
		prop2 = u2.getPassword();

		if (prop1 == null && prop2 != null )
		{
			return false;
		}

		if (prop1 != null )
		{
			if (!prop1.equals(prop2))
			{
				return false;
			}
		}

		// connect string
		prop1 = u1.getConnectString();
		prop2 = u2.getConnectString();

		if (prop1 == null && prop2 != null )
		{
			return false;
		}

		if (prop1 != null )
		{
			if (!prop1.equals(prop2))
			{
				return false;
			}
		}

		// language
		prop1 = u1.getLanguage();
		prop2 = u2.getLanguage();

		if (prop1 == null && prop2 != null )
		{
			return false;
		}

		if (prop1 != null )
		{
			if (!prop1.equals(prop2))
			{
				return false;
			}
		}



		return true;
	}



	/**
	 * Gets the hashCode attribute of the SiebelUserProperties object
	   *
	   * @return    The hashCode value
	   */
	public int hashCode()
	{
		StringBuffer sb = new StringBuffer();

		// Built from the same four getters as equals, so equal objects hash alike. A missing value
		// adds the text "null".
		sb.append(getUserName());
		sb.append(getPassword());
		sb.append(getConnectString());
		sb.append(getLanguage());

		return sb.toString().hashCode();
	}


	/**
	 * Creates and returns a shallow copy of this Object.
	   *
	   * @return    A shallow copy of this Object.
	   */
	public Object clone()
	{
		// The clone shares the Properties object with the original, while m_encrypted is copied as
		// a value.
		return super.clone();
	}

	/**
	 * Test method
	   *
	   * @param args  unused
	   */

	public static void main(String[] args)
	{
		try
		{
			MangleString mangler = new MangleString();
			
			// Every entry but the first loads a properties resource. The fourth entry passes a
			// user name that is already encrypted.
			SiebelUserProperties[] users = {
				new SiebelUserProperties(),
				new SiebelUserProperties("adapter.base.test.properties"),
				new SiebelUserProperties("u1", "p1", "c1"),
				new SiebelUserProperties(mangler.crypt("user2"), "p2", "c2", "l2"),
				};

			// These clones share their property tables with the entries in users.
			SiebelUserProperties[] users2 = {
				(SiebelUserProperties)users[0].clone(),
								(SiebelUserProperties)users[1].clone(),
										(SiebelUserProperties)users[2].clone(),
												(SiebelUserProperties)users[3].clone()
	   		};


			for (int i = 0; i < users.length; i++)
			{
				System.out.print("User for " + (i + 1)
						 + " is " + users[i].getUserName()
						 + " ... " + users2[i].getUserName()
						 );
				// Switches the flag only, so the stored name is afterwards read back through
				// decrypt.
				users[i].setEncrypt(true);
				System.out.println("   Encrypted : " + users[i].getUserName());

			}

		}
		catch (Exception ex)
		{
		 	System.out.println("Exception : " + ex);
		}
	}
}
