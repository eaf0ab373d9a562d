/*
 * Opens JDBC connections through DatabaseUtility, by default for the clsutl application and
 * database IDs. Auto-commit is switched off, so each caller must commit or roll back, and
 * connections are closed with any error ignored.
 */
package com.jallenex.clsUtil;

import com.jallenex.utility.DatabaseUtility;

import java.sql.Connection;

public class ClsutlDAO{

	private static ClsutlDAO instance = null;

	public static ClsutlDAO getInstance() {

		if (instance == null) {
			instance = new ClsutlDAO();
		}
	  	return instance;
	}
	
	public static Connection getConnection()
		throws Exception {
		Connection conn = 
			DatabaseUtility.getDSConnection("clsutl", "clsutl");
		conn.setAutoCommit(false);
		return conn;
	}
	
	public static Connection getConnection(String pApplCode, String pDbID)
		throws Exception {
		Connection conn = 
			DatabaseUtility.getDSConnection(pApplCode, pDbID);
		conn.setAutoCommit(false);
		return conn;
	}
	
	/**
	 * A null connection does nothing.
	 */
	public static void closeConnection(Connection pConn) {
		//ignorable error
		try {
		  if (pConn != null) {
			pConn.close();
			 pConn = 	null;
		  }
		}catch (Exception e) {
		}
	  }

}
