/*
 * Runs a staged diagnosis of a JMS setup and builds a plain-text report of every step. check makes
 * a new instance, loads the input property set with input, then runs one check; checkAll chains
 * classpath, JNDI context, JNDI lookups and a live message round trip. Results pass between checks
 * through shared fields: checkJNDIContext fills jndi, checkJNDIObjects fills connectionFactory and
 * queue or topic, and a later check runs the earlier one itself when a field it needs is still
 * null. println appends each line to output, which check copies into the output property set.
 */
package com.garbeno.eai.jms;

import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelBusinessServiceException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.jar.JarFile;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;

/**
* <p>
* JMSDebugger tests all or part of a JMS connection during testing and diagnostics.
* This class can be used from the command-line.  JMSDebugger calls generic methods
* from the javax.jms and javax.naming frameworks, and so can be used with any JMS
* service provider.
* </p>
* <p>
* The results of each test are collected and returned as the value of the output
* property set.  To invoke JMSDebugger use a command line such as:
* </p>
* <blockquote><pre>
* java JMSDebugger connection_factory [queue|topic] destination [connection_username connection_password]
* </pre></blockquote>
*/

public class JMSDebugger {
   /**
    * Ends every report line and separates the numbered sections in checkAll.
    */
   private static final String newline =
           System.getProperty("line.separator");

   /**
    * Only one of topic and queue is looked up per run, depending on whether SendQueue is present;
    * checkJMSServer tests the queue when both are set.
    */
   private Topic topic;
   private Queue queue;
   /**
    * checkJMSServer tests this for null to decide whether the JNDI lookups still have to run.
    */
   private ConnectionFactory connectionFactory;
   /**
    * Created by checkJNDIContext; checkJNDIObjects creates it first when it is still null.
    */
   private InitialContext jndi;
   /**
    * Set by input before any check runs; every check reads its property names from here.
    */
   private SiebelPropertySet input;
   /**
    * The report text; it is held only in memory until check copies it into the output property
    * set.
    */
   private String output = "";


/**
 * Main method for direct invocation.  Usage:
 * <p>java JMSDebugger connection_factory [queue|topic] destination
 *                      [connection_username connection_password]</p>
 * @param args arguments from the command line
 * @exception SiebelBusinessServiceException
*/
   static public void main(String[] args) throws SiebelBusinessServiceException {
      JMSBusinessService jms =
         new JMSBusinessService();
      SiebelPropertySet ps = new SiebelPropertySet();
      SiebelPropertySet propsOut = new SiebelPropertySet();
      // args[0] to args[2] are required; args[1] equal to "queue" in any case makes args[2] the
      // SendQueue, and any other word makes it the Topic.
      ps.setProperty("ConnectionFactory", args[0]);
      if (args[1].equalsIgnoreCase("queue")) {
         ps.setProperty("SendQueue", args[2]);
      } else {
         ps.setProperty("Topic", args[2]);
      }
      // The optional credentials go only to ConnectionUsername and ConnectionPassword; sendReceive
      // reads SendUsername, which main never sets, so a queue run calls createQueueConnection()
      // with no arguments.
      if (args.length > 3) {
         ps.setProperty("ConnectionUsername", args[3]);
         ps.setProperty("ConnectionPassword", args[4]);
      }
      jms.doInvokeMethod("CheckAll", ps, propsOut);
      System.out.println("Output property set: ");
      System.out.println(propsOut.toString());
   }


/**
 * JMSBusinessService calls this method to run a test.  The method name should
 * correspond to one of the check methods in this class
 * (checkClasspath, checkJNDIContext, checkJNDIObjects, checkJMSServer or checkAll).
 * @param methodName  method to execute
 * @param inputs  property set containing parameters
 * @param outputs its value is set to the collected test output.
 *     <br>If no exceptions are thrown this test was successful.
 *     <br>Otherwise, examine the error message for identifying information.
 * @exception SiebelJMSException
*/
   public static void check(String methodName, SiebelPropertySet inputs, SiebelPropertySet outputs)
      throws SiebelJMSException {
      // A fresh instance per call, so fields filled by one call never carry into the next.
      JMSDebugger instance = new JMSDebugger();
      try {
        // Must come first, because it sets the input that every check reads and puts the input set
        // at the head of the report.
        instance.input(inputs);
        // Names are matched ignoring case, so "CheckAll" and "checkAll" both select checkAll; any
        // other name fails with INVALID_METHOD.
        if (methodName.equalsIgnoreCase("checkClasspath")) {
           instance.checkClasspath();
        } else if (methodName.equalsIgnoreCase("checkJNDIContext")) {
           instance.checkJNDIContext();
        } else if (methodName.equalsIgnoreCase("checkJNDIObjects")) {
           instance.checkJNDIObjects();
        } else if (methodName.equalsIgnoreCase("checkJMSServer")) {
           instance.checkJMSServer();
        } else if (methodName.equalsIgnoreCase("checkAll")) {
           instance.checkAll();
        } else {
           throw new SiebelJMSException("INVALID_METHOD", methodName);
        }
      } catch (SiebelJMSException e) {
        // Failures raised by the checks leave with their own code and message; this path does not
        // copy the report into outputs.
        throw e;
      } catch (Throwable t) {
          // Any other Throwable, including Errors from classForName, is written into the report
          // with its stack trace; the report goes to outputs and the Throwable propagates, so the
          // check does not pass.
          instance.println("An unexpected error occurred: " + t.toString());
          StringWriter sw = new StringWriter();
          t.printStackTrace(new PrintWriter(sw, true));
          instance.println(new String(sw.getBuffer()));
          outputs.setValue(instance.output);
          throw t;
      }
        // Reached only when every check passed.
        instance.println("SUCCESSFUL TEST");
        // The whole report of a passing run is also logged, starting on a new line.
        SiebelJMSLogger.log(null, newline+instance.output);
      outputs.setValue(instance.output);
   }

