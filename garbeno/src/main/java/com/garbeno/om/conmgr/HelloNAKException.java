package com.garbeno.om.conmgr;

import com.garbeno.om.sisnapi.NAK;
import com.garbeno.om.sisnapi.RequestException;

/*
 * Thrown when the server refuses the Hello of a new connection.
 */
public class HelloNAKException extends RequestException {
    public HelloNAKException(NAK nak) {
        super("Hello", nak);
    }

    public String getMessage() {
        return getErrorMessage();
    }
}
