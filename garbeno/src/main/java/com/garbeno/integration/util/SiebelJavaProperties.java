package com.garbeno.integration.util;

import com.garbeno.extra.MangleString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * SiebelJavaProperties wraps a normal Java Properties object.  It provides
 * a starting say for encrypting and deccrypting values in a property.
 * The properties file is loaded as a resource through the context class loader.
 */
public class SiebelJavaProperties implements Cloneable, Serializable {

	/**
	 * Created on first use by the getters and setProperty.
	 */
	protected MangleString m_mangler = null;
    protected Properties m_properties = null;
    /**
     * Resource name read by load(). load(String) replaces it before reading.
     */
    protected String m_propertiesFileName = DEFAULT_PROPERTY_FILE;
    public static final String DEFAULT_PROPERTY_FILE = "siebel.properties";

    /**
    * Creates an empty property list with no default values.
    */
     public SiebelJavaProperties() {
        m_properties = new Properties();
     }

     /**
      * This creates a property instance from the given property file.
      * If the file is not found, the error is reported
      * and an empty property instance will be created.  Use the isEmpty
      * method to determine if the property instance has any entries.
      */
     public SiebelJavaProperties(String fileName) {
        m_properties = new Properties();

        load(fileName);
     }

     /**
    * Creates an property list with the specified properties.
    */
    public SiebelJavaProperties(Properties defaults) {
       // Keys missing from this table are looked up in defaults. isEmpty and store see only this
       // table's own entries, while propertyNames includes the defaults.
       m_properties = new Properties(defaults);
    }

    /**
     * This creates a property instance from the given property file and
     * property defaults.
     * If the file is not found, the error is reported
     * and an empty property instance will be created.  Use the isEmpty
     * method to determine if the property instance has any entries.
     */
    public SiebelJavaProperties(String fileName, Properties defaults) {
       m_properties = new Properties(defaults);

       load(fileName);
    }

    /**
     * Creates and returns a shallow copy of this Object.
     * @return  A shallow copy of this Object, or null if cloning
     * is not supported.
     */
    public Object clone() {

		SiebelJavaProperties copy = null;

		// super.clone copies fields only, so the clone shares the same Properties object and
		// changes made through either are seen by both.
		try { copy = (SiebelJavaProperties) super.clone(); }
		catch (CloneNotSupportedException e) {}

		return copy;
    }

    /**
     * Gets the value of the property with the specified key,
     * decrypting it when requested.
     */
    public String getProperty(String key, boolean isEncrypted) {
       // getProperty() returns null if the key does not exist
       String retVal = m_properties.getProperty(key);
       if(m_mangler == null){
        m_mangler = new MangleString();
       }
       if(isEncrypted && retVal != null)
       	retVal = m_mangler.decrypt(retVal);
       return retVal; 
    }

    /**
     * Gets the property with the specified key.  If no value is found,
     * the supplied default value is used.
     */
    public String getProperty(String key, String defaultValue, 
    									boolean isEncrypted) {
       // The default is applied before decrypting, so when isEncrypted is set the default must
       // itself be in encrypted form.
       String retVal = m_properties.getProperty(key, defaultValue);
       if(m_mangler == null){
        m_mangler = new MangleString();
       }
       if(isEncrypted && retVal != null)
       	retVal = m_mangler.decrypt(retVal);
       return retVal;
    }

    /**
     * Returns true if the property list has no entries.
     */
    public boolean isEmpty() {
       return m_properties.isEmpty();
    }

    /**
     * Prints the property to the specified output stream.
     */
    public void list(PrintStream out) {
       m_properties.list(out);
    }

    /**
     * Prints the property to the specified output stream.
     */
    public void list(PrintWriter out) {
       m_properties.list(out);
    }

    /**
     * Loads the properies from the given file.
     * If the file can not be loaded the error is reported and the
     * properties instance will not include the file's properties.
     * A property instance can be checked for any entries with the
     * isEmpty() method.
     */
    public void load(String fileName) {
		// The name is kept even if loading fails, so it appears in the trace messages.
		m_propertiesFileName = fileName;

    	try {
    		load();
    	}
    	 catch ( IOException e ) {
					SiebelTrace.getInstance().trace(null, 2,  "SiebelJavaProperties","Could not load properties file: " + m_propertiesFileName);
            // A read error is traced and then rethrown as IllegalArgumentException carrying the
            // resource name.
            throw new IllegalArgumentException(m_propertiesFileName);
         }
         catch ( NullPointerException npe ) { 
         	// A missing resource gives a null stream, which Properties.load rejects with
         	// NullPointerException. That case is only traced, and the table keeps its earlier
         	// entries.
         	SiebelTrace.getInstance().trace(null, 2,  "SiebelJavaProperties",
            "Could not load properties file: " + m_propertiesFileName); }
    }

    /**
     * Gets a property enumeration.
     */
    public Enumeration propertyNames() {
       return m_properties.propertyNames();
    }

    /**
     * Sets the value of the property with the specified key.
     * The value is encrypted before it is set when requested.
     * If either key or value is null, an error is reported.
     */
    public void setProperty(String key, String value, boolean encrypt) {

       if( null == key || null == value ) {
          // The value itself is never written to the trace, since it may be a password.
          SiebelTrace.getInstance().trace(null, 2,  "SiebelJavaProperties","setProperty called with a null argument: name=" + key + "; value=" + (value == null ? "null" : "<hidden>"));

          // print a stack trace to find out how we got here
          Thread.currentThread().dumpStack();
       }
       if(m_mangler == null){
        m_mangler = new MangleString();
       }
       // Encryption happens before storing, so the table holds only the encrypted form.
       if(encrypt)
       	value = m_mangler.crypt(value);
       
       
       m_properties.setProperty(key, value);
    }

    /**
     * Stores the properties to the given stream.
     */
    public void store(OutputStream out, String header)
       throws IOException {
       m_properties.store(out, header);
    }

    protected void load() throws IOException {
    	ClassLoader classLoader = null;
    	// Resolved through the context class loader, so the name is a classpath resource path, not
    	// a file system path.
    	classLoader = Thread.currentThread().getContextClassLoader();
    
    	InputStream in = null;
    	in = classLoader.getResourceAsStream(m_propertiesFileName);
    
    	try {
    		m_properties.load(in);
    	} finally {
    		if (in != null)
    			in.close();
    	}
    
    	// Level 5 trace, written only when the trace level is 5.
    	SiebelTrace.getInstance().trace(
					null, 
    			5, 
    			"SiebelJavaProperties","Loaded file " + m_propertiesFileName);
    }

}
