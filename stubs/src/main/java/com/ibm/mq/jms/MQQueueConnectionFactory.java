// Stands in for the MQ client's queue connection factory, which needs a queue manager server that
// can't run here: it hands on to ActiveMQ's connection factory, connected to the broker at the URL
// of the system property mq.broker.url (default tcp://localhost:61616).
package com.ibm.mq.jms;

import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueConnectionFactory extends ActiveMQConnectionFactory
{
	public MQQueueConnectionFactory()
	{
		super(System.getProperty("mq.broker.url", "tcp://localhost:61616"));
	}

	/** Every queue manager name leads to the one broker of mq.broker.url. */
	public void setQueueManager(String name) throws JMSException
	{
	}
}
