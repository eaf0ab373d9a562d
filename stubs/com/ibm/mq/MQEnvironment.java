/*
 * Stand-in for IBM MQ's client class of this name: the real client only talks to a queue
 * manager server, which no machine here has, so the queues are held in this process.
 * Only the members that SMSSender uses.
 */
package com.ibm.mq;

import java.util.Hashtable;

public class MQEnvironment {

	public static String hostname;
	public static String channel;
	public static int port;
	public static String userID;
	public static Hashtable properties = new Hashtable();
}
