/*
 * Exposes JMS queue and topic messaging as named methods (Send, Receive, SendReceive, Publish,
 * Subscribe, Commit, Rollback, CloseConnection and check* diagnostics) that read a
 * SiebelPropertySet of inputs and fill one of outputs. doInvokeMethod wraps
 * doInvokeMethodWithExceptions: it retries once on a session-creation failure with a fresh
 * connection and JNDI context, and turns every error into a SiebelBusinessServiceException with a
 * StackTrace output. One connection is cached per instance, keyed by factory name and credentials,
 * together with one session, a JNDI context and a reply-to queue remembered from Receive.
 * createConnection must run before createQueueSession or createTopicSession. A session can stay
 * open across calls so that a later Commit or Rollback finishes its work.
 */
package com.garbeno.eai.jms;

import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelBusinessService;
import com.garbeno.eai.SiebelBusinessServiceException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.InvalidClientIDException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * Implements ExceptionListener because createConnection registers this instance on every new
 * connection, so asynchronous provider failures reach onException, which closes or drops the
 * cached connection.
 */
public class JMSBusinessService extends SiebelBusinessService implements ExceptionListener
{
	/**
	 * Takes the log file path from the jms.log system property; when the property is unset,
	 * getProperty yields null and that null is passed to setLogFile.
	 */
	public JMSBusinessService()
	{
		SiebelJMSLogger.setLogFile(System.getProperty("jms.log"));
	}

	/**
	 * Uses the given log file path instead of the jms.log system property.
	 */
	public JMSBusinessService(String logFile)
	{
	    SiebelJMSLogger.setLogFile(logFile);
	}

	/**
	 * Adds the elapsed time of each call to the cumulative time field, whether the call succeeds
	 * or fails, and logs the running total.
	 */
	public void doInvokeMethod(String methodName, SiebelPropertySet inputs, SiebelPropertySet outputs)
	    throws SiebelBusinessServiceException
	{

	    long startTime = System.currentTimeMillis();
	    SiebelJMSLogger.log(null, "--------------------------------------------------------------------------");
	    SiebelJMSLogger.log(null, "Invoking method " + methodName);
		
		// Use this class's loader when the current thread has no context class loader
		if(Thread.currentThread().getContextClassLoader() == null) {
			// The Class object is looked up once and kept in the static jmsBusinessServiceClass;
			// classForName turns a missing class into NoClassDefFoundError.
			Thread.currentThread().setContextClassLoader((jmsBusinessServiceClass == null ? (jmsBusinessServiceClass = classForName("com.garbeno.eai.jms.JMSBusinessService")) : jmsBusinessServiceClass).getClassLoader());
		}

	    try
	    {
	        try
	        {
	            // First attempt; a SiebelJMSException from it is either retried below or passed on
	            // to the outer handler.
	            doInvokeMethodWithExceptions(methodName, inputs, outputs);
	        }
	        catch(SiebelJMSException e)
	        {
	            // Only an error whose subtype is the CREATING_SESSION literal gets the second
	            // attempt; every other SiebelJMSException is rethrown unchanged.
	            if(e.getErrorSubtype() == "CREATING_SESSION")
	            {
	                // Close connection and try again with a brand-new connection
	                SiebelJMSLogger.log(null, "Exception during " + methodName + ":" + SiebelJMSLogger.newline + e.getStackTraceString());
	                SiebelJMSLogger.log(null, "Attempting " + methodName + " again with new Connection");
	                // Clear the old connection regardless of what happens when
	                // we attempt to close it
	                try
	                {
	                    closeConnection();
	                }
	                catch(SiebelJMSException ignored) { }
	                // dropConnection clears the connection field even when closeConnection threw,
	                // so createConnection on the retry finds null and builds a new connection.
	                dropConnection();
	                // Clearing the context makes getJNDIContext build a new SiebelJNDIContext, so
	                // the factory and destinations are looked up again on the retry.
	                jndiContext = null;
	                // Second and last attempt; a failure here is not retried and goes to the outer
	                // catch like any other error.
	                doInvokeMethodWithExceptions(methodName, inputs, outputs);
	            } else
	            {
	                throw e;
	            }
	        }
	    }
	    catch(SiebelJMSException e)
	    {

	        // Passes the error code and message through unchanged and also exposes the full stack
	        // trace as the StackTrace output property.
	        String stackTrace = e.getStackTraceString();
	        outputs.setProperty ("StackTrace", stackTrace);
	        SiebelJMSLogger.log("Error invoking " + methodName, e);
	        SiebelJMSLogger.log(null, "Threw SiebelBusinessServiceException with "
	                            + SiebelJMSLogger.newline + "ErrorCode = " + e.getErrorCode()
	                            + SiebelJMSLogger.newline + "ErrorMessage = " + e.getErrorMessage()
	                            + SiebelJMSLogger.newline + "StackTrace = " + stackTrace );
	        
	        throw new SiebelBusinessServiceException (e.getErrorCode(), e.getErrorMessage());
	    }
	    catch(Throwable t)
	    {
        	// Any other Throwable, such as a ClassCastException from an unexpected factory type,
        	// is reported as JMS_EXCEPTION with its printed stack trace in StackTrace.
        	StringWriter sw = new StringWriter();
	        t.printStackTrace (new PrintWriter(sw, true));
	        outputs.setProperty ("StackTrace", new String(sw.getBuffer()));
	        throw new SiebelBusinessServiceException ("JMS_EXCEPTION", "An unexpected error occurred (see StackTrace): " + t.getMessage());
	    }
	    finally
	    {
	        // Runs on success and failure; time is per instance and only grows, so the log shows
	        // total milliseconds spent over all calls on this object.
	        time += System.currentTimeMillis() - startTime;
	        SiebelJMSLogger.log( null, "Cumulative time = " + time );
	    }
	}

	/**
	 * Closes the cached connection when the object is garbage-collected; the JVM ignores an
	 * exception thrown out of finalize.
	 */
	public void finalize() throws SiebelJMSException
	{
    	SiebelJMSLogger.log(null, "finalize is called");
	    closeConnection();
	}

