/*
 * Pins down finer rules of the adapters. It checks how the arguments to
 * SiebelDataBeanRetryWrapper's constructor change the outcome of a query, that an adapter built
 * from a bean looks up its service on first use, and that the connector-based adapter repeats a
 * call that always fails only once. The helpers rec, query and EAI come from
 * ServiceAdapterJobsTest through the static import.
 */
package com.garbeno.integration.adapter;

import com.garbeno.StandIn;
import static com.garbeno.integration.adapter.ServiceAdapterJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.garbeno.data.SiebelDataBean;
import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelExceptionConstants;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.data.wrapper.SiebelDataBeanRetryWrapper;
import com.garbeno.integration.jca.cci.SiebelConnectionFactory;
import com.garbeno.integration.jca.client.SiebelInteraction;
import com.garbeno.integration.jca.spi.notx.SiebelNoTxManagedConnectionFactory;

import java.lang.reflect.Proxy;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;

class ServiceAdapterRulesTest {

    @Test
    void retryCountIsTotalAttemptsAndPausesFollowEachTimeout() throws Exception {
        String url = StandIn.own("1");
        // A count of 0 with no second argument makes even a query without any pause fail with the
        // default major number.
        SiebelDataBeanRetryWrapper none = new SiebelDataBeanRetryWrapper(0);
        none.login(url, StandIn.USER, StandIn.USER);
        SiebelJDBAdapterBase noAttempt = new SiebelJDBAdapterBase(none);
        noAttempt.initialize(EAI);
        SiebelException e = assertThrows(SiebelException.class,
                () -> noAttempt.invoke("Query", query(rec("Account", "Name", "Acme")).toPropertySet()));
        assertEquals(SiebelExceptionConstants.DEFAULT_EXCEPTION_MAJOR, e.getMajorNumber());

        // With the arguments (0, 400) the query after the pause succeeds, and the elapsed time of
        // at least 400 ms shows that the call waited that long first.
        SiebelDataBeanRetryWrapper defaults = new SiebelDataBeanRetryWrapper(0, 400);
        defaults.login(url, StandIn.USER, StandIn.USER);
        SiebelJDBAdapterBase adapter = new SiebelJDBAdapterBase(defaults);
        adapter.initialize(EAI);
        Thread.sleep(1500);
        long start = System.currentTimeMillis();
        assertEquals("1", adapter.invoke("Query", query(rec("Account", "Name", "Acme")).toPropertySet())
                .getProperty("NumOutputObjects"));
        assertTrue(System.currentTimeMillis() - start >= 400);
    }

    @Test
    void adapterGivenABeanFetchesItsNamedServiceOnFirstInvoke() throws Exception {
        SiebelDataBean bean = new SiebelDataBean();
        bean.login(StandIn.connect(), StandIn.USER, StandIn.USER);
        // initialize is never called: only the service name is set, so the first invoke must get
        // the service from the bean it was given.
        SiebelJDBAdapterBase adapter = new SiebelJDBAdapterBase(bean) {{ setSiebelServiceName(EAI); }};
        assertEquals("1", adapter.invoke("Query", query(rec("Account", "Name", "Acme")).toPropertySet())
                .getProperty("NumOutputObjects"));
        bean.logoff();
    }

    @Test
    void jcaAdapterRepeatsACallThatKeepsFailingWithTheRetryableCodeOnlyOnce() throws Exception {
        // Uses a one-element array because the lambda can capture only effectively final locals
        // but still has to count connection requests.
        int[] connections = {0};
        SiebelInteraction failing = new SiebelInteraction(null) {
            public Record execute(InteractionSpec spec, Record in) throws ResourceException {
                throw new ResourceException("SBL-SMI-00107: the request could not be served");
            }
        };
        SiebelJCAAdapterBase adapter = new SiebelJCAAdapterBase() {{ setSiebelServiceName(EAI); }};
        adapter.setConnectionFactory((SiebelConnectionFactory) new SiebelNoTxManagedConnectionFactory().createConnectionFactory(
                (mcf, info) -> {
                    // Caps the count, so a call that kept repeating would end here with an
                    // exception instead of going on.
                    if (++connections[0] > 5)
                        throw new ResourceException("too many connections");
                    // The proxy returns failing for createInteraction and null for every other
                    // method, which suits void methods such as close; a method that returns a
                    // primitive would throw NullPointerException.
                    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
                            (p, m, a) -> m.getName().equals("createInteraction") ? failing : null);
                }));
        // The call must end in a SiebelException with minor number 4 after exactly two
        // connections, one for the first attempt and one for the single repeat.
        assertEquals(4, assertThrows(SiebelException.class, () -> adapter.invoke("Query", new SiebelPropertySet())).getMinorNumber());
        assertEquals(2, connections[0]);
    }
}
