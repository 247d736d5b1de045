package com.garbeno.om.conmgr;

import com.garbeno.om.sisnapi.RequestException;
import com.garbeno.om.sisnapi.SISNotify;

/*
 * Thrown when the server has no free task for a new session (SBL-SSM-00012).
 */
public class MaxTasksException extends RequestException {
    public MaxTasksException(SISNotify notify) {
        super("SSMHello", notify);
    }

    public String getMessage() {
        return getErrorMessage();
    }
}
