/*
 * Tests SMSSender: setup rows in TB_SMS_SETUP and TB_SMS_CHANNELMAP are written once, then each
 * send is checked through the text that ConsoleEcho.of returns for the run and through the row it
 * leaves in TB_SMS_TXNS. The request is expected as an SMSRequest XML document whose message text
 * is entity-escaped. Its Type is ascii or utf8 by language, and its Channel comes from the channel
 * map. Tests also check that sends hand back their database sessions. A sender without an 'IN'
 * setup row is expected to send and record nothing.
 */
package com.jallenex.clsUtil.sms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallenex.clsUtil.ClsutlDAO;
import com.jallenex.clsUtil.ConsoleEcho;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SMSSenderTest {

	@BeforeAll
	static void setUpTheQueue() throws Exception {
		Connection conn = ClsutlDAO.getConnection();
		Statement stmt = conn.createStatement();
		// Values go by column position; later asserts expect the seventh, 'smsuser', as
		// APPLICATION_CODE and the last, 'APP9', as the request's AppID.
		stmt.executeUpdate("INSERT INTO TB_SMS_SETUP VALUES ('SMSAPP', 'IN', 'mq.host', 'SMS.CH', 'QM1', 'SMS.REQ', 'smsuser', 1414, 'APP9')");
		// An 'OUT' row only, which the last test expects not to be enough to send.
		stmt.executeUpdate("INSERT INTO TB_SMS_SETUP VALUES ('SMSOUT', 'OUT', 'mq.host', 'SMS.CH', 'QM1', 'SMS.REQ', 'outuser', 1414, 'APP8')");
		stmt.executeUpdate("INSERT INTO TB_SMS_CHANNELMAP VALUES ('OTP', 'SMS1')");
		conn.commit();
		ClsutlDAO.closeConnection(conn);
	}

	/** the TB_SMS_TXNS row of a member, or null */
	private static ResultSet txnOf(String pMemberID) throws Exception {
		// Returns the result set already moved to its first row, so callers read columns straight
		// away.
		PreparedStatement stmt = ClsutlDAO.getConnection().prepareStatement("SELECT * FROM TB_SMS_TXNS WHERE MEMBER_ID = ?");
		stmt.setString(1, pMemberID);
		ResultSet rs = stmt.executeQuery();
		return rs.next() ? rs : null;
	}

	@Test
	void sendsAnSmsThroughTheQueueAndRecordsIt() throws Exception {
		// The text holds <, >, & and ', each expected as an entity both in the request and in
		// MSG_CONTENT.
		String echoed = ConsoleEcho.of(() -> SMSSender.getInstance("SMSAPP")
				.SendMQMessage("Code <1234> & 'more'", "85291234567", "M001", "login OTP", "OTP", "en"));

		assertTrue(echoed.contains("SMS Message :<SMSRequest><AppID>APP9</AppID>"
				+ "<Message>Code &lt;1234&gt; &amp; &apos;more&apos;</Message><Mobile>85291234567</Mobile>"
				+ "<Type>ascii</Type><AllowMultipleMessages>true</AllowMultipleMessages><Channel>SMS1</Channel></SMSRequest>"),
				echoed);
		ResultSet txn = txnOf("M001");
		assertNotNull(txn);
		assertEquals("smsuser", txn.getString("APPLICATION_CODE"));
		assertEquals("Code &lt;1234&gt; &amp; &apos;more&apos;", txn.getString("MSG_CONTENT"));
		assertEquals("85291234567", txn.getString("RECEIVER"));
		assertEquals("login OTP", txn.getString("REMARK"));
		assertEquals("PEN", txn.getString("STATUS"));
		assertEquals(0, txn.getInt("RETRY_COUNT"));
		assertNotNull(txn.getTimestamp("CREATE_DATE"));
		// The id is expected as 24 lowercase hex characters.
		assertEquals(24, txn.getString("MESSAGE_ID").length());
		assertTrue(txn.getString("MESSAGE_ID").matches("[0-9a-f]+"));

		// the first instance serves every later caller, over the same queue manager; only "en" is ascii
		echoed = ConsoleEcho.of(() -> SMSSender.getInstance("OTHER")
				.SendMQMessage("\u4f60\u597d", "85291234568", "M002", "", "NOCHANNEL", "zh"));
		assertTrue(echoed.contains("<Type>utf8</Type><AllowMultipleMessages>true</AllowMultipleMessages><Channel></Channel>"));
		assertEquals("\u4f60\u597d", txnOf("M002").getString("MSG_CONTENT"));
		// Each send is expected to get its own message id.
		assertNotEquals(txn.getString("MESSAGE_ID"), txnOf("M002").getString("MESSAGE_ID"));
	}

	private static int sessions(Statement pStmt) throws Exception {
		// Counts every open database session, including the one held by pStmt, so before and after
		// counts compare like with like.
		ResultSet rs = pStmt.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void sendsReleaseTheirConnectionsAndAFailedRecordIsLogged() throws Exception {
		SMSSender sender = SMSSender.getInstance("SMSAPP");
		Statement stmt = ClsutlDAO.getConnection().createStatement();
		int before = sessions(stmt);
		String echoed = ConsoleEcho.of(() -> {
			sender.SendMQMessage("hi", "85291234569", "M003", "", "OTP", "en");
			// A 501-character remark is expected to make recording fail with an SQLException that
			// is logged, not thrown, while M003 is still recorded.
			sender.SendMQMessage("hi", "85291234560", "M004", "x".repeat(501), "OTP", "en");
		});
		assertEquals(before, sessions(stmt));
		assertNotNull(txnOf("M003"));
		assertTrue(echoed.contains("SMSSender>setSMSTx: SQLException"), echoed);
	}

	@Test
	void anApplicationWithoutAnInSetupSendsAndRecordsNothing() throws Exception {
		// No setup row at all, so no TB_SMS_TXNS row is expected.
		new SMSSender("NOSETUP").SendMQMessage("hi", "85290000000", "M404", "", "OTP", "zh");
		assertNull(txnOf("M404"));
		new SMSSender("SMSOUT").SendMQMessage("hi", "85290000001", "M405", "", "OTP", "zh");
		assertNull(txnOf("M405"));
	}
}
