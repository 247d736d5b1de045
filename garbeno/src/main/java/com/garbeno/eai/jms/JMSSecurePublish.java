package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

/**
* JMSSecurePublish provides a privileged publishing session to a topic
* in order to publish a message on behalf of a specified username.
* The publishing is done by calling JMSBusinessService.publish.
*/

class JMSSecurePublish implements PrivilegedExceptionAction{

   private JMSBusinessService jmsSvc = null;
   private SiebelJMSProperties inputPS = null;
/**
 * Constructs the needed instance members for publishing.
 * @param jmsSvc JMS business service
 * @param inputPS the input properties
*/
   public JMSSecurePublish(JMSBusinessService jmsSvc, SiebelJMSProperties inputPS) {
      // Arguments are stored unchecked; a null service fails only when run is called.
      this.jmsSvc = jmsSvc;
      this.inputPS = inputPS;
   }

/**
 * The run method with privileged execution.
 * @return the result of the publish call
 * @exception Exception
*/
   public Object run() throws Exception {
      // The publish result and any exception are passed through unchanged.
      return jmsSvc.publish(inputPS);
   }
}
