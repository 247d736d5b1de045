package com.garbeno.eai;

import com.garbeno.data.SiebelDataBean;
import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelService;
import com.garbeno.extra.MangleString;

import java.util.ResourceBundle;

/**
 * This class provides services to get all the parameters necessary to
 * interface to a Siebel service from a property file. The class allows
 * disconnected computing but still keep the minimum service information
 * necessary to interface to a service.
 */
public class SiebelServiceAdapterBase {
  protected static final boolean DEBUG = false;
  protected static final int LOGIN_ATTEMPTS = 3;
  protected static final String DEFAULT_BEAN_CLASS = "com.garbeno.data.SiebelDataBean";
  protected static final String DEFAULT_PROPERTY_FILE_NAME = "siebel";

  // Property constants
  protected static final String CONNECT_STRING_PROPERTY = "siebel.connection.string";
  protected static final String USERNAME_PROPERTY = "siebel.user.name";
  protected static final String PASSWORD_PROPERTY = "siebel.user.password";
  protected static final String LANGUAGE_PROPERTY = "siebel.user.language";
  protected static final String IS_ENCRYPTED_PROPERTY = "siebel.user.encrypted";
  protected static final String BEAN_CLASS_PROPERTY = "siebel.jdb.classname";

  /**
   * Public constructor. Will attempt to load values from
   * "siebel.properties" file.
   */
  public SiebelServiceAdapterBase() {
    // Leaves credentials null so initialize reads all of them from the bundle.
    fResourceBundleName = DEFAULT_PROPERTY_FILE_NAME;
  }

  /**
   * Public constructor. This allows you to specify your
   * initialized SiebelDataBean.
   *
   * @param dataBean the initialized <code>com.garbeno.data.SiebelDataBean</code>
   */
  public SiebelServiceAdapterBase(SiebelDataBean dataBean) {
    // The caller owns this bean: initialize neither reads the bundle nor logs in, and logout
    // leaves the session open.
    fResponsible = false;
    fSiebelDataBean = dataBean;
    fResourceBundleName = DEFAULT_PROPERTY_FILE_NAME;
    // Marked connected so getService and lazyLoad never try to log in on the caller's bean.
    fIsConnected = true;
  }

  /**
   * Public constructor. Attempts to load properties from the
   * resource bundle specified by the <code>resourceBundleName</code>
   * argument.
   *
   * @param resourceBundleName the name of a resource bundle
   *  (i.e. properties file). It need not include the .properties extension.
   */
  public SiebelServiceAdapterBase(String resourceBundleName) {
    fResourceBundleName = resourceBundleName;
  }

  /**
   * Public constructor that takes parameters. Will attempt to load values from
   * "siebel.properties" file.
   *
   * @param username optional username
   * @param password optional password
   * @param connectString optional connect string
   */
  public SiebelServiceAdapterBase(String username,
                                  String password,
                                  String connectString) {
    fResourceBundleName = DEFAULT_PROPERTY_FILE_NAME;

    // A null argument leaves the field null, so initialize falls back to the bundle value for it.
    if (username != null) {
      fUsername = username;
    }
    if (password != null) {
      fPassword = password;
    }
    if (connectString != null) {
      fConnectString = connectString;
    }
  }

  /**
   * Public constructor that takes parameters. Will attempt to load values from
   * "siebel.properties" file.
   *
   * @param username optional username
   * @param password optional password
   * @param connectString optional connect string
   * @param language language code as in ENU, JPN, DEU
   */
  public SiebelServiceAdapterBase(String username,
                                  String password,
                                  String connectString,
                                  String language) {
    fResourceBundleName = DEFAULT_PROPERTY_FILE_NAME;

    if (username != null) {
      fUsername = username;
    }
    if (password != null) {
      fPassword = password;
    }
    if (language != null) {
      fLanguage = language;
    }
    if (connectString != null) {
      fConnectString = connectString;
    }
  }

  /**
   * Must be called first before using the adapter. This method
   * loads the values from the resource bundle, creates a new
   * data bean and logs you in.
   *
   * @exception com.garbeno.data.SiebelException if there is an error
   */
  public void initialize(String serviceName) throws SiebelException {
    // The name is stored before initialize because getService reads it from the field.
    fSiebelServiceName = serviceName;
    initialize();
  }

