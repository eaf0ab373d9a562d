/*
 * Stand-in for IBM MQ's client class of this name: the real client only talks to a queue
 * manager server, which no machine here has, so the queues are held in this process.
 * Only the members that SMSSender uses.
 */
package com.ibm.mq;

import java.util.UUID;
import java.util.Vector;

public class MQQueue {

	private Vector delivered;
	private Vector uncommitted;
	private boolean open = true;

	/** pUncommitted: the queue manager's list of what waits for its commit */
	MQQueue(Vector pDelivered, Vector pUncommitted) {
		delivered = pDelivered;
		uncommitted = pUncommitted;
	}

	public void put(MQMessage pMsg, MQPutMessageOptions pPmo) throws MQException {
		if (!open) {
			throw new MQException("queue is closed");
		}
		if ((pPmo.options & 64) != 0) {
			pMsg.messageId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).getBytes();
		}
		if ((pPmo.options & 2) != 0) {
			uncommitted.add(new Object[] { delivered, pMsg });
		} else {
			delivered.add(pMsg);
		}
	}

	/** Messages put under syncpoint still wait for the queue manager's commit. */
	public void close() throws MQException {
		open = false;
	}
}
