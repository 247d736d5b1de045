/*
 * Routes leveled trace messages from a single shared SiebelTrace to one output target per log file
 * name, kept in a static table of Representation objects. setLogfile picks the current name and
 * creates its Representation on first use; trace filters by level, formats the line and hands it
 * to that Representation, which rolls its file over once it is too large. getInstance selects the
 * empty name, so output goes to System.out until setLogfile names a file.
 */
package com.garbeno.integration.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Implements an interface to easily provide tracing facilites.  Enables 
 * users easily turn traces on and off at various levels. This is a 
 * Singleton.
 *
 */
public class SiebelTrace implements SiebelTraceInterface, Serializable {
	
	
	private static SiebelTrace sSiebelTraceSingleton = null;
	/**
	 * Shared by format and the Representation banner; the pattern gives millisecond timestamps.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private String logfile = null;
	/**
	 * Messages whose level is numerically greater than this are dropped, so with the default 1
	 * only levels 0 and 1 are written.
	 */
	private int logLevel  = 1;

	/**
	 * Output target for one log file.
	 */
	private class Representation
	{
		/**
		 * Constructor for the Representation object
		   *
		   * @param logFileName  name of the log file; empty or null writes to System.out
		   */
		public Representation(String logFileName)
		{
			// The empty name keeps the default mFileWriter on System.out and writes no banner.
			if (logFileName == null || logFileName.length() == 0 )
			{
			   return;
			}
			openFile(logFileName);
			mFileWriter.println("---------------------------------------------------------------------------");
			mFileWriter.println("   New trace "+ dateFormat.format(new Date()));
		}


		/**
		 * Trace method
		   *
		   * @param output       writer to use, or null for the log file writer
		   * @param str          text to write
		   * @param forceFullST  whether to append a stack trace
		   */
		public void trace(PrintWriter output, String str, boolean forceFullST)
		{
			try
			{
				// Runs before every write, so a rollover happens at the first message after the
				// file reaches the size limit.
				renameIfLong();
				PrintWriter pw = output;
				
				// Callers can pass their own writer; the rollover check still applies to the log
				// file.
				if (pw == null )
				{
					pw = mFileWriter;
				}

				pw.println(str);

				if ( forceFullST )
				{
					// The Throwable is created here, so the printed stack shows the call path into
					// this method.
					Throwable ht = new Throwable();
					ht.fillInStackTrace();
					ht.printStackTrace(pw);
				}

				pw.flush();
			}
			catch (Exception e)
			{
				System.err.println("[SIEBEL WARNING]\t Error during logging");
				e.printStackTrace();
			}

		}

  		private String mLogFileName = null;
  		private File mLogFile = null;
  		private FileOutputStream mFOS = null;

  		/**
  		 * Starts on System.out, so the empty-name target and a file that fails to open both write
  		 * to the console.
  		 */
  		private PrintWriter mFileWriter = new PrintWriter(System.out);


		/**
		 * Sets the logFileName attribute of the Representation object
		   *
		   * @param logFileName  The new logFileName value
		   */
		private void openFile(String logFileName)
		{
			try
			{
				if (logFileName == null || logFileName.length() == 0)
				{
					mLogFileName = new String();
					mLogFile = null;

					mFOS = null;
					mFileWriter = new PrintWriter(System.out);

					return;
				}
				mLogFileName = logFileName;
				// Appending means that reopening after a rollover, or naming the same file in a
				// later run, keeps the earlier lines.
				mLogFile = new File(logFileName);
				// open for appending
				mFOS = new FileOutputStream(mLogFile, true);
				PrintStream ps = new PrintStream(mFOS);
				mFileWriter = new PrintWriter(ps);
			}
			catch (FileNotFoundException fnfe)
			{
				// On failure mFileWriter keeps its previous writer, initially System.out.
				System.err.println(format(2,  "SiebelTrace","Could not create log file " + mLogFileName));
			}
			catch (IOException ioe)
			{
				System.err.println(format(2,  "SiebelTrace","Could not create log file " + mLogFileName));
			}

		}


		/**
		 * Renames the log file with a timestamp suffix once it grows too large
		 * and reopens the original name.
		   */
		private void renameIfLong()
		{
			if (mLogFile == null)
			{
			   return;
			}

			long length = mLogFile.length();

			// Limit is 100000000 bytes of the file on disk.
			if ( length < 100000000 )
			{
			   return;
			}

			// The suffix goes before the first dot of the whole name, so "trace.log" becomes
			// "trace_<millis>.log"; a name with no dot gets the suffix at the end.
			int position = mLogFileName.indexOf('.', 0);

			if ( position == -1 )
			{
			   position = mLogFileName.length();
			}

			StringBuffer newBuf = new StringBuffer(mLogFileName);
			newBuf.insert(position, "_" + Long.toString(System.currentTimeMillis()));

			String newLogFileName = newBuf.toString();
			File newLogFile = new File(newLogFileName);

			try
			{
				if (mFOS != null)
				{
					// The stream is closed before the rename because it is still open on the file
					// being renamed.
					mFOS.close();
				}
				
				boolean renamed = mLogFile.renameTo(newLogFile);
				if(renamed!=true)
					throw new IOException();
			}
			catch (IOException ioe)
			{
				System.err.println("rename failed");
			}

			// Reopens the original name even if the rename failed, in which case writing resumes
			// on the same large file.
			openFile(mLogFileName);
		}
	}

	/**
	 * Keyed by log file name; entries are never removed, so switching back to a name reuses its
	 * open writer.
	 */
	private static Hashtable sRepresentations = new Hashtable();
	
	private SiebelTrace() {
		
	}

