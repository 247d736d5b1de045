package com.garbeno.data;

public class SiebelExceptionConstants {

	//MAJOR CODES

	/*
     * High level major codes for the Siebel Exception Handling.  Major
     * codes listed under each of these will reference classes, with minor
     * error codes that specify a particular problem within that class.
    */

	public static final int SIEBEL_EXCEPTION = 0x1000;
	/**
	 * The major codes are distinct single-bit values: 0x1000 is 4096, 0x100 is 256 and 0x10 is 16.
	 */
	public static final int SIEBEL_OM_EXCEPTION_MAJOR = 0x100;
	public static final int SIEBEL_CM_EXCEPTION_MAJOR = 0x10;
	/**
	 *	Default minor and major code for unknown exception */
	public static final int DEFAULT_EXCEPTION_MAJOR = SIEBEL_EXCEPTION;
	/**
	 * A SiebelException built without numbers reports major 4096 and minor 0.
	 */
	public static final int DEFAULT_EXCEPTION_MINOR = 0x0000;
	/**
	 * SiebelException's default texts come from SBL_DEF_MSG, not from this string.
	 */
	public static final String DEFAULT_EXCEPTION_MSG = "Unknown Siebel Exception";

    /***************************************
     * @CLASS NAME:	DatabaseException
     * @CLASS MAJOR NUM:  0x10000001
    ***************************************
    *	Below are error strings for the minor numbers related to the 
    *	database exception errors. 
    */
    public static final int DATABASE_EXCEPTION = 0x10000001;
    
    /** Database driver not found */
    public static final int DBS_DRIVER_NOT_FOUND = 0x0001;    
    /**
     * Each message string pairs with the minor code declared just above it. A minor code has
     * meaning only together with its major code.
     */
    public static final String DBS_DRIVER_NOT_FOUND_MSG = "Database driver could not be located";    
    /** Specified init arguments invalid */
    public static final int DBS_INVALID_INIT_ARGS = 0x0002;    
    public static final String DBS_INVALID_INIT_ARGS_MSG = "Invalid database initalization arguments";    
    /** Database connection not successful */
    public static final int DBS_CAN_NOT_OPEN_DATABASE = 0x0003;    
    public static final String DBS_CAN_NOT_OPEN_DATABASE_MSG = "Database could not be opened";    
    
    
    
    /** @CLASS NAME: IntegrationObjectException  */
    /** @CLASS MAJOR NUM: 0x10000002  */
	public static final int INTEGRATION_OBJECT_EXCEPTION = 0x10000002;     
	public static final int IO_INVALID_PROPERTYSET = 0x03;      
    public static final String IO_INVALID_PROPERTYSET_MSG = "Can't find child PropertySet with proper type";     

    /**************************************
     * @CLASS NAME:	SiebelAdapterException
     * @CLASS MAJOR NUM: 0x10000002
    *************************************												 
	*	Below are error strings for the minor numbers related to the 
	*	service adapter exception errors
	*/
	public static final int SA_CONNECT_FAILED = 0x3;      
    public static final String SA_CONNECT_FAILED_MSG = "Can't connect to Siebel";     

	public static final int SA_METHOD_FAIL = 0x4;      
    public static final String SA_METHOD_FAIL_MSG = "Method invocation failed";     

	public static final int SA_NO_SERVICE = 0x4;      
    public static final String SA_NO_SERVICE_MSG = "Can't initialize Siebel Service";     
    
				
	public static final int SERVICE_ADAPTER_EXCEPTION = 0x10000002;
    // Default string message value for this class
    public static final String SBL_DEF_MSG = "Unknown";
    
    /**
     * Every SiebelException.toString result starts with BeginExpTag plus a newline and ends with
     * EndExpTag.
     */
    public static final String BeginExpTag = "<Exception>";
    public static final String EndExpTag = "</Exception>";
}
