package com.garbeno.data;

import com.garbeno.common.common.CSSException;

// *************************************************************************
//
// This class is a general exception thrown by the Siebel EAI CM APIs.
// When constructed with a CSSException object, this object is a 
// wrapper for that exception.
//
// *************************************************************************
public class SiebelException extends Exception {
	
    private CSSException cssException = null; 	// wrapped CSSException, if any; reported by getDetailedMessage
    private int fieldMajorNumber = SiebelExceptionConstants.DEFAULT_EXCEPTION_MAJOR;
    private int fieldMinorNumber = SiebelExceptionConstants.DEFAULT_EXCEPTION_MINOR;
	/**
	 * Both texts start as "Unknown". The constructors and setters skip null arguments, so the
	 * default stays until a non-null value arrives. Only the CSSException constructor assigns
	 * without that check.
	 */
	private String fieldMessage = new String (SiebelExceptionConstants.SBL_DEF_MSG);
	private String fieldDetailMessage = new String(SiebelExceptionConstants.SBL_DEF_MSG);

	/**
	 * These tag pairs are used only by toString, to label each field in its output.
	 */
	private static String MINOR_START_TAG = "<Minor No.>"; 
	private static String MINOR_END_TAG = "</Minor No.>"; 
	private static String MAJOR_START_TAG = "<Major No.>"; 
	private static String MAJOR_END_TAG = "</Major No.>";
	private static String MSG_START_TAG = "<Message>"; 
	private static String MSG_END_TAG = "</Message>";	
	private static String DMSG_START_TAG = "<DetailedMessage>"; 
	private static String DMSG_END_TAG = "</DetailedMessage>";

	// ---------------------------------------------------------------------
  	// Constructors
  	// ---------------------------------------------------------------------

	/**
	 * Create an exception that has default, unknown information in the 
	 * exception fields.
	 * <P>
	 */
	public SiebelException() 
	{
		this.fieldMajorNumber = SiebelExceptionConstants.DEFAULT_EXCEPTION_MAJOR;
		this.fieldMinorNumber = SiebelExceptionConstants.DEFAULT_EXCEPTION_MINOR;
	}

	/**
	 * create an exception that has minor (error) and major number associated
	 * with it.  When using this constructor, the error message and detail
	 * message are set to "Unknown".
	 * <P>
	 * @param major int value of the major number for the exception
	 * @param minor int value of the minor number for the exception
	 */
	public SiebelException(int major, int minor) 
	{
		this.fieldMajorNumber = major;
		this.fieldMinorNumber = minor;
	}

	/**
	 * Create an exception that has minor (error) and major number, with 
	 * an error message associated with it.  When using this constructor, 
	 * the detail message is set to "Unknown".
	 * <P>
	 * @param major int value of the major number for the exception
	 * @param minor int value of the minor number for the exception
	 * @param message String describing the exception in English
	 */
	public SiebelException(int major, int minor, String message) 
	{
		this.fieldMajorNumber = major;
		this.fieldMinorNumber = minor;

		if (message != null) this.fieldMessage = message;
	}
		
	/**
	 * Create an exception that has minor (error) and major number, with 
	 * an error message associated with it, and a detailed message for
	 * the exception.
	 * <P>
	 * @param major int value of the major number for the exception
	 * @param minor int value of the minor number for the exception
	 * @param message String describing the exception	
	 * @param detailMessage More specific information about the exception 
	 *   	  including technical information about the exception	   	  
	 */
	public SiebelException(int major, int minor, String message, String detailMessage) 
	{
		this.fieldMajorNumber = major;
		this.fieldMinorNumber = minor;

		if (message != null) this.fieldMessage = message;

		if (detailMessage != null) this.fieldDetailMessage = detailMessage;
	}

	/**
	 * Create a SiebelException based on a CSSException.  The CSSException
	 * object will be stored in the SiebelException object instance. 
	 * Major and minor numbers are set to those found in the 
	 * CSSException.  The exception message is set to the exception message from
	 * the CSSException.  The CSSException is included in <b>this.toString()</b>
	 * when it holds more than one error.
	 * <P>
	 * @param cause a CSSException object that was caught by this exception
	 * handler.
	 */
	public SiebelException(CSSException cause) 
    {
    
        // A null cause throws NullPointerException at the next line, because getMajorCode is
        // called on it directly. The detail message field keeps its default, since
        // getDetailedMessage reads the wrapped exception instead.
        this.cssException = cause; 
              
		fieldMajorNumber = cause.getMajorCode();
		fieldMinorNumber = cssException.getErrorCode();
		fieldMessage = cssException.getErrorMessage();
	}

	// ---------------------------------------------------------------------
	// Methods
	// ---------------------------------------------------------------------

