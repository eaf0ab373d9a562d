/*
 * Checks that ClsutlDAO hands out connections with auto-commit off, for the default and a named
 * data source, and that it closes them. Closing null is accepted, and an unknown source is named
 * in the error.
 */
package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class ClsutlDAOTest {

	@Test
	void opensAndReleasesAConnection() throws Exception {
		Connection conn = ClsutlDAO.getConnection();
		// With auto-commit off, callers must commit their own work.
		assertFalse(conn.getAutoCommit());
		// the schema is there on first connect
		ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM TB_SMS_TXNS");
		assertTrue(rs.next());
		ClsutlDAO.closeConnection(conn);
		assertTrue(conn.isClosed());

		Connection named = ClsutlDAO.getConnection("clsutl", "clsutl");
		assertFalse(named.getAutoCommit());
		ClsutlDAO.closeConnection(named);
		ClsutlDAO.closeConnection(null);
	}

	@Test
	void anUnknownDataSourceIsAnError() {
		Exception e = assertThrows(Exception.class, () -> ClsutlDAO.getConnection("clsutl", "other"));
		// The message joins the two arguments with a dot.
		assertEquals("Unknown data source: clsutl.other", e.getMessage());
	}
}