   /**
    * Tests a topic in three stages, each with its own try: create a durable subscriber, publish
    * one message on a second connection, then check that the subscriber got it and remove the
    * subscription. A failure in a later stage removes the durable subscription before throwing, so
    * a failed run does not leave it on the server.
    */
   private void publishSubscribe()  throws SiebelJMSException {
      final String topicName = input.getProperty("Topic");
      final String username = input.getProperty("ConnectionUsername");
      final String password = input.getProperty("ConnectionPassword");
      TopicConnection topicConn = null;
      TopicSession topicSess = null;
      TopicSubscriber topicSub = null;
      // Serves as both the client ID and the subscription name, because a durable subscription is
      // identified by the pair; removeSubscriber needs the same name to unsubscribe.
      final String durableSubscriptionName = "DurSubTest01";
      try {
         println("Creating a durable subscriber \"DurSubTest01\" on "
               + topicName + "...");
         topicConn = ((TopicConnectionFactory) //connection is NOT in transaction
            connectionFactory).createTopicConnection();
         // JMS requires the client ID to be set right after the connection is created, before a
         // session is made on it.
         topicConn.setClientID(durableSubscriptionName);
         topicSess =                              //topicSess is NOT in transaction
            topicConn.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
         // The subscriber must exist before the publish below, otherwise the durable subscription
         // would not hold the message that the third stage looks for.
         final JMSCreateDurableSubscriber subscribeAction =
           new JMSCreateDurableSubscriber(topicSess, topic, durableSubscriptionName);
         topicSub = //topicSub is NOT in transaction
            (TopicSubscriber)SiebelJNDISecurityContext.runAs(username, password, subscribeAction);
         // Until the connection is started, nothing is delivered to the subscriber.
         topicConn.start();
      } catch (Exception e) {
         println("ERROR:  Exception creating durable subscriber:  "
               + e.toString());
         // Only the objects created before the failure are non-null and get closed; close errors
         // are dropped so that the creation error is the one reported.
         try {
            if (topicConn != null) {
               topicConn.close();
            }
            if (topicSess != null) {
               topicSess.close();
            }
         } catch (JMSException ee) {}
         throw new SiebelJMSException("CREATING_DURABLE_SUBSCRIBER", "ERROR:  JMSException creating durable subscriber:  " + e.toString());
      }

      // A separate connection that logs in with the connection credentials and is used only to
      // publish; it is closed as soon as the publish is done.
      TopicConnection topicConn1 = null;
      try {
         // Day name, abbreviated month, day and 12-hour time with an AM/PM marker, so that
         // messages from separate runs can be told apart.
         final SimpleDateFormat formatter =
            new SimpleDateFormat("E MMM d h:mm a");
         println("Publishing a message to "
            + topicName + "...");
         topicConn1 =
            ((TopicConnectionFactory)
               connectionFactory).createTopicConnection(
                  username, password);      //topicSess1 is NOT in transaction
         TopicSession topicSess1 =
            topicConn1.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
         TextMessage message = topicSess1.createTextMessage();
         message.setText("A TextMessage published by Diagnose "
               + formatter.format(new Date()));
         JMSPublish publishAction =
            new JMSPublish(topicSess1, topic, message);
         SiebelJNDISecurityContext.runAs(username, password, publishAction);
         topicConn1.start();
         topicSess1.close();
         topicConn1.close();
      } catch (Exception e) {
         println("ERROR:  Exception publishing message:  "
            + e.toString());
         // Close errors are ignored, as above.
         try {
            if (topicConn1 != null) {
               topicConn1.close();
            }
         } catch (JMSException ee) {}
         // The subscription already exists at this point, so it is removed before the failure is
         // reported.
         removeSubscriber(topicConn, topicSess, topicSub, durableSubscriptionName);
         throw new SiebelJMSException("PUBLISHING_MESSAGE", "ERROR:  JMSException publishing message:  " + e.toString());
      }

         Message msg = null;
      try {
         println("Subscriber checking for message on " + topicName + "...");
         // Run with the connection credentials; the result is a Message, or null when nothing was
         // received.
         JMSCheckSubscribe checkAction = new JMSCheckSubscribe(topicSub);
         msg = (Message) SiebelJNDISecurityContext.runAs(username, password, checkAction);
         if (msg == null) {
            println("ERROR:  No message received");
            // This is thrown inside the try, so the catch below also runs: the subscription is
            // removed, a second error line is written, and the exception is wrapped again.
            throw new SiebelJMSException("PUBLISHING_MESSAGE", "ERROR:  No message received");
         } else {
           println("Received message");
         }
         // The subscriber is closed before unsubscribing, because JMS does not allow a durable
         // subscription to be deleted while a consumer on it is still active.
         println("Removing durable subscriber...");
         topicSub.close();
         topicSess.unsubscribe(durableSubscriptionName);
         topicSess.close();
         topicConn.close();
      } catch (Exception e) {
         removeSubscriber(topicConn, topicSess, topicSub, durableSubscriptionName);
         println("ERROR:  Exception checking subscription: "
            + e.toString());
         throw new SiebelJMSException("PUBLISHING_MESSAGE", "ERROR:  JMSException checking subscription: " + e.toString());
      }
   }

