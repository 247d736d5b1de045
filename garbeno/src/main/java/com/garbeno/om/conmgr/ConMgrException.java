/*
 * Defines the error raised for connection-management failures, always reporting major code 16.
 * Constructors that take a cause carry that cause's messages along: a CSSException's own messages
 * are merged in, and any other exception is recorded as its text under code 0xffff.
 */
package com.garbeno.om.conmgr;

import com.garbeno.common.common.CSSException;

/*
 * An exception indicating a connection management error.
 */
public class ConMgrException extends CSSException {
    private static int s_majorNumber = 16;

    public ConMgrException(int code, Exception e) {
        super(code);
        // A null cause adds no message, so the result matches the constructor without one.
        if (e != null) {
            if (e instanceof CSSException) {
                this.addErrorMsg((CSSException) e);
            }
            else {
                this.addErrorMsg(0xffff, e.toString());
            }
        }
    }

    public ConMgrException(int code, String key, Exception e) {
        super(code, key);
        if (e != null) {
            if (e instanceof CSSException) {
                this.addErrorMsg((CSSException) e);
            }
            else {
                this.addErrorMsg(0xffff, e.toString());
            }
        }
    }

    public ConMgrException(int code) {
        super(code);
    }

    public ConMgrException(int code, String key) {
        super(code, key);
    }

    public ConMgrException(int code, String[] parms) {
        super(code, parms);
    }

    public int getMajorCode() {
        return s_majorNumber;
    }
}
