/*
 * Wraps a non-blocking receive on a topic subscriber as a privileged action; run returns the next
 * message, or null when none is waiting.
 */
package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

import javax.jms.TopicSubscriber;

class JMSCheckSubscribe implements PrivilegedExceptionAction {

	private TopicSubscriber subscriber = null;

	public JMSCheckSubscribe(TopicSubscriber subscriber)
	{
		this.subscriber = subscriber;
	}

	public Object run() throws Exception
	{
		javax.jms.Message	message = null;
		return subscriber.receiveNoWait();
	}
}
