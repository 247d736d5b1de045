package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

/**
* JMSSecureSend sends to a queue on behalf of a specified username
* by calling JMSBusinessService.send with privileged execution.
*/

class JMSSecureSend implements PrivilegedExceptionAction{

   private JMSBusinessService jmsSvc = null;
   private SiebelJMSProperties inputPS = null;

/**
 * Constructs the needed instance members for sending.
 * @param jmsSvc JMS business service
 * @param inputPS the input properties
*/
   public JMSSecureSend(JMSBusinessService jmsSvc, SiebelJMSProperties inputPS) {
      // Arguments are stored unchecked; a null service fails only when run is called.
      this.jmsSvc = jmsSvc;
      this.inputPS = inputPS;
   }

/**
 * The run method with privileged execution.
 * @return the result of the send call
 * @exception Exception
*/
   public Object run() throws Exception {
      // The send result is passed through unchanged.
      return jmsSvc.send(inputPS);
   }
}
