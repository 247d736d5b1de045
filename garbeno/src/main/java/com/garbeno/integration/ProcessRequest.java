package com.garbeno.integration;

/**
 * Handles one inbound text request, such as an MQ message or an HTTP request body. The result is
 * the reply text, or null or "" for no reply; a ProcessException carries the status to report.
 */
public interface ProcessRequest
{
        public String processRequest(Object request, String inputData) throws ProcessException;
}
