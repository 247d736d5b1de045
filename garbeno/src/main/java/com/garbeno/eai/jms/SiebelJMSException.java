/*
 * Signals a failed step in JMS or JNDI work. Each instance carries a subtype string naming the
 * step, an error message and, optionally, the exception that was caught. The constructors fill
 * these fields, and getErrorCode folds the subtype into a broader code by substring matching. When
 * an exception is wrapped, the message is built from it and getStackTraceString prints its trace
 * in place of this one's. toString shows the subtype and the wrapped exception but not the
 * message.
 */
package com.garbeno.eai.jms;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 
 * Exception carrying an error subtype (one of the constants below), an error
 * message and, optionally, the exception that caused it.
 *
 */
public class SiebelJMSException extends Exception 
{
	/**
	 * Set only by the constructor that takes an Exception; it stays null otherwise, which toString
	 * and getStackTraceString check for.
	 */
	Exception wrappedException;
	/**
	 * Starts as the empty string, so the subtype-only constructor yields "" rather than null. It
	 * is kept in this field and not passed to the Exception constructor, so callers read it
	 * through getErrorMessage.
	 */
	String errorMessage = "";
	String errorSubtype;
	public static final String WRONG_CONNECTION_TYPE = "WRONG_CONNECTION_TYPE";
	public static final String WRONG_SESSION_TYPE = "WRONG_SESSION_TYPE";
	public static final String WRONG_CLASSPATH = "WRONG_CLASSPATH";
	public static final String INVALID_METHOD = "INVALID_METHOD";
	public static final String INVALID_ARGUMENT = "INVALID_ARGUMENT";
	public static final String MISSING_PARAMETER = "MISSING_PARAMETER";
	public static final String UNSUPPORTED_MESSAGE_TYPE = "UNSUPPORTED_MESSAGE_TYPE";

	public static final String CLOSING_JNDI_CONNECTION = "CLOSING_JNDI_CONNECTION";
	public static final String CREATING_JNDI_CONTEXT = "CREATING_JNDI_CONTEXT";
	public static final String LOOKING_UP_CONNECTION_FACTORY = "LOOKING_UP_CONNECTION_FACTORY";
	public static final String LOOKING_UP_QUEUE = "LOOKING_UP_QUEUE";
	public static final String LOOKING_UP_TOPIC = "LOOKING_UP_TOPIC";

	public static final String CLOSING_CONNECTION = "CLOSING_CONNECTION";
	public static final String CLOSING_PUBLISHER = "CLOSING_PUBLISHER";
	public static final String CLOSING_RECEIVER = "CLOSING_RECEIVER";
	public static final String CLOSING_SENDER = "CLOSING_SENDER";
	public static final String CLOSING_SESSION = "CLOSING_SESSION";
	public static final String CLOSING_SUBSCRIBER = "CLOSING_SUBSCRIBER";
	public static final String COMMITTING_SESSION = "COMMITTING_SESSION";
	public static final String ROLLING_BACK_SESSION = "ROLLING_BACK_SESSION";
	public static final String CREATING_BYTES_MESSAGE = "CREATING_BYTES_MESSAGE";
	public static final String CREATING_DURABLE_SUBSCRIBER = "CREATING_DURABLE_SUBSCRIBER";
	public static final String CREATING_TEXT_MESSAGE = "CREATING_TEXT_MESSAGE";
	public static final String CREATING_CONNECTION = "CREATING_CONNECTION";
	public static final String CREATING_PUBLISHER = "CREATING_PUBLISHER";
	public static final String CREATING_RECEIVER = "CREATING_RECEIVER";
	public static final String CREATING_SENDER = "CREATING_SENDER";
	public static final String CREATING_SESSION = "CREATING_SESSION";
	public static final String OBTAINING_CONNECTION = "OBTAINING_CONNECTION";
	public static final String OBTAINING_QUEUE_SESSION = "OBTAINING_QUEUE_SESSION";
	public static final String OBTAINING_TOPIC_SESSION = "OBTAINING_TOPIC_SESSION";
	public static final String PUBLISHING_MESSAGE = "PUBLISHING_MESSAGE";
	public static final String READING_BYTES_MESSAGE = "READING_BYTES_MESSAGE";
	public static final String READING_TEXT_MESSAGE = "READING_TEXT_MESSAGE";
	public static final String READING_MESSAGE_ID = "READING_MESSAGE_ID";
	public static final String READING_HEADERS = "READING_HEADERS";
	public static final String RECEIVING_MESSAGE = "RECEIVING_MESSAGE";
	public static final String SENDING_MESSAGE = "SENDING_MESSAGE";
	public static final String SETTING_CONNECTION_CLIENT_ID = "SETTING_CONNECTION_CLIENT_ID";
	public static final String SETTING_MESSAGE_HEADER = "SETTING_MESSAGE_HEADER";
	public static final String SETTING_MESSAGE_PROPERTIES = "SETTING_MESSAGE_PROPERTIES";
	public static final String STARTING_CONNECTION = "STARTING_CONNECTION";
	
