// Stands in for the MQ client's queue session class; only its acknowledge-mode constants
// (those of javax.jms.Session) are used.
package com.ibm.mq.jms;

import javax.jms.QueueSession;

public abstract class MQQueueSession implements QueueSession
{
}
