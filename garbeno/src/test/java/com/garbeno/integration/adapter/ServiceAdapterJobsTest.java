/*
 * Drives the adapter classes end to end against the server that StandIn sets up: a query through
 * the configured adapter, then an upsert, query, synchronize and delete cycle, then the code
 * generator's listing and generation, and then the retry wrapper. The helpers rec, message and
 * query build the property-set messages that the data requests carry, with records as children of
 * a set typed SiebelMessage. Each test that creates an adapter logs it out at the end, apart from
 * the retry test.
 */
package com.garbeno.integration.adapter;

import com.garbeno.StandIn;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.garbeno.data.SiebelDataBean;
import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.data.wrapper.SiebelDataBeanRetryWrapper;
import com.garbeno.eai.service.demoscg.GenerateCodeInput;
import com.garbeno.eai.service.demoscg.GenerateCodeOutput;
import com.garbeno.eai.service.demoscg.GetBusObjListInput;
import com.garbeno.eai.service.demoscg.SiebelCodeGeneratorBusServAdapter;
import com.garbeno.eai.service.siebel_eai_adapter.DeleteInput;
import com.garbeno.eai.service.siebel_eai_adapter.EAISiebelAdapterAdapter;
import com.garbeno.integration.util.SiebelHierarchyImpl;
import com.garbeno.service.jdb.eaisiebeladapter.QueryInput;
import com.garbeno.service.jdb.eaisiebeladapter.QueryPageOutput;
import com.garbeno.service.jdb.eaisiebeladapter.SynchronizeInput;
import com.garbeno.service.jdb.eaisiebeladapter.UpsertInput;

/** The service adapter jobs against the object-manager stand-in. */
class ServiceAdapterJobsTest {

    static final String EAI = "EAI Data Adapter";

    /**
     * Takes alternating field names and values; an odd count throws ArrayIndexOutOfBoundsException
     * at the last name, for example three strings make it read index 3.
     */
    static SiebelPropertySet rec(String busComp, String... fieldValues) {
        SiebelPropertySet r = new SiebelPropertySet();
        r.setType(busComp);
        for (int i = 0; i < fieldValues.length; i += 2)
            r.setProperty(fieldValues[i], fieldValues[i + 1]);
        return r;
    }

    static SiebelHierarchyImpl message(SiebelPropertySet... recs) {
        SiebelPropertySet m = new SiebelPropertySet();
        m.setType("SiebelMessage");
        for (SiebelPropertySet r : recs)
            m.addChild(r);
        return new SiebelHierarchyImpl(m);
    }

    /**
     * Builds a QueryInput whose message holds only the one record passed in, so the tests below
     * vary only that record's fields.
     */
    static QueryInput query(SiebelPropertySet example) {
        QueryInput q = new QueryInput();
        q.setfSiebelMessage(message(example));
        return q;
    }

    @Test
    void jdbAdapterInvokesQueryWithTheSettingsFile() throws Exception {
        // Prepares StandIn before the no-argument constructor, which is given no connect string or
        // credentials of its own.
        StandIn.configured();
        SiebelJDBAdapterBase adapter = new SiebelJDBAdapterBase();
        adapter.initialize(EAI);
        QueryInput in = new QueryInput();
        in.setfOutputIntObjectName("Account");
        in.setfSearchSpec("[Name] = 'Acme'");
        // invoke takes and returns plain property sets, and QueryPageOutput wraps the result to
        // read the count and the first record.
        QueryPageOutput out = new QueryPageOutput(adapter.invoke("Query", in.toPropertySet()));
        assertEquals("1", out.getfNumOutputObjects());
        assertEquals("Boston", out.getfSiebelMessage().toPropertySet().getChild(0).getProperty("Location"));
        adapter.logout();
    }

