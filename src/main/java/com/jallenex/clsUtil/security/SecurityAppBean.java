package com.jallenex.clsUtil.security;

import com.jallenex.clsUtil.ClsutlDAO;
import com.jallenex.clsUtil.Log;
import com.jallenex.clsUtil.PropertiesBean;
import com.jallenex.clsUtil.UtilBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * This bean is used for implementation of security system for CLS UTL application.
 *
 * This class gets application access lists (name, ID, password and handler) from DB and stores them in the memory.<P>
 * Before core process of each session, checking whether its caller is valid or not by the class.
 *
 */
public class SecurityAppBean {
	//Static Variable

	private static Hashtable appDetailHash;
	private static SecurityAppBean instance;
	private static long loadTime;
	private static final long REFRESH_PERIOD= Long.parseLong(PropertiesBean.getProperty("REFRESH_INTERVAL"));
	private static boolean needRefresh= false;


	//functions
	protected static SecurityAppBean getInstance(){
		if (instance == null){
			instance = new SecurityAppBean();
		}
		return instance;
	}

	protected boolean isAllowUser(String pAppName, String pAppID, String pPasswd){

		String pattern = pAppName + "_" + pAppID + "_" + pPasswd;

		if(getAppDetails().containsKey(pattern)){
			return true;
		}
		else{
			Log.writeErrorLog(pAppID + " attempted to call " + pAppName + " failed with invalid password");
			return false;
		}
	}

	protected String getHandlerName(String pAppName, String pAppID, String pPasswd){

		String pattern = pAppName + "_" + pAppID + "_" + pPasswd;

		return UtilBean.getValueOfStr(getAppDetails().get(pattern));
	}

	private static synchronized Hashtable getAppDetails(){

		if(hasExpired() || needRefresh){
			needRefresh = false;
			loadTime = System.currentTimeMillis();
			Log.writeInfoLog("APP ACL list loaded.");

			Hashtable tmpHash = new Hashtable();
			Connection conn = null;

			String sql = "SELECT APP_NAME, APP_ID, APP_PASSWD, APP_HANDLER "+
									 "FROM CLSAPI_APP_ACL " +
									 "WHERE STATUS = 'Y' ";

			try{
				conn = ClsutlDAO.getConnection("clsutl","clsutl");
				conn.setAutoCommit(false);
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery(sql);

				while(rs.next()){
					tmpHash.put(rs.getString("APP_NAME") + "_" + rs.getString("APP_ID") + "_" + rs.getString("APP_PASSWD"), rs.getString("APP_HANDLER"));
				}
				stmt.close();
				rs.close();
			} catch (Exception e){
				Log.writeErrorLog("SecurityAppBean>getAppDetails: has Exception" + e);
				Log.writeErrorLog("SQL: " + sql);
				// keep the last list until the next refresh; with none yet, read again on the next call
				if (appDetailHash != null) tmpHash = appDetailHash;
				else needRefresh = true;
			} finally {
				try {
					if (conn != null){
						conn.close();
						conn = null;
					}
				}catch (Exception e){
				}
			}

			appDetailHash = tmpHash;
		}

		return appDetailHash;
	}


	private static boolean hasExpired() {
		boolean hasExpired = true;
		long now = System.currentTimeMillis();
		if (loadTime != 0){
			hasExpired = ((REFRESH_PERIOD < (now - loadTime)));
		}
		return hasExpired;
	}

  protected static void clearAcl(){
    needRefresh = true;
  }
  protected static void checkAcl(){
  Log.writeDebugLog("SecurityAppBean appDetailHash: " + appDetailHash);
  }
	
}
