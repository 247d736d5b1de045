package com.garbeno.eai.jms;

import java.security.PrivilegedExceptionAction;

/**
* JMSSecureReceive provides a privileged receiving session off a queue
* in order to receive a message on behalf of a specified username.
* The receiving is done by calling JMSBusinessService.receive.
*/

class JMSSecureReceive implements PrivilegedExceptionAction {

   private JMSBusinessService jmsSvc = null;
   private SiebelJMSProperties inputPS = null;
   private String correlationID = null;

/**
 * Constructor that saves the service, input and correlation ID as instance members.
 * @param jmsSvc JMS business service
 * @param inputPS the input properties
 * @param correlationID the correlation ID passed to the receive call
*/
   public JMSSecureReceive(JMSBusinessService jmsSvc, SiebelJMSProperties inputPS, String correlationID) {
      this.jmsSvc = jmsSvc;
      this.inputPS = inputPS;
      // The correlation ID is stored unchecked and handed to receive as given, including null.
      this.correlationID = correlationID;
   }


/**
 * The run method with privileged execution.
 * @return the result of the receive call
 * @exception Exception
*/
   public Object run() throws Exception {
      // The receive result and any exception are passed through unchanged.
      return jmsSvc.receive(inputPS, correlationID);
   }
}