	/**
	 * Get the error code associated or the CSSException, if it is
	 * wrapped by this SiebelException.
	 * <P>
	 * @return the error code associated with this Exception.
	 */
	public int getErrorCode() {
	    // When an exception is wrapped, the code is read live from the CSSException. So
	    // setMinorNumber changes getMinorNumber but not this result.
	    if ( this.cssException != null ) {
	        return cssException.getErrorCode();
	    }
		return this.fieldMinorNumber;
	}
	
	
	/**
	 * Returns the wrapped exception's text when one is present. A detail message given to the
	 * constructor or setDetailMessage then appears only in toString, not here.
	 */
	public String getDetailedMessage() {
	    if ( this.cssException != null ) {
	        return cssException.toString();
	    }

		return this.fieldDetailMessage;
	}

	/**
	 * Get the error message associated with this Exception
	 * <P>
	 * @return the error message in English for this exception
	 */
	public String getErrorMessage() {
		return fieldMessage;
	}

	/**
	 * Get the major number associated with this Exception
	 * <P>
	 * @return int containing the major number for this exception.
	 */
	public int getMajorNumber() {
		return this.fieldMajorNumber;
	}

	/**
	 * Get the message for this Exception
	 * <P>
	 * @return String containing a message describing the exception in English.
	 */
	public String getMessage() {
		// Overrides Throwable.getMessage, so stack traces and logs show fieldMessage. No message
		// is ever passed to the superclass.
		return this.fieldMessage;
	}

	/**
	 * Get the minor number associated with this Exception
	 * <P>
	 * @return int containing the minor number for this exception.
	 */
	public int getMinorNumber() {
		return this.fieldMinorNumber;
	}

	/**
	 * Set a detailed message for this Exception
	 * <P>
	 * @param detailMessage additional information about this Exception.
	 */
	public void setDetailMessage(String detailMessage) {
        // Null is ignored and the previous text is kept.
        if (detailMessage != null) this.fieldDetailMessage = detailMessage;
	}

	/**
	 * Set the major number for this Exception
	 * <P>
	 * @param code major number for this exception
	 */
	public void setMajorNumber(int code) {
		this.fieldMajorNumber = code;
	}

	/**
	 * Set a message for this Exception
	 * <P>
	 * @param message describing this exception.
	 */
	public void setMessage(String message) {
        if (message != null) this.fieldMessage = message;
	}

	
	/**
	 * Set the minor number for this Exception
	 * <P>
	 * @param code minor number for this exception
	 */
	public void setMinorNumber(int code) {
		this.fieldMinorNumber = code;
	}
	
	
	
	/**
	 * Convert this Siebel Exception to a String for logging or display 
	 * to the user.
	 */
	public String toString() 
    {

        // All branches emit the same tagged fields. The wrapped exception's own text is appended
        // only when it reports more than one error.
        if ( cssException != null ) 
        {
            if ( cssException.getErrorCount() > 1 )
            {
                // The wrapped exception's text follows the second newline with no separator before
                // the closing tag.
                return SiebelExceptionConstants.BeginExpTag + "\n" + 
                MAJOR_START_TAG + fieldMajorNumber +MAJOR_END_TAG + 
                MINOR_START_TAG + fieldMinorNumber + MINOR_END_TAG + 
                MSG_START_TAG +fieldMessage + MSG_END_TAG +
  			    DMSG_START_TAG + fieldDetailMessage +DMSG_END_TAG+ "\n"+
  			    this.cssException + SiebelExceptionConstants.EndExpTag;
            }
  
            else
            {
                return SiebelExceptionConstants.BeginExpTag + "\n" + 
                MAJOR_START_TAG + fieldMajorNumber +MAJOR_END_TAG + 
                MINOR_START_TAG + fieldMinorNumber + MINOR_END_TAG + 
                MSG_START_TAG +fieldMessage + MSG_END_TAG +
  			    DMSG_START_TAG + fieldDetailMessage +DMSG_END_TAG+ "\n"+
  			    SiebelExceptionConstants.EndExpTag;
            }
                  
        }
                  
		// For a default instance this gives "<Exception>", a newline, "<Major No.>4096</Major
		// No.><Minor No.>0</Minor
		// No.><Message>Unknown</Message><DetailedMessage>Unknown</DetailedMessage>", a newline and
		// "</Exception>".
		return SiebelExceptionConstants.BeginExpTag + "\n" + 
        MAJOR_START_TAG + fieldMajorNumber +MAJOR_END_TAG + 
        MINOR_START_TAG + fieldMinorNumber + MINOR_END_TAG + 
        MSG_START_TAG +fieldMessage + MSG_END_TAG +
  	    DMSG_START_TAG + fieldDetailMessage +DMSG_END_TAG+ "\n"+
  	    SiebelExceptionConstants.EndExpTag;
  	  
	}
	 
}
