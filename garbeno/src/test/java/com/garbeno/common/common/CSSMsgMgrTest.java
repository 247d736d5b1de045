/*
 * Checks the message manager after the ENU bundle is loaded once for the class: lookups by message
 * code, filling placeholders from extra arguments, and exceptions built from a code plus
 * arguments.
 */
package com.garbeno.common.common;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.common.messages.JCAConsts;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CSSMsgMgrTest {

    @BeforeAll
    static void load() throws CSSException {
        CSSMsgMgr.loadMessages("ENU");
    }

    @Test
    void looksUpAndFormatsTheBundleTexts() {
        assertEquals("Invalid connection.", CSSMsgMgr.get(JCAConsts.IDS_JCA_INVALID_CON));
        assertEquals("Cannot connect to host h on port 80.",
            CSSMsgMgr.get(JCAConsts.HostConnectError, "h", "80"));
        // A code with no text in the bundle gives null rather than throwing.
        assertNull(CSSMsgMgr.get(1));
        // With no arguments, the {0} placeholder stays in the text as written.
        assertEquals("Parameter {0} is null.", CSSMsgMgr.get(JCAConsts.ParameterNULL));
    }

    @Test
    void exceptionsCarryTheFormattedText() {
        CSSException ex = new CSSException(JCAConsts.SSASqlErrNumericOverflow, new String[] {"9", "0", "5"});
        assertEquals(JCAConsts.SSASqlErrNumericOverflow, ex.getErrorCode());
        assertEquals("Numeric overflow: 9 is outside the range 0 to 5.", ex.getErrorMessage());
        assertEquals("Parameter Field Name is null.", new CSSException(JCAConsts.ParameterNULL, "Field Name").getErrorMessage());
        // Code 1 has no bundle text, so the given string becomes the message.
        assertEquals("text", new CSSException(1, "text").getErrorMessage());
    }
}