  /**
   * Must be called first before using the adapter. This method
   * loads the values from the resource bundle, creates a new
   * data bean and logs you in.
   *
   * @exception com.garbeno.data.SiebelException if there is an error
   */
  public void initialize() throws SiebelException {
    int i = 0;
    MangleString md = new MangleString();
    String password;
    String username;

    // Only an adapter that created its own session reads configuration; one built with a caller's
    // bean skips straight to getting the service.
    if (fResponsible) {

      try {
        // Read configuration data
        fResources = ResourceBundle.getBundle(fResourceBundleName);
        // A connect string given to the constructor takes precedence over the bundle.
        if (fConnectString == null) {
          fConnectString = fResources.getString(CONNECT_STRING_PROPERTY);
        }

        // Get encryption / decryption properties
        String encrypted = fResources.getString(IS_ENCRYPTED_PROPERTY);
        // Any value other than "true", ignoring case, reads as false and the stored strings are
        // used as is.
        boolean useMD = (new Boolean(encrypted)).booleanValue();

        // Configure Username and Password
        if (fUsername == null) {
          username = fResources.getString(USERNAME_PROPERTY);
          // When the encrypted flag is set, the stored username and password are decrypted before
          // use.
          fUsername = (useMD == true) ? md.decrypt(username) : username;
        }
        if (fPassword == null) {
          password = fResources.getString(PASSWORD_PROPERTY);
          fPassword = (useMD == true) ? md.decrypt(password) : password;
        }

        // Configure Language
        // Allow it to fail; if no language is specified
        // the login uses the default
        try {
          // Language is optional: a missing key or failed decrypt leaves it null, and login then
          // uses the two-argument form.
          if (fLanguage == null) {
            password = fResources.getString(LANGUAGE_PROPERTY);
            fLanguage = (useMD == true) ? md.decrypt(password) : password;
          }
        } catch (Exception err) {
          // Swallow exception
          fLanguage = null;
        }

        // Add support for property-based configurable beans
        try {
          // A missing bean class key keeps DEFAULT_BEAN_CLASS.
          String beanClassName = fResources.getString(BEAN_CLASS_PROPERTY);
          if (useMD) {
            beanClassName = md.decrypt(beanClassName);
          }

          if (beanClassName != null) {
            fBeanClassName = beanClassName;
          }
        } catch (Exception err) {
          // use default bean
        }

      } catch (Exception err) {
        // Any failure reading the connect string, flag, username or password ends here with no
        // detail message; the flag key is required even when credentials are passed in.
        throw new SiebelException();
      }

    }

    // A configured class is used only if it is a SiebelDataBean subtype; otherwise, or if loading
    // or instantiating it fails, a plain SiebelDataBean is created.
    if (fSiebelDataBean == null) {
      try {
        Class classInterface = Class.forName(DEFAULT_BEAN_CLASS);
        Class classImpl = Class.forName(fBeanClassName);

        if (classInterface.isAssignableFrom(classImpl)) {
          fSiebelDataBean = (SiebelDataBean)classImpl.newInstance();
        } else {
          System.err.println("Class \"" +
                             fBeanClassName +
                             "\" is not a valid SiebelDataBean class.\n" +
                             "Using " + DEFAULT_BEAN_CLASS + " instead.");
          fSiebelDataBean = new SiebelDataBean();
        }
      } catch (Exception err) {
        fSiebelDataBean = new SiebelDataBean();
      }
    }

    // Login must come before getService; getService(String) also logs in itself when not yet
    // connected.
    if (fResponsible) {
      login();
    }
    getService();
  }

  protected void login() throws SiebelException {
    // Does nothing once connected, so repeated calls are harmless.
    if (!fIsConnected) {
      if (fSiebelDataBean == null) {
        SiebelException err = new SiebelException(268435458,
                                                  3,
                                                  "Can't connect to Siebel");
        err.setDetailMessage("Can't login, fSiebelDataBean is null");
        throw err;
      }

      try {
        // Login to Siebel
        if (fLanguage == null) {
          fSiebelDataBean.login(fConnectString, fUsername, fPassword);
        } else {
          fSiebelDataBean.login(fConnectString, fUsername, fPassword, fLanguage);
        }
        fIsConnected = true;
      } catch (SiebelException err) {
        // Login failures are rethrown with a fixed code and message, keeping the underlying error
        // text as the detail.
        SiebelException err2 = new SiebelException(268435458,
                                                   3,
                                                   "Can't connect to Siebel");
        err2.setDetailMessage(err.getErrorMessage());
        throw err2;
      } catch (NullPointerException err) {
        SiebelException err2 = new SiebelException(268435458,
                                                   3,
                                                   "Can't connect to Siebel");
        err2.setDetailMessage("Null pointer Error: " + err.getMessage());
        throw err2;
      }
    }
  }

