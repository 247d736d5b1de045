package com.garbeno.eai.jms;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  SiebelJMSLogger is a utility class that writes timestamped log lines
 *  to an optional log file.
 */

public class SiebelJMSLogger
{
	private static PrintStream logStream;
	public static String newline = System.getProperty("line.separator");
	private static boolean logging = false;
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm:ss.SSS a E MMM d");

	/**
	 *  If filename is set to null, logging will be turned off.
	 */
	public static void setLogFile(String filename)
	{
		// The stream of an earlier call is closed before it is replaced or logging is turned off.
		if (logStream != null)
			logStream.close();
		if (filename == null)
		{
			logging = false;
		}
		else
		{
			try
			{
				// Opens in append mode, so existing log content is kept. Autoflush is on, so each
				// println reaches the file at once.
				FileOutputStream outputStream = new FileOutputStream(filename, true);
				logStream = new PrintStream(outputStream, true);
				logging = true;
			}
			catch (FileNotFoundException e)
			{
				System.err.println("SiebelJMSLogger cannot find file " + filename + "; logging is disabled.");
				logging = false;
			}
		}
	}

	public static void log(String context, String message)
	{
		if (logging == true)
		{
			String timestamp = getDate();
			if (context != null)
				timestamp += context + " -- ";
			logStream.println (timestamp + message);
		}
	}

	private static String getDate()
	{
		return dateFormat.format (new Date()) + ": ";
	}

	public static void logln(String context, String message)
	{
		// println already ends the line, so this adds a blank line after the message.
		log(context, message + newline);
	}

	public static void log(String context, Exception exception)
	{
		if (logging == true)
		{
			String timestamp = getDate();
			// With a context, the header is followed by an empty line before the stack trace.
			if (context != null)
				timestamp += context + " -- " + newline;
			logStream.println (timestamp);
			exception.printStackTrace (logStream);
			logStream.println ("");
		}
	}
}
