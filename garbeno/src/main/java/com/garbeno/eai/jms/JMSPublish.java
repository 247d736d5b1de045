package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
* JMSPublish provides a privileged publishing session to a topic
* in order to publish a message on behalf of a specified username.
*/

class JMSPublish implements PrivilegedExceptionAction{

   private TopicSession session = null;
   private Topic topic = null;
   private Message message = null;

/**
 * Constructs the needed instance members for publishing.
 * @param session the topic session to publish to.
 * @param topic --the topic to publish to.
 * @param message -- the message to be published
*/
   public JMSPublish(TopicSession session, Topic topic, Message message){
      // Arguments are stored unchecked; the session stays owned and open by the caller.
      this.session = session;
      this.topic = topic;
      this.message = message;
   }

/**
 * The run method with privileged execution.
 * @return always returns null
 * @exception Exception
*/
   public Object run() throws Exception {
      TopicPublisher publisher = null;
      // A new publisher per run, used for exactly one message and then closed, also when
      // publishing fails.
      publisher = session.createPublisher(topic);
      try {
         publisher.publish(message);
      } finally {
         publisher.close();
      }
      return null;
   }
}
