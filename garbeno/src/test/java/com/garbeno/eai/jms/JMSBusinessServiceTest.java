/*
 * Tests the JMS business service and its command-line tools against an ActiveMQ broker on a free
 * local port. Most jobs run a tool's main in a new JVM with the test classpath, a temporary
 * working folder, and the provider URL from jndi.properties rewritten to the broker's port. Others
 * call doInvokeMethod in this JVM, which reads that URL from the system property set before all
 * tests. Names such as TestQueue and RequestQueue are JNDI names that map to broker destinations
 * like TEST.REQUEST. Tests that start extra brokers point the property at them and restore it in
 * finally.
 */
package com.garbeno.eai.jms;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelBusinessServiceException;
import com.garbeno.stubs.JmsBroker;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The JMS jobs run as a user runs the tools (own JVM, jndi.properties), on a broker started here. */
public class JMSBusinessServiceTest
{
	/**
	 * Shared broker; unlike the brokers started with a user and password, it gets null for both.
	 */
	static BrokerService broker;
	static String url;
	/**
	 * Working folder for the child JVMs; because it is static, JUnit makes it once for the whole
	 * class, and the first test expects it to stay empty.
	 */
	@TempDir static File dir;

	@BeforeAll
	static void startBroker() throws Exception
	{
		// Port 0 lets the broker pick a free port, which providerUrl reads back.
		broker = JmsBroker.start("tcp://127.0.0.1:0", null, null, null);
		url = providerUrl(broker);
		// In-process services reach the broker through this property, which JNDI ranks above the
		// jndi.properties value.
		System.setProperty(Context.PROVIDER_URL, url);
	}

	@AfterAll
	static void stopBroker() throws Exception
	{
		System.clearProperty(Context.PROVIDER_URL);
		broker.stop();
	}

	/** The shipped provider URL, pointed at the port the broker got. */
	static String providerUrl(BrokerService b) throws Exception
	{
		Properties p = new Properties();
		try (InputStream in = JMSBusinessServiceTest.class.getResourceAsStream("/jndi.properties")) { p.load(in); }
		// Only the port changes: ':61616' in the shipped URL becomes the first connector's port,
		// and the rest of the URL stays as shipped.
		return p.getProperty(Context.PROVIDER_URL).replace(":61616", ":" + b.getTransportConnectors().get(0).getConnectUri().getPort());
	}

	/** Runs a tool's main in a new JVM; it must end by itself. Returns what it printed. */
	static String run(String providerUrl, String... args) throws Exception
	{
		// The child runs the same java binary and classpath as this JVM, with the provider URL
		// passed as a system property.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
			"-D" + Context.PROVIDER_URL + "=" + providerUrl, "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		File log = File.createTempFile("tool", ".out");
		// Output and errors go to one temp file rather than a pipe, so a tool that prints a lot
		// cannot block on a full buffer.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		// A tool that hangs is killed, so its output can still be read and shown in the failure
		// message.
		if (!ended) p.destroyForcibly();
		String out = new String(Files.readAllBytes(log.toPath()));
		log.delete();
		assertTrue(ended, "still running after: " + out);
		return out;
	}

	static String svcTest(String method, String value, String pairs) throws Exception
	{
		// JMSBusSvcTest takes the method, the input value and comma-separated name=value pairs,
		// and prints the output together with 'test passed' or 'test failed'.
		return run(url, "com.garbeno.eai.jms.JMSBusSvcTest", method, value, pairs);
	}

	static SiebelPropertySet call(JMSBusinessService svc, String method, String... pairs) throws SiebelBusinessServiceException
	{
		return call(svc, method, new SiebelPropertySet(), pairs);
	}

	/** Calls the service with in, given the shipped connection factory and the name, value pairs. */
	public static SiebelPropertySet call(JMSBusinessService svc, String method, SiebelPropertySet in, String... pairs)
		throws SiebelBusinessServiceException
	{
		SiebelPropertySet out = new SiebelPropertySet();
		// ConnectionFactory is set first, so a pair with the same name overrides it.
		in.setProperty("ConnectionFactory", "ConnectionFactory");
		// Pairs alternate name and value; an odd count fails on the missing value.
		for (int i = 0; i < pairs.length; i += 2)
			in.setProperty(pairs[i], pairs[i + 1]);
		svc.doInvokeMethod(method, in, out);
		return out;
	}

