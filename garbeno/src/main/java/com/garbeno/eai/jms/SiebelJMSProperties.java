/*
 * Reads named settings from a SiebelPropertySet and turns them into typed values for JMS sending,
 * receiving and publishing. Each getter reads one key. Several getters replace a missing or empty
 * value with a default or with null. The numeric and enumerated getters throw SiebelJMSException
 * with INVALID_ARGUMENT when the text does not parse. Entries prefixed "SIEBEL_JMS:" are gathered
 * into a map. The value, file-reference and byte accessors pass straight through to the wrapped
 * set. log writes the connection settings through SiebelJMSLogger with passwords masked.
 */
package com.garbeno.eai.jms;

import com.garbeno.data.SiebelPropertySet;

import java.util.Enumeration;
import java.util.HashMap;

import javax.jms.DeliveryMode;
import javax.jms.Message;

/**
 * The SiebelJMSProperties class wraps a SiebelPropertySet holding the JMS-specific
 * properties that will be passed into the JMS sender or receiver.
 * <P>
 * There are many "getter" methods on this class that allow you to extract the values of the
 * JMS-specific properties that are defined by the constant strings in this class.  In addition,
 * this class has a method for extracting the values of the message properties (those prefixed
 * with "SIEBEL_JMS:") and storing them in a HashMap.
 */

public class SiebelJMSProperties
{
	/**
	 * The reference is stored as given, so each getter reads the set's current contents, and
	 * replyTo(String) writes back into the same set.
	 */
	private SiebelPropertySet propSet;
	/**
	 * Property keys looked up in the wrapped set. The JMS header keys reuse the JMS header names.
	 */
	public static final String CONNECTION_FACTORY = "ConnectionFactory";
	public static final String CONNECTION_USERNAME = "ConnectionUsername";
	public static final String CONNECTION_PASSWORD = "ConnectionPassword";
	public static final String SEND_QUEUE = "SendQueue";
	public static final String RECEIVE_QUEUE = "ReceiveQueue";
	public static final String RECEIVE_TIMEOUT = "ReceiveTimeout";
	public static final String TOPIC = "Topic";
	public static final String COMMIT_TRANSACTION = "CommitTransaction";
	public static final String SUBSCRIBER_IDENTIFIER = "SubscriberIdentifier";
        public static final String PRIORITY = "JMSPriority";
        public static final String DELIVERY_MODE = "JMSDeliveryMode";
        public static final String EXPIRATION = "JMSExpiration";
        public static final String REPLY_TO = "JMSReplyTo";
        public static final String CORRELATION_ID = "JMSCorrelationID";
        public static final String JMS_TYPE = "JMSType";
	public static final String SEND_USERNAME = "SendUsername";
	public static final String SEND_PASSWORD = "SendPassword";
	public static final String RECEIVE_USERNAME = "ReceiveUsername";
	public static final String RECEIVE_PASSWORD = "ReceivePassword";
	public static final String TOPIC_USERNAME = "TopicUsername";
	public static final String TOPIC_PASSWORD = "TopicPassword";
	public static final String DISABLE_JNDI_OBJECT_CACHE = "DisableJNDIObjectCache";


	/**
	 * No null check is made here; a null set makes the first getter call throw
	 * NullPointerException.
	 */
	public SiebelJMSProperties(SiebelPropertySet propSet)
	{
		this.propSet = propSet;
	}

	public String sendQueue()
	{
		return propSet.getProperty(SEND_QUEUE);
	}

	public String subscriberIdentifier()
	{
		return propSet.getProperty(SUBSCRIBER_IDENTIFIER);
	}

	public String topic()
	{
		return propSet.getProperty(TOPIC);
	}

	/**
	 *  Returns the Message's properties as a HashMap.
	 */
	public HashMap getMessageProperties()
	{
		// Strips the prefix from each matching name. For example, "SIEBEL_JMS:Region" with value
		// "EU" becomes the entry Region -> EU, and names without the prefix are skipped.
		HashMap hashMap = new HashMap();
		Enumeration propertyNames = propSet.getPropertyNames();
		while (propertyNames.hasMoreElements())
		{
			// Reset on every pass, so a name that fails the cast is skipped as "" instead of
			// reusing the previous name.
			String propName = "";
			try
			{
				propName = (String) propertyNames.nextElement();
			}
			catch (ClassCastException e)
			{
				// in case of bad property, just move along
			}
			if (propName.startsWith("SIEBEL_JMS:"))
				hashMap.put(propName.substring("SIEBEL_JMS:".length()),
							propSet.getProperty(propName));
		}
		return hashMap;
	}
	public String receiveQueue()
	{
		return propSet.getProperty(RECEIVE_QUEUE);
	}

