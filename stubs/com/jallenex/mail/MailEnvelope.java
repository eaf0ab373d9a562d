/*
 * Stand-in for the mail framework's envelope, which no registry serves: only the members that
 * MailSender calls. Addresses are parsed strictly by JavaMail.
 */
package com.jallenex.mail;

import java.util.ArrayList;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class MailEnvelope {

	public static class RecipientType {
		public static final RecipientType TO = new RecipientType(Message.RecipientType.TO);
		public static final RecipientType CC = new RecipientType(Message.RecipientType.CC);

		Message.RecipientType type;

		private RecipientType(Message.RecipientType pType) {
			type = pType;
		}
	}

	InternetAddress sender;
	ArrayList toList = new ArrayList();
	ArrayList ccList = new ArrayList();

	public MailEnvelope(String pSender) throws AddressException {
		sender = new InternetAddress(pSender, true);
	}

	/**
	 * pAddresses may hold several addresses, separated by commas.
	 */
	public void addRecipients(RecipientType pType, String pAddresses) throws AddressException {
		InternetAddress[] addresses = InternetAddress.parse(pAddresses, true);
		(pType == RecipientType.TO ? toList : ccList).addAll(Arrays.asList(addresses));
	}
}