	static String error(JMSBusinessService svc, String method, String... pairs)
	{
		SiebelBusinessServiceException e = assertThrows(SiebelBusinessServiceException.class, () -> call(svc, method, pairs));
		// Returned as 'code:message', for example 'MISSING_PARAMETER:SendQueue'.
		return e.getErrorCode() + ":" + e.getErrorMessage();
	}

	@Test
	void sendThenReceiveTextAndProperties() throws Exception
	{
		// Send puts a text message with one custom property; a separate Receive run gets both
		// back, so the message outlives the sending JVM.
		String sent = svcTest("Send", "<req>1</req>", "ConnectionFactory=ConnectionFactory,SendQueue=TestQueue,SIEBEL_JMS:Color=red");
		assertTrue(sent.contains("test passed") && sent.contains("Value = <Message sent>"), sent);
		String got = svcTest("Receive", "", "ConnectionFactory=ConnectionFactory,ReceiveQueue=TestQueue");
		assertTrue(got.contains("Value = <req>1</req>") && got.contains("SIEBEL_JMS:Color = red"), got);
		// Neither run may leave a log file in the working folder.
		assertEquals(0, dir.list().length, "no log file in the working folder");
	}

	@Test
	void sendReceiveGetsTheCorrelatedReply() throws Exception
	{
		// a listener needs prefetch, so the plain broker address
		Connection c = new ActiveMQConnectionFactory(broker.getTransportConnectors().get(0).getPublishableConnectString()).createConnection();
		Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageProducer replies = s.createProducer(null);
		String[] requestId = new String[1];
		// The listener answers each request on TEST.REQUEST at its JMSReplyTo with REPLY,
		// correlated to the request's message id, which it records for the check below.
		s.createConsumer(s.createQueue("TEST.REQUEST")).setMessageListener(m -> {
			try {
				requestId[0] = m.getJMSMessageID();
				Message reply = s.createTextMessage("REPLY");
				reply.setJMSCorrelationID(requestId[0]);
				replies.send(m.getJMSReplyTo(), reply);
			} catch (Exception e) { throw new RuntimeException(e); }
		});
		// The listener receives nothing until the connection is started.
		c.start();
		try {
			String out = svcTest("SendReceive", "<req>2</req>", "ConnectionFactory=ConnectionFactory,SendQueue=RequestQueue,ReceiveQueue=ReplyQueue");
			// SendReceive must return the reply whose correlation id equals the id of the request
			// it sent.
			assertTrue(out.contains("Value = REPLY") && out.contains("JMSCorrelationID = " + requestId[0]), out);
		} finally {
			c.close();
		}
	}

	@Test
	void publishWithDurableSubscribe() throws Exception
	{
		// ReceiveTimeout=500 keeps the first subscribe short. That run times out but registers
		// durable subscriber Sub1, so the message published next waits for the second subscribe.
		String sub = "ConnectionFactory=TopicConnectionFactory,Topic=TestTopic,SubscriberIdentifier=Sub1,ReceiveTimeout=500";
		assertTrue(svcTest("Subscribe", "", sub).contains("TimedOut = true"));
		assertTrue(svcTest("Publish", "<news/>", "ConnectionFactory=TopicConnectionFactory,Topic=TestTopic").contains("<Message published>"));
		String got = svcTest("Subscribe", "", sub);
		assertTrue(got.contains("Value = <news/>") && got.contains("TimedOut = false"), got);
	}

	@Test
	void commitAndRollbackWithCommitTransactionFalse() throws Exception
	{
		JMSBusinessService svc = new JMSBusinessService();
		try {
			// CommitTransaction=false leaves the send in an open transaction that Rollback
			// discards and Commit delivers; all calls go through the same svc, so they share that
			// session.
			String[] send = { "SendQueue", "TestQueue", "CommitTransaction", "false" };
			String[] receive = { "ReceiveQueue", "TestQueue", "ReceiveTimeout", "500" };
			call(svc, "Send", send);
			assertEquals("<Session rolled back>", call(svc, "Rollback").getValue());
			// After the rollback the queue is empty, so Receive times out after 500 ms.
			assertEquals("true", call(svc, "Receive", receive).getProperty("TimedOut"));
			call(svc, "Send", send);
			assertEquals("<Session committed>", call(svc, "Commit").getValue());
			assertEquals("false", call(svc, "Receive", receive).getProperty("TimedOut"));
		} finally {
			svc.destroy();
		}
	}