  /**
   * @exception com.garbeno.data.SiebelException if there is an error
   */
  public void logout() throws SiebelException {
    // The service is dropped first so it is cleared even when this adapter does not own the
    // session.
    fSiebelService = null;
    try {
      if (fResponsible) {
        fSiebelDataBean.logoff();
        fIsConnected = false;
      }
    } catch (SiebelException err) {
      // A failed logoff still counts as disconnected, and the error is not passed on.
      fIsConnected = false;
    }
  }

  protected void getService() throws SiebelException {
    try {
      // Wraps failures again with the same fixed code and message, so the detail may contain the
      // inner wrapper's text.
      getService(fSiebelServiceName);
    } catch (SiebelException err) {
      SiebelException e = new SiebelException(268435458,
                                              4,
                                              "Can't initialize Siebel Service");
      e.setDetailMessage("Can't get the service [" +
                         fSiebelServiceName + "]: " +
                         err.getMessage());
      throw e;
    }
  }

  /**
   * Get the Siebel data bean used to communicate with Siebel.
   */
  public SiebelDataBean getSiebelDataBean() {
    return fSiebelDataBean;
  }

  /**
   * Get the Siebel service. Use this method to get the
   * service object to call <code>InvokeMethod()</code> on.
   */
  public SiebelService getSiebelService() {
    return fSiebelService;
  }

  /**
   * Logs out only sessions this adapter opened; a caller's bean is left alone.
   */
  protected void finalize() throws Throwable {
    if (fResponsible) {
      try {
        fSiebelService = null;
        logout();
        fSiebelDataBean = null;
      } catch (SiebelException err) {
        // ignored during finalization
      }
    }
    super.finalize();
  }

  protected void getService(String serviceName) throws SiebelException {
    if (!fIsConnected) {
      login();
    }

    try {
      fSiebelService = fSiebelDataBean.getService(serviceName);
    } catch (SiebelException err) {
      SiebelException e = new SiebelException(268435458,
                                              4,
                                              "Can't initialize Siebel Service");
      e.setDetailMessage("Can't get the service [" +
                         fSiebelServiceName + "]: " +
                         err.getMessage());
      throw e;
    }
  }

  public String getSiebelServiceName(){
    return fSiebelServiceName;
  }

  protected void lazyLoad() throws SiebelException {
    // Re-runs the whole initialize after logout or before first use; with a caller's bean
    // fIsConnected stays true, so this never runs.
    if (!fIsConnected) {
      initialize();
    }
  }

  protected void setSiebelServiceName(String name){
    fSiebelServiceName = name;
  }

  /**
   * Property file name
   */
  protected String fResourceBundleName = null;

  /**
   * username
   */
  protected String fUsername = null;

  /**
   * password
   */
  protected String fPassword = null;

  /**
   * language
   */
  protected String fLanguage = null;

  /**
   * Siebel Service Name
   */
  protected String fSiebelServiceName = null;

  /**
   * Siebel connect string
   */
  protected String fConnectString = null;

  /**
   * Name of the DataBean class
   */
  protected String fBeanClassName = DEFAULT_BEAN_CLASS;

  /**
   * true if successfully connected to Siebel
   */
  protected boolean fIsConnected = false;

  /**
   * true if we're responsible for logging in
   */
  protected boolean fResponsible = true;

  /**
   * the resource bundle holding our properties
   */
  protected ResourceBundle fResources = null;

  /**
   * the data bean generated to connect to Siebel
   */
  protected SiebelDataBean fSiebelDataBean = null;

  /**
   * the service object on which you invoke methods
   */
  protected SiebelService fSiebelService = null;
}
