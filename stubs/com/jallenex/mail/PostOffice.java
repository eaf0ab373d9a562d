/*
 * Stand-in for the mail framework's post office, which no registry serves: only the members
 * that MailSender calls. It sends over SMTP through JavaMail to pServer, "host" or "host:port".
 */
package com.jallenex.mail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class PostOffice {

	private String appl;
	private String server;

	public PostOffice(String pAppl, String pServer) {
		appl = pAppl;
		server = pServer;
	}

	/**
	 * A mail that the server refuses, or a server that is not there, counts as failed.
	 */
	public MailSendResult deliverMail(Mail pMail) {
		try {
			Properties props = new Properties();
			int colon = server.lastIndexOf(':');
			props.put("mail.smtp.host", colon < 0 ? server : server.substring(0, colon));
			if (colon >= 0) {
				props.put("mail.smtp.port", server.substring(colon + 1));
			}
			MimeMessage msg = new MimeMessage(Session.getInstance(props));
			msg.setFrom(pMail.envelope.sender);
			msg.setRecipients(Message.RecipientType.TO,
					(InternetAddress[]) pMail.envelope.toList.toArray(new InternetAddress[0]));
			msg.setRecipients(Message.RecipientType.CC,
					(InternetAddress[]) pMail.envelope.ccList.toArray(new InternetAddress[0]));
			msg.setSubject(pMail.subject, pMail.subjectEncoding);
			msg.setText(pMail.body.content, pMail.body.encoding, "html");
			msg.setSentDate(new java.util.Date());
			Transport.send(msg);
			return new MailSendResult(appl, 1, 0, null);
		} catch (Exception e) {
			return new MailSendResult(appl, 0, 1, e.toString().replaceAll("\\s+", " "));
		}
	}
}