	@Test
	void closeConnectionAndUnknownMethod() throws Exception
	{
		assertTrue(svcTest("CloseConnection", "", "ConnectionFactory=ConnectionFactory").contains("<Connection closed>"));
		// The tool prints 'test failed' for an unknown method; in this JVM the call throws
		// INVALID_METHOD with the method name as its message.
		assertTrue(svcTest("Frobnicate", "", "ConnectionFactory=ConnectionFactory").contains("test failed"));
		assertEquals("INVALID_METHOD:Frobnicate", error(new JMSBusinessService(), "Frobnicate"));
	}

	@Test
	void negativeTestAgainstABrokerThatChecksPasswords() throws Exception
	{
		// A second broker that accepts only a given user and password.
		BrokerService secured = JmsBroker.start("tcp://127.0.0.1:0", "cu", "cp", null);
		try {
			String out = run(providerUrl(secured), "com.garbeno.eai.jms.JMSBusSvcTest", "Send", "<req>3</req>",
				"ConnectionFactory=ConnectionFactory,SendQueue=TestQueue,ConnectionUsername=cu,ConnectionPassword=cp,NegativeTest=true");
			assertFalse(out.contains("test failed"), out);
			// With NegativeTest=true the output must contain 'negative test passed', later a line
			// starting 'test passed', and end with 'negative test passed' followed only by
			// whitespace.
			assertTrue(out.matches("(?s).*negative test passed.*\\ntest passed.*negative test passed\\s*"), out);
		} finally {
			secured.stop();
		}
	}

	@Test
	void refusedLoginLeavesNoConnectionThread() throws Exception
	{
		BrokerService secured = JmsBroker.start("tcp://127.0.0.1:0", "cu", "cp", null);
		// Connection executor thread names include ':port@', which picks out threads for this
		// broker only.
		String port = ":" + secured.getTransportConnectors().get(0).getConnectUri().getPort() + "@";
		System.setProperty(Context.PROVIDER_URL, providerUrl(secured));
		try {
			// the refused connection reports on its own thread, racing the call: tried several times
			for (int i = 0; i < 50; i++) {
				// Each round uses a new service with a wrong password, so every round makes a
				// refused connect.
				JMSBusinessService svc = new JMSBusinessService();
				error(svc, "Send", "SendQueue", "TestQueue", "ConnectionUsername", "cu", "ConnectionPassword", "wrong");
				svc.destroy();
			}
			// Threads can take a moment to end after destroy, so the count is polled for up to 5 s
			// before the final check.
			long end = System.currentTimeMillis() + 5000;
			while (connectionThreads(port) > 0 && System.currentTimeMillis() < end)
				Thread.sleep(100);
			assertEquals(0, connectionThreads(port));
		} finally {
			System.setProperty(Context.PROVIDER_URL, url);
			secured.stop();
		}
	}

	static long connectionThreads(String port)
	{
		// Counts live threads named as ActiveMQ connection executors that contain the port marker.
		return Thread.getAllStackTraces().keySet().stream()
			.filter(t -> t.getName().startsWith("ActiveMQ Connection Executor") && t.getName().contains(port)).count();
	}

	@Test
	void debuggerChecksQueueAndTopic() throws Exception
	{
		assertTrue(run(url, "com.garbeno.eai.jms.JMSDebugger", "ConnectionFactory", "queue", "TestQueue").contains("SUCCESSFUL TEST"));
		assertTrue(run(url, "com.garbeno.eai.jms.JMSDebugger", "TopicConnectionFactory", "topic", "TestTopic").contains("SUCCESSFUL TEST"));
		// The report masks SendPassword as ******** and shows neither password value.
		String report = call(new JMSBusinessService(), "checkJNDIContext", "ConnectionUsername", "cu",
			"ConnectionPassword", "pw-1", "SendPassword", "pw-2").getValue();
		assertTrue(report.contains("SendPassword = ********") && !report.contains("pw-"), report);
	}

