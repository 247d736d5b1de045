package com.garbeno.debug;

import java.io.PrintStream;

/**
 *	<code>SiebelDebug</code> simplifies the process of printing debug messages to
 * 	certain output stream.
 */
public final class SiebelDebug
{
	/**
	 * Every message goes to this stream, System.err unless setPrintStream replaces it. That setter
	 * is private, so only this class can redirect output.
	 */
	private static PrintStream
		outStream = System.err;

	/* DEFAULT DEBUG CODES */
	public static final boolean
		ENTRYCODE = 	false,
		EXITCODE =		false,
		TRACECODE =  	false,
		DEBUGCODE =  	false,
		ERRORCODE =  	false,
		DEFAULTCODE =  	false,
		EXCEPTIONCODE =  	false;

	/* Mask values */
	public static final int
		ENTRY =		0x0001,
		EXIT =		0x0002,
		TRACE =		0x0004,
		DEBUG =		0x0008,
		ERROR =		0x0010,
		EXCEPTION =	0x0020;

	/**
	 * Each prefix ends with a space so the "File: " text that follows stays separated.
	 */
	private static final String
		entryStr = 		"ENTRY ",
		exitStr = 		"EXIT ",
		traceStr = 		"TRACE ",
		debugStr = 		"DEBUG ",
		errorStr = 		"ERROR ",
		exceptionStr = 	"EXCEPTION ",
		defaultStr = 	"DEFAULT ";

	private static final String
		funcUnknown =	"Function Unknown";

	private static final void setPrintStream(PrintStream ps)
	{
		outStream = ps;
	}

	/**
	 * All output passes through here, one line per message, e.g. "ERROR File: A.java Func.
	 * Name:run --> failed". There is no space after "Func. Name:".
	 */
	private static final void _print(String message)
	{
		outStream.println(message);
	}

	/**
	 * Prints the message for the ENTRY mask with the name of the file
	 * where ENTRY is called and the function name.
	 *
	 * @param strFileName the file that this function was called from.
	 * @param strFuncName the function that this function was called from.
	 * @param strEntryMsg the 'Entry' message for a specified function.
	 */
	public static final void printEntry(String strFileName, String strFuncName, String strEntryMsg)
	{
		// ENTRYCODE is a compile-time false constant, so this body is skipped and the message
		// string is never built. Setting the flag to true and recompiling turns these messages on.
		if (ENTRYCODE)
			_print(entryStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + strEntryMsg);
	}

	/**
	 * Prints the message for the ENTRY mask with the name of the file
	 * where ENTRY is called and the function name.
	 * Prints a null for the entry message.
	 *
	 * @param strFileName the file that this function was called from
	 * @param strFuncName the function that this function was called from.
	 */
	public static final void printEntry(String strFileName, String strFuncName)
	{
		// The two-argument forms print the literal "null" as the message.
		if (ENTRYCODE)
			_print(entryStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + "null");
	}

	/**
	 * Prints the message for the EXIT mask with the name of the file
	 * where EXIT is called and the function name.
	 *
	 * @param strFileName the file that this function was called from.
	 * @param strFuncName the function that this function was called from.
	 * @param strExitMsg the 'Exit' message for a specified function.
	 */
	public static final void printExit(String strFileName, String strFuncName, String strExitMsg)
	{
		if (EXITCODE)
			_print(exitStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + strExitMsg);
	}

	/**
	 * Prints the message for the EXIT mask with the name of the file
	 * where EXIT is called and the function name.
	 * Prints a null for the exit message.
	 *
	 * @param strFileName the file that this function was called from
	 * @param strFuncName the function that this function was called from.
	 */
	public static final void printExit(String strFileName, String strFuncName)
	{
		if (EXITCODE)
			_print(exitStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + "null");
	}

	/**
	 * Prints the message for the TRACE mask with the name of the file
	 * where TRACE is called and the function name.
	 *
	 * @param strFileName the file that this function was called from.
	 * @param strFuncName the function that this function was called from.
	 * @param strTraceMsg the 'Trace' message for a specified function.
	 */
	public static final void printTrace(String strFileName, String strFuncName, String strTraceMsg)
	{
		if (TRACECODE)
			_print(traceStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + strTraceMsg);
	}

	/**
	 * Prints the message for the TRACE mask with the name of the file
	 * where TRACE is called and the function name.
	 * Prints a null for the trace message.
	 *
	 * @param strFileName the file that this function was called from
	 * @param strFuncName the function that this function was called from.
	 */
	public static final void printTrace(String strFileName, String strFuncName)
	{
		if (TRACECODE)
			_print(traceStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + "null");
	}

	/**
	 * Prints the message for the DEBUG mask with the name of the file
	 * where DEBUG is called and the function name.
	 *
	 * @param strFileName the file that this function was called from.
	 * @param strFuncName the function that this function was called from.
	 * @param strDebugMsg the 'Debug' message for a specified function.
	 */
	public static final void printDebug(String strFileName, String strFuncName, String strDebugMsg)
	{
		if (DEBUGCODE)
			_print(debugStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + strDebugMsg);
	}

	/**
	 * Prints the message for the DEBUG mask with the name of the file
	 * where DEBUG is called and the function name.
	 * Prints a null for the debug message
	 *
	 * @param strFileName the file that this function was called from
	 * @param strFuncName the function that this function was called from.
	 */
	public static final void printDebug(String strFileName, String strFuncName)
	{
		if (DEBUGCODE)
			_print(debugStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + "null");
	}

