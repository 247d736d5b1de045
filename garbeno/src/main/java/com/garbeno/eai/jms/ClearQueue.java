package com.garbeno.eai.jms;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Drains a JMS queue by receiving without waiting until no message is returned. Arguments are the
 * factory name and the queue name, then optionally a connection user and password, then optionally
 * a run-as user and password.
 */
public class ClearQueue
{
	public static void main(String[] args)
		throws Throwable
	{		
		QueueConnection qc = null;
		try
		{
			// The first two arguments are required; with fewer, the index exception is printed and
			// rethrown like any other failure.
			String connectionFactoryName = args[0];
			String queueName = args[1];

			String runAsUser = null;
			String runAsPassword = null;
			String connectionUser = null;
			String connectionPassword = null;

			// Credentials come in pairs, so with 3 or 5 arguments the last one is ignored.
			if (args.length >= 4)
			{
				connectionUser = args[2];
				connectionPassword = args[3];
			}

			if (args.length >= 6)
			{
				runAsUser = args[4];
				runAsPassword = args[5];
			}

			System.out.println("Clearing queue " + queueName + " with " + connectionUser
				+ "/" + "****" + "," + runAsUser + "/" + "****");

			/******************************************************************************
			* Create the JNDI initial context
			******************************************************************************/
			Context ctx = new InitialContext();

			/******************************************************************************
			* Look up the Queue and QueueConnection factory objects
			******************************************************************************/
			Queue queue = (Queue) ctx.lookup(queueName);	            
			QueueConnectionFactory qcf = 
				(QueueConnectionFactory) ctx.lookup(connectionFactoryName);

			/******************************************************************************
			* Create a QueueConnection
			******************************************************************************/
			// Without a connection user the factory's default identity is used, even when run-as
			// credentials are given.
			if (connectionUser != null)
				qc = qcf.createQueueConnection(connectionUser, connectionPassword);
			else
				qc = qcf.createQueueConnection();
			
			System.out.println("Created connection");

			/******************************************************************************
			* Create a QueueSession
			******************************************************************************/
			QueueSession qs = qc.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			
			System.out.println("Created session");

			System.out.print("Clearing queue " + queueName + "...");
			/******************************************************************************
			* Clear queue
			******************************************************************************/
			qc.start();

			Message msg = null;
			// Starts at -1 because the final, empty receive is counted as well
			int msgCount = -1;

			// Each receive runs under the run-as identity. The loop stops at the first null, so it
			// keeps going as long as messages are still arriving.
			do {
				msg = (Message) SiebelJNDISecurityContext.runAs(runAsUser, runAsPassword, 
							new JMSReceiveNoWait(qs,queue));
				System.out.print(".");
				msgCount++;
			} while(msg != null);

			// With 3 waiting messages there are 4 receives and 4 dots, and the count printed is 3.
			System.out.println("Cleared " + msgCount + " message(s).");

			/******************************************************************************
			* Close the session
			******************************************************************************/
			qs.close();

			/******************************************************************************
			* Close the connection
			******************************************************************************/
			qc.close();
			
		}
		catch (Throwable e)
		{
			/******************************************************************************
			* Print out diagnostic information about the exception
			******************************************************************************/
			System.err.println(e);
			e.printStackTrace();

			// The connection, and its session with it, is closed so that its threads do not keep
			// the process alive; close errors are ignored.
			try
			{
				if (qc != null)
					qc.close();
			}
			catch (Exception ee) {}

			/******************************************************************************
			* Re-throw exception
			******************************************************************************/
			throw e;
		}
	}
}