	/**
	 * Closes only the cached connection, logging a close failure instead of throwing it; the
	 * session and JNDI context are not touched here.
	 */
	public void destroy()
	{
    	SiebelJMSLogger.log(null, "destroy is called");
	    try
	    {
	        closeConnection();
	    }
	    catch(SiebelJMSException e)
	    {
	        String stackTrace = e.getStackTraceString();
	        SiebelJMSLogger.log( null, "Closing connection threw exception with "
	                            + SiebelJMSLogger.newline + "ErrorCode = " + e.getErrorCode()
	                            + SiebelJMSLogger.newline + "ErrorMessage = " + e.getErrorMessage()
	                            + SiebelJMSLogger.newline + "StackTrace = " + stackTrace );
	    }
	}

	/**
	 * Copies the remaining body in 1024-byte chunks until readBytes returns -1; for a 2500-byte
	 * body the reads return 1024, 1024, 452, then -1. The caller must reset the message first so
	 * reading starts at the body's beginning.
	 */
	public static byte[] getBytes(BytesMessage message)
	    throws JMSException
	{

	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte buffer[] = new byte[1024];

	    do
	    {
	        int bytesRead = message.readBytes(buffer);
	        if(bytesRead == -1)
	        {
	            break;
	        }
	        out.write(buffer, 0, bytesRead);
	    } while(true);
	    return out.toByteArray();
	}

	/**
	 * Dispatches on the method name ignoring case, except that the check prefix matches only
	 * "check" or "Check". After a successful operation it commits and closes the session, or
	 * leaves it open when commitTransaction is false.
	 */
	public void doInvokeMethodWithExceptions (String methodName, SiebelPropertySet inputs, SiebelPropertySet outputs)
	    throws SiebelJMSException
	{
	    // Builds the call's settings from the inputs and logs them before any JMS work starts.
	    SiebelJMSProperties jmsProperties = new SiebelJMSProperties(inputs);
	    jmsProperties.log();

	    // JMS Defaults
	    int acknowledgeMode = Session.AUTO_ACKNOWLEDGE;
	    // With a transacted session, sends and receives take effect only at commit, and the JMS
	    // API ignores the acknowledge mode for transacted sessions.
	    boolean transacted = true;
	    
	    try {
			if(methodName.equalsIgnoreCase("Send"))
			{
			    createConnection (jmsProperties, "Queue");
			    createQueueSession (transacted, acknowledgeMode);
			    // Sends under the send credentials; the provider-assigned message ID becomes the
			    // JMSMessageID output.
			    outputs.setProperty ("JMSMessageID", (String)SiebelJNDISecurityContext.runAs(jmsProperties.sendUsername(), jmsProperties.sendPassword(), new JMSSecureSend(this, jmsProperties)));
			    outputs.setValue ("<Message sent>");
			}
			else if(methodName.equalsIgnoreCase("Receive"))
			{
			    createConnection (jmsProperties, "Queue");
			    createQueueSession (transacted, acknowledgeMode);
			    // A null correlation ID means no selector, so the next message on the receive
			    // queue is taken; a null result means the wait timed out.
			    Message message = (Message)SiebelJNDISecurityContext.runAs(jmsProperties.receiveUsername(), jmsProperties.receivePassword(), new JMSSecureReceive(this, jmsProperties, null));
			    setOutput (outputs, message);
			    if(message != null)
			    {
			        SiebelJMSLogger.log (null, "Received message");

			        // Remember the ReplyTo Queue so that a following Send
			        // on this Business Service replies to it
			        try
			        {
			            Destination dest = message.getJMSReplyTo();
			            // Only a Queue reply destination is kept; a Topic leaves replyToQueue as
			            // it was. close() clears it, so it survives to a later Send only when the
			            // session is left open.
			            if((dest != null) && (dest instanceof Queue))
			            {
			                replyToQueue = (Queue)dest;
			            }
			        }
			        catch(JMSException ignored)
			        {
			            ;
			        }
			    }
			    else
			    {
			    	SiebelJMSLogger.log(null, "No message is received");
			    }
			}
			else if(methodName.equalsIgnoreCase("SendReceive"))
			{
			    // Send...
			    createConnection (jmsProperties, "Queue");
			    createQueueSession (transacted, acknowledgeMode);
			    // SendReceive needs the receive queue up front because it is set as the ReplyTo of
			    // the outgoing message.
			    String receiveQueue = jmsProperties.receiveQueue();
			    if((receiveQueue == null) || (receiveQueue.equals("")))
			    {
			        throw new SiebelJMSException ("MISSING_PARAMETER", "ReceiveQueue");
			    }
			    jmsProperties.replyTo (receiveQueue);
			    String msgID;
			    // Read before sending so a caller-supplied ID can be told apart from the null that
			    // means no ID was given.
			    String correlationID = jmsProperties.correlationID();
			    msgID = (String)SiebelJNDISecurityContext.runAs(jmsProperties.sendUsername(), jmsProperties.sendPassword(), new JMSSecureSend (this, jmsProperties));
			    // The commit is needed here because the session is transacted: without it the
			    // request would not be delivered, nobody could answer it, and the receive below
			    // would time out.
			    commitSession();
			    // Receive... ..the result after session is committed..
			    if(correlationID == null)
			    {
			        // With no caller-supplied ID the reply is matched on the request's own ID; if
			        // the send returned ID X, the receiver waits for JMSCorrelationID = 'X'.
			        correlationID = msgID;
			    }
			    // The reply is read in the same transacted session and committed or left open by
			    // the common code after the dispatch.
			    setOutput (outputs, (Message)SiebelJNDISecurityContext.runAs(jmsProperties.receiveUsername(), jmsProperties.receivePassword(), new JMSSecureReceive (this, jmsProperties, correlationID)));
			}
			else if(methodName.equalsIgnoreCase("Publish"))
			{
			    createConnection (jmsProperties, "Topic");
			    createTopicSession (transacted, acknowledgeMode);
			    // Publishes under the topic credentials and returns the provider-assigned message
			    // ID as JMSMessageID.
			    outputs.setProperty ("JMSMessageID", (String)SiebelJNDISecurityContext.runAs(jmsProperties.topicUsername(), jmsProperties.topicPassword(), new JMSSecurePublish (this, jmsProperties)));
			    outputs.setValue ("<Message published>");
			}
			else if(methodName.equalsIgnoreCase("Subscribe"))
			{
			    // The identifier is required because it serves both as the connection's client ID
			    // and as the durable subscription name.
			    String subscriberIdentifier = jmsProperties.subscriberIdentifier();
			    if((subscriberIdentifier == null) || (subscriberIdentifier.equals("")))
			    {
			        throw new SiebelJMSException ("MISSING_PARAMETER", "SubscriberIdentifier");
			    }
			    // Don't use cached connection for subscribers

			    synchronized (this)
			    {
			        // A fresh connection is needed because the JMS API allows a client ID to be
			        // set only right after a connection is created, before it is used.
			        closeConnection();
			    }
			    createConnection (jmsProperties, "Topic");
			    // Must come before createTopicSession: creating a session counts as using the
			    // connection, after which setting the client ID is not allowed.
			    setConnectionClientID (subscriberIdentifier);
			    createTopicSession (transacted, acknowledgeMode);
			    setOutput(outputs, (Message)SiebelJNDISecurityContext.runAs(jmsProperties.topicUsername(), jmsProperties.topicPassword(), new JMSSecureDurableSubscribe(this, jmsProperties)));
			}
			else if(methodName.equalsIgnoreCase("Commit"))
			{
			    // Commits the session left open by an earlier call; with no open session
			    // commitSession throws COMMITTING_SESSION. close() then clears the session, so the
			    // common commit block below is skipped.
			    commitSession();
			    outputs.setValue ("<Session committed>");
			    close();
			}
			else if(methodName.equalsIgnoreCase("Rollback"))
			{
			    // With no open session rollbackSession does nothing, so this still reports a
			    // rollback.
			    rollbackSession();
			    outputs.setValue ("<Session rolled back>");
			    close();
			}
			else if (methodName.equalsIgnoreCase ("CloseConnection"))
			{
			    // Skips closing when no connection is cached, but reports the connection as closed
			    // either way.
			    if(getConnection() != null)
			    {
			        closeConnection();
			    }
			    outputs.setValue ("<Connection closed>");
			}
			else if (methodName.startsWith ("check") || methodName.startsWith ("Check"))
			{
			    // Diagnostic calls go to JMSDebugger with the raw inputs and outputs, without a
			    // connection or session from this class.
			    JMSDebugger.check (methodName, inputs, outputs);
			}
			else
			{
				// Unknown names fail here, which also triggers the rollback-and-close below.
				throw new SiebelJMSException ("INVALID_METHOD", methodName);			
			}
	    } catch (SiebelJMSException se) {
	        try
	        {
	            // Undoes any uncommitted work and ends the session after a failure; if this
	            // cleanup itself fails, the original error is still the one thrown.
	            rollbackSession();
	            close();
	            SiebelJMSLogger.log(null, methodName + " failed.");
	        }
	        catch(SiebelJMSException ignored)
	        {
	            throw se;
	        }
	        throw se;
	    }

	    // Commit and close the session if requested;
	    // otherwise leave it open for a later Commit or Rollback
	    if(getSession() != null)
	    {
	        // commitTransaction decides whether this call's work is final now or waits for a later
	        // Commit or Rollback call.
	        if(jmsProperties.commitTransaction())
	        {
	            commitSession();
	            close();
	        }
	        else
	        {
	            // The flag makes the next createQueueSession or createTopicSession reuse this
	            // session instead of closing it.
	            sessionIntentionallyLeftOpen = true;
	            SiebelJMSLogger.log(null, "JMS session intentionally left open.");
	        }
	    }
	    SiebelJMSLogger.log(null, methodName + " successfully executed.");
	}

