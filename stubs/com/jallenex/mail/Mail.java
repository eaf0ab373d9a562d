/*
 * Stand-in for the mail framework's mail, which no registry serves: only the members that
 * MailSender calls.
 */
package com.jallenex.mail;

public class Mail {

	MailEnvelope envelope;
	MailMessageBody body;
	String subject = "";
	String subjectEncoding;

	private Mail(MailEnvelope pEnvelope, MailMessageBody pBody) {
		envelope = pEnvelope;
		body = pBody;
	}

	public static Mail createMail(MailEnvelope pEnvelope, MailMessageBody pBody) {
		return new Mail(pEnvelope, pBody);
	}

	public void setMailSubject(String pSubject, String pEncoding) {
		subject = pSubject;
		subjectEncoding = pEncoding;
	}
}
