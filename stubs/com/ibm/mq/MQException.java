/*
 * Stand-in for IBM MQ's client class of this name: the real client only talks to a queue
 * manager server, which no machine here has, so the queues are held in this process.
 * Only the members that SMSSender uses.
 */
package com.ibm.mq;

public class MQException extends Exception {

	public MQException(String pMessage) {
		super(pMessage);
	}
}
