package com.garbeno.common.common;

import com.garbeno.common.messages.CSSMsgBundle;

import java.text.MessageFormat;

/**
 * This is the class to manage JCA messages based on localization.
 * It determines the message bundle class to load based on language and loads the messages.
 */

public final class CSSMsgMgr {

    /**
     * Returns a reference to the static string that's used to transfer
     * empty strings to and from the server.
     *
     * @return reference to static empty string
     */
    public static String getEmptyString() {
        // Returns the same shared instance on every call.
        return m_emptyString;
    }

    /**
     * Looks up the localized message for the given key.
     *
     * @param key -- the message code.
     * @return the message text, or null if not found
     */
    public static String get(int key) {
        // With no arguments the raw text is returned unformatted, so MessageFormat quoting such as
        // doubled quotes stays as written.
        return format(key, null);
    }

    /**
     * Looks up the localized message for the given key.
     *
     * @param key -- the message code.
     * @param arg1 -- a parameter to substitute for {0} in the defining text.
     * @return the formatted message text, or null if not found
     */
    public static String get(int key, String arg1) {
        // Even a null argument makes the argument array non-null. The text then goes through
        // MessageFormat, and the null prints as "null".
        return format(key, new Object[] {arg1});
    }

    /**
     * Looks up the localized message for the given key.
     *
     * @param key -- the message code.
     * @param arg1 -- a parameter to substitute for {0} in the defining text.
     * @param arg2 -- a parameter to substitute for {1} in the defining text.
     * @return the formatted message text, or null if not found
     */
    public static String get(int key, String arg1, String arg2) {
        return format(key, new Object[] {arg1, arg2});
    }

    public static String get(int key, String arg1, String arg2, String arg3) {
        return format(key, new Object[] {arg1, arg2, arg3});
    }

    public static String get(int key, String arg1, String arg2, String arg3,
        String arg4)
    {
        return format(key, new Object[] {arg1, arg2, arg3, arg4});
    }

    public static String get(int key, String arg1, String arg2, String arg3,
        String arg4, String arg5)
    {
        return format(key, new Object[] {arg1, arg2, arg3, arg4, arg5});
    }

    public static String get(int key, String arg1, String arg2, String arg3,
        String arg4, String arg5, String arg6)
    {
        return format(key, new Object[] {arg1, arg2, arg3, arg4, arg5, arg6});
    }

    public static String get(int key, String arg1, String arg2, String arg3,
        String arg4, String arg5, String arg6, String arg7)
    {
        return format(key, new Object[] {arg1, arg2, arg3, arg4, arg5, arg6,
            arg7});
    }

    public static String get(int key, String arg1, String arg2, String arg3,
        String arg4, String arg5, String arg6, String arg7, String arg8)
    {
        return format(key, new Object[] {arg1, arg2, arg3, arg4, arg5, arg6,
            arg7, arg8});
    }

    public static String get(int key, String arg1, String arg2, String arg3,
        String arg4, String arg5, String arg6, String arg7, String arg8,
        String arg9)
    {
        return format(key, new Object[] {arg1, arg2, arg3, arg4, arg5, arg6,
            arg7, arg8, arg9});
    }

    public static String get(int key, String[] args) {
        return format(key, (Object[])args);
    }

    /**
     * Looks up the message for the key in the loaded bundles and formats it
     * with the supplied arguments using MessageFormat.
     *
     * @param key int value of the item to be looked up.
     * @param args arguments for the message placeholders, may be null.
     * @return text of the item, or null if not found.
     */
    public static synchronized String format(int key, Object[] args) {
        String text = null, result = null;
        // Bundles are searched in order, and the first one that knows the key wins.
        for(int i = 0; i < m_msgBundles.length; ++i) {
            // a missing bundle means loading failed
            if (m_msgBundles[i] == null) {
                // A null entry is left behind when loading failed after the array was created. A
                // fixed notice is returned instead of a lookup.
                result  =
                    "[[[Message text unavailable. Message bundles were never properly loaded.]]]";
                return result;
            }
            text = m_msgBundles[i].getMessage(key);
            if(text != null) {
                result = text;
                break;
            }
        }
        // A missing key gives null. Text is run through MessageFormat only when arguments were
        // supplied.
        if(args == null || result == null)
            return result;
        // Placeholders take the arguments in order: "Value {0} too big" with "12" gives "Value 12
        // too big". Literal single quotes must be doubled.
        MessageFormat form = new MessageFormat(result);
        return form.format(args);
    }

    /**
     * Loads the Siebel message bundles for the specified locale.
     */
    public static synchronized void loadMessages(String locale)
    throws CSSException {
        // The locale is lower-cased because it forms part of the bundle's package and class name.
        locale = locale.toLowerCase();
        // Only the first call loads. Later calls return without change, even for another locale or
        // after a failed load.
        if (m_msgBundles != null)
            return;
        try {
            // The array is assigned before loading, so a failure leaves it non-null with a null
            // entry. format() then returns the unavailable notice.
            m_msgBundles = new CSSMsgBundle[1];
            m_msgBundles[0] = loadMessageBundle("JCAMessages", locale);
            for(int i = 0; i < m_msgBundles.length; ++i)
                m_msgBundles[i].initMessages();
        }
        catch(Exception ex) {
            // Any loading failure, including a missing bundle class, is rethrown as error -1 with
            // the cause's message and the propagate flag set.
            throw new CSSException(-1,
                "Error loading translatable messages: \n" + ex.getMessage(),
                true);
        }
    }

    /**
     * Creates a CSSMsgBundle object given the bundle name and the locale.
     *
     * @param bundleName bundle name
     * @param locale lower-case locale code
     * @return CSSMsgBundle of specified bundle name and locale
     * @throws java.lang.ClassNotFoundException if the bundle class cannot be found
     * @throws java.lang.InstantiationException if the bundle class cannot be instantiated
     * @throws java.lang.IllegalAccessException
     */
    private static CSSMsgBundle loadMessageBundle(String bundleName, String locale)
    throws  ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        // For bundle "JCAMessages" and locale "xx" this names
        // com.garbeno.locale.xx.messages.JCAMessages_xx.
        String className = "com.garbeno.locale." + locale +
            ".messages." + bundleName + "_" + locale;
        Class c = Class.forName(className);
        // The bundle class needs an accessible no-argument constructor.
        return (CSSMsgBundle)c.newInstance();
    }


    private static String m_emptyString = "";
    private static CSSMsgBundle[] m_msgBundles = null;
}
