/*
 * Runs a caller's PrivilegedExceptionAction either directly, when no username is given, or while a
 * JNDI InitialContext built from that username and password is open, closing the context
 * afterwards. Creating that context is the login step, and naming failures become
 * SiebelJMSException with a "LOGIN_USER" code. Before logging in, runAs may request the "ssl"
 * security protocol: it looks for a jndi.properties file in the classpath directories and checks
 * that file's provider URL against WEBLOGIC_SSL_URL. The static ssl_enable flag holds that result
 * across calls, and a static initializer attempts one blank-credential context when the class
 * loads.
 */
package com.garbeno.eai.jms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class SiebelJNDISecurityContext 
{
    /**
     * Set false at class load; runAs re-checks the properties file only while this is false and
     * never clears it, so after one positive check every later login asks for "ssl" without
     * rescanning.
     */
    public static boolean ssl_enable;
    static public String WEBLOGIC_SSL_URL = "t3s://localhost:7002";
    static
    {
            // Empty principal, credentials and protocol are passed for a throwaway context; only
            // whether its creation succeeds is used.
            Hashtable env = new Hashtable();

            env.put(Context.SECURITY_PRINCIPAL, "");
            env.put(Context.SECURITY_CREDENTIALS, "");
            env.put(Context.SECURITY_PROTOCOL, "");
            ssl_enable= false;
            try
            {
                SiebelJMSLogger.log(null, "Initializing JNDI authentication...");
                InitialContext initialContext = new InitialContext(env);
                initialContext.close();
                SiebelJMSLogger.log(null, "JNDI authentication initialized");
            }
            catch (Exception e)
            {        	
                    SiebelJMSLogger.log(null, "WARNING: Fail to initialize JNDI authentication");
                    SiebelJMSLogger.log(null, "WARNING: Please check if jndi.properties file path is in classpath");
                    SiebelJMSLogger.log(null, "WARNING: Please check java.naming.security.principal parameter in jndi.properties file");
                    SiebelJMSLogger.log(null, "WARNING: Please check java.naming.security.credentials parameter in jndi.properties file");
            }
    }

    /**
     * Run the 'PrivilegedExceptionAction' action with user permissions specified by user name and password.
     * If this method is called with empty or null user name then the action is run directly,
     * without a JNDI login.
     * @param username - username
     * @param password - password
     * @param action - the action to be run
     * @return the result of 'PrivilegedExceptionAction' action
     */
    public static Object runAs
    (
        String username, 
        String password,
        PrivilegedExceptionAction action
    ) throws SiebelJMSException
    {

        SiebelJMSLogger.log(null, "SiebelJNDISecurityContext.runAs starts...");
        try
        {
            // Only null or "" skips the login; a blank name such as " " still goes through JNDI
            // authentication.
            if(username == null || username.equals(""))
            {
                SiebelJMSLogger.log(null, "Invoke SiebelJNDISecurityContext.runAs with null or empty username");
                if(action != null)
                {
                    SiebelJMSLogger.log(null, "Run action");
                    return action.run();
                }
                SiebelJMSLogger.log(null, "Action is null");
                return null;
            } else
            {
                SiebelJMSLogger.log(null, new StringBuffer().append("Authenticating ").append(username).append("/***").toString());

                Hashtable env = new Hashtable();
                    
                env.put(Context.SECURITY_PRINCIPAL, username);
                // A null password just leaves credentials out; only the put below is guarded, and
                // the SSL check runs for every named login.
                if(password != null)
                    env.put(Context.SECURITY_CREDENTIALS, password);                    
                    if (!ssl_enable)
                        ssl_enable = checkWebLogicSSLEnable(findJndiPropertyFileName());
                    if (ssl_enable)
                    {
                        env.put(Context.SECURITY_PROTOCOL,"ssl");
                        SiebelJMSLogger.log(null, "SSL enabled connection");
                    }

                InitialContext initialContext = null;
                // This constructor performs the authentication; a rejected login throws
                // AuthenticationException before the action runs.
                initialContext = new InitialContext(env);                    
                SiebelJMSLogger.log(null, new StringBuffer().append(username).append(" is authenticated").toString());

                Object result = null;
                try
                {
                    if(action != null)
                    {
                        result = action.run();
                    }
                }
                finally
                {
                    // The context is closed once the action returns or throws; its result is
                    // passed back unchanged.
                    if(initialContext != null)
                        initialContext.close();
                }
                SiebelJMSLogger.log(null, "SiebelJNDISecurityContext.runAs returns normally...");
                return result;
            }
        }
        catch (AuthenticationException e)
        {
        	SiebelJMSLogger.log(null, "ERROR: JNDI Authentication failed, please check your configurations");
            SiebelJMSLogger.log(null, "ERROR: For Tibco EMS/IBM MQ, make sure SendUsername/ReceiveUsername/TopicUseranme is NOT set");
            SiebelJMSLogger.log(null, "ERROR: For BEA Weblogic, make sure Username/Password for Send/Receive/Topic are set appropriately");
        	SiebelJMSLogger.log(null, "ERROR: Abort executing action");
            throw new SiebelJMSException("LOGIN_USER", e);
        }
        catch (NamingException e)
        {
            throw new SiebelJMSException("LOGIN_USER", e);
        }
        catch (Exception e)
        {
            // A SiebelJMSException from the action passes through as is; any other exception is
            // wrapped as "RUNNING_SECURE_ACTION".
            if(e instanceof SiebelJMSException)
                throw (SiebelJMSException)e;
            else
                throw new SiebelJMSException("RUNNING_SECURE_ACTION", e);
        }
    }

    /**
     * Walks java.class.path split on path.separator and returns the absolute path of
     * jndi.properties in the first directory entry that has one, or null if none does or if an
     * exception stops the scan.
     */
    private static String findJndiPropertyFileName()
    {
        
            String paths = System.getProperty("java.class.path");
        
            StringTokenizer st = new StringTokenizer(paths, System.getProperty("path.separator"));
    
           
            String file=null;
            try
            {
                    while(st.hasMoreTokens())
                    {
                            String classpathFolder = st.nextToken();
                            
                            if(classpathFolder.endsWith(".jar") && classpathFolder.endsWith(".zip"))
                                    continue;
                            
                            File folder = new File(classpathFolder);
                            
                            // Jar and zip entries are not directories, so they are passed over
                            // here.
                            if(folder.exists() && folder.isDirectory())
                            {
                               // The name must match exactly, including case.
                               File[] fileLists = folder.listFiles(new FilenameFilter(){ 
                                    public boolean accept(File dir, String name) {
                                            if(name.equals("jndi.properties")){
                                                    return true;
                                            }
					return false;
                                    }
                            	});
    				if(fileLists.length > 0){
					// Classpath order decides: the first directory holding the file wins and the
					// scan stops.
					file= fileLists[0].getAbsolutePath();
                                        break;
				}
                                 
                            }
                    }
            }
            catch (Exception e) 
            { 
                    SiebelJMSLogger.log(null, "Error:findJndiProeprty Method");
            }
    
        return file;
    }

    /**
     * Returns true only when the file loads and its provider URL equals WEBLOGIC_SSL_URL; a null
     * path, unreadable file or missing provider URL all end in the catch and return false.
     */
    private static boolean checkWebLogicSSLEnable(String propertyfilePath) 
    {
        InputStream fileInputStream = null;
        boolean isSSLEnable = false;
        try
        {       
        	fileInputStream = new FileInputStream(propertyfilePath);
        	Properties env =new Properties();               
        	env.load(fileInputStream);
            if(env.getProperty(Context.PROVIDER_URL).trim().equalsIgnoreCase(WEBLOGIC_SSL_URL)){
                    // Provider URL points at the WebLogic SSL address
                     isSSLEnable= true;
            }
        }catch (Exception e) { 
                SiebelJMSLogger.log(null, "Error:JNdi File");                        
        }
        finally 
        {                                
                try
                {
                    // Runs even when opening failed, so a close error is caught and logged rather
                    // than thrown.
                    fileInputStream.close();
                } catch (Exception e) {SiebelJMSLogger.log(null, "Error"+e);}

        }
    return isSSLEnable;
    }



}
