/*
 * Stand-in for IBM MQ's client class of this name: the real client only talks to a queue
 * manager server, which no machine here has, so the queues are held in this process.
 * Only the members that SMSSender uses.
 */
package com.ibm.mq;

public class MQPutMessageOptions {

	/** 2: put under syncpoint; 64: give the message a new message id */
	public int options = 0;
}