	/**
	 * An invalid client ID gets one more try after a 2000 ms pause; the more specific
	 * InvalidClientIDException must be caught before JMSException, its superclass. Any other
	 * failure closes the cached connection and is reported as SETTING_CONNECTION_CLIENT_ID.
	 */
	private void setConnectionClientID (String clientID)
		throws SiebelJMSException
	{
	    if(clientID == null || clientID.equals ("")) {
	        throw new SiebelJMSException ("MISSING_PARAMETER", "SubscriberIdentifier");
	    } else
	    {
	        try
	        {
	            getConnection().setClientID (clientID);
	        }
	        catch(InvalidClientIDException e)
	        {
	            // Wait a bit and try once more
	            try
	            {
	                Thread.sleep (2000L);
	            }
	            catch(InterruptedException ignored) { }

	            try
	            {
	                getConnection().setClientID (clientID);
	            }
	            catch(JMSException retryFailure)
	            {
	                throw new SiebelJMSException ("SETTING_CONNECTION_CLIENT_ID", retryFailure);
	            }
	        }
	        catch(JMSException e)
	        {
	            // Close cached connection
	            try
	            {
	                closeConnection();
	            }
	            catch(SiebelJMSException ignored) { }
	            throw new SiebelJMSException ("SETTING_CONNECTION_CLIENT_ID", e);
	        }
	        return;
	    }
	}

