/*
 * Tests SecurityBean's application list (id, password and handler by application) and IP list
 * (allowed caller addresses by code) against rows put into CLSAPI_APP_ACL and CLSAPI_ACL before
 * any test runs. The bean caches both lists, so a row added to a table counts only after
 * SecurityBean.clearAcl makes the next check reload them. All tests share one bean and one
 * database. The tests that rename columns or add rows either restore what they changed or add rows
 * no other test relies on.
 */
package com.jallenex.clsUtil.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallenex.clsUtil.ClsutlDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class SecurityBeanTest {

	/**
	 * The one shared instance, so lists loaded by one test are still cached in the next.
	 */
	private static final SecurityBean security = SecurityBean.getInstance();

	/**
	 * Binds every value as a string at positions 1, 2 and so on; with no values it runs a
	 * statement such as ALTER TABLE as it stands.
	 */
	static void insert(String pSql, String... pValues) throws Exception {
		Connection conn = ClsutlDAO.getConnection();
		PreparedStatement stmt = conn.prepareStatement(pSql);
		for (int i = 0; i < pValues.length; i++) {
			stmt.setString(i + 1, pValues[i]);
		}
		stmt.executeUpdate();
		// Commits before closing, so the change counts whatever the connection's auto-commit
		// setting is.
		conn.commit();
		ClsutlDAO.closeConnection(conn);
	}

	static void allowIP(String pApplCode, String pIP, String pStatus) throws Exception {
		insert("INSERT INTO CLSAPI_ACL (APP_CODE, IP_DOMAIN, STATUS) VALUES (?, ?, ?)", pApplCode, pIP, pStatus);
	}

	@BeforeAll
	static void fillAccessLists() throws Exception {
		// STATUS "Y" makes a row count; the "N" row for APP2 is expected to be refused.
		String app = "INSERT INTO CLSAPI_APP_ACL (APP_NAME, APP_ID, APP_PASSWD, APP_HANDLER, STATUS) VALUES (?, ?, ?, ?, ?)";
		insert(app, "ORDER", "APP1", "pw1", "com.example.OrderHandler", "Y");
		insert(app, "ORDER", "APP2", "pw2", "com.example.OldHandler", "N");
		allowIP("CLSUTL", "203.0.113.10", "Y");
		allowIP("CLSUTL", "203.0.113.11", "N");
		allowIP("OPENAPP", "ALL", "Y");
		allowIP("CLSMPO", "198.51.100.*", "Y");
		allowIP("AMMEMBER", "203.0.113.20", "Y");
		allowIP("AmPortal", "203.0.113.30", "Y");
		allowIP("AmOpen", "ALL", "Y");
		allowIP("MileageTrans", "203.0.113.40", "Y");
		// Drops whatever lists were cached, so the first check in a test reads the rows above.
		SecurityBean.clearAcl();
	}

	private static MockHttpServletRequest request(String pRemoteAddr) {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setRemoteAddr(pRemoteAddr);
		return req;
	}

	@Test
	void letsAnApplicationInByIdAndPassword() {
		assertTrue(security.isAllowUser("ORDER", "APP1", "pw1"));
		assertEquals("com.example.OrderHandler", security.getHandlerName("ORDER", "APP1", "pw1"));

		MockHttpServletRequest req = request("203.0.113.1");
		// The padded id is expected still to match APP1, so the request form trims sAppID.
		req.addParameter("sAppID", " APP1 ");
		req.addParameter("sPassword", "pw1");
		assertTrue(security.isAllowUser("ORDER", req));
		assertEquals("com.example.OrderHandler", security.getHandlerName("ORDER", req));
	}

	@Test
	void refusesAWrongPasswordAnInactiveRowAndAnotherApplication() {
		assertFalse(security.isAllowUser("ORDER", "APP1", "PW1"));
		// A refused caller gets an empty handler name, not null.
		assertEquals("", security.getHandlerName("ORDER", "APP1", "PW1"));
		assertFalse(security.isAllowUser("ORDER", "APP2", "pw2"));
		assertFalse(security.isAllowUser("REFUND", "APP1", "pw1"));
		// A request without sAppID or sPassword is refused.
		assertFalse(security.isAllowUser("ORDER", request("203.0.113.1")));
	}

	@Test
	void letsACallerInByItsIP() {
		assertTrue(security.clsutlSecurityCheck(request("203.0.113.10")));
		assertFalse(security.clsutlSecurityCheck(request("203.0.113.12")));
		// An "ALL" row lets any address in for its code.
		assertTrue(security.specificSecurityCheck("OPENAPP", "192.0.2.1"));
		// "198.51.100.*" takes any last part; at 87 the third part differs and the caller is
		// refused.
		assertTrue(security.clsmpoSecurityCheck(request("198.51.100.77")));
		assertFalse(security.clsmpoSecurityCheck(request("198.51.101.77")));
		assertTrue(security.ammemberSecurityCheck(request("203.0.113.20")));
		assertEquals("203.0.113.10", security.getCallerIP(request("203.0.113.10")));
	}

	@Test
	void ipListRules() {
		// an inactive row, and an Am... code without ALL, are not in the list
		assertFalse(security.specificSecurityCheck("CLSUTL", "203.0.113.11"));
		assertFalse(security.specificSecurityCheck("AmPortal", "203.0.113.30"));
		assertTrue(security.specificSecurityCheck("AmOpen", "192.0.2.1"));
		// the wildcard takes the last part only
		assertFalse(security.specificSecurityCheck("CLSMPO", "198.51.100.7.1"));
	}

	@Test
	void anAkaCookieMakesMileageTransTakeTheClientIP() {
		// The remote address is not listed for MileageTrans; the x-client-ip header holds the
		// listed one.
		MockHttpServletRequest req = request("192.0.2.200");
		req.addHeader("x-client-ip", "203.0.113.40");
		req.setCookies(new Cookie("aka", "am-test"));
		assertEquals("203.0.113.40", security.getCallerIP("MileageTrans", req));
		assertTrue(security.specificSecurityCheck("MileageTrans", req));
		// only MileageTrans and MileageTransValidation look at the cookie
		assertEquals("192.0.2.200", security.getCallerIP("CLSUTL", req));
		assertEquals("192.0.2.200", security.getCallerIP(req));

		// With any cookie value other than "am-test", the remote address is used again, so the
		// check at 115 fails.
		req.setCookies(new Cookie("aka", "other"));
		assertEquals("192.0.2.200", security.getCallerIP("MileageTransValidation", req));
		assertFalse(security.specificSecurityCheck("MileageTrans", req));
	}

	@Test
	void aFailedReloadKeepsTheLastLists() throws Exception {
		// These first calls load the lists, so there is a loaded copy to keep once the tables
		// break.
		assertTrue(security.clsutlSecurityCheck(request("203.0.113.10")));
		assertTrue(security.isAllowUser("ORDER", "APP1", "pw1"));
		insert("ALTER TABLE CLSAPI_ACL ALTER COLUMN IP_DOMAIN RENAME TO IP_OFF");
		insert("ALTER TABLE CLSAPI_APP_ACL ALTER COLUMN APP_HANDLER RENAME TO HANDLER_OFF");
		// After the renames the reload query cannot find its columns; the checks below expect the
		// lists loaded before to keep serving.
		SecurityBean.clearAcl();
		try {
			assertTrue(security.clsutlSecurityCheck(request("203.0.113.10")));
			assertTrue(security.isAllowUser("ORDER", "APP1", "pw1"));
		} finally {
			insert("ALTER TABLE CLSAPI_ACL ALTER COLUMN IP_OFF RENAME TO IP_DOMAIN");
			insert("ALTER TABLE CLSAPI_APP_ACL ALTER COLUMN HANDLER_OFF RENAME TO APP_HANDLER");
			SecurityBean.clearAcl();
		}
	}

	@Test
	void clearAclMakesANewRowCount() throws Exception {
		// Trace: the row is absent, so false; after the insert at 138 the cached list still
		// answers false; only after clearAcl at 140 does 141 see the new row.
		assertFalse(security.specificSecurityCheck("CLSUTL", "203.0.113.99"));
		allowIP("CLSUTL", "203.0.113.99", "Y");
		assertFalse(security.specificSecurityCheck("CLSUTL", "203.0.113.99"));
		SecurityBean.clearAcl();
		assertTrue(security.specificSecurityCheck("CLSUTL", "203.0.113.99"));
	}
}
