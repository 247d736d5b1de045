package com.garbeno.eai.jms;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Drains the messages held for one durable subscription. Arguments are the factory, the topic and
 * a client ID, then optionally a connection user and password, then optionally a run-as user and
 * password.
 */
public class ClearTopic
{
	public static void main(String[] args)
		throws Throwable
	{		
		TopicConnection tc = null;
		try
		{
			String connectionFactoryName = args[0];
			String topicName = args[1];
			// This value is both the connection client ID and the durable subscription name. Pass
			// the same value on every run to reach the same stored messages.
			String clientID = args[2];

			String connectionUser = null;
			String connectionPassword = null;
			String runAsUser = null;
			String runAsPassword = null;

			/******************************************************************************
			* Create the JNDI initial context
			******************************************************************************/
			Context ctx = new InitialContext();

			// Credentials come in pairs, so with 4 or 6 arguments the last one is ignored.
			if (args.length >= 5)
			{		
				connectionUser = args[3];
				connectionPassword = args[4];
			}

			if (args.length >= 7)
			{		
				runAsUser = args[5];
				runAsPassword = args[6];
			}

			System.out.println("Clearing topic " + topicName + " with " + connectionUser
				+ "/" + "****" + "," + runAsUser + "/" + "****");

			/******************************************************************************
			* Look up the Topic and TopicConnectionFactory objects
			******************************************************************************/
			Topic topic = (Topic) ctx.lookup(topicName);	            
			TopicConnectionFactory tcf = 
				(TopicConnectionFactory) ctx.lookup(connectionFactoryName);

			/******************************************************************************
			* Create a TopicConnection
			******************************************************************************/
			if (connectionUser != null)
				tc = tcf.createTopicConnection(connectionUser, connectionPassword);
			else
				tc = tcf.createTopicConnection();

			// JMS requires the client ID to be set right after the connection is created, before
			// the session or subscriber is made.
			tc.setClientID(clientID);
			
			/******************************************************************************
			* Create a TopicSession
			******************************************************************************/
			TopicSession ts = tc.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			
			/******************************************************************************
			* Create a durable subscriber subscribing to the topic
			******************************************************************************/
			TopicSubscriber subscriber = (TopicSubscriber) 
				SiebelJNDISecurityContext.runAs(runAsUser, runAsPassword, 
					new JMSCreateDurableSubscriber(ts, topic, clientID));

			// No unsubscribe is made, so the durable subscription stays registered after this run
			// and only its pending messages are consumed.
			System.out.print("Clearing topic " + topicName + "...");
			/******************************************************************************
			* Clear topic
			******************************************************************************/
			tc.start();

			Message msg = null;
			// Starts at -1 because the final, empty receive is counted as well
			int msgCount = -1;

			// With 3 pending messages there are 4 receives, and the count ends at 3.
			do {	
				msg = (Message) SiebelJNDISecurityContext.runAs(runAsUser, runAsPassword, 
						new JMSCheckSubscribe(subscriber));
				System.out.print(".");
				msgCount++;
			} while(msg != null);

			/******************************************************************************
			* Close the durable subscriber
			******************************************************************************/
			subscriber.close();
			
			/******************************************************************************
			* Close the session
			******************************************************************************/
			ts.close();

			/******************************************************************************
			* Close the connection
			******************************************************************************/
			tc.close();

			// The count is printed only after all closes succeed. If a close fails, the catch
			// below reports that failure instead.
			System.out.println("Cleared " + msgCount + " message(s).");

			
		}
		catch (Throwable e)
		{
			/******************************************************************************
			* Print out diagnostic information about the exception
			******************************************************************************/
			System.err.println(e);
			e.printStackTrace();

			// The connection, and its session and subscriber with it, is closed so that the client
			// ID is released and its threads do not keep the process alive; close errors are ignored.
			try
			{
				if (tc != null)
					tc.close();
			}
			catch (Exception ee) {}

			/******************************************************************************
			* Re-throw exception
			******************************************************************************/
			throw e;
		}
	}


	/******************************************************************************
	* Redirect standard output and standard error to a log file
	******************************************************************************/
	private static void resetStandardOutput(String fname)
	{
		// Opens the file in append mode. Output and error share one stream, so their lines
		// interleave in the file. If the file cannot be opened, the message goes to the unchanged
		// standard error.
		try
		{
			/******************************************************************************
			* Open a stream for the file
			******************************************************************************/
			FileOutputStream fos = new FileOutputStream(fname, true);

			/******************************************************************************
			* Create print streams for this stream
			******************************************************************************/
			PrintStream output = new PrintStream(fos);

			/******************************************************************************
			* Set the standard IO streams to the new streams
			******************************************************************************/
			System.setOut(output);
			System.setErr(output);
		}
		catch (FileNotFoundException ex)
		{
			System.err.println("Could not find file " + fname);
		}
	}
}
