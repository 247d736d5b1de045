/*
 * Runs one JMSBusinessService method from the command line: parse turns the arguments into a
 * method name and an input property set, and main invokes that method once with those inputs. When
 * a NegativeTest=true pair is given, a copy of the inputs with every password property set to
 * "wrong" is also invoked before and after the real call, and it reports passed only when
 * SiebelBusinessServiceException is thrown. The service is destroyed at the end.
 */
package com.garbeno.eai.jms;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelBusinessServiceException;

import java.util.StringTokenizer;

public class JMSBusSvcTest
{

	/**
	 * Set only inside parse, so main must call parse before reading it.
	 */
	private static boolean bNegTest = false;

	private static String parse(String[] args, SiebelPropertySet inputs) {

		if (args.length < 3)
		{
			System.out.println("syntax: please provide method name, message and input property");
			System.exit(1);
		}

		String methodName = args[0];

		// The second argument becomes the property set's own value, the message, not a named
		// property.
		inputs.setValue(args[1]);

		StringTokenizer pairs = new StringTokenizer(args[2], ",");

		String prefix = null;
		if ( args.length >= 4 )
			prefix = args[3];

		while (pairs.hasMoreTokens()) {
			String paramValue = pairs.nextToken();
			// Empty tokens are skipped, so "Topic=" yields one token and "Topic=a=b" yields three;
			// both fail the check below and exit.
			StringTokenizer parts = new StringTokenizer(paramValue, "=");
			if (parts.countTokens() != 2)
			{
				System.out.println("syntax:");
				System.out.println("\tmethodname message param1=value1,param2=value2...");
				System.exit(1);
			}
			String name = parts.nextToken();
			String value = parts.nextToken();

			// The NegativeTest pair is consumed here and never stored in inputs; any value other
			// than true leaves the flag as it was.
			if ( name.equalsIgnoreCase("NegativeTest") )
			{
				if ( value.equalsIgnoreCase("true") )
					bNegTest = true;
				continue;
			}

			if (prefix != null)
			{
				// With prefix "p", ConnectionFactory=cf is stored as "p=cf"; all other names keep
				// their plain value.
				if ( name.equalsIgnoreCase("ConnectionFactory") ||
					name.equalsIgnoreCase("SendQueue") ||
					name.equalsIgnoreCase("ReceiveQueue" ) ||
					name.equalsIgnoreCase("Topic") )
				value = prefix + "=" + value;
			}

			inputs.setProperty(name, value);
		}

		return methodName;
	}

	
	public static void main(String[] args) 
		throws SiebelBusinessServiceException, SiebelException {

		String methodName = null;

		SiebelPropertySet inputs = new SiebelPropertySet();
		SiebelPropertySet outputs = new SiebelPropertySet();
		SiebelPropertySet negInputs = null;

		methodName = parse(args, inputs);

		JMSBusinessService svc = new JMSBusinessService();

		if ( bNegTest )
		{
			// Copied after parsing, so it carries every real setting except the four overridden
			// passwords.
			negInputs = new SiebelPropertySet(inputs);
			negInputs.setProperty("SendPassword", "wrong");
			negInputs.setProperty("ReceivePassword", "wrong");
			negInputs.setProperty("TopicPassword", "wrong");
			negInputs.setProperty("ConnectionPassword", "wrong");

			try
			{
				System.out.println("Execute negative test");

				svc.doInvokeMethod(methodName,negInputs,new SiebelPropertySet());

				System.out.println("negative test failed");
			}
			catch ( SiebelBusinessServiceException ex )
			{
				System.out.println("negative test passed");
			}
		}

		// A failed real call is reported without rethrowing, so the second negative run and
		// destroy still happen.
		try
		{
			System.out.println("Execute test");

			svc.doInvokeMethod(methodName,inputs,outputs);

			System.out.println("test passed");

			System.out.println("Output property set: ");
			System.out.println(outputs.toString());
		}
		catch ( SiebelBusinessServiceException ex )
		{
			System.out.println("test failed");

			ex.printStackTrace();
		}

		if ( bNegTest )
		{
			try
			{
				System.out.println("Execute negative test");

				svc.doInvokeMethod(methodName,negInputs,new SiebelPropertySet());

				System.out.println("negative test failed");
			}
			catch ( SiebelBusinessServiceException ex )
			{
				System.out.println("negative test passed");
			}
		}

		svc.destroy();
	}
}