	/**
	 * A missing or empty value means commit. Otherwise only "true", in any letter case, returns
	 * true, so "yes" returns false.
	 */
	public boolean commitTransaction()
	{
		String value = propSet.getProperty(COMMIT_TRANSACTION);
		if ((value == null) || value.equals(""))
			return true;
		return value.equalsIgnoreCase("true");
	}

	// Methods for ascertaining the isStringValue and other
	// settings of the SiebelPropertySet values that
	// would be sent on to this object.
	public boolean isStringValue()
	{
		return propSet.isStringValue();
	}

	public String getValue()
	{
		return propSet.getValue();
	}

	public boolean isFileRef()
	{
		return propSet.isFileRef();
	}

	public String getFileRef()
	{
		return propSet.getFileRef();
	}

	/**
	 * Like the other pass-through accessors above, it returns whatever the wrapped set holds,
	 * without checks.
	 */
	public byte[] getByteValue()
	{
		return propSet.getByteValue();
	}

        /**
         * A missing or empty JMSType falls back to the fixed type name "SiebelJMSMessage".
         */
        public String jmsType()
        {
                String value = propSet.getProperty(JMS_TYPE);
                if ((value == null) || value.equals(""))
                        return "SiebelJMSMessage";

                return value;
        }

	/**
	 *  Throws SiebelJMSException if the value is not PERSISTENT or
	 *  NON_PERSISTENT.
	 */
	public int deliveryMode() throws SiebelJMSException
	{
		// Matching ignores case, so "persistent" maps to DeliveryMode.PERSISTENT. Any other
		// non-empty text, such as "durable", throws INVALID_ARGUMENT.
		String value = propSet.getProperty(DELIVERY_MODE);
		if ((value == null) || value.equals(""))
			return DeliveryMode.PERSISTENT;

		if (value.equalsIgnoreCase("PERSISTENT"))
			return DeliveryMode.PERSISTENT;
		else if (value.equalsIgnoreCase("NON_PERSISTENT"))
			return DeliveryMode.NON_PERSISTENT;
		else
			throw new SiebelJMSException(SiebelJMSException.INVALID_ARGUMENT,
										 "JMSDeliveryMode must be either PERSISTENT or NON_PERSISTENT");
	}