   /**
    * Closes the subscriber, removes its durable subscription so that it no longer collects
    * messages on the server, and closes the subscriber's connection. Errors are ignored so the
    * original failure is what gets reported.
    */
   private static void removeSubscriber(TopicConnection topicConn, TopicSession topicSess,
         TopicSubscriber topicSub, String durableSubscriptionName) {
      try {
         topicSub.close();
         topicSess.unsubscribe(durableSubscriptionName);
      } catch (JMSException ee) {}
      // Kept in its own try so that the connection is closed even when closing the subscriber or
      // unsubscribing fails.
      try {
         topicConn.close();
      } catch (JMSException ee) {}
   }

   /**
    * Tests a queue by sending one text message and then taking a message off the same queue on the
    * same session. This uses SendUsername and SendPassword, not the connection credentials used
    * for JNDI and topics.
    */
   private void sendReceive() throws SiebelJMSException {
      final SimpleDateFormat formatter =
         new SimpleDateFormat("E MMM d h:mm a");
      final String queueName = input.getProperty("SendQueue");
      final String username = input.getProperty("SendUsername");
      final String password = input.getProperty("SendPassword");
      QueueConnection queueConn = null;
      try {
         println("Create connetion");
         // A null or empty username selects the factory's default connection.
         if (username != null && !username.equals("")) {
            queueConn =   // queueConn is NOT in transaction
            ((QueueConnectionFactory)connectionFactory).createQueueConnection(username, password);
         } else {
            queueConn =   // queueConn is NOT in transaction
            ((QueueConnectionFactory)connectionFactory).createQueueConnection();
         }
         QueueSession queueSess = // queueSess is NOT in transaction
            queueConn.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
            println("Sending a message to "
               + queueName + "...");
         TextMessage message = queueSess.createTextMessage();
         message.setText("A TextMessage sent by Diagnose "
               + formatter.format(new Date()));
         JMSSend sendAction = new JMSSend(queueSess, queue, message);
         // Sending does not need a started connection, so the send happens before start.
         SiebelJNDISecurityContext.runAs(username, password, sendAction);

         println("Receiving a message from "
            + queueName + "...");
         // A stopped connection delivers nothing, so without this the receive below would always
         // find no message.
         queueConn.start();
         // Non-blocking: if the provider has not yet made the message available, the result is
         // null and the check fails; the receiver takes whatever message is next on the queue.
         JMSReceiveNoWait receiveAction = new JMSReceiveNoWait(queueSess, queue);
         Message received = (Message)SiebelJNDISecurityContext.runAs(username, password, receiveAction);;
         if (received == null) {
            println("ERROR:  No message received.");
            // Caught by the catch below, which closes the connection and wraps the failure again.
            throw new SiebelJMSException("SENDING_MESSAGE", "ERROR:  No message received.");
         } else {
           println("Received message:"+received);
         }

         queueSess.close();
         queueConn.close();
      } catch (Exception e) {
         // As for the subscriber: the connection is closed, so its threads end, and close errors
         // are ignored.
         try {
            if (queueConn != null) {
               queueConn.close();
            }
         } catch (JMSException ee) {}
         println("ERROR:  Exception during send/receive: "
               + e.toString());
         throw new SiebelJMSException("SENDING_MESSAGE", "ERROR:  JMSException during send/receive: " + e.toString());
      }
   }

