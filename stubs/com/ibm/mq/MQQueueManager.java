/*
 * Stand-in for IBM MQ's client class of this name: the real client only talks to a queue
 * manager server, which no machine here has, so the queues are held in this process.
 * Only the members that SMSSender uses.
 */
package com.ibm.mq;

import java.util.Hashtable;
import java.util.Vector;

public class MQQueueManager {

	/** queue manager and queue name to the messages delivered on that queue */
	private static Hashtable queues = new Hashtable();

	private String name;
	private Vector uncommitted = new Vector();

	public MQQueueManager(String pName) throws MQException {
		if (MQEnvironment.hostname == null || MQEnvironment.hostname.equals("")
				|| pName == null || pName.equals("")) {
			throw new MQException("no queue manager to connect to: host [" + MQEnvironment.hostname
					+ "], queue manager [" + pName + "]");
		}
		name = pName;
	}

	public MQQueue accessQueue(String pQueueName, int pOpenOptions) throws MQException {
		if (pQueueName == null || pQueueName.equals("")) {
			throw new MQException("no queue name given to " + name);
		}
		String key = name + "/" + pQueueName;
		Vector delivered;
		synchronized (queues) {
			delivered = (Vector) queues.get(key);
			if (delivered == null) {
				delivered = new Vector();
				queues.put(key, delivered);
			}
		}
		return new MQQueue(delivered, uncommitted);
	}

	/** Delivers what was put under syncpoint through this queue manager. */
	public void commit() throws MQException {
		synchronized (uncommitted) {
			for (int i = 0; i < uncommitted.size(); i++) {
				Object[] put = (Object[]) uncommitted.get(i);
				((Vector) put[0]).add(put[1]);
			}
			uncommitted.clear();
		}
	}
}
