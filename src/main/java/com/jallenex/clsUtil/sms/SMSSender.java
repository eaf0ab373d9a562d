/*
 * Sends SMS requests as XML messages to an IBM MQ queue and records each sent message as a
 * database row. The constructor reads the MQ settings for one application code and the
 * function-to-channel map from the database. The queue manager connection is made lazily on the
 * first send and kept in a static field. After an MQ error that field is set back to null, so the
 * next send connects again. SendMQMessage escapes the text, fills the template, puts and commits
 * the message under syncpoint, then inserts a pending row keyed by the MQ message id.
 */
package com.jallenex.clsUtil.sms;

import com.jallenex.clsUtil.ClsutlDAO;
import com.jallenex.clsUtil.Log;
import com.jallenex.clsUtil.UtilBean;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSSender {
	
	private String MQhostName;
	private String MQchannel;
	private String queueManagerName;
	private String queueName;
	private int MQport;
	private String MQUserID;
	private MQQueue queue;
	private String appid;
	/**
	 * Keys are FUNCTION_CODE values and values are CHANNEL_CODE values, filled once by
	 * loadSMSChannel; a later row with the same function code overwrites an earlier one.
	 */
	HashMap map_smsChannel = new HashMap();

	private UtilBean util = new UtilBean();
	/**
	 * Static, so every SMSSender shares one connection; it is null until the first send and after
	 * any MQException in SendMQMessage.
	 */
	private static MQQueueManager queueManager;

	private static SMSSender smsSender;
	
	/**
	 * SendMQMessage replaces each #...# placeholder by regex match; the template and the
	 * replacement calls must use the same spelling, including "#MOBLIE#".
	 */
	private final String SMSMessageFormat = "<SMSRequest><AppID>#APPID#</AppID><Message>#MESSAGE#</Message><Mobile>#MOBLIE#</Mobile><Type>#SMSTYPE#</Type><AllowMultipleMessages>true</AllowMultipleMessages><Channel>#CHANNEL#</Channel></SMSRequest>";

	/**
	 * An instance is created only when none exists yet, so the pAppID of every later call is
	 * ignored and the first caller's setup applies to all.
	 */
	public static SMSSender getInstance(String pAppID) {

		if (smsSender == null) {
			smsSender = new SMSSender(pAppID);
		}
		return smsSender;
	}

	/**
	 * Both loads finish before any send; if no setup row matches, the MQ fields stay null and the
	 * port stays 0.
	 */
	public SMSSender(String pAppID) {
		loadSMSSetup(pAppID);
		loadSMSChannel();
	}

	/**
	 * Initialise the MQ configuration
	 **/
	private void SMSSenderInit() {
		try {
			// MQEnvironment fields are static, so these settings apply to every client connection
			// made in this JVM afterwards.
			MQEnvironment.hostname = MQhostName;
			MQEnvironment.channel = MQchannel;
			MQEnvironment.port = MQport;
			MQEnvironment.userID = MQUserID;
			MQEnvironment.properties.put("transport", "MQSeries Client");
			MQEnvironment.properties.put("CCSID",
					Integer.valueOf(819)); // 819 is ISO-8859-1, 1208 is UTF-8

			// If this throws, queueManager stays null and the accessQueue call in SendMQMessage
			// ends in its generic Exception handler.
			queueManager = new MQQueueManager(this.queueManagerName);

		} catch (MQException e) {
			Log.writeInfoLog("SMSSender>MQ Initialization catch exception!");
			Log.writeInfoLog("SMSSender>Exception :" + e.getMessage());
		}
	}

	/**
	 * Send SMS message to MQ and record the transaction
	 */
	public void SendMQMessage(String Msg, String PhoneNo, String MemID,
			String Remark, String func_code, String pLang) {
		try {
			// A function code missing from the map reaches getValueOfStr as null.
			String channel = util.getValueOfStr(map_smsChannel.get(func_code));
			String smsType;

			// Only the exact string "en" selects ascii; null or any other language gives utf8.
			if ("en".equals(pLang))
				smsType = "ascii";
			else
				smsType = "utf8";

			// Initialization of queue and queueManager
			if (queueManager == null)
				SMSSenderInit();

			// 16 = open for output
			int openOptions = 16;

			// Open the queue
			queue = queueManager.accessQueue(queueName, openOptions);

			// Determine Message Put Options: 64 = new message id, 2 = syncpoint
			MQPutMessageOptions pmo = new MQPutMessageOptions();
			// The flags are added rather than ORed, so each must be added exactly once; with
			// syncpoint the message stays invisible until queueManager.commit.
			pmo.options = pmo.options + 64;
			pmo.options = pmo.options + 2;

			// Put Message(s) on queue
			MQMessage outMsg = new MQMessage();

			// Only the message text is XML-escaped; appid, phone number and channel are inserted
			// as they are.
			String smsMsg = replaceSpecialChar(Msg);
			String sms = SMSMessageFormat;
			// With appid "A1", phone "91234567" and pLang "en", the result contains
			// <AppID>A1</AppID>, <Mobile>91234567</Mobile> and <Type>ascii</Type>.
			sms = replaceContent(sms, "#APPID#", appid);
			sms = replaceContent(sms, "#MESSAGE#", smsMsg);
			sms = replaceContent(sms, "#SMSTYPE#", smsType);
			sms = replaceContent(sms, "#MOBLIE#", PhoneNo);
			sms = replaceContent(sms, "#CHANNEL#", channel);

			// The body is written as UTF-8 (1208), independent of the 819 CCSID set for the
			// connection.
			outMsg.characterSet = 1208;
			outMsg.writeString(sms);

			Log.writeDebugLog("SMS Message :" + sms);
			queue.put(outMsg, pmo);
			// The transaction row is written only after this commit succeeds, so a failed put or
			// commit leaves no row.
			queueManager.commit();

			// Record the MQ returned Message ID
			setSMSTx(MQUserID, byteToString(outMsg.messageId), PhoneNo, smsMsg,
					MemID, Remark);

		} catch (MQException e) {
			// Failures are logged, not rethrown, so callers cannot tell whether the SMS was sent
			// or recorded. The next send connects to the queue manager again.
			Log.writeErrorLog("SMSSender>MQException " + e.getMessage());
			// Dropping the static reference forces SMSSenderInit to run again on the next send.
			queueManager = null;
		} catch (IOException e2) {
			// Raised by writeString while encoding the body.
			Log.writeErrorLog("SMSSender>IOException " + e2.getMessage());
		} catch (Exception e3) {
			Log.writeErrorLog("SMSSender>Exception " + e3.getMessage());
		} finally {
			// Close the queue
			try {
				// queue is an instance field, so after the first successful accessQueue it is
				// never null again.
				if (queue != null) {
					queue.close();
					Log.writeInfoLog("SMSSender>Close the queue:["
							+ queueName + "] successfully");
				}
			} catch (MQException mqe) {
				Log.writeErrorLog("SMSSender>MQException " + mqe.getMessage());
				mqe.printStackTrace();
			}
		}
	}

	/**
	 * Transform byte to String
	 */
	private String byteToString(byte[] src) {
		char[] transformChar = new char[src.length];
		for (int i = 0; i < src.length; i++) {
			transformChar[i] = (char) src[i];
			// Each converted character is also printed to standard output.
			System.out.print(transformChar[i]);
		}
		return String.copyValueOf(transformChar);
	}

	/**
	 * replace the specific content
	 */
	private String replaceContent(String content, String replaceParam,
			String replaceString) {
		// replaceParam is compiled as a regular expression; all targets passed in this class
		// ("#APPID#", "&", "'", ">", "<", "\"") match literally.
		Pattern p = Pattern.compile(replaceParam);
		Matcher m = p.matcher(content);
		// the replacement is literal text, so '$' and '\' must not be interpreted
		return m.replaceAll(replaceString == null ? null : Matcher.quoteReplacement(replaceString));
	}

	/**
	 * replace embedded Special characters
	 */

	private String replaceSpecialChar(String MsgContent) {
		String rls = MsgContent;

		// The two lists are paired by index; for example "a<b & c" becomes "a&lt;b &amp; c".
		ArrayList targetList = new ArrayList();
		// "&" must be replaced first; otherwise the '&' in "&lt;" and the others would become
		// "&amp;lt;".
		targetList.add("&");
		targetList.add("\'");
		targetList.add(">");
		targetList.add("<");
		targetList.add("\"");

		ArrayList replacementList = new ArrayList();
		replacementList.add("&amp;");
		replacementList.add("&apos;");
		replacementList.add("&gt;");
		replacementList.add("&lt;");
		replacementList.add("&quot;");

		for (int i = 0; i < targetList.size(); i++) {
			rls = replaceContent(rls, (String) targetList.get(i),
					(String) replacementList.get(i));
		}
		return rls;
	}

	/**
	 * Record the SMS Tx records in the DB tables
	 * 
	 */
	private void setSMSTx(String sMQUserID, String sMsgID, String sPhoneNo,
			String sSmsMsg, String sMemID, String sRemark) {

		// Every row starts with status 'PEN', retry count 0 and the database's current timestamp;
		// APPLICATION_CODE receives the MQ user id.
		String sql = "INSERT INTO TB_SMS_TXNS (APPLICATION_CODE, MESSAGE_ID, MEMBER_ID, RECEIVER, MSG_CONTENT, "
				+ "STATUS, CREATE_DATE, RETRY_COUNT, REMARK) "
				+ "VALUES (?, ?, ?, ?, ?, 'PEN', SYSTIMESTAMP, 0, ?) ";

		Log.writeInfoLog("SMSSender>setSMSTx(" + sMQUserID + ", " + sMsgID
				+ ")...");
		// Exceptions are logged, not rethrown, so a message already sent may have no row here.
		Connection conn = null;
		try {

			// get the time before the query
			long checkPtTime = System.currentTimeMillis();

			conn = ClsutlDAO.getConnection("clsutl", "clsutl");
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, sMQUserID);
			stmt.setString(2, sMsgID);
			stmt.setString(3, sMemID);
			stmt.setString(4, sPhoneNo);
			stmt.setString(5, sSmsMsg);
			stmt.setString(6, sRemark);
			stmt.execute();
			// The insert is committed explicitly rather than relying on autocommit.
			conn.commit();
			stmt.close();

			// work out difference between now and checkPtTime, and calculate
			// how long it takes
			double timediff = (System.currentTimeMillis() - checkPtTime) / 1000.0;
			Log.writeInfoLog("SMSSender>time for setSMSTx: " + timediff);

		} catch (SQLException ex) {
			Log.writeErrorLog("SMSSender>setSMSTx: SQLException " + ex);
		} catch (Exception ex) {
			Log.writeErrorLog("SMSSender>setSMSTx: Exception " + ex);
		} finally {
			// closing the connection also closes its statement
			ClsutlDAO.closeConnection(conn);
		}
	}

	/**
	 * Load SMS configuration Setup
	 */
	private void loadSMSSetup(String APPID) {
		Connection conn = null;
		PreparedStatement stmt;
		ResultSet rs;

		// Only rows for the given application code with MQ_type 'IN' are read.
		String sql = "SELECT MQ_HOST_NAME,MQ_CHANNEL,MQ_QUEUEMANAGERNAME,MQ_QUEUENAME,MQ_USERID,MQ_PORT, APPID FROM TB_SMS_SETUP "
				+ "WHERE APP_CODE = ? "
				+ " AND MQ_type = 'IN' ";
		try {
			conn = ClsutlDAO.getConnection("clsutl", "clsutl");

			stmt = conn.prepareStatement(sql);
			stmt.setString(1, APPID);

			rs = stmt.executeQuery();

			// Each row overwrites all fields, so when several rows match, the last one returned
			// wins.
			while (rs.next()) {
				this.MQhostName = util.getValueOfStr(rs
						.getString("MQ_HOST_NAME"));
				this.MQchannel = util.getValueOfStr(rs.getString("MQ_CHANNEL"));
				// The port column is read as a string and converted by util.getValueOfInt.
				this.MQport = util.getValueOfInt(rs.getString("MQ_PORT"));
				this.MQUserID = util.getValueOfStr(rs.getString("MQ_USERID"));
				this.queueManagerName = util.getValueOfStr(rs
						.getString("MQ_QUEUEMANAGERNAME"));
				this.queueName = util.getValueOfStr(rs.getString("MQ_QUEUENAME"));
				this.appid = util.getValueOfStr(rs.getString("APPID"));
				
				Log.writeInfoLog("MQ_HOST_NAME " + rs.getString("MQ_HOST_NAME"));
				Log.writeInfoLog("MQ_CHANNEL " + rs.getString("MQ_CHANNEL"));
				Log.writeInfoLog("MQ_QUEUEMANAGERNAME " + rs.getString("MQ_QUEUEMANAGERNAME"));
				Log.writeInfoLog("MQ_QUEUENAME " + rs.getString("MQ_QUEUENAME"));
				Log.writeInfoLog("MQ_USERID " + rs.getString("MQ_USERID"));
				Log.writeInfoLog("MQ_PORT " + rs.getString("MQ_PORT"));
				// This logs the parameter passed in, while this.appid holds the APPID column.
				Log.writeInfoLog("APPID " + APPID);
				
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			// Exceptions are only logged, so construction still completes with unset MQ fields.
			Log.writeInfoLog("SMSSender>loadSMSSetup: Exception" + e);
			Log.writeInfoLog("SQL: " + sql);

		} finally {
			ClsutlDAO.closeConnection(conn);
		}
	}	
	
	/**
	 * Load SMS Channel Mapping Parameter
	 */
	private void loadSMSChannel() {
		Connection conn = null;
		PreparedStatement stmt;
		ResultSet rs;

		// No filter: every mapping row is loaded.
		String sql = "SELECT FUNCTION_CODE, CHANNEL_CODE FROM tb_sms_channelmap ";
		try {
			conn = ClsutlDAO.getConnection("clsutl", "clsutl");

			stmt = conn.prepareStatement(sql);

			rs = stmt.executeQuery();

			while (rs.next()) {
				map_smsChannel.put(rs.getString("FUNCTION_CODE"),
						rs.getString("CHANNEL_CODE"));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			Log.writeInfoLog("SMSSender>loadSMSChannel: Exception" + e);
			Log.writeInfoLog("SQL: " + sql);

		} finally {
			ClsutlDAO.closeConnection(conn);
		}
	}
}