   /**
    * Runs the checks in order, and each failure throws; step 4 is skipped without any error when
    * checkJNDIObjects returns false, so check still reports SUCCESSFUL TEST, with a warning in the
    * report.
    */
   private void checkAll() throws SiebelJMSException {
      println("1. Checking classpath ...");
      checkClasspath();
      println(newline+"2. Checking JNDI context...");
      if (!checkJNDIContext()) return;
      println(newline+"3. Checking JNDI administered objects...");
      if (!checkJNDIObjects()) return;
      println(newline+"4. Checking JMS server ...");
      checkJMSServer();
   }


   /**
    * Runs the JNDI lookups first if they have not been run yet; if neither a queue nor a topic was
    * found, nothing is tested.
    */
   private void checkJMSServer()  throws SiebelJMSException {
      if (connectionFactory == null) {
         if (!checkJNDIObjects()) return;
      }
      if (queue != null) {
         println("Found queue; testing point-to-point (send and receive)...");
         sendReceive();
      } else if (topic != null) {
         println("Found topic; testing publish and subscribe...");
         publishSubscribe();
      }
   }

   private boolean checkJNDIObjects()  throws SiebelJMSException {
      if (jndi == null) {
         checkJNDIContext();
      }
      // These start as null, so each lookup below loads its class through classForName.
      Class connectionFactoryClass = null;
      Class queueClass = null;
      Class topicClass = null;
      String cfName = input.getProperty("ConnectionFactory");
      if (cfName == null) {
         println("ERROR:  Property ConnectionFactory not specified.");
         throw new SiebelJMSException("MISSING_PARAMETER", "ERROR:  Property ConnectionFactory not specified.");
      }
      // lookup returns null on any failure and has already written the reason to the report; here
      // that null ends the check.
      connectionFactory = (ConnectionFactory)lookup(cfName,
         (connectionFactoryClass == null) ?
         (connectionFactoryClass = classForName("javax.jms.ConnectionFactory")) :
         connectionFactoryClass);
      if (connectionFactory == null) {
        throw new SiebelJMSException("LOOKING_UP_CONNECTION_FACTORY", "JNDI Look up for " + cfName + " Failed");
      }
      String qName = null;
      String tName = null;
      qName = input.getProperty("SendQueue");
      // SendQueue takes precedence, and Topic is read only when SendQueue is absent, so at most
      // one destination is looked up.
      if (qName != null) {
         queue = (Queue)lookup(qName,
         (queueClass == null) ?
         (queueClass = classForName("javax.jms.Queue")) : queueClass);
      } else {
         tName = input.getProperty("Topic");
         if (tName == null) {
            println("WARNING:  Neither property SendQueue nor Topic specified.");
            return false;
         }
         topic = (Topic)lookup(tName,
         (topicClass == null) ?
         (topicClass = classForName("javax.jms.Topic")) : topicClass);
      }
      // A destination that was named but not found throws with that name; a missing Topic and
      // SendQueue has already returned false above.
      if ((queue == null) && (topic == null)) {
         println("WARNING:  Could not find queue or topic.");
         if (qName != null) {
           throw new SiebelJMSException("LOOKING_UP_QUEUE", "JNDI Look up for " + qName + " Failed");
         } else if (tName != null) {
           throw new SiebelJMSException("LOOKING_UP_TOPIC", "JNDI Look up for " + tName + " Failed");
         }
         return false;
      }
      return true;
   }

