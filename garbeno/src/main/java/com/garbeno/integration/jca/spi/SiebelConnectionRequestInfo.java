/*
 * Holds the session id, credentials, connect string and language that describe a requested Siebel
 * connection. Equality and the hash code use only the session id, connect string and language, so
 * two requests that differ only in user name or password compare equal.
 */
package com.garbeno.integration.jca.spi;

import javax.resource.spi.ConnectionRequestInfo;

public class SiebelConnectionRequestInfo implements ConnectionRequestInfo
{
    // members

    private String m_sessionId = null;
    private String m_connectStr = null;
    private String m_username = null;
    private String m_password = null;
    private String m_language = null;

    // constructors

    public SiebelConnectionRequestInfo() {}

    public SiebelConnectionRequestInfo(String sessionId, String username, String password, String connectStr, String language)
    {
        m_sessionId = sessionId;
        m_connectStr = connectStr;
        m_username = username;
        m_password = password;
        m_language = language;
    }

    // methods

    public String getConnectString()
    {
        return m_connectStr;
    }

    public String getLanguage()
    {
        return m_language;
    }

    public String getPassword()
    {
        return m_password;
    }

    public String getSessionId()
    {
        return m_sessionId;
    }

    public String getUserName()
    {
        return m_username;
    }

    public void setConnectString(String connectString)
    {
        m_connectStr = connectString;
    }

    public void setLanguage(String language)
    {
        m_language = language;
    }

    public void setPassword(String password)
    {
        m_password = password;
    }

    public void setSessionId(String sessionId)
    {
        m_sessionId = sessionId;
    }

    public void setUserName(String userName)
    {
        m_username = userName;
    }

    public boolean equals(Object obj)
    {
        boolean equal = false;

        if(obj != null && obj instanceof SiebelConnectionRequestInfo)
        {
            SiebelConnectionRequestInfo ci = (SiebelConnectionRequestInfo)obj;
            equal = isEqual(m_sessionId, ci.m_sessionId) &&
                   isEqual(m_connectStr, ci.m_connectStr) && isEqual(m_language, ci.m_language);
        }

        return equal;
    }

    public int hashCode()
    {
        // Concatenating onto an empty string turns null fields into the text "null", so this never
        // throws, and equal objects, whose three fields match, get equal hashes.
        return ("" + m_sessionId + m_connectStr + m_language).hashCode();
    }

    private boolean isEqual(Object first, Object second)
    {
        // Null-safe comparison: two nulls are equal, and null never equals a non-null value.
        return first == null ? second == null : first.equals(second);
    }

    public String toString()
    {
        // The password is left out of the text form.
        return "SiebelConnectionRequestInfo: (" + m_sessionId + ", " + m_connectStr + ", " + m_username + ", " + m_language + ")";
    }

}