	/**
	 * Closes the current session unless it was left open for a later Commit or Rollback, then
	 * creates a new topic session when none remains. A left-open session is reused even if it is a
	 * queue session.
	 */
	private void createTopicSession(boolean transacted, int acknowledgeMode) 
	    throws SiebelJMSException
	{

	    if((getSession() != null) && (!sessionIntentionallyLeftOpen))
	    {
	        closeSession();
	    }

	    if(getSession() == null)
	    {
	        try
	        {
	            TopicSession topicSession = null;
	            TopicConnection topicConnection;
		        
		        try {
		            // createConnection reuses a cached connection regardless of domain, so a
		            // connection created for queues can reach this cast; it fails with
		            // WRONG_CONNECTION_TYPE unless it also implements TopicConnection.
		            topicConnection = (TopicConnection)getConnection();
		        }
		        catch (ClassCastException ce) {
		            throw new SiebelJMSException ("WRONG_CONNECTION_TYPE");
		        }
		        topicSession = topicConnection.createTopicSession(transacted, acknowledgeMode);
		        
	            if(topicSession != null)
	            {
	                session = topicSession;
	            }
	            else
	            {
	                throw new SiebelJMSException ("OBTAINING_TOPIC_SESSION");
	            }
	        }
	        catch(JMSException e)
	        {
	            // This subtype is the one that makes doInvokeMethod retry with a new connection.
	            throw new SiebelJMSException ("CREATING_SESSION", e);
	        }
	    }
	}

	/**
	 * Creates a durable subscriber named by the subscriber identifier, waits up to receiveTimeout
	 * for one message, then closes the subscriber. The durable subscription itself is not removed,
	 * so messages published meanwhile stay waiting for the next Subscribe. It returns null on
	 * timeout.
	 */
	Message subscribe(SiebelJMSProperties jmsProperties)
	    throws SiebelJMSException
	{

	    if((jmsProperties.topic() == null) || (jmsProperties.topic().equals ("")))
	    {
	        throw new SiebelJMSException ("MISSING_PARAMETER", "Topic");
	    }

	    Topic topic;
	    boolean lookupObject = true;
	    // Only a value of "true" in any case passes false to the lookup; null or any other value
	    // keeps true.
	    if((jmsProperties.disableJNDIObjectCaching() != null) && (jmsProperties.disableJNDIObjectCaching().equalsIgnoreCase("true")))
	    {
	        lookupObject = false;
	    }
	    topic = getJNDIContext().getTopic(jmsProperties.topic(), lookupObject);

	    TopicSubscriber topicSubscriber = null;

	    try
	    {
	        topicSubscriber = getTopicSession().createDurableSubscriber (topic, jmsProperties.subscriberIdentifier());
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CREATING_DURABLE_SUBSCRIBER", e);
	    }

	    Message message;

	    // The connection must be started before receive, since a stopped connection delivers no
	    // messages.
	    startConnection();

	    try
	    {
	        // The timeout is in milliseconds; in the JMS API a timeout of 0 blocks until a message
	        // arrives.
	        message = topicSubscriber.receive (jmsProperties.receiveTimeout());
	        String subscriberIdentifier = jmsProperties.subscriberIdentifier();
	        if(message == null)
	        {
	            SiebelJMSLogger.log (jmsProperties.topic(), subscriberIdentifier + " timed out after " + jmsProperties.receiveTimeout() + " ms");
	        }
	        else
	        {
	            SiebelJMSLogger.log (jmsProperties.topic(), subscriberIdentifier + " Message subscribed: " + SiebelJMSLogger.newline + message);
	        }
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("RECEIVING_MESSAGE", e);
	    }

	    try
	    {
	        topicSubscriber.close();
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CLOSING_SUBSCRIBER", e);
	    }

	    return message;
	}

	/**
	 * Uses a new publisher for each call and closes it afterwards; the message ID is read only
	 * after publish because the provider assigns it during publish.
	 */
	String publish (SiebelJMSProperties jmsProperties)
	    throws SiebelJMSException
	{

	    if((jmsProperties.topic() == null) || (jmsProperties.topic().equals ("")))
	    {
	        throw new SiebelJMSException ("MISSING_PARAMETER", "Topic");
	    }

	    Topic topic;
	    boolean lookupObject = true;
	    if((jmsProperties.disableJNDIObjectCaching() != null) && (jmsProperties.disableJNDIObjectCaching().equalsIgnoreCase("true")))
	    {
	        lookupObject = false;
	    }
	    topic = getJNDIContext().getTopic(jmsProperties.topic(), lookupObject);

	    TopicPublisher topicPublisher = null;

	    try
	    {
	        topicPublisher = getTopicSession().createPublisher(topic);
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CREATING_PUBLISHER", e);
	    }

	    Message message = createMessage (jmsProperties);

	    // Publish the topic..
	    try
	    {
	        // Delivery mode, priority and expiration from the inputs override the publisher's
	        // defaults for this message.
	        topicPublisher.publish (message, jmsProperties.deliveryMode(), jmsProperties.priority(), jmsProperties.expiration());
	        SiebelJMSLogger.log (jmsProperties.topic(), "Published a " + message.getClass());
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("PUBLISHING_MESSAGE", e);
	    }

	    try
	    {
	        topicPublisher.close();
	        topicPublisher = null;
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CLOSING_PUBLISHER", e);
	    }

	    try
	    {
	        return message.getJMSMessageID();
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("READING_MESSAGE_ID", e);
	    }
	}

	/**
	 * Does nothing without a session; after a rollback it clears the left-open flag so the next
	 * session creation closes this session normally.
	 */
	private void rollbackSession ()
	    throws SiebelJMSException
	{
	    if(getSession() != null)
	    {
	        try
	        {
	            getSession().rollback();
	            sessionIntentionallyLeftOpen = false;
	            SiebelJMSLogger.log(null, "JMS session rolled back.");
	        }
	        catch(JMSException e)
	        {
	            throw new SiebelJMSException ("ROLLING_BACK_SESSION", e);
	        }
	    }
	}