	/**
	 * Prints the message for the ERROR mask with the name of the file
	 * where ERROR is called and the function name.
	 *
	 * @param strFileName the file that this function was called from.
	 * @param strFuncName the function that this function was called from.
	 * @param strErrorMsg the 'error' message for a specified function.
	 */
	public static final void printError(String strFileName, String strFuncName, String strErrorMsg)
	{
		if (ERRORCODE)
			_print(errorStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + strErrorMsg);
	}

	/**
	 * Prints the message for the ERROR mask with the name of the file
	 * where ERROR is called and the function name.
	 * Prints a null for the error message
	 *
	 * @param strFileName the file that this function was called from
	 * @param strFuncName the function that this function was called from.
	 */
	public static final void printError(String strFileName, String strFuncName)
	{
		if (ERRORCODE)
			_print(errorStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + "null");
	}

	/**
	 * Prints the message for the EXCEPTION mask with the name of the file
	 * where EXCEPTION is called and the function name.
	 *
	 * @param strFileName the file that this function was called from.
	 * @param strFuncName the function that this function was called from.
	 */
	public static final void printException(String strFileName, String strFuncName, Exception exp)
	{
		// exp is only dereferenced when EXCEPTIONCODE is true, so a null exception passes while
		// the flag is off. Only the class name is printed, not the message or stack trace.
		if (EXCEPTIONCODE)
			_print(exceptionStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + exp.getClass().toString());
	}

	/**
	 * Prints the message for the DEFAULT mask with the name of the file
	 * where DEFAULT is called and the function name.
	 *
	 * @param strFileName the file that this function was called from.
	 * @param strFuncName the function that this function was called from.
	 * @param strDefaultMsg the 'default' message for a specified function (for simple 'println' error messages)
	 */
	public static final void printDefault(String strFileName, String strFuncName, String strDefaultMsg)
	{
		// printDefault checks no flag and always prints, so use it for messages that must appear
		// whatever the debug switches say.
		_print(defaultStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + strDefaultMsg);
	}

	/**
	 * 	Prints the message for the DEFAULT mask with the name of the file
	 * 	where DEFAULT is called and the function name.
	 * 	Prints a null for the default message
	 *
	 * 	@param strFileName the file that this function was called from
	 * 	@param strFuncName the function that this function was called from.
	 */
	public static final void printDefault(String strFileName, String strFuncName)
	{
		_print(defaultStr + "File: " + strFileName + " Func. Name:" + strFuncName + " --> " + "null");
	}

	/**
	 * 	Prints the message for the given mask.
	 *
	 * 	@param nMask	An debug type.
	 *  @param strFileName	The name of the file which called this function.
	 * 	@param strFuncName	The name of the function which called this function.
	 * 	@param	strMsg	For the ENTRY, EXIT, TRACE, DEBUG, ERROR and EXCEPTION,
	 * 	strMsg consists of any additional data that we want to print.
	 */
	public static final void print(int nMask, String strFileName, String strFuncName, String strMsg)
	{
		// The switch matches exact mask values. Combined bits such as ENTRY | ERROR (0x0011) match
		// no case and print nothing. EXCEPTION (0x0020) has no case here either; use print(String,
		// String, Exception) for it.
		switch(nMask)
		{
			case ENTRY:
				printEntry(strFileName,  strFuncName, strMsg);
			break;
			case EXIT:
				printExit(strFileName,  strFuncName, strMsg);
			break;
			case TRACE:
				printTrace(strFileName,  strFuncName, strMsg);
			break;
			case DEBUG:
				printDebug(strFileName,  strFuncName, strMsg);
			break;
			case ERROR:
				printError(strFileName,  strFuncName, strMsg);
			break;
		}
	}

	/**
	 * 	Prints the message for the given mask.
	 *
	 * 	@param int nMask	An int which represents one of the debug levels.
	 *  @param String strFileName	The name of the file which called this function.
	 * 	@param String strFuncName	The name of the function which called this function.
	 */
	public static final void print(int nMask, String strFileName, String strFuncName)
	{
		// The null message is concatenated as "null", giving the same output as the two-argument
		// printX methods.
		print(nMask, strFileName, strFuncName, null);
	}

	/**
	 * 	Prints the message for the given mask.
	 *
	 * 	@param int nMask	An int which represents one of the debug levels.
	 * 	@param String strFileName	The name of the file which called this function.
	 */
	public static final void print(int nMask, String strFileName)
	{
		// funcUnknown fills the function name when the caller gives none.
		print(nMask, strFileName, funcUnknown, null);
	}

	/**
	 * 	Prints the message for the given mask.
	 *
	 *	@param Object object	A class object to print out debug information about.
	 * 	@param int nMask	An int which represents one of the debug levels.
	 */
	public static final void print(int nMask, Object object)
	{
		// object.getClass() is evaluated before any flag is checked, so a null object throws
		// NullPointerException even with every flag off. The class's full name takes the place of
		// the file name.
		print(nMask, object.getClass().getName(), funcUnknown, null);
	}

	/**
	 * 	Print's the exception.
	 *
	 * 	@param strFileName the file that this function was called from.
	 * 	@param strFuncName the function that this function was called from.
	 * 	@param exp	The exception to print.
	 */
	public static final void print(String strFileName, String strFuncName, Exception exp)
	{
		// Routes to printException, so output still depends on EXCEPTIONCODE.
		printException(strFileName, strFuncName, exp);
	}
}
