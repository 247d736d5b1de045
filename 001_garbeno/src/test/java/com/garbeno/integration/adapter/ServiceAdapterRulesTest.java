package com.garbeno.integration.adapter;

import com.garbeno.StandIn;
import static com.garbeno.integration.adapter.ServiceAdapterJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelExceptionConstants;
import com.garbeno.data.wrapper.SiebelDataBeanRetryWrapper;

class ServiceAdapterRulesTest {

    @Test
    void retryCountIsTotalAttemptsAndPausesFollowEachTimeout() throws Exception {
        String url = StandIn.own("1");
        SiebelDataBeanRetryWrapper none = new SiebelDataBeanRetryWrapper(0);
        none.login(url, StandIn.USER, StandIn.USER);
        SiebelJDBAdapterBase noAttempt = new SiebelJDBAdapterBase(none);
        noAttempt.initialize(EAI);
        SiebelException e = assertThrows(SiebelException.class,
                () -> noAttempt.invoke("Query", query(rec("Account", "Name", "Acme")).toPropertySet()));
        assertEquals(SiebelExceptionConstants.DEFAULT_EXCEPTION_MAJOR, e.getMajorNumber());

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
}