	/**
	 * Maps a received message to outputs: TimedOut, the body as a string or bytes value, the
	 * standard headers, then each custom property under a SIEBEL_JMS: prefix, so a property
	 * OrderId with value 42 becomes SIEBEL_JMS:OrderId = "42".
	 */
	private void setOutput(SiebelPropertySet outputs, Message message)
	    throws SiebelJMSException
	{
	    if(message == null)
	    {
	        // A null message means the receive timed out; no body or headers are set.
	        outputs.setProperty ("TimedOut", "true");
	        return;
	    }
	    outputs.setProperty ("TimedOut", "false");

	    SiebelJMSLogger.log(null, "Received an instance of the " + message.getClass());
	    if(message instanceof TextMessage)
	    {
	        try
	        {
	            outputs.setValue (((TextMessage)message).getText());
	        }
	        catch(JMSException e)
	        {
	            throw new SiebelJMSException ("READING_TEXT_MESSAGE", e);
	        }
	    }
	    else if(message instanceof BytesMessage)
	    {
	        try {
	            BytesMessage bytesMessage = (BytesMessage)message;
	            // reset puts the body in read mode at its first byte, which getBytes relies on to
	            // copy the whole body.
	            bytesMessage.reset();
	            outputs.setByteValue (getBytes(bytesMessage));
	        }
	        catch(JMSException e)
	        {
	            throw new SiebelJMSException ("READING_BYTES_MESSAGE", e);
	        }
	    }
	    else
	    {
	        // Map, Object and Stream messages are rejected here, after TimedOut has already been
	        // set to false.
	        throw new SiebelJMSException ("UNSUPPORTED_MESSAGE_TYPE", message.getClass().toString());
	    }

	    try
	    {

	        outputs.setProperty ("JMSMessageID", message.getJMSMessageID());
	        // The timestamp becomes a decimal string of epoch milliseconds, and the redelivered
	        // flag becomes "true" or "false".
	        outputs.setProperty ("JMSTimestamp", new Long(message.getJMSTimestamp()).toString());
	        outputs.setProperty ("JMSRedelivered", new Boolean(message.getJMSRedelivered()).toString());
	        // Null headers are written as empty strings, so JMSType and JMSCorrelationID are
	        // always present in the outputs.
	        if(message.getJMSType() != null)
	        {
	            outputs.setProperty ("JMSType", message.getJMSType());
	        }
	        else
	        {
	            outputs.setProperty ("JMSType", "");
	        }
	        if(message.getJMSCorrelationID() != null)
	        {
	            outputs.setProperty ("JMSCorrelationID", message.getJMSCorrelationID());
	        }
	        else
	        {
	            outputs.setProperty ("JMSCorrelationID", "");
	        }
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("READING_HEADERS", e);
	    }

	    try
	    {
	        // Get other custom properties
	        for(Enumeration enumeration = message.getPropertyNames(); enumeration.hasMoreElements();)
	        {
	            String propertyName = (String)enumeration.nextElement();
	            // The prefix test skips every name beginning with JMS, including provider JMSX
	            // properties.
	            if(!propertyName.startsWith ("JMS"))
	            {
	                Object propertyValue = message.getObjectProperty (propertyName);
	                if(propertyValue != null)
	                {
	                    outputs.setProperty ("SIEBEL_JMS:" + propertyName, propertyValue.toString());
	                }
	                else
	                {
	                    outputs.setProperty ("SIEBEL_JMS:" + propertyName, "");
	                    SiebelJMSLogger.log(null, "Custom property " + propertyName + " has NULL value");
	                }
	            }
	        }

	    }
	    catch(JMSException ignored)
	    {
	        // A failure while reading properties is ignored, so properties copied before the
	        // failure stay in the outputs.
	        ;
	    }
	}


	/**
	 * Ends the session, forgets the reply-to queue, and closes the JNDI context and connection
	 * only when they are not cached. Both cache flags start true and nothing in this class sets
	 * them false, so the connection and context normally outlive this call.
	 */
	private void close()
	    throws SiebelJMSException
	{
	    closeSession();
	    setSession (null);
	    replyToQueue = null;
	    if(!jndiContextCached)
	    {
	        if(getJNDIContext() != null)
	        {
	            getJNDIContext().close();
	            jndiContext = null;
	        }
	    }
	    if(!connectionCached)
	    {
	        closeConnection();
	    }
	}

	private void closeSession()
	    throws SiebelJMSException
	{
	    // No session is not an error; close and the create methods call this unconditionally.
	    if(getSession() == null)
	    {
	        return;
	    }
	    try
	    {
	        getSession().close();
	        setSession(null);
	        SiebelJMSLogger.log(null, "JMS session closed.");
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CLOSING_SESSION", e);
	    }
	}

	// Synchronized with onException, which runs on the connection's own thread: the field is
	// cleared only together with the connection that was closed, never a newer one.
	private synchronized void closeConnection()
	    throws SiebelJMSException
	{
	    // The connection is stopped before it is closed. An IllegalStateException means it is
	    // already unusable, so the field is cleared anyway. Any other JMSException leaves the
	    // field set and is thrown as CLOSING_CONNECTION; callers such as doInvokeMethod and
	    // onException then use dropConnection.
	    if(getConnection() != null)
	    {
	        try
	        {
	            getConnection().stop();
	            getConnection().close();
	            connection = null;
	            SiebelJMSLogger.log(null, "Connection is closed");
	        }
	        catch (javax.jms.IllegalStateException jmse)
	        {
	            SiebelJMSLogger.log(null, "fail to close connection due to exception:"+jmse.getMessage() +"\nignore the exception and throw away the connection.");
	            connection=null;
	        }
	        catch(JMSException e)
	        {
	            throw new SiebelJMSException ("CLOSING_CONNECTION", e);
	        }
	    }
	}

	// A connection that could not be stopped is still closed when it is thrown away, so its
	// threads end.
	private synchronized void dropConnection()
	{
	    // Reading and clearing the field under the lock means no other caller can pick up the
	    // dropped connection while it is being closed; close errors are ignored.
	    Connection dropped = connection;
	    connection = null;
	    try
	    {
	        if(dropped != null)
	            dropped.close();
	    }
	    catch(JMSException ignored) { }
	}

