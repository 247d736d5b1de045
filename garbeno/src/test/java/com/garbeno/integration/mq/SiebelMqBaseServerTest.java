/*
 * Runs SiebelMqBaseServer against an embedded ActiveMQ broker, with JMSBusinessService as the
 * client that sends and receives. The broker starts once before both tests on a free local port,
 * and its URL is published in two system properties: mq.broker.url, and the JNDI provider URL with
 * prefetch turned off. The properties are cleared again after the tests. One test starts the
 * server's main in a separate JVM and polls that process's output file. The other runs an
 * in-process subclass and checks the request and reply path.
 */
package com.garbeno.integration.mq;

import static com.garbeno.eai.jms.JMSBusinessServiceTest.call;
import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.jms.JMSBusinessService;
import com.garbeno.stubs.JmsBroker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jms.JMSException;
import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The MQ listener on the broker (through the MQ client stand-in), fed by the JMS business service. */
class SiebelMqBaseServerTest
{
	static BrokerService broker;
	static String brokerUrl;

	/** A subclass as the README shows it: it answers every request. */
	static class EchoServer extends SiebelMqBaseServer
	{
		/**
		 * Holds each input in arrival order, so the test can check exactly which messages reached
		 * processRequest.
		 */
		final List<String> requests = new ArrayList<>();

		EchoServer() throws JMSException
		{
			super();
		}

		public String processRequest(Object queue, String input)
		{
			requests.add(input);
			// For example, "<req>2</req>" is answered with "ECHO:<req>2</req>".
			return "ECHO:" + input;
		}
	}

	@BeforeAll
	static void startBroker() throws Exception
	{
		// Port 0 lets the OS choose a free port; the next line reads the actual address back from
		// the first transport connector.
		broker = JmsBroker.start("tcp://127.0.0.1:0", null, null, null);
		brokerUrl = broker.getTransportConnectors().get(0).getPublishableConnectString();
		System.setProperty("mq.broker.url", brokerUrl);
		// prefetchPolicy.all=0 stops consumers from buffering messages in advance, so a message is
		// handed over only when a receive asks for it.
		System.setProperty(Context.PROVIDER_URL, brokerUrl + "?jms.prefetchPolicy.all=0");
	}

	@AfterAll
	static void stopBroker() throws Exception
	{
		System.clearProperty("mq.broker.url");
		System.clearProperty(Context.PROVIDER_URL);
		broker.stop();
	}

	static SiebelPropertySet text(String value)
	{
		SiebelPropertySet in = new SiebelPropertySet();
		in.setValue(value);
		return in;
	}

	@Test
	void mainPrintsWhatArrivesOnItsInputQueue() throws Exception
	{
		File log = File.createTempFile("mqserver", ".out");
		// The child JVM uses this JVM's java home and classpath, but it does not inherit system
		// properties, so the broker URL is passed as -D. Its stdout and stderr are merged into the
		// temp file.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmq.broker.url=" + brokerUrl,
			"-cp", System.getProperty("java.class.path"), SiebelMqBaseServer.class.getName(), "-in", "SiebelInputQueue")
			.redirectErrorStream(true).redirectOutput(log).start();
		JMSBusinessService svc = new JMSBusinessService();
		try {
			call(svc, "Send", text("<req>1</req>"), "SendQueue", "SiebelInputQueue");
			String out = "";
			// Polls up to 100 times at 100 ms, about 10 seconds in all, rereading the whole file
			// until the line appears.
			for (int i = 0; i < 100 && !out.contains("Just received : <req>1</req>"); i++) {
				Thread.sleep(100);
				out = new String(Files.readAllBytes(log.toPath()));
			}
			assertTrue(out.contains("Just received : <req>1</req>"), out);
		} finally {
			// Kills the child in finally so that a failed assertion does not leave a process
			// reading from the queue.
			p.destroyForcibly();
			svc.destroy();
			log.delete();
		}
	}

	@Test
	void subclassAnswersSendReceiveCorrelatedAndRefusesNonText() throws Exception
	{
		EchoServer server = new EchoServer();
		JMSBusinessService svc = new JMSBusinessService();
		try {
			SiebelPropertySet bytes = new SiebelPropertySet();
			bytes.setByteValue(new byte[] { 1, 2 });
			call(svc, "Send", bytes, "SendQueue", "SiebelInputQueue");
			SiebelPropertySet reply = call(svc, "SendReceive", text("<req>2</req>"),
				"SendQueue", "SiebelInputQueue", "ReceiveQueue", "SiebelOutputQueue");
			assertEquals("false", reply.getProperty("TimedOut"));
			assertEquals("ECHO:<req>2</req>", reply.getValue());
			assertEquals(List.of("<req>2</req>"), server.requests);
			// Once the one reply has been consumed, a 300 ms Receive on the output queue must time
			// out, which shows the bytes message produced no reply.
			assertEquals("true", call(svc, "Receive", new SiebelPropertySet(),
				"ReceiveQueue", "SiebelOutputQueue", "ReceiveTimeout", "300").getProperty("TimedOut"));
		} finally {
			svc.destroy();
			server.finalize();
		}
	}
}