	/**
	  * get the singleton instance.
	  *
	  * @return the singleton instance
	  */
	public static synchronized SiebelTrace getInstance()
	{
		if(sSiebelTraceSingleton == null ){
		  sSiebelTraceSingleton = new SiebelTrace();
		  // Registers the empty name, so a trace made before any setLogfile call reaches
		  // System.out.
		  sSiebelTraceSingleton.setLogfile(null);
		 }
		 return sSiebelTraceSingleton;
	}


	public synchronized void trace(PrintWriter pw, int level, String module, String message, boolean forceFullST) {

		// Example: with log level 1, a level 3 message returns here without formatting.
		if (level > getLogLevel()) {
			return;
		}
		
		Object representation = sRepresentations.get(logfile);
		
		if(representation != null){
			// Levels 5 and above always get a stack trace, whatever the caller asked for.
			boolean doSt = forceFullST;
			
			// shouldn't ever have a priority level above 5
			if (level >= 5) {
				doSt = true;
			}
			
			((Representation)representation).trace(pw, format(level, module, message), doSt);

		}
	}
	
	/* from interface */

	public void trace(PrintWriter pw, int level, String module, String message) {

		trace(pw, level, module, message, false);
				
		}


	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		// Setting the current value again returns early, without tracing or range checking.
		if (getLogLevel() == logLevel) {
			return;
		}

		if (0 <= logLevel && logLevel <= 5 ) {
			// Traced before the new level is stored, so this line appears only if the old level
			// was already 5.
			trace(null, 5, "SiebelTrace","Log level set to "+ logLevel);
			this.logLevel = logLevel;
		} else {
			throw new IllegalArgumentException("LogLevel");
		}
	}
	
	public void setLogLevel(String logLevel) {
		String levelName = logLevel.trim();
		for (int i = 0; i < SiebelTraceLevel.LOG_LEVEL.length; i++) {
			// The index of the matching name becomes the level; this overload neither traces the
			// change nor checks the 0 to 5 range.
			if (SiebelTraceLevel.LOG_LEVEL[i].trim().compareToIgnoreCase(levelName) == 0) {
				this.logLevel = i;
				return;
			}
		}
		throw new IllegalArgumentException("LogLevel");
	}

	public void pushStack(String pName) 
	{}


	public void popStack() 
	{}


	protected String format(int level, String module, String message)
	{
		StringBuffer result = new StringBuffer();
		// Produces "[SIEBEL name]", tab, thread, tab, "[timestamp] [module] message".
		result.append("[SIEBEL ").append(SiebelTraceLevel.getLogLevelName(level)).append("]");
		result.append("\t").append(Thread.currentThread().toString()).append("\t[");
		result.append(SiebelTrace.dateFormat.format(new Date())).append("] ");
		
		result.append("[").append(module).append("] ").append(message);
		return result.toString();
	}
	
	public synchronized void setLogfile(String value){
		// null and the empty string both select the console target.
		if(value == null)
			value = new String();
		
		if(!value.equals(logfile)){
			// Constructing a Representation opens the file and writes the "New trace" banner, so
			// this happens once per name.
			if(sRepresentations.get(value) == null){
				sRepresentations.put(value, new Representation(value));
			}
			logfile = value;
		}		
	}

	static final int sNumIters = 500;
	static final int sSleepTime = 30;

	public static void main(String args[])
	{
		try
		{
			SiebelTrace instance = SiebelTrace.getInstance();
			instance.setLogLevel(5);

			File aFile = new File("test.txt");
			// Starts the run with a fresh test.txt so its 500 lines stand alone.
			if (!aFile.delete())
			{
				System.err.println("delete failed");
			}

			for (int i = 0; i < sNumIters; i++)
			{
				// Set before each trace because the current log file is shared by every caller of
				// the singleton.
				instance.setLogfile("test.txt");
				instance.trace(null, 3,"Module", "A long message " + Integer.toString(i));
				Thread.sleep(sSleepTime);
			}
			instance.setLogfile(null);

			// Threads 1 and 2 write to the same file while thread 3 writes to another, each at
			// level 1.
			Thread t1 = new Thread()
			{
				SiebelTrace trace = SiebelTrace.getInstance();

				public void run()
				{
					for (int i = 0; i < sNumIters; i++)
					{
						trace.setLogfile("testfile1.txt");
						trace.trace(null, 1, "Module","A long message in thread 1 " + Integer.toString(i));
						try
						{
							Thread.sleep(sSleepTime);
						}
						catch (InterruptedException ire)
						{}
					}
				}
			};
			Thread t2 = new Thread()
			{
				SiebelTrace trace = SiebelTrace.getInstance();

				public void run()
				{
					for (int i = 0; i < sNumIters; i++)
					{
						trace.setLogfile("testfile1.txt");
						trace.trace(null, 1, "Module","A long message in thread 2 " + Integer.toString(i));
						try
						{
							Thread.sleep(sSleepTime);
						}
						catch (InterruptedException ire)
						{}
					}
				}
			};

			Thread t3 = new Thread()
			{
				SiebelTrace trace = SiebelTrace.getInstance();

				public void run()
				{
					for (int i = 0; i < sNumIters; i++)
					{
						trace.setLogfile("testfile2.txt");
						trace.trace(null, 1, "Module","A long message in thread 3 " + Integer.toString(i));
						try
						{
							Thread.sleep(sSleepTime);
						}
						catch (InterruptedException ire)
						{}
					}
				}
			};

			t1.start();
			t2.start();
			t3.start();
		}
		catch (InterruptedException ioe)
		{
			ioe.printStackTrace(System.out);
		}
	}

}