	private void commitSession ()
	    throws SiebelJMSException
	{
	    // Without a session the commit fails as COMMITTING_SESSION.
	    if(getSession() == null)
	    {
	        throw new SiebelJMSException ("COMMITTING_SESSION", "No open session");
	    }
	    try
	    {
	        getSession().commit();
	        // A successful commit ends any left-open state, so the next session creation may close
	        // and replace this session.
	        sessionIntentionallyLeftOpen = false;
	        SiebelJMSLogger.log(null, "JMS session committed.");
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("COMMITTING_SESSION", e);
	    }
	}

	/**
	 * Same rules as createTopicSession: reuse a session left open on purpose, otherwise close it
	 * and create a new queue session on the cached connection.
	 */
	private void createQueueSession(boolean transacted, int acknowledgeMode) throws SiebelJMSException
	{
	    if(getSession() != null)
	    {
	        if(!sessionIntentionallyLeftOpen)
	        {
	            closeSession();
	        }
	    }

	    if(getSession() == null)
	    {
	        try
	        {
	            QueueSession queueSession = null;
	            QueueConnection queueConnection;
		        
		        try
		        {
		            queueConnection = (QueueConnection)getConnection();
		        }
		        catch (ClassCastException ce) {
		            throw new SiebelJMSException ("WRONG_CONNECTION_TYPE");
		        }
		        queueSession = queueConnection.createQueueSession(transacted, acknowledgeMode);
		        
	            if(queueSession != null)
	            {
	                session = queueSession;
	            }
	            else
	            {
	                throw new SiebelJMSException ("OBTAINING_QUEUE_SESSION");
	            }
	        }
	        catch(JMSException e)
	        {
	            // This subtype makes doInvokeMethod retry once with a new connection.
	            throw new SiebelJMSException ("CREATING_SESSION", e);
	        }
	    }
	}

	/**
	 * Creates a receiver on the named receive queue, filtered by correlation ID when one is given,
	 * starts the connection, waits up to receiveTimeout ms, and closes the receiver. It returns
	 * null on timeout.
	 */
	Message receive(SiebelJMSProperties jmsProperties, String correlationID)
	    throws SiebelJMSException
	{
	    if((jmsProperties.receiveQueue() == null) || (jmsProperties.receiveQueue().equals ("")))
	    {
	        throw new SiebelJMSException ("MISSING_PARAMETER", "ReceiveQueue");
	    }

	    boolean lookupObject = true;
	    if((jmsProperties.disableJNDIObjectCaching() != null) && (jmsProperties.disableJNDIObjectCaching().equalsIgnoreCase("true")))
	    {
	        lookupObject = false;
	    }
	    Queue receiveQueue = getJNDIContext().getQueue(jmsProperties.receiveQueue(), lookupObject);

	    QueueReceiver queueReceiver = null;
	    try
	    {
	        // A correlation ID of ab'c becomes the selector JMSCorrelationID = 'ab''c', so only
	        // the matching reply is taken.
	        if(correlationID != null)
	        {
	            // Quotes inside a selector string literal are escaped by doubling them
	            queueReceiver = getQueueSession().createReceiver (receiveQueue, "JMSCorrelationID = '" + correlationID.replace("'", "''") + "'");
	        }
	        else
	        {
	            queueReceiver = getQueueSession().createReceiver (receiveQueue);
	        }
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CREATING_RECEIVER", e);
	    }

	    Message msg;

	    // Delivery only happens on a started connection; starting an already started connection
	    // has no effect in the JMS API.
	    startConnection();

	    try
	    {
	        msg = queueReceiver.receive (jmsProperties.receiveTimeout());
	        if(msg == null)
	        {
	            SiebelJMSLogger.log (jmsProperties.receiveQueue(), "Timed out after " + jmsProperties.receiveTimeout() + " ms");
	        }
	        else
	        {
	            SiebelJMSLogger.log (jmsProperties.receiveQueue(), "Message received");
	        }
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("RECEIVING_MESSAGE", e);
	    }

	    try
	    {
	        // The receiver is closed on each call, so no consumer stays on the queue between
	        // calls.
	        queueReceiver.close();
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CLOSING_RECEIVER", e);
	    }

	    return msg;
	}

	private void startConnection() 
		throws SiebelJMSException
	{
	    try
	    {
	        // A null cached connection makes this throw NullPointerException rather than
	        // STARTING_CONNECTION.
	        getConnection().start();
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("STARTING_CONNECTION", e);
	    }
	    return;
	}

	// JMS Exception Handling during asynchronous JMS call:
	public void onException(JMSException jmse)
	{
	    // Runs on a provider thread. It closes the broken connection; if closing fails,
	    // dropConnection clears the field anyway so the next createConnection builds a new one. A
	    // NullPointerException raised while closing is logged, not thrown back.
	    SiebelJMSLogger.log ("onException called: ", jmse);
	    try
	    {
	        closeConnection();
	    }
	    catch (SiebelJMSException e)
	    {
	    	dropConnection();
	    }
	    catch (NullPointerException npe)
	    {
	        SiebelJMSLogger.log ("NullPointerException during closeConnection() in response to onException: ", jmse);
	    }
	}