   /**
    * Looks up a name and returns the object only when it is an instance of expectedClass;
    * otherwise it writes the cause to the report and returns null.
    */
   private Object lookup(String objName, Class expectedClass) {
      Object found = null;
      try {
         found = jndi.lookup(objName);
      } catch (NamingException e) {
         println("ERROR:  JNDI cannot find an object named " + objName);
         return null;
      }
      if (expectedClass.isInstance(found)) {
         println("Successfully retrieved " + objName
            + ", a " + expectedClass.getName());
         return found;
      }
      Reference ref = null;
      String realClassName = null;
      // JNDI can return a Reference that the provider could not turn into an object; its class
      // name shows what the entry was meant to be.
      try {
         ref = (Reference)found;
         realClassName = ref.getClassName();
      } catch (ClassCastException e) {
         println("ERROR:  JNDI found an object named " + objName
            + newline + "        but it is neither a " + expectedClass
            + " nor a javax.naming.Reference");
         return null;
      }
      // Tells apart a provider class that is missing from the classpath and one that loads but is
      // still the wrong type.
      try {
         Class.forName(realClassName);
      } catch (ClassNotFoundException e) {
         println("ERROR:  Object retrieved from JNDI under the name of "
            + objName
            + newline + "        refers to an instance of the class "
            + realClassName
            + newline + "        but that class is not found in classpath.");
         return null;
      }
      println("ERROR:  Retrieved an object of type " + realClassName
         + " instead of type " + expectedClass.getName());
      return null;
   }


   /**
    * Builds the InitialContext and writes its environment and top-level entries to the report. It
    * returns true or throws; listing failures are only written to the report.
    */
   private boolean checkJNDIContext()  throws SiebelJMSException {
      try {
         String username = input.getProperty("ConnectionUsername");
         String password = input.getProperty("ConnectionPassword");
         // Settings not added here, such as the context factory and provider URL, are read by JNDI
         // from jndi.properties and system properties, which is why checkClasspath looks for that
         // file.
         Hashtable env = new Hashtable();
         // Hashtable does not accept null values
         if (username != null) {
            env.put("java.naming.security.principal",
               username);
         }
         if (password != null) {
            env.put("java.naming.security.credentials",
               password);
         }
         println("enabling SLL " );
         // The security protocol is set on every run, whether or not credentials were given.
         env.put("java.naming.security.protocol", "ssl");
         jndi = new InitialContext(env);
         println("Created JNDI InitialContext with ");
      } catch (NamingException e) {
         println("ERROR:  Cannot create JNDI InitialContext: "
            + e.toString());
         throw new SiebelJMSException("CREATING_JNDI_CONTEXT", "Cannot create JNDI InitialContext: " + e.toString());
      }

      try {
         Hashtable env = jndi.getEnvironment();
         Enumeration keys = env.keys();
         while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // the password is not written to the output
            String value = key.equals("java.naming.security.credentials")
               ? "********" : env.get(key).toString();
            println("  " + key + " = " + value);
         }
      } catch (NamingException e) {
         println("ERROR retrieving environment from JNDI InitialContext: "
            + e.getMessage());
      }

