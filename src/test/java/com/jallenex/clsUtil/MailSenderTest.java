/*
 * A GreenMail SMTP server is started and stopped around each test on the port the test settings
 * give as MAIL_SERVER, and mail goes through the MailSender singleton. The tests check the
 * recipients, CC and charset of an HTML mail and the ISO-8859-1 default of the one-recipient call.
 * They also check that failures are logged and deliver nothing, and how languages map to mail
 * charsets.
 */
package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MailSenderTest {

	private static final String SUBJECT = "\u8a02\u55ae\u78ba\u8a8d";
	private static final String HTML = "<p>\u60a8\u597d, <b>Chan</b></p>";

	// listens on MAIL_SERVER of the test settings
	private GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
	/**
	 * One shared instance serves every test, while each test gets a fresh server.
	 */
	private MailSender sender = MailSender.getInstance();

	@BeforeEach
	void startServer() {
		smtp.start();
	}

	@AfterEach
	void stopServer() {
		smtp.stop();
	}

	@Test
	void sendsAnHtmlMailToManyRecipientsWithCcAndCharset() throws Exception {
		sender.sendMail(SUBJECT, HTML, "noreply@example.com",
				new String[] { "a@example.com", "b@example.com" }, "c@example.com", "BIG5");

		// Two To addresses and one CC give three deliveries on the server, so the wait asks for
		// three messages.
		assertTrue(smtp.waitForIncomingEmail(5000, 3));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals(SUBJECT, mail.getSubject());
		assertEquals("noreply@example.com", mail.getFrom()[0].toString());
		assertEquals(2, mail.getRecipients(Message.RecipientType.TO).length);
		assertEquals("b@example.com", mail.getRecipients(Message.RecipientType.TO)[1].toString());
		assertEquals("c@example.com", mail.getRecipients(Message.RecipientType.CC)[0].toString());
		// The server may give the charset quoted or not and in either case.
		assertTrue(mail.getContentType().matches("(?i)text/html; charset=\"?big5\"?"), mail.getContentType());
		assertEquals(HTML, ((String) mail.getContent()).trim());
	}

	@Test
	void oneRecipientDefaultsToIso88591() throws Exception {
		sender.sendMail("Caf\u00e9", "<p>caf\u00e9 \u4e2d</p>", "noreply@example.com", "a@example.com");

		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertTrue(mail.getContentType().matches("(?i)text/html; charset=\"?iso-8859-1\"?"), mail.getContentType());
		// é has an ISO-8859-1 byte and survives, while the CJK char has none and arrives as "?".
		assertEquals("<p>caf\u00e9 ?</p>", ((String) mail.getContent()).trim());
		// The one-recipient call sets no CC header.
		assertNull(mail.getRecipients(Message.RecipientType.CC));
	}

	@Test
	void failuresAreLoggedAndDeliverNothing() throws Exception {
		// An empty recipient sends nothing and writes nothing to the console.
		assertEquals("", ConsoleEcho.of(() -> sender.sendMail("s", "c", "noreply@example.com", "", "BIG5")));

		// A list holding a string that is not an address fails to parse and is logged as
		// AddressException.
		String log = ConsoleEcho.of(() -> sender.sendMail("s", "c", "noreply@example.com", "a@example.com, not an address", "", "BIG5"));
		assertTrue(log.contains("AddressException"), log);
		// An unknown charset is logged together with the recipient it was meant for.
		log = ConsoleEcho.of(() -> sender.sendMail("s", "c", "noreply@example.com", "a@example.com", "UTF8", "NO-SUCH-CHARSET"));
		assertTrue(log.contains("Exception during send mail") && log.contains("Email: a@example.com"), log);
		assertEquals(0, smtp.getReceivedMessages().length);

		// With the server stopped, delivery fails and the summary line counts it, showing the
		// recipient array.
		smtp.stop();
		log = ConsoleEcho.of(() -> sender.sendMail("s", "c", "noreply@example.com", new String[] { "a@example.com" }, "BIG5"));
		assertTrue(log.contains("0 mail(s) sent, 1 failed"), log);
		assertTrue(log.contains("Email: [a@example.com]"), log);
	}

	@Test
	void mapsLanguagesToMailCharsets() {
		// Language codes ignore case, and an unknown code or null falls back to ISO-8859-1.
		assertEquals("BIG5", sender.getEncodingName("TC"));
		assertEquals("BIG5", sender.getEncodingName("zh"));
		assertEquals("GB2312", sender.getEncodingName("sc"));
		assertEquals("Shift_JIS", sender.getEncodingName("ja"));
		assertEquals("EUC-KR", sender.getEncodingName("KR"));
		assertEquals("ISO-8859-1", sender.getEncodingName("th"));
		assertEquals("ISO-8859-1", sender.getEncodingName(null));
	}
}
