/*
 * Stand-in for IBM MQ's client class of this name: the real client only talks to a queue
 * manager server, which no machine here has, so the queues are held in this process.
 * Only the members that SMSSender uses.
 */
package com.ibm.mq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MQMessage {

	/** CCSID of the strings written: 1208 is UTF-8, 819 ISO-8859-1 */
	public int characterSet = 819;
	public byte[] messageId = new byte[24];

	ByteArrayOutputStream data = new ByteArrayOutputStream();

	public void writeString(String pStr) throws IOException {
		String charset;
		if (characterSet == 1208) {
			charset = "UTF-8";
		} else if (characterSet == 819) {
			charset = "ISO-8859-1";
		} else {
			throw new UnsupportedEncodingException("CCSID " + characterSet);
		}
		data.write(pStr.getBytes(charset));
	}
}
