package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
* JMSSend provides a queueSender that sends to a queue on behalf of
* a specified username.
*/

class JMSSend implements PrivilegedExceptionAction{

   private Message msg;
   private QueueSession session;
   private Queue queue;

/**
 * Constructs the needed instance members for sending.
 * @param session the queuesession that should send the message
 * @param queue --the queue to send the message to.
 * @param msg -- the message to be sent
*/
   public JMSSend(QueueSession session, Queue queue, Message msg){
      // Arguments are stored unchecked; the session stays owned and open by the caller.
      this.session = session;
      this.queue = queue;
      this.msg = msg;
   }

/**
 * The run method with privileged execution.
 * @return always returns null
 * @exception Exception
*/
   public Object run() throws Exception {
      QueueSender queueSender = null;
      // A new sender per run, used for exactly one message and then closed, also when sending
      // fails.
      queueSender = session.createSender(queue);
      try {
         queueSender.send(msg);
      } finally {
         queueSender.close();
      }
    return null;
   }
}
