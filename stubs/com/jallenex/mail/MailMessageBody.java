/*
 * Stand-in for the mail framework's message body, which no registry serves: only the member
 * that MailSender calls.
 */
package com.jallenex.mail;

public class MailMessageBody {

	String content;
	String encoding;

	private MailMessageBody(String pContent, String pEncoding) {
		content = pContent;
		encoding = pEncoding;
	}

	public static MailMessageBody createHtmlMessageBody(String pContent, String pEncoding) {
		return new MailMessageBody(pContent, pEncoding);
	}
}