	/**
	 * The value differs from the constant's name. No substring checked in getErrorCode occurs in
	 * it, so it maps to JMS_EXCEPTION.
	 */
	public static final String RUN_SECURE_ACTION = "RUNNING_SECURE_ACTION";
	public static final String LOGIN_USER = "LOGIN_USER";
	public static final String LOGOUT_USER = "LOGOUT_USER";
	public static final String READ_FILE_ERROR = "READ_FILE_ERROR";

	/**
	 * Create a new SiebelJMSException.
	 *
	 * @param errorSubtype one of the constants defined above in this class.
	 */	
	public SiebelJMSException(String errorSubtype)
	{
		this.errorSubtype = errorSubtype;
	}

	/**
	 * Create a new SiebelJMSException.
	 *
	 * @param errorSubtype one of the constants defined above in this class.
	 * @param errorMessage the error message
	 */	
	public SiebelJMSException(String errorSubtype, String errorMessage)
	{
		this.errorSubtype = errorSubtype;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * The subtype must be non-null, or the first indexOf throws NullPointerException. For example,
	 * WRONG_CLASSPATH gives INTERNAL_ERROR, MISSING_PARAMETER is returned unchanged,
	 * CLOSING_JNDI_CONNECTION and LOOKING_UP_QUEUE give JNDI_ERROR, and CLOSING_SESSION gives
	 * JMS_EXCEPTION.
	 */
	public String getErrorCode()
	{
		// Matches are tried in this order and the first one wins, so a subtype containing both
		// WRONG and JNDI would report INTERNAL_ERROR.
		if (getErrorSubtype().indexOf("WRONG") > -1)
		{
			return "INTERNAL_ERROR";
		}
		else if (getErrorSubtype().indexOf("MISSING") > -1)
		{
			return getErrorSubtype();
		}
		else if (getErrorSubtype().indexOf("INVALID_METHOD") > -1)
		{
			return getErrorSubtype();
		}
		else if (getErrorSubtype().indexOf("INVALID_ARGUMENT") > -1)
		{
			return getErrorSubtype();
		}
		else if (getErrorSubtype().indexOf("UNSUPPORTED") > -1)
		{
			return getErrorSubtype();
		}
		else if (getErrorSubtype().indexOf("JNDI") > -1 ||
				 getErrorSubtype().indexOf("LOOKING_UP") > -1)
		{
			return "JNDI_ERROR";
		}
		else
			return "JMS_EXCEPTION";
	}
	
	/**
	 * Leaves out errorMessage, so a message passed to the two-string constructor does not appear
	 * here.
	 */
	public String toString()
	{
		String string = "SiebelJMSException errorSubtype=" + getErrorSubtype();
		if (this.getWrappedException() != null)
		{
			string += " (wrapped exception = " + this.getWrappedException().toString() + ")";
		}
		return string;
	}
	
	/**
	 * Create a new SiebelJMSException.
	 *
	 * @param errorSubtype one of the constants defined above in this class.
	 * @param wrappedException the exception that was caught just before this was thrown.	 
	 */
	public SiebelJMSException(String errorSubtype, Exception wrappedException)
	{
		this.errorSubtype = errorSubtype;
		this.wrappedException = wrappedException;
		// The wrapped exception must be non-null, since its toString is called here. For an
		// IOException with message "disk full", the result is "Exception: java.io.IOException:
		// disk full; Message: disk full".
		String errorMessage = "Exception: " + wrappedException.toString();
		errorMessage += "; Message: " + wrappedException.getMessage();
		this.errorMessage = errorMessage;
	}

	public Exception getWrappedException()
	{
		return wrappedException;
	}
	
	/**
	 * Prints only one trace. The wrapped exception's trace replaces this exception's own trace
	 * whenever a wrapped exception is present.
	 */
	public String getStackTraceString() 
	{
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter (writer);
		if (this.getWrappedException() != null)
			this.getWrappedException().printStackTrace (printWriter);
		else
			this.printStackTrace (printWriter);
		return writer.toString ();
	}

	public String getErrorSubtype() {
		return errorSubtype;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Overwrites any message built by a constructor, including the one derived from a wrapped
	 * exception.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
