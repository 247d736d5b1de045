package com.garbeno.common.common;

import java.io.Serializable;

/**
 * One entry of a CSSException chain: an error code and its text.
 */
public class SiebelErrorMsg implements Serializable {

    private int     m_errorCode;
    private String  m_errorMsg;
    private boolean m_bPropagate;

    /**
     * An empty entry, filled in later
     */
    public SiebelErrorMsg() {
    }

    /**
     * The text is the message the bundle holds for the code
     */
    public SiebelErrorMsg(int code) {
        m_errorCode = code;
        m_errorMsg = CSSMsgMgr.get(code);
    }

    /**
     * The bundle's message for the code with msg as its argument, or msg
     * itself when the bundle has no message for the code
     */
    public SiebelErrorMsg(int code, String msg) {
        m_errorCode = code;
        String text = CSSMsgMgr.get(code, new String[] { msg });
        m_errorMsg = (text == null) ? msg : text;
    }

    /**
     * The bundle's message for the code, formatted with the arguments
     */
    public SiebelErrorMsg(int code, String[] args) {
        m_errorCode = code;
        m_errorMsg = CSSMsgMgr.get(code, args);
    }

    /**
     * Code and text as given
     */
    public SiebelErrorMsg(int code, String msg, boolean bPropagate) {
        m_errorCode = code;
        m_errorMsg = msg;
        m_bPropagate = bPropagate;
    }

    public int getErrorCode() {
        return m_errorCode;
    }

    public String getErrorMsg() {
        return m_errorMsg;
    }

    public void setErrorCode(int code) {
        m_errorCode = code;
    }

    public void setErrorMsg(String msg) {
        m_errorMsg = msg;
    }

    public String toString() {
        return "[" + m_errorCode + "] " + m_errorMsg;
    }
}
