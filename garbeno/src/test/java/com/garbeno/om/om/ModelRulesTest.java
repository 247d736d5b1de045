/*
 * Each test logs in a new CSSModel as ADMIN at the URL StandIn.connect returns and logs off at the
 * end. The error test logs off in finally, so a failed assertion still ends the session. Message
 * texts come from the enu set, loaded once before all tests. The last test moves a session between
 * models: detach returns a handle string, the first model is released, and attach on a new model
 * resumes the session for queries.
 */
package com.garbeno.om.om;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.StandIn;
import com.garbeno.common.common.CSSMsgMgr;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Service registration with the model, release after logoff and detach, the errors of one reply
 * folded into one exception, the startup state, and an attached model's locale.
 */
class ModelRulesTest {
    private static final String EAI = "EAI Data Adapter";

    @BeforeAll
    static void messages() throws Exception {
        CSSMsgMgr.loadMessages("enu");
    }

    @Test
    void servicesAreRegisteredUntilReleaseOrLogoff() throws Exception {
        CSSModel m = new CSSModel();
        m.login(StandIn.connect(), "ADMIN", "ADMIN");
        CSSIService svc = m.getService(EAI);
        // While registered, getService returns the same object, and findService finds it without
        // creating one.
        assertSame(svc, m.getService(EAI));
        assertSame(svc, m.findService(EAI));
        svc.release();
        // After release, findService gives null and getService creates a new instance.
        assertNull(m.findService(EAI));
        assertNotSame(svc, m.getService(EAI));
        m.logoff();
        // The model itself is released only after logoff.
        m.release();
    }

    @Test
    void errorsOfOneReplyFoldIntoOneException() throws Exception {
        CSSModel m = new CSSModel();
        m.login(StandIn.connect(), "ADMIN", "ADMIN");
        try {
            com.garbeno.common.common.CSSException e = assertThrows(com.garbeno.common.common.CSSException.class,
                () -> m.getService(EAI).invokeMethod("Frobnicate", null, null));
            // Two errors from one reply arrive in a single exception: the top message names the
            // method, and the one at index 1 says "not supported".
            assertEquals(2, e.getErrorCount());
            assertTrue(e.getErrorMessage().contains("Frobnicate"), e.getErrorMessage());
            assertTrue(e.getErrorMsgAt(1).getErrorMsg().contains("not supported"), e.toString());
        } finally {
            m.logoff();
        }
    }

    @Test
    void startupStateBringsPreferencesViewAccessAndUIDefinitions() throws Exception {
        CSSModel m = new CSSModel();
        m.login(StandIn.connect(), "ADMIN", "ADMIN");
        // Preferences, configuration, view access and UI definitions are all read right after
        // login, with no further calls.
        assertEquals("10", m.getPreference("General", "RecordsPerPage"));
        assertEquals("Stand-in", m.getConfigProp("Application"));
        assertArrayEquals(new String[] {"Account List View", "Contact List View"}, m.getAccessibleViews("Accounts"));
        assertEquals("New Record", m.getCommandDef("New Record").m_name);
        assertEquals("Main", m.getToolbarDef("Main").m_name);
        m.logoff();
    }

    @Test
    void attachedModelFormatsValues() throws Exception {
        CSSModel first = new CSSModel();
        first.login(StandIn.connect(), "ADMIN", "ADMIN");
        String handle = first.detach();
        // Releasing the first model after detach leaves the session alive for attach through the
        // handle.
        first.release();

        CSSModel m = new CSSModel();
        assertTrue(m.attach(handle));
        CSSBusComp bc = (CSSBusComp)m.getBusObj("Account").getBusComp("Account");
        bc.activateField("Employees");
        bc.setSearchSpec("Name", "Bolt Motors");
        bc.execute();
        bc.home();
        // The formatted value groups thousands, as in "3,100".
        assertEquals("3,100", bc.getFormattedFieldValue("Employees"));
        m.logoff();
    }
}
