/*
 * Finds the install root, parses a configuration file into sections, and keeps named timers, all
 * in static state. getRootPath runs a one-time search through initStatic, in which isOurRoot
 * accepts a candidate path if it names the language jar set by setLanguage or if it holds this
 * class's .class file in a package directory tree. readConfigFile fills m_cfgSections, which
 * getCfgSection and isListAlternateColor read, so it must run before them. The timer methods share
 * one Hashtable of Timer objects keyed by id.
 */
package com.garbeno.common.util;

import com.garbeno.common.shared.CSSUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class CSSSystem {

    protected CSSSystem () {}

    /**
     * Call this before the first getRootPath if the search should look for this language's jar;
     * the search runs only once, and a later change alters only the name that getRootJarPath
     * appends.
     */
    public static void setLanguage(String lang) {
        if ( !CSSUtilities.isEmpty(lang) ) {
            m_lang = lang;
        }
        // The jar name is rebuilt even when lang is empty, so the previous language is kept, e.g.
        // the default gives "siebeltc_ENU.jar".
        m_rootJar = "siebeltc_" + m_lang + ".jar";
    }

    /**
     * Get the root path of the software.
     * The user directory is checked first, then each entry of the class path.
     */
    public static String getRootPath() {
        // After a successful search m_bInit stays true and the cached path comes straight back; if
        // no candidate matches, every call repeats the whole search and m_rootPath stays at
        // user.dir.
        initStatic();
        return m_rootPath;
    }

    /**
     * Get the path of the language root jar (including the file name)
     */
    public static String getRootJarPath() {
        // Plain concatenation, so the root must already end with a separator; a root of "C:\x\"
        // gives "C:\x\siebeltc_ENU.jar".
        return getRootPath() + m_rootJar;
    }

    public static boolean fileExists( String path)
    {
        File f = new File( path);
        return( f.exists());
    }

    /**
     * Sections loaded earlier are cleared first, so a failed read leaves only the sections parsed
     * before the failure. Any exception gives false, including the one raised when a key = value
     * line comes before any [section] header, because sectionValues is still null then.
     */
    public static boolean readConfigFile(String cfgPath)
    {
        int tokenType;
        boolean result  = true;

        StreamTokenizer tokenizer = null;
        Hashtable sectionValues   = null;
        File file      = null;

        m_cfgSections.clear();
        try (FileInputStream inStream = new FileInputStream(file = new File(cfgPath));
             InputStreamReader in = new InputStreamReader(inStream)) {

            tokenizer = new StreamTokenizer(in);
            // Double-quoted strings arrive as a single token with the quotes removed, so values
            // that contain spaces must be quoted.
            tokenizer.commentChar(';');
            tokenizer.eolIsSignificant(false);
            tokenizer.quoteChar('"');

            String identifier = null;
            String value      = null;

            while( (tokenType = tokenizer.nextToken()) != StreamTokenizer.TT_EOF ) {

                if ( tokenizer.ttype == '[' ) {
                    if ( tokenizer.nextToken() == StreamTokenizer.TT_WORD ) {
                        value = tokenizer.sval;
                    } else {
                        continue;
                    }
                    if ( tokenizer.nextToken() != ']' ) {
                        continue;
                    }

                    sectionValues = new Hashtable();
                    m_cfgSections.put(value, sectionValues);
                } else if ( tokenizer.ttype == StreamTokenizer.TT_WORD ) {
                    identifier = tokenizer.sval;
                    if ( tokenizer.nextToken() != '=' ) {
                        continue;
                    }
                    tokenType = tokenizer.nextToken();
                    // StreamTokenizer still parses numbers by default, so an unquoted value such
                    // as 10 arrives as TT_NUMBER and is skipped by the else branch, while "10" in
                    // quotes is kept as text.
                    if ( tokenizer.ttype == '"' || tokenizer.ttype == StreamTokenizer.TT_WORD) {
                        value = tokenizer.sval;
                    } else {
                        continue;
                    }
                    sectionValues.put(identifier, value);
                }
            }
        } catch ( Exception e) {
            result = false;
        }

        return result;
    }

    public static Hashtable getCfgSection(String section) {
        Hashtable sectionValues;

        if ( m_cfgSections == null ) {
            return null;
        }

        sectionValues = (Hashtable)m_cfgSections.get(section);
        return sectionValues;
    }

    /**
     * Whether list rows are painted in alternating colors.
     *
     * The value is read from the "Preferences" section of the
     * configuration file:
     *
     *          ListAlternateColor    "True" or "False"
     *
     * @return boolean
     */
    public static boolean isListAlternateColor() {
        String alternateColor = null;
        Hashtable sectionValues;

        // The answer is computed once and cached as a string: a missing section, a missing key, or
        // any value other than true in any letter case yields false. A later readConfigFile does
        // not clear this cache.
        if ( m_alternateColor == null ) {
            m_alternateColor = "false";
            if ( (sectionValues = CSSSystem.getCfgSection("Preferences")) != null )
            {
                alternateColor = (String)sectionValues.get("ListAlternateColor");
                if ( alternateColor != null ) {
                    if ( alternateColor.equalsIgnoreCase("true") ) {
                        m_alternateColor = "true";
                    }
                }
            }
        }

        if ( m_alternateColor.equalsIgnoreCase("true") ) {
            return( true);
        } else {
            return( false);
        }
    }

    /**
     * The timer is created on the first use of an id; starting an existing timer again moves its
     * start time and leaves its totals alone.
     */
    public static void startTimer(String id) {
        Timer t = (Timer) m_timers.get(id);
        if ( t == null ) {
            t = new Timer(id);
            m_timers.put(id,t);
        }
        t.start();
    }

    public static void stopTimer(String id) {
        Timer t = (Timer) m_timers.get(id);
        if ( t != null ) {
            t.stop();
        }
    }

    public static void resetTimer(String id) {
        Timer t = (Timer) m_timers.get(id);
        if ( t != null ) {
            t.reset();
        }
    }

    public static void printTimer(String id) {
        Timer t = (Timer) m_timers.get(id);
        if ( t != null ) {
            t.print();
        }
    }

    public static void printTimers() {
        Timer t = null;
        Enumeration timers = m_timers.elements();
        while ( timers.hasMoreElements() ) {
            t = (Timer) timers.nextElement();
            if ( t != null ) {
                t.print();
            }
        }
    }

    public static void removeTimer(String id) {
        m_timers.remove(id);
    }

    public static void removeTimers() {
        m_timers.clear();
    }

    private static void initStatic() {
        String entryName = null;

        if ( m_bInit) {
            return;
        }

        m_userPath = System.getProperty( "user.dir");
        m_classPath = System.getProperty( "java.class.path");
        m_pathSeparator = System.getProperty( "path.separator");
        m_fileSeparator = System.getProperty( "file.separator");
        m_rootPath = m_userPath;

        // Just in case...
        if ( m_pathSeparator == null) {
            m_pathSeparator = ";";
        }
        if ( m_fileSeparator == null) {
            m_fileSeparator = "\\";
        }

        // First check the user.dir path
        m_bInit = isOurRoot( m_userPath);

        // Then check the elements in the class path
        entryName = getNextPart( m_classPath, m_pathSeparator, true);
        // This walk depends on getNextPart's shared cursor m_temp; isOurRoot also calls
        // getNextPart but restores m_temp before it returns. "a.jar;lib" yields "a.jar", then
        // "lib", then null.
        while ( !m_bInit && entryName != null) {
            m_bInit = isOurRoot( entryName);
            entryName = getNextPart( m_classPath, m_pathSeparator, false);
        }

        if ( !m_bInit) {
            CSSUtilities.ASSERT( false);
        }
    }

    /**
     * Splits off one item per call from the list held in m_temp: bFirst loads the list, each call
     * cuts up to and including the first delimiter, and once no delimiter is left the remainder is
     * returned and the cursor becomes null. For "a;b;" the calls return "a", "b", "", then null.
     */
    private static String getNextPart( String list, String delim, boolean bFirst) {
        String ret = null;

        if ( bFirst)
            m_temp = list;

        if ( m_temp == null)
            return( null);

        if ( m_temp.indexOf( delim) >= 0)
        {
            ret = m_temp.substring( 0, m_temp.indexOf( delim));
            m_temp = m_temp.substring( m_temp.indexOf( delim) + delim.length());
        }
        else
        {
            ret = m_temp;
            m_temp = null;
        }

        return( ret);
    }

    private static boolean isOurRoot( String path) {
        boolean ret  = false;
        String packagePath = null;
        String name  = null;
        String temp  = null;
        String tempRoot  = null;

        // The package walk below calls getNextPart with bFirst true, which replaces m_temp, so the
        // caller's cursor is saved here; the early return for a jar match happens before m_temp is
        // touched.
        temp = m_temp;

        name = path.toLowerCase();
        if ( name.endsWith(m_rootJar.toLowerCase())) {
            if ( fileExists( path)) {
                // The root is cut at the last "siebeltc" in the path, e.g.
                // "C:\x\siebeltc_ENU.jar" gives "C:\x\".
                m_rootPath = path.substring( 0, name.lastIndexOf("siebeltc"));
                return true;
            }
        }

        if ( !path.endsWith( m_fileSeparator)) {
            path += m_fileSeparator;
        }
        tempRoot = path;

        name = new CSSSystem().getClass().getName();

        // The literal must match this class's simple name; here it leaves
        // "com.garbeno.common.util.", whose parts become directories, so "/app" is checked for
        // /app/com/garbeno/common/util/CSSSystem.class.
        packagePath = name.substring( 0, name.indexOf( "CSSSystem"));

        name = getNextPart( packagePath, ".", true);
        while ( !m_bInit && name != null) {
            path += name + m_fileSeparator;
            name = getNextPart( packagePath, ".", false);
        }

        m_temp = temp;

        path += "CSSSystem" + ".class";

        if ( fileExists( path)) {
            m_rootPath = tempRoot;
            ret = true;
        }

        return ret;
    }

    // Class: Timer
    // Purpose: Timer functionality.

    static class Timer {
        protected String m_name;
        /**
         * Start of the current interval in milliseconds; reset and each stop also set it to now,
         * so repeated stop calls without start each measure the span since the previous stop.
         */
        protected long m_time;
        protected long m_max;
        protected long m_min;
        protected long m_total;
        protected int m_count;

        Timer(String id) {
            m_name = id;
            reset();
        }

        void start() {
            m_time = System.currentTimeMillis();
        }

        /**
         * A start at 1000 ms and a stop at 1250 ms add 250 to the total and 1 to the count, and on
         * a fresh timer set both max and min to 250.
         */
        void stop() {
            long time    = System.currentTimeMillis();
            long elapsed = time - m_time;
            m_total += elapsed;
            if ( elapsed > m_max ) {
                m_max = elapsed;
            }
            if ( elapsed < m_min ) {
                m_min = elapsed;
            }
            m_count++;
            m_time = System.currentTimeMillis();
        }

        void reset() {
            m_time  = System.currentTimeMillis();
            m_max   = 0;
            m_min   = Long.MAX_VALUE;
            m_total = 0;
            m_count = 0;
        }

        /**
         * Milliseconds are shown as seconds in the default locale's number format, so a total of
         * 2500 over 2 calls prints 2.5 and an average of 1.25 in an English locale. Before the
         * first stop the average is 0.0/0, which is NaN.
         */
        void print() {
            System.out.println("Timer: " + m_name +
                               "\tTotal: " + NumberFormat.getInstance().format(m_total/1000.0) +
                               "\tCalls: " + m_count +
                               "\tAve.: "  + NumberFormat.getInstance().format(m_total/1000.0/m_count) +
                               "\tMax: "   + NumberFormat.getInstance().format(m_max/1000.0) +
                               "\tMin: "   + NumberFormat.getInstance().format(m_min/1000.0));
        }
    } // class timer

    /**
     * The static block at the end of the class runs after these initializers in text order, so it
     * sees "ENU" here, and m_rootJar is set before any static method runs.
     */
    private static String m_lang = "ENU";
    private static boolean m_bInit  = false;
    private static String m_classPath;
    private static String m_rootPath;
    private static String m_userPath;
    private static String m_pathSeparator;
    private static String m_fileSeparator;
    private static String m_temp;
    private static String m_rootJar;
    private static Hashtable m_cfgSections = new Hashtable();
    private static String m_alternateColor = null;

    private static Hashtable m_timers = new Hashtable();
    private static final String m_thisClass    = "CSSSystem";

    static { setLanguage(null); }
}
