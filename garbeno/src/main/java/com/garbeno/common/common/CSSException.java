package com.garbeno.common.common;

import java.util.Enumeration;
import java.util.Vector;

/**
 * To manage errors encountered in Common oject integrator foundation
 * This class can be used directly (for purely informational/internal errors
 * (constrainst checks usually)) or subclassed (to group errors into categories).
 */
public class CSSException extends Exception {

    /** Major error number for this category of errors */
    private static int    s_majorNumber = 4096;
    private static String ERR_START_TAG = "<Error>";
    private static String ERR_END_TAG = "</Error>";
    /** Array that contains the complete set of error info */
    private Vector        m_errorObjArray = new Vector();

    /**
     * The default constructor
     */
    protected CSSException() {
        // Every constructor adds exactly one entry first. Index 0 therefore always exists and is
        // the top-level error read by getErrorCode and getErrorMessage.
        m_errorObjArray.addElement(new SiebelErrorMsg());
    }

    /**
     * This is a programming constructor - no text
     * (user sees a generic message, text for debugging)
     * @param errorCode the numeric error value
     */
    public CSSException(int errorCode) {
        m_errorObjArray.addElement(new SiebelErrorMsg(errorCode));
    }

    /**
     * Text constructor
     * (user sees the text, all info is available for debugging)
     * (correlation between the text and the error number is for debugging)
     * @param errorCode
     * @param msg
     */
    public CSSException(int errorCode, String msg) {
        m_errorObjArray.addElement(new SiebelErrorMsg(errorCode, msg));
    }

    /**
     * Text constructor
     * (user sees the text, all info is available for debugging)
     * (correlation between the text and the error number is for debugging)
     * @param errorCode
     * @param args message arguments
     */
    public CSSException(int errorCode, String args[]) {
        m_errorObjArray.addElement(new SiebelErrorMsg(errorCode, args));
    }

    /**
     * Text constructor
     * (user sees the text, all info is available for debugging)
     * (correlation between the text and the error number is for debugging)
     * @param errorCode
     * @param msg
     * @param bPropagate
     */
    public CSSException(int errorCode, String msg, boolean bPropagate) {
        m_errorObjArray.addElement(new SiebelErrorMsg(errorCode, msg, bPropagate));
    }

    /**
     * Chaining constructor
     * (user sees the error numerically - but get error numbers for the chain,
     * all info is available for debugging)
     * @param errorCode
     * @param contError
     */
    public CSSException(int errorCode, CSSException contError) {
        m_errorObjArray.addElement(new SiebelErrorMsg(errorCode));
        // The chained exception's entries follow the new one. The new error stays on top and the
        // cause's order is kept.
        addErrorMsg(contError);
    }

    public CSSException(int errorCode, String msg, CSSException contError) {
        m_errorObjArray.addElement(new SiebelErrorMsg(errorCode, msg));
        addErrorMsg(contError);
    }

    public CSSException(int errorCode, String args[], CSSException contError) {
        m_errorObjArray.addElement(new SiebelErrorMsg(errorCode, args));
        addErrorMsg(contError);
    }

    /**
     * Method to set the error object
     * @param errorCode
     * @param message
     */
    public final void setErrorInfo(int errorCode, String message) {
        // This overwrites the code and text of the top entry in place and leaves the rest of the
        // chain untouched.
        SiebelErrorMsg top_error = (SiebelErrorMsg)(m_errorObjArray.elementAt(0));
        top_error.setErrorCode(errorCode);
        top_error.setErrorMsg(message);
    }

    /**
     * Method to set the error object
     * @param source
     */
    public final void setErrorInfo(CSSException source) {
        SiebelErrorMsg top_error = (SiebelErrorMsg)(m_errorObjArray.elementAt(0));
        top_error.setErrorCode(source.getErrorCode());
        top_error.setErrorMsg(source.getErrorMessage());
    }

    /**
     * Method to set the error object
     * @param errorMsg
     */
    public final void setErrorInfo(SiebelErrorMsg errorMsg) {
        // Unlike the other setErrorInfo overloads, this appends to the end of the chain and leaves
        // the top entry as it is.
        m_errorObjArray.addElement(errorMsg);
    }

    /**
     * Use this to chain another error from within the same module
     * @param errorCode
     * @param msg
     */
    public final void addErrorMsg(int errorCode, String msg) {
        // Errors chained this way are always created with the propagate flag set.
        SiebelErrorMsg contError = new SiebelErrorMsg(errorCode, msg, true);
        m_errorObjArray.addElement(contError);
    }

    /**
     * Use this to chain another error from the same module
     * @param contError
     */
    public final void addErrorMsg(SiebelErrorMsg contError) {
        m_errorObjArray.addElement(contError);
    }

    /**
     * Use this to chain another error from a different module
     * @param contError
     */
    public final void addErrorMsg(CSSException contError) {
        // This copies entry references, not the entries, so both exceptions share the same
        // SiebelErrorMsg objects afterwards.
        int nobj = contError.getErrorCount();
        for (int i = 0; i < nobj; i++) {
            m_errorObjArray.addElement(contError.getErrorMsgAt(i));
        }
    }

    /**
     * Enumeration Error
     * @return an enumeration of the SiebelErrorMsg objects
     */
    public final Enumeration enumErrors() {
        return m_errorObjArray.elements();
    }

    /**
     * Method to return SiebelErrorMsg at a certain index
     * @param index the error index
     * @return the SiebelErrorMsg at that index
     */
    public final SiebelErrorMsg getErrorMsgAt(int index) {
        return (SiebelErrorMsg)(m_errorObjArray.elementAt(index));
    }

    /**
     * Method to get the major error number for this exception class
     * @return the major error number for this class
     */
    public int getMajorCode() {
        // Every instance returns 4096 unless a subclass overrides this method.
        return s_majorNumber;
    }

    /**
     * Method to get the top level error code
     * @return the error code
     */
    public final int getErrorCode() {
        return ((SiebelErrorMsg)(m_errorObjArray.elementAt(0))).getErrorCode();
    }

    /**
     * Method to get the top level error message
     * @return the CError text
     */
    public final String getErrorMessage() {
        return ((SiebelErrorMsg)(m_errorObjArray.elementAt(0))).getErrorMsg();
    }

    /**
     * Method to get errorObjects count
     * @return the number of error objects
     */
    public final int getErrorCount() {
        return m_errorObjArray.size();
    }

    /**
     * Returns every error that occurred in the instance of this CSSException.
     * @return an XML formatted String containing every error that has occurred
     *         in the scope of CSSException
     */
    public String toString() {

        // Each entry is wrapped in Error tags, one per line, top error first. The whole is
        // enclosed in an element named after the runtime class, and message text is inserted as
        // given.
        String errorStr = new String("<" + getClass().getName() + ">" + "\n");

        for (int i = 0; i < getErrorCount(); i++) {
            errorStr = errorStr.concat(ERR_START_TAG +
                ((SiebelErrorMsg)m_errorObjArray.elementAt(i)).toString() +
                ERR_END_TAG + "\n");
        }

        errorStr = errorStr.concat("</" + getClass().getName() + ">");

        return errorStr;
    }
}
