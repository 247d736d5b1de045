package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

/**
* JMSSecureDurableSubscribe provides a privileged durable subscribing session
* off a topic on behalf of a specified username.  The subscribing operation is
* done by calling {@link com.garbeno.eai.jms.JMSBusinessService#subscribe
*      JMSBusinessService.subscribe}.
*/

class JMSSecureDurableSubscribe implements PrivilegedExceptionAction{

   private JMSBusinessService jmsSvc = null;
   private SiebelJMSProperties inputPS = null;

/**
 * Constructs the needed instance members for subscribing.
 * @param jmsSvc JMS business service
 * @param inputPS the input properties
*/
   public JMSSecureDurableSubscribe(JMSBusinessService jmsSvc, SiebelJMSProperties inputPS) {
      // Arguments are stored unchecked; a null service fails only when run is called.
      this.jmsSvc = jmsSvc;
      this.inputPS = inputPS;
   }

/**
 * The run method with privileged execution.
 * @return the result of the subscribe call
 * @exception Exception
*/
   public Object run() throws Exception {
      // Any exception from subscribe leaves run unchanged, as PrivilegedExceptionAction allows.
      return jmsSvc.subscribe(inputPS);
   }
}
