package com.garbeno.integration.adapter;

import com.garbeno.StandIn;
import static com.garbeno.integration.adapter.ServiceAdapterJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelExceptionConstants;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.data.wrapper.SiebelDataBeanRetryWrapper;
import com.garbeno.eai.service.siebel_eai_adapter.DeleteInput;
import com.garbeno.eai.service.siebel_eai_adapter.QueryOutput;

class ServiceAdapterRulesTest {

    @Test
    void beansComeBackFromTheirPropertySets() throws Exception {
        DeleteInput in = new DeleteInput();
        in.setfMessageId("m1");
        in.setfSiebelMessage(message(rec("Contact", "Id", "1-C1")));
        SiebelPropertySet ps = in.toPropertySet();
        assertEquals("DeleteInput", ps.getType());
        assertEquals("m1", ps.getProperty("MessageId"));
        assertEquals(in, new DeleteInput(ps));

        QueryOutput out = new QueryOutput();
        out.setfNumOutputObjects("1");
        out.setfErrorCode("0");
        out.setfSiebelMessage(message(rec("Account", "Name", "Acme")));
        ps = out.toPropertySet();
        assertEquals("1", ps.getProperty("NumOutputObjects"));
        assertEquals(out, new QueryOutput(ps));
    }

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
