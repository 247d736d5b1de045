package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;

/**
* JMSReceiveNoWait provides a privileged receiving session off a queue
* in order to receive a message on behalf of a specified username.
* The receive operation is non-blocking -- a null value is returned
* immediately if no messages, otherwise, the next message on the queue
* is returned.
*/

class JMSReceiveNoWait implements PrivilegedExceptionAction {

   private QueueSession session = null;
   private Queue queue = null;


/**
 * Constructor that leaves the session and queue unset.
*/

   public JMSReceiveNoWait() {
   }

/**
 * Constructor that saves the session and queue as instance members.
 *
 * @param session  the Queuesession that the message should be received from
 * @param queue  the queue from which the message should be received
*/
   public JMSReceiveNoWait(QueueSession session, Queue queue) {
      // Arguments are stored unchecked. With the no-argument constructor, session is null and run
      // fails.
      this.session = session;
      this.queue = queue;
   }


/**
 * Run method with the needed privileges to receive a message.
 *
 * @return the message received from the queue
 * @exception Exception
*/
   public Object run() throws Exception {
      QueueReceiver receiver = null;
      // The finally block closes the receiver even when receiveNoWait throws; the session stays
      // open for the caller.
      try {
         receiver = session.createReceiver(queue);
         // Returns null at once when no message is available.
         return receiver.receiveNoWait();
      } finally {
         if (receiver != null) {
            receiver.close();
         }
      }
   }
}
