/*
 * Wraps creation of a durable topic subscriber as a privileged action; run creates the subscriber
 * on the stored session and topic under the given subscription name and returns it.
 */
package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

import javax.jms.Topic;
import javax.jms.TopicSession;

class JMSCreateDurableSubscriber implements PrivilegedExceptionAction
{

	private TopicSession session = null;
	private Topic topic = null;
	private String subscriberName = null;

	public JMSCreateDurableSubscriber(TopicSession session, Topic topic, 
			String subscriberName)
	{
		this.session = session;
		this.topic = topic;
		this.subscriberName = subscriberName;
	}

	public Object run() throws Exception {

		return session.createDurableSubscriber(topic, subscriberName);
	}
}
