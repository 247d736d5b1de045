// Stands in for the JMS server the messaging code talks to: starts an ActiveMQ broker, which has
// no main of its own, and keeps it running until the process is stopped.
package com.garbeno.stubs;

import java.util.Collections;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;

/**
 * java com.garbeno.stubs.JmsBroker [-url tcp://127.0.0.1:61616] [-user NAME -password PW] [-data DIR]
 * <p>-user/-password make the broker accept only that login; -data keeps messages in DIR between
 * runs (without it nothing is kept).</p>
 */
public class JmsBroker
{
	public static void main(String[] args) throws Exception
	{
		String url = "tcp://127.0.0.1:61616";
		String user = null;
		String password = null;
		String data = null;
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			if (args[i].equals("-url")) url = args[i + 1];
			else if (args[i].equals("-user")) user = args[i + 1];
			else if (args[i].equals("-password")) password = args[i + 1];
			else if (args[i].equals("-data")) data = args[i + 1];
		}
		BrokerService broker = start(url, user, password, data);
		System.out.println("JMS broker listening on " + broker.getTransportConnectors().get(0).getConnectUri());
		broker.waitUntilStopped();
	}

	/** Starts a broker with one connector; user null means no login is checked. */
	public static BrokerService start(String url, String user, String password, String dataDir) throws Exception
	{
		BrokerService broker = new BrokerService();
		broker.setBrokerName("localhost");
		broker.setUseJmx(false);
		broker.setPersistent(dataDir != null);
		if (dataDir != null)
			broker.setDataDirectory(dataDir);
		if (user != null)
			broker.setPlugins(new BrokerPlugin[] { new SimpleAuthenticationPlugin(
				Collections.singletonList(new AuthenticationUser(user, password, "users"))) });
		broker.addConnector(url);
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}
}