	String send(SiebelJMSProperties jmsProperties) throws SiebelJMSException
	{

	    // A reply-to queue remembered from a Receive in the same open session takes priority;
	    // SendQueue is required only when there is none.
	    Queue sendQueue = replyToQueue;
	    if(sendQueue == null)
	    {
	        // A queue explicitly named as a property
	        String sendQueueName = jmsProperties.sendQueue();
	        if((sendQueueName == null) || (sendQueueName.equals("")))
	        {
	            throw new SiebelJMSException ("MISSING_PARAMETER", "SendQueue");
	        }
	        boolean lookupObject = true;
	        if((jmsProperties.disableJNDIObjectCaching() != null) && (jmsProperties.disableJNDIObjectCaching().equalsIgnoreCase("true")))
	        {
	            lookupObject = false;
	        }
	        sendQueue = getJNDIContext().getQueue(sendQueueName, lookupObject);
	    }

	    QueueSender queueSender = null;
	    try
	    {
	        queueSender = getQueueSession().createSender (sendQueue);
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CREATING_SENDER", e);
	    }

	    // The message is built after the sender, on the current session, so its body and headers
	    // follow the current inputs.
	    Message message = createMessage (jmsProperties);

	    // Send the message..
	    try
	    {
	        // Delivery mode, priority and expiration from the inputs override the sender's
	        // defaults.
	        queueSender.send (message, jmsProperties.deliveryMode(), jmsProperties.priority(), jmsProperties.expiration());
	        SiebelJMSLogger.log (jmsProperties.sendQueue(), "Sent a " + message.getClass());
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("SENDING_MESSAGE", e);
	    }

	    try
	    {
	        queueSender.close();
	        queueSender = null;
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("CLOSING_SENDER", e);
	    }

	    try
	    {
	        // The provider assigns the message ID during send, so it is read only after send
	        // returns.
	        return message.getJMSMessageID();
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("READING_MESSAGE_ID", e);
	    }
	}

	/**
	 * A string value gives a TextMessage; otherwise a BytesMessage is filled from the referenced
	 * file or the byte value, and null bytes leave the body empty. Headers and string properties
	 * from the inputs are then set on either kind.
	 */
	private Message createMessage(SiebelJMSProperties jmsProperties) 
	    throws SiebelJMSException
	{
	    Message message = null;
	    if(jmsProperties.isStringValue())
	    {
	        try
	        {
	            message = getSession().createTextMessage (jmsProperties.getValue());
	            SiebelJMSLogger.log(null, "Creating TextMessage ");
	        }
	        catch(JMSException e)
	        {
	            throw new SiebelJMSException ("CREATING_TEXT_MESSAGE", e);
	        }
	    }
	    else
	    {
	        try
	        {
	            message = getSession().createBytesMessage();
			    byte bytes[];
			    if(jmsProperties.isFileRef())
			    {
			        SiebelJMSLogger.log(null, "ReadingFile..");
			        bytes = readFile(jmsProperties);
			    }
			    else
			    {
			        bytes = jmsProperties.getByteValue();
			    }

		        if(bytes != null)
		        {
                    ((BytesMessage)message).writeBytes (bytes);
		        }
	            SiebelJMSLogger.log(null, "Creating BytesMessage");
	        }
	        catch(JMSException e)
	        {
	            throw new SiebelJMSException ("CREATING_BYTES_MESSAGE", e);
	        }
	    }

	    // Set the various headers..
	    try
	    {
	        // JMSType is always set, even to null, while the correlation ID is set only when
	        // present.
	        message.setJMSType (jmsProperties.jmsType());
	        if(jmsProperties.correlationID() != null) {
	        	message.setJMSCorrelationID (jmsProperties.correlationID());	        
	        }
	        if(jmsProperties.replyTo() != null)
	        {
	            boolean lookupObject = true;
	            if((jmsProperties.disableJNDIObjectCaching() != null) && (jmsProperties.disableJNDIObjectCaching().equalsIgnoreCase("true")))
	            {
	                lookupObject = false;
	            }
	            // The reply-to name is resolved through JNDI, so an unknown name fails in the
	            // lookup rather than at send time.
	            message.setJMSReplyTo (getJNDIContext().getQueue(jmsProperties.replyTo(), lookupObject));
	        }
	    }
	    catch(JMSException e)
	    {
	        throw new SiebelJMSException ("SETTING_MESSAGE_HEADER", e);
	    }

	    // Set the message properties..
	    HashMap properties = jmsProperties.getMessageProperties();
	    // Each custom property is set as a string property; HashMap iteration order is not
	    // defined, so the order of setting them is not fixed.
	    if(properties.size() > 0)
	    {
	        Iterator iterator = properties.keySet().iterator();
	        do
	        {
	            if(!iterator.hasNext())
	            {
	                break;
	            }
	            String key = (String)iterator.next();
	            String value = (String)properties.get (key);
	            try
	            {
	                message.setStringProperty(key, value);
	            }
	            catch(JMSException e)
	            {
	                throw new SiebelJMSException ("SETTING_MESSAGE_PROPERTIES", e);
	            }
	        } while(true);
	    }
	    return message;
	}