	@Test
	void debuggerRemovesItsSubscriptionWhenPublishingFails() throws Exception
	{
		// the subscriber connects without a login, the publisher with a wrong password
		SimpleAuthenticationPlugin auth = new SimpleAuthenticationPlugin(Collections.singletonList(new AuthenticationUser("cu", "cp", "users")));
		// Clients without credentials may still connect, while the listed user must give its
		// password.
		auth.setAnonymousAccessAllowed(true);
		BrokerService open = new BrokerService();
		open.setBrokerName("open");
		open.setUseJmx(false);
		open.setPersistent(false);
		open.setPlugins(new BrokerPlugin[] { auth });
		open.addConnector("tcp://127.0.0.1:0");
		open.start();
		System.setProperty(Context.PROVIDER_URL, providerUrl(open));
		try {
			assertTrue(error(new JMSBusinessService(), "checkJMSServer", "ConnectionFactory", "TopicConnectionFactory", "Topic", "TestTopic",
				"ConnectionUsername", "cu", "ConnectionPassword", "wrong").contains("JMSException publishing message"));
			Connection c = new ActiveMQConnectionFactory(providerUrl(open)).createConnection();
			// DurSubTest01 serves as the client id and as the subscription name; unsubscribing
			// throws InvalidDestinationException because no such durable subscription is left.
			c.setClientID("DurSubTest01");
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			assertThrows(InvalidDestinationException.class, () -> s.unsubscribe("DurSubTest01"));
			c.close();
		} finally {
			System.setProperty(Context.PROVIDER_URL, url);
			open.stop();
		}
	}

	/** A JNDI provider whose contexts answer every call with null; counts the contexts not closed. */
	public static class NullContextFactory implements InitialContextFactory
	{
		/**
		 * Contexts created minus contexts closed; the test resets it to 0 before use.
		 */
		static int open;

		public Context getInitialContext(Hashtable<?, ?> env)
		{
			open++;
			// The handler decrements the count on close and returns null for every call.
			return (Context) Proxy.newProxyInstance(NullContextFactory.class.getClassLoader(), new Class<?>[] { Context.class },
				(p, m, a) -> { if (m.getName().equals("close")) open--; return null; });
		}
	}