    @Test
    void eaiAdapterUpsertsQueriesSynchronizesAndDeletes() throws Exception {
        EAISiebelAdapterAdapter eai = new EAISiebelAdapterAdapter(StandIn.own("0"), StandIn.USER, StandIn.USER);
        UpsertInput up = new UpsertInput();
        up.setfSiebelMessage(message(rec("Contact", "First Name", "Cy", "Last Name", "Ray"),
                rec("Contact", "First Name", "Di", "Last Name", "Ray")));
        SiebelPropertySet upserted = eai.upsert(up).getfSiebelMessage().toPropertySet();
        assertEquals(2, upserted.getChildCount());
        // Child 0's Id is taken as the first contact's key and reused below to synchronize and
        // delete that contact.
        String cyId = upserted.getChild(0).getProperty("Id");

        assertEquals("1", eai.query(query(rec("Contact", "First Name", "Cy"))).getfNumOutputObjects());

        SynchronizeInput sync = new SynchronizeInput();
        sync.setfSiebelMessage(message(rec("Contact", "Id", cyId, "Last Name", "Ray"),
                rec("Contact", "Id", upserted.getChild(1).getProperty("Id"), "First Name", "Dee")));
        assertEquals(2, eai.synchronize(sync).getfSiebelMessage().toPropertySet().getChildCount());
        // A wildcard last name matches both contacts, so the count of 2 shows that synchronize
        // kept both records.
        assertEquals("2", eai.query(query(rec("Contact", "Last Name", "*"))).getfNumOutputObjects());

        DeleteInput del = new DeleteInput();
        del.setfSiebelMessage(message(rec("Contact", "Id", cyId)));
        assertEquals(cyId, eai.delete(del).getfSiebelMessage().toPropertySet().getChild(0).getProperty("Id"));
        // Querying by the deleted Id must now find no record.
        assertEquals("0", eai.query(query(rec("Contact", "Id", cyId))).getfNumOutputObjects());
        eai.logout();
    }

    @Test
    void codeGeneratorListsBusinessObjectsAndGeneratesCode() throws Exception {
        SiebelCodeGeneratorBusServAdapter gen = new SiebelCodeGeneratorBusServAdapter(StandIn.own("0"), StandIn.USER, StandIn.USER);
        gen.initialize();
        String list = gen.mGetBusObjList(new GetBusObjListInput()).getfOutputBusinessObjectList().toPropertySet().toString();
        assertTrue(list.contains("Account") && list.contains("Opportunity"), list);

        GenerateCodeInput in = new GenerateCodeInput();
        in.setfName("Account");
        in.setfLanguage("Java");
        GenerateCodeOutput out = gen.mGenerateCode(in);
        // Generating Java code for one business object is expected to give two entries in the
        // output list.
        assertEquals(2, out.getfOutputCodeGeneratedList().toPropertySet().getChildCount());
        gen.logout();
    }

    @Test
    void retryWrapperLogsOnAgainAfterTheSessionTimedOut() throws Exception {
        String url = StandIn.own("1");
        // The instance initializer runs after the superclass constructor and before initialize, so
        // the class-name property already names the retry wrapper when initialize builds the data
        // bean, as the next assertion checks.
        SiebelJDBAdapterBase adapter = new SiebelJDBAdapterBase(url, StandIn.USER, StandIn.USER) {{
            m_properties.setProperty("siebel.jdb.classname", SiebelDataBeanRetryWrapper.class.getName(), false);
        }};
        adapter.initialize(EAI);
        assertInstanceOf(SiebelDataBeanRetryWrapper.class, adapter.getSiebelDataBean());
        // The adapter must hold the very service instance that the wrapper's getService returns
        // for that name.
        assertSame(adapter.getSiebelService(), adapter.getSiebelDataBean().getService(EAI));
        // After this 1500 ms pause the query is still expected to return one object through the
        // wrapper.
        Thread.sleep(1500);
        SiebelPropertySet found = adapter.invoke("Query", query(rec("Account", "Name", "Acme")).toPropertySet());
        assertEquals("1", found.getProperty("NumOutputObjects"));

        // With a count of 1, the same pause on a bean passed straight to the adapter ends in a
        // SiebelException with minor number 106 instead of a result.
        SiebelDataBean once = new SiebelDataBeanRetryWrapper(1);
        once.login(url, StandIn.USER, StandIn.USER);
        SiebelJDBAdapterBase used = new SiebelJDBAdapterBase(once);
        used.initialize(EAI);
        Thread.sleep(1500);
        SiebelException e = assertThrows(SiebelException.class,
                () -> used.invoke("Query", query(rec("Account", "Name", "Acme")).toPropertySet()));
        assertEquals(106, e.getMinorNumber());
    }
}
