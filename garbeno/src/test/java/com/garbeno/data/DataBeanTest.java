/*
 * Every test logs in as ADMIN through the one object-manager server that StandIn.connect starts
 * per JVM, so all tests share its data. The expected ids, names and service description are that
 * server's fixed data. message builds the SiebelMessage input the EAI adapter reads, with one
 * Account child per triple.
 */
package com.garbeno.data;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.StandIn;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data bean jobs against the stand-in: session state, a business service, detach and attach.
 */
class DataBeanTest {
    /**
     * Connect string of the shared server, set once before any test.
     */
    private static String url;

    @BeforeAll
    static void start() throws Exception {
        url = StandIn.connect();
    }

    private static SiebelDataBean login() throws SiebelException {
        SiebelDataBean bean = new SiebelDataBean();
        // Failure shows as a false return or, as the wrong-password case shows, as an exception.
        assertTrue(bean.login(url, "ADMIN", "ADMIN"));
        return bean;
    }

    @Test
    void sessionStateProfileAndMethods() throws Exception {
        SiebelDataBean bean = login();
        assertEquals("1-U1", bean.loginId());
        assertEquals("ADMIN", bean.loginName());
        assertEquals("1-P1", bean.positionId());
        assertEquals("Administrator", bean.positionName());
        assertEquals("USD", bean.currencyCode());
        // Switching position by name also changes positionId, here to 1-P3.
        assertTrue(bean.setPositionName("Sales Manager"));
        assertEquals("1-P3", bean.positionId());
        assertTrue(bean.setProfileAttr("Color", "blue"));
        assertEquals("blue", bean.getProfileAttr("Color"));
        // invokeMethod by method name reaches the same profile attribute as getProfileAttr.
        assertEquals("blue", bean.invokeMethod("GetProfileAttr", new String[] {"Color"}));
        SiebelException e = assertThrows(SiebelException.class, () -> bean.setPositionName("Nobody"));
        // An unknown position raises major number 4096, and the session can still log off
        // afterwards.
        assertEquals(4096, e.getMajorNumber());
        assertEquals("Position 'Nobody' does not exist.", e.getErrorMessage());
        assertTrue(bean.logoff());

        // A fresh bean is used because the first one is already logged off.
        e = assertThrows(SiebelException.class, () -> new SiebelDataBean().login(url, "ADMIN", "wrong"));
        assertEquals("The user name or password is not valid.", e.getErrorMessage());
    }

    /**
     * Arguments come in threes: id, name, location. A null name makes an id-only record, as a
     * query needs, and that triple's location is ignored; for example message("T-2", null, null)
     * gives one Account with just Id=T-2. A count that is not a multiple of three runs past the
     * array.
     */
    private static SiebelPropertySet message(String... idNameLocation) {
        SiebelPropertySet in = new SiebelPropertySet();
        SiebelPropertySet msg = new SiebelPropertySet();
        msg.setType("SiebelMessage");
        for (int i = 0; i < idNameLocation.length; i += 3) {
            SiebelPropertySet rec = new SiebelPropertySet();
            rec.setType("Account");
            rec.setProperty("Id", idNameLocation[i]);
            if (idNameLocation[i + 1] != null) {
                rec.setProperty("Name", idNameLocation[i + 1]);
                rec.setProperty("Location", idNameLocation[i + 2]);
            }
            msg.addChild(rec);
        }
        // The SiebelMessage sits as the only child of an otherwise empty top set.
        in.addChild(msg);
        return in;
    }

    @Test
    void eaiServiceUpsertQueryAndUserProperties() throws Exception {
        SiebelDataBean bean = login();
        SiebelService svc = bean.getService("EAI Data Adapter");
        SiebelPropertySet out = new SiebelPropertySet();
        // Upserting two records returns the first record's id as PrimaryRowId.
        assertTrue(svc.invokeMethod("Upsert", message("T-1", "Tango", "Oslo", "T-2", "Zulu", "Lima"), out));
        assertEquals("T-1", out.getProperty("PrimaryRowId"));

        out = new SiebelPropertySet();
        // The query by id alone finds the name and location written by the upsert above, so this
        // step depends on it.
        svc.invokeMethod("Query", message("T-2", null, null), out);
        // As in the input, the records are wrapped in a first child.
        SiebelPropertySet msg = out.getChild(0);
        assertEquals(1, msg.getChildCount());
        assertEquals("Zulu", msg.getChild(0).getProperty("Name"));
        assertEquals("Lima", msg.getChild(0).getProperty("Location"));

        assertEquals("Reads and writes business component records", svc.getProperty("Description"));
        // The property walk starts at Description.
        assertEquals("Description", svc.getFirstProperty());
        assertTrue(svc.propertyExists("Description"));
        svc.release();
        assertTrue(bean.logoff());
    }

    @Test
    void detachedSessionWorksOnAnotherBean() throws Exception {
        SiebelDataBean first = login();
        first.setProfileAttr("Shift", "night");
        // The first bean is not logged off; the handle lets a second bean take over the same
        // session, profile attribute and user.
        String handle = first.detach();

        SiebelDataBean second = new SiebelDataBean();
        assertTrue(second.attach(handle));
        assertEquals("night", second.getProfileAttr("Shift"));
        assertEquals("ADMIN", second.loginName());
        assertTrue(second.logoff());
    }
}