	@Test
	void failingActionAndUnexpectedCheckErrorOnAJndiProvider() throws Exception
	{
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, NullContextFactory.class.getName());
		try {
			NullContextFactory.open = 0;
			// runAs must wrap the action's JMSException in SiebelJMSException and still close the
			// context it opened, bringing the count back to 0.
			assertThrows(SiebelJMSException.class, () -> SiebelJNDISecurityContext.runAs("cu", "cp", () -> { throw new JMSException("refused"); }));
			assertEquals(0, NullContextFactory.open);
			// no environment to list: the check fails instead of reporting SUCCESSFUL TEST
			assertTrue(error(new JMSBusinessService(), "checkJNDIContext").startsWith("JMS_EXCEPTION:"));
		} finally {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}
	}

	@Test
	void clearQueueAndClearTopic() throws Exception
	{
		JMSBusinessService svc = new JMSBusinessService();
		for (int i = 0; i < 3; i++)
			call(svc, "Send", "SendQueue", "RequestQueue");
		// ClearQueue reports how many messages it removed: the three sends above.
		assertTrue(run(url, "com.garbeno.eai.jms.ClearQueue", "QueueConnectionFactory", "RequestQueue").contains("Cleared 3 message(s)."));
		// The first ClearTopic run sets up subscriber Sub2 and finds nothing; the three publishes
		// after it are kept for Sub2 and cleared by the second run.
		assertTrue(run(url, "com.garbeno.eai.jms.ClearTopic", "TopicConnectionFactory", "TestTopic", "Sub2").contains("Cleared 0 message(s)."));
		for (int i = 0; i < 3; i++)
			call(svc, "Publish", "ConnectionFactory", "TopicConnectionFactory", "Topic", "TestTopic");
		svc.destroy();
		assertTrue(run(url, "com.garbeno.eai.jms.ClearTopic", "TopicConnectionFactory", "TestTopic", "Sub2").contains("Cleared 3 message(s)."));
	}

	@Test
	void receivedMessageOutput() throws Exception
	{
		JMSBusinessService svc = new JMSBusinessService();
		try {
			String[] receive = { "ReceiveQueue", "ReplyQueue", "ReceiveTimeout", "100" };
			// On timeout, TimedOut is true and no message headers are set.
			SiebelPropertySet none = call(svc, "Receive", receive);
			assertEquals("true", none.getProperty("TimedOut"));
			assertNull(none.getProperty("JMSMessageID"));

			SiebelPropertySet in = new SiebelPropertySet();
			// The byte value goes out as bytes and comes back unchanged, with (byte) 255 stored as
			// -1.
			in.setByteValue(new byte[] { 0, 1, 2, (byte) 255 });
			// JMSCorrelationID, JMSType and SIEBEL_JMS: properties in the input go onto the
			// message, and the output carries the message id.
			SiebelPropertySet sent = call(svc, "Send", in, "SendQueue", "ReplyQueue",
				"JMSCorrelationID", "c-1", "JMSType", "Order", "SIEBEL_JMS:Color", "red");
			SiebelPropertySet got = call(svc, "Receive", receive);
			assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 }, got.getByteValue());
			assertEquals("false", got.getProperty("TimedOut"));
			// The id in the Send output matches the id on the received message.
			assertEquals(sent.getProperty("JMSMessageID"), got.getProperty("JMSMessageID"));
			assertEquals("c-1", got.getProperty("JMSCorrelationID"));
			assertEquals("Order", got.getProperty("JMSType"));
			assertEquals("red", got.getProperty("SIEBEL_JMS:Color"));
			assertEquals("false", got.getProperty("JMSRedelivered"));

			Connection c = new ActiveMQConnectionFactory(url).createConnection();
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// A map message put straight onto TEST.REPLY, the destination that ReplyQueue names,
			// is refused on receive.
			s.createProducer(s.createQueue("TEST.REPLY")).send(s.createMapMessage());
			c.close();
			assertTrue(error(svc, "Receive", receive).startsWith("UNSUPPORTED_MESSAGE_TYPE:"));
		} finally {
			svc.destroy();
		}
	}

	@Test
	void missingParameters()
	{
		JMSBusinessService svc = new JMSBusinessService();
		SiebelBusinessServiceException e = assertThrows(SiebelBusinessServiceException.class,
			() -> svc.doInvokeMethod("Send", new SiebelPropertySet(), new SiebelPropertySet()));
		// ConnectionFactory is checked before the method's own parameters; call always supplies
		// it, so the later cases report the next missing one.
		assertEquals("MISSING_PARAMETER:ConnectionFactory", e.getErrorCode() + ":" + e.getErrorMessage());
		assertEquals("MISSING_PARAMETER:SendQueue", error(svc, "Send"));
		assertEquals("MISSING_PARAMETER:ReceiveQueue", error(svc, "Receive"));
		// With SendQueue given, SendReceive reports ReceiveQueue as missing.
		assertEquals("MISSING_PARAMETER:ReceiveQueue", error(svc, "SendReceive", "SendQueue", "TestQueue"));
		assertEquals("MISSING_PARAMETER:Topic", error(svc, "Publish"));
		assertEquals("MISSING_PARAMETER:SubscriberIdentifier", error(svc, "Subscribe", "Topic", "TestTopic"));
		svc.destroy();
	}

	@Test
	void jndiErrors()
	{
		JMSBusinessService svc = new JMSBusinessService();
		// Unknown factory and queue names fail the JNDI lookup; a name that resolves to a topic
		// where a queue is needed is refused, with the object's class in the message.
		assertTrue(error(svc, "Send", "ConnectionFactory", "NoSuchFactory", "SendQueue", "TestQueue").startsWith("JNDI_ERROR:"));
		assertTrue(error(svc, "Send", "SendQueue", "NoSuchQueue").startsWith("JNDI_ERROR:"));
		assertEquals("JNDI_ERROR:JNDI returned a org.apache.activemq.command.ActiveMQTopic for TestTopic",
			error(svc, "Send", "SendQueue", "TestTopic"));
		svc.destroy();
	}
}