        /**
         *  Throws SiebelJMSException if value is not an integer.
         */
        public int priority() throws SiebelJMSException
        {
                // No range check is made. "12" returns 12 and " 4" with a space throws, while a
                // missing value yields Message.DEFAULT_PRIORITY.
                String value = propSet.getProperty(PRIORITY);
                if ((value == null) || value.equals(""))
                        return Message.DEFAULT_PRIORITY;

                try
                {
                        return Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                {
                        throw new SiebelJMSException(SiebelJMSException.INVALID_ARGUMENT,
                                                                                 "JMSPriority must be an integer.");
                }
        }

        /**
         * An empty value becomes null, so callers can test for null alone.
         */
        public String correlationID()
        {
                String value = propSet.getProperty(CORRELATION_ID);
                if ((value == null) || value.equals(""))
                        return null;
                return value;
        }

        public String replyTo()
        {
                String value = propSet.getProperty(REPLY_TO);
                if ((value == null) || value.equals(""))
                        return null;

                return value;
        }

        /**
         * Null or empty input leaves any existing JMSReplyTo value in the set unchanged.
         */
        public void replyTo(String replyTo)
        {
        	if (replyTo == null || replyTo.equals(""))
        		return;
        	
    		propSet.setProperty(REPLY_TO, replyTo);
        }

        /**
         *  Throws SiebelJMSException if value is not an integer.
         */
        public long expiration() throws SiebelJMSException
        {
                // The text is parsed with Integer.parseInt and widened to long, so text outside
                // the int range, such as "3000000000", also takes the INVALID_ARGUMENT path. A
                // missing value gives Message.DEFAULT_TIME_TO_LIVE.
                String value = propSet.getProperty(EXPIRATION);
                if ((value == null) || value.equals(""))
                        return Message.DEFAULT_TIME_TO_LIVE;

                try
                {
                        return Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                {
                        throw new SiebelJMSException(SiebelJMSException.INVALID_ARGUMENT,
                                                                                 "JMSExpiration must be an integer.");
                }
        }

        /**
         *  Throws SiebelJMSException if value is not an integer.
         */
        public long receiveTimeout() throws SiebelJMSException
        {
                // A missing or empty value gives 3000. The same int-range parsing rule as
                // expiration applies.
                String value = propSet.getProperty(RECEIVE_TIMEOUT);
                if ((value == null) || value.equals(""))
                        return 3000;

                try
                {
                        return Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                {
                        throw new SiebelJMSException(SiebelJMSException.INVALID_ARGUMENT,
                                                                                 "ReceiveTimeout must be an integer.");
                }
        }

        /**
         * Unlike the username and password getters, an empty factory name is turned into null
         * here.
         */
        public String connectionFactory()
        {
                String value = propSet.getProperty(CONNECTION_FACTORY);
                if ((value == null) || value.equals(""))
			return null;

                return value;
	}

	/**
	 * This and the following credential getters return the raw value, so an empty string passes
	 * through unchanged.
	 */
	public String connectionUsername()
	{
		return propSet.getProperty(CONNECTION_USERNAME);
	}

	public String connectionPassword()
	{
		return propSet.getProperty(CONNECTION_PASSWORD);
	}

	public String sendUsername()
	{
		return propSet.getProperty(SEND_USERNAME);
	}

	public String sendPassword()
	{
		return propSet.getProperty(SEND_PASSWORD);
	}

	public String receiveUsername()
	{
		return propSet.getProperty(RECEIVE_USERNAME);
	}

	public String receivePassword()
	{
		return propSet.getProperty(RECEIVE_PASSWORD);
	}

	public String topicUsername()
	{
		return propSet.getProperty(TOPIC_USERNAME);
	}

	public String topicPassword()
	{
		return propSet.getProperty(TOPIC_PASSWORD);
	}
	
	/**
	 * Returns the raw text; any parsing of it into an on or off setting is left to the caller.
	 */
	public String disableJNDIObjectCaching()
	{
		return propSet.getProperty(DISABLE_JNDI_OBJECT_CACHE);
	}
	
	/**
	 * The factory line is always written, as "=null" when unset. Other settings are written only
	 * when present, and passwords appear as "*". Nothing is written unless SiebelJMSLogger has
	 * logging enabled.
	 */
	public void log()
	{
		SiebelJMSLogger.log(null, ">" + CONNECTION_FACTORY + "=" + connectionFactory());
		if (connectionUsername() != null)
			SiebelJMSLogger.log(null, ">" + CONNECTION_USERNAME + "=" + connectionUsername());
		if (connectionPassword() != null)
			SiebelJMSLogger.log(null, ">" + CONNECTION_PASSWORD + "=*");
		if (sendQueue() != null)
			SiebelJMSLogger.log(null, ">" + SEND_QUEUE + "=" + sendQueue());
		if (sendUsername() != null)
			SiebelJMSLogger.log(null, ">" + SEND_USERNAME + "=" + sendUsername());
		if (sendPassword() != null)
			SiebelJMSLogger.log(null, ">" + SEND_PASSWORD + "=*");
		if (receiveQueue() != null)
			SiebelJMSLogger.log(null, ">" + RECEIVE_QUEUE + "=" + receiveQueue());
		if (receiveUsername() != null)
			SiebelJMSLogger.log(null, ">" + RECEIVE_USERNAME + "=" + receiveUsername());
		if (receivePassword() != null)
			SiebelJMSLogger.log(null, ">" + RECEIVE_PASSWORD + "=*");
		if (topic() != null)
			SiebelJMSLogger.log(null, ">" + TOPIC + "=" + topic());
		if (topicUsername() != null)
			SiebelJMSLogger.log(null, ">" + TOPIC_USERNAME + "=" + topicUsername());
		if (topicPassword() != null)
			SiebelJMSLogger.log(null, ">" + TOPIC_PASSWORD + "=*");
	}
}