	/**
	 * Reuses the cached connection only when the factory name, username and password all match the
	 * cached ones, comparing null-safely; the domain type is not part of that test. Cached user u
	 * with a new call giving no username means a new connection; the same factory, u and the same
	 * password means reuse.
	 */
	private void createConnection(SiebelJMSProperties jmsProperties, String jmsDomainType) 
	    throws SiebelJMSException
	{
	    String connFactoryName = jmsProperties.connectionFactory();
	    String username = jmsProperties.connectionUsername();
	    String password = jmsProperties.connectionPassword();

	    // An empty factory name passes this check and fails later in the JNDI lookup.
	    if(connFactoryName == null)
	    {
	        throw new SiebelJMSException ("MISSING_PARAMETER", "ConnectionFactory");
	    }

	    if((getConnection() == null) ||
	       (!connFactoryName.equals (cachedFactoryName)) ||
	       ((username == null) && (cachedConnectionUsername != null)) ||
	       ((username != null) && (!username.equals (cachedConnectionUsername))) ||
	       ((password == null) && (cachedConnectionPassword != null)) ||
	       ((password != null) && (!password.equals (cachedConnectionPassword)))
	      )
	    {
	        if(getConnection() != null)
	        {
	            closeConnection();
	            SiebelJMSLogger.log(null, "Replacing connection from ConnectionFactory " + cachedFactoryName + " with one from " +
	                                connFactoryName + " or with differnt credential");
	        }
	        else
	        {
	            SiebelJMSLogger.log(null, "No cached connection found");
	        }

	        boolean lookupObject = true;
	        if((jmsProperties.disableJNDIObjectCaching() != null) && (jmsProperties.disableJNDIObjectCaching().equalsIgnoreCase("true")))
	        {
	            lookupObject = false;
	        }
	        // The factory must implement the queue or topic factory interface for the domain, or
	        // the cast below throws ClassCastException, which doInvokeMethod reports as
	        // JMS_EXCEPTION.
	        ConnectionFactory connFactory = getJNDIContext().getFactory(connFactoryName, lookupObject);
	        try
	        {
	            // A null or empty username creates the connection without credentials. A domain
	            // other than Queue or Topic leaves connection null and ends in
	            // OBTAINING_CONNECTION.
	            if("Queue".equals (jmsDomainType))
	            {
	                if(jmsProperties.connectionUsername() != null && ! jmsProperties.connectionUsername().equals(""))
	                    connection = ((QueueConnectionFactory)connFactory).createQueueConnection (jmsProperties.connectionUsername(), jmsProperties.connectionPassword());
	                else
	                    connection = ((QueueConnectionFactory)connFactory).createQueueConnection ();
	            }
	            else if("Topic".equals (jmsDomainType))
	            {
	                if(jmsProperties.connectionUsername() != null && ! jmsProperties.connectionUsername().equals(""))
	                    connection = ((TopicConnectionFactory)connFactory) .createTopicConnection (jmsProperties.connectionUsername(), jmsProperties.connectionPassword());
	                else
	                connection = ((TopicConnectionFactory)connFactory).createTopicConnection();
	            }
	            // A connection that breaks later is thrown away by onException
	            if(getConnection() != null)
	                getConnection().setExceptionListener(this);
	        }
	        catch(JMSException e)
	        {
	            throw new SiebelJMSException ("CREATING_CONNECTION", e);
	        }
	        if(getConnection() == null)
	        {
	            throw new SiebelJMSException ("OBTAINING_CONNECTION");
	        }
	        // The cache key is updated only after a connection exists, so a failed creation never
	        // matches a later call.
	        cachedFactoryName = connFactoryName;
	        cachedConnectionUsername = username;
	        cachedConnectionPassword = password;
	        if(jmsProperties.connectionUsername() != null && ! jmsProperties.connectionUsername().equals(""))
	        {
	            SiebelJMSLogger.log(null, "New secure connection created");
	        }
	        else
	        {
	            SiebelJMSLogger.log(null, "New connection created");
	        }
	    }
	}

	/**
	 * Reads the file named by the file reference into one array; an empty file gives an empty
	 * array. If the file shrinks while reading, readFully throws EOFException, an IOException, so
	 * it also maps to READ_FILE_ERROR.
	 */
	private byte[] readFile(SiebelJMSProperties jmsProperties) throws SiebelJMSException
	{
	    String fileName = jmsProperties.getFileRef();
	    try
	    {
	        File file = new File(fileName);
	        FileInputStream fileReader= new FileInputStream(file);
	        DataInputStream reader = new DataInputStream(fileReader);
	        // The whole file is read into one array sized by its length. A missing file and a read
	        // error both map to READ_FILE_ERROR; the file is closed either way.
	        byte contents[] = new byte[(int)file.length()];
	        try
	        {
	            reader.readFully(contents);
	        }
	        finally
	        {
	            fileReader.close();
	            reader.close();
	        }
	        return contents;
	    }
	    catch(FileNotFoundException e)
	    {
	        throw new SiebelJMSException ("READ_FILE_ERROR", e);
	    }
	    catch(IOException e)
	    {
	        throw new SiebelJMSException ("READ_FILE_ERROR", e);
	    }
	}

	/**
	 * Creates the context on first use; close() and the retry path clear it so it is rebuilt.
	 */
	private SiebelJNDIContext getJNDIContext()
	    throws SiebelJMSException
	{
	    if(jndiContext == null)
	    {
	        jndiContext = new SiebelJNDIContext ();
	    }
	    return jndiContext;
	}

	public Session getSession() 
	{
	    return session;
	}

	/**
	 * A null session casts to null, so callers get null instead of WRONG_SESSION_TYPE when no
	 * session exists.
	 */
	public QueueSession getQueueSession() throws SiebelJMSException
	{
	    try
	    {
	        return (QueueSession)session;
	    }
	    catch(ClassCastException e)
	    {
	        throw new SiebelJMSException ("WRONG_SESSION_TYPE");
	    }
	}

	public TopicSession getTopicSession() throws SiebelJMSException
	{
	    try
	    {
	        return (TopicSession)session;
	    }
	    catch(ClassCastException e)
	    {
	        throw new SiebelJMSException ("WRONG_SESSION_TYPE");
	    }
	}

	public void setSession (Session session)
	{
	    this.session = session;
	}

	public Connection getConnection ()
	{
	    return connection;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an Error rather than a checked exception.
	 */
	static Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    }
        catch(ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	/**
	 * Cumulative milliseconds spent in doInvokeMethod over the object's lifetime.
	 */
	private long time;
	/**
	 * True while a session is kept open on purpose for a later Commit or Rollback; commit and
	 * rollback reset it.
	 */
	private boolean sessionIntentionallyLeftOpen;
	/**
	 * The one connection shared by all calls on this instance; createConnection replaces it, and
	 * closeConnection and dropConnection clear it.
	 */
	private Connection connection;
	/**
	 * Holds either a QueueSession or a TopicSession, depending on which create method ran last.
	 */
	private Session session;
	private SiebelJNDIContext jndiContext;
	/**
	 * Both flags start true and are never changed here, so close() keeps the connection and the
	 * JNDI context.
	 */
	private boolean connectionCached = true;
	private boolean jndiContextCached = true;
	/**
	 * Factory name and credentials of the cached connection, compared by createConnection to
	 * decide whether to reuse it.
	 */
	private String cachedFactoryName;
	private String cachedConnectionUsername;
	private String cachedConnectionPassword;
	/**
	 * Set by Receive from the message's JMSReplyTo, used by send in place of SendQueue, and
	 * cleared by close().
	 */
	private Queue replyToQueue;
	static Class jmsBusinessServiceClass;
}