      try {
         println("The InitialContext has the following entries:");
         // An empty name lists the bindings at the root of the context, one name and class per
         // line.
         NamingEnumeration entries = jndi.list("");
         while (entries.hasMoreElements()) {
            NameClassPair ncp = (NameClassPair)entries.next();
            println("  " + ncp.getName() + " (" + ncp.getClassName() + ")");
         }
      } catch (NamingException e) {
         println("ERROR retrieving listing from JNDI InitialContext: "
            + e.getMessage());
      }
      return true;
   }


   /**
    * Walks each java.class.path entry and checks that it exists, noting any jndi.properties file.
    * A missing or unreadable entry throws WRONG_CLASSPATH, while a missing jndi.properties only
    * warns.
    */
   private void checkClasspath()  throws SiebelJMSException {
      println("");
      String cp = System.getProperty("java.class.path");
      println("java.class.path = " + cp);
      println("");
      // With ":" as the separator, "lib/a.jar:classes" gives two entries: a jar that is opened,
      // and a directory that is searched.
      StringTokenizer st =
         new StringTokenizer(cp,
            System.getProperty("path.separator"));
      boolean jndiUsable = false;
      while (st.hasMoreTokens()) {
         String curPath = st.nextToken();
         // The suffix test is case-sensitive, so "A.JAR" takes the file branch and is only
         // reported as a file.
         if (curPath.endsWith(".jar") || curPath.endsWith(".zip")) {
            // The try-with-resources closes each jar after its entry count and its top-level
            // jndi.properties entry are read.
            try (JarFile jarFile = new JarFile(curPath)) {
               println("Found jar file "
                  + jarFile.getName()
                  + " with "
                  + jarFile.size()
                  + " entries.");
               if (jarFile.getEntry("jndi.properties") != null) {
                  println("NOTE:  A jndi.properties file is present in "
                     + jarFile.getName());
                  jndiUsable = true;
               }
            } catch (IOException e) {
               println("ERROR:  Cannot find jar file "
                  + curPath
                  + newline
                  + "  ");
               throw new SiebelJMSException("WRONG_CLASSPATH", "ERROR:  Cannot find jar file "
                  + curPath
                  + newline
                  + "Please check CLASSPATH");
			   }
         } else {
            // An existing entry that is neither a jar nor a directory is only reported.
            File curFile = new File(curPath);
            if (!curFile.exists()) {
               println("Cannot find file/dir "
                  + curFile.getAbsolutePath());

               throw new SiebelJMSException("WRONG_CLASSPATH", "Cannot find file/dir "
                  + curFile.getAbsolutePath()
                  + newline
                  + "Please check CLASSPATH");
            } else if (curFile.isDirectory()) {
               println("Found directory "
                  + curFile.getAbsolutePath());
               FilenameFilter filter =
                  new FilenameFilter() {
                     public boolean accept(File dir, String name) {
                        if (name.equals("jndi.properties")) {
                           return true;
                        }
                        return false;
                     }
                  };
               // Only the top level of the directory is searched, not its subdirectories.
               if (curFile.listFiles(filter).length > 0) {
                  println("NOTE:  A jndi.properties file is present in "
                     + curFile.getAbsolutePath());
                  jndiUsable = true;
               }
            } else {
               println("Found file "
                  + curFile.getAbsolutePath());
            }
         }
      }
      // An empty classpath has no entries, so it reaches this warning without any error.
      if (jndiUsable == false) {
         println("WARNING:  No jndi.properties file was found in the CLASSPATH");
      }
   }

   /**
    * Each call adds one line to the report by building a new string.
    */
   private void println(String line) {
       output += line + newline;
   }

   private void input(SiebelPropertySet inputs) {
       input = inputs;
       // The input property set is always the first thing in the report; its passwords are shown
       // as ******** like the JNDI credentials.
       SiebelPropertySet shown = input.copy();
       Enumeration names = input.getPropertyNames();
       while (names.hasMoreElements()) {
          String name = (String)names.nextElement();
          // The match is case-sensitive: ConnectionPassword and SendPassword are masked, but a
          // name ending in "password" is not.
          if (name.endsWith("Password")) {
             shown.setProperty(name, "********");
          }
       }
       println("Input property set: "+shown.toString());
   }

   /**
    * Turns the checked ClassNotFoundException into an Error so that the call sites need no try;
    * check catches it as a Throwable and writes its stack trace to the report.
    */
   static Class classForName(String cName) {
      try {
        return Class.forName(cName);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
