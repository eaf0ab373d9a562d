/*
 * Decides whether a request may use an application code by looking up its caller IP in an ACL
 * cached in memory. securityCheck gets the IP from getCallerIP, then tests keys of the form code +
 * "_" + IP in the map from getIPLists. It accepts an exact IP, an "ALL" entry or a last-octet
 * wildcard. getIPLists is synchronized and every lookup goes through it; it reloads from the
 * database when the refresh period has passed or clearAcl has set needRefresh.
 */
package com.jallenex.clsUtil.security;

import com.jallenex.clsUtil.ClsutlDAO;
import com.jallenex.clsUtil.Log;
import com.jallenex.clsUtil.PropertiesBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * This bean is used for implementation of security system for CLSAPI session.
 *
 * This class gets IP lists from DB and store those lists in the memory.<P>
 * Before core process of each session, checking whether its caller is valid or not by the class.
 *
 */
public class SecurityIPBean {
	//Static Variable

	private static Hashtable ipHash;
	private static SecurityIPBean instance;
	private static long loadTime;
	/**
	 * Compared with a difference of System.currentTimeMillis values, so it is in milliseconds. A
	 * non-numeric property value makes Long.parseLong throw during class initialisation.
	 */
	private static final long REFRESH_PERIOD= Long.parseLong(PropertiesBean.getProperty("REFRESH_INTERVAL"));
	private static boolean needRefresh= false;

	//Functions
	protected static SecurityIPBean getInstance(){
		if (instance == null){
			instance = new SecurityIPBean();
		}
		return instance;
	}

	//Check caller's security
	protected boolean securityCheck(String pApplCode, HttpServletRequest pReq){

		String callerIP = getCallerIP(pApplCode, pReq);

		return securityCheck(pApplCode, callerIP);
	}

	protected boolean securityCheck(String pApplCode, String pCaller){

		// An "ALL" entry admits any caller; this branch only prints that the exact IP was
		// unlisted, and the check still ends at return true.
		if (!getIPLists().containsKey(pApplCode + "_" + pCaller)
				&& getIPLists().containsKey(pApplCode + "_ALL")) {
			System.out.println(pApplCode + " for " + pCaller + " not in list.");
		}

		if (!getIPLists().containsKey(pApplCode + "_" + pCaller)
				&& !getIPLists().containsKey(pApplCode + "_ALL")){

			//check for partial ip security list
			int pos = String.valueOf(pCaller).lastIndexOf(".");
			String multiCaller = String.valueOf(pCaller).substring(0,pos+1) + "*";

			if (getIPLists().containsKey(pApplCode + "_" + multiCaller)){

				Log.writeInfoLog("match multi-callers");

				return true;
			} else {
				Log.writeErrorLog("Clsutl: ApplCode: " + pApplCode);
				Log.writeErrorLog("Clsutl: Invalid caller IP: " + pCaller);
				return false;
			}
		}
		return true;
	}

	//get caller's IP addr
	protected String getCallerIP(HttpServletRequest pReq){
		return getCallerIP("", pReq);

	}

	protected String getCallerIP(String pApplCode, HttpServletRequest pReq){

		String callerIP = pReq.getRemoteAddr();

		// Only these two codes consider a forwarded address; any other code, including the empty
		// one from the one-argument overload, keeps getRemoteAddr.
		if ("MileageTransValidation".equals(pApplCode) || "MileageTrans".equals(pApplCode))
		{
			boolean hasAkaCookie = false;

			Cookie[] c = pReq.getCookies();

			// check aka cookie only if it's available
			if (c != null) {
				for(int i=0; i<c.length; i++){
					Cookie cookie = c[i];

					if("aka".equals(cookie.getName())) {

						System.out.println("cookie (aka) exist for appl " + pApplCode);

						System.out.println("Akamai IP: " + pReq.getRemoteAddr());


						// A match on either configured value sets the flag, and a later
						// non-matching "aka" cookie does not clear it.
						if ((PropertiesBean.getProperty("AKA_CX_COOKIE")).equals(cookie.getValue()) ||
							(PropertiesBean.getProperty("AKA_AM_COOKIE")).equals(cookie.getValue()))
						{
							hasAkaCookie = true;

							System.out.println("cookie match!");
						}
						else
						{
							System.out.println("cookie (aka) exist but not match.");
							System.out.println("cookie (aka): " + cookie.getValue());
						}
					}
				}
			}

			if (hasAkaCookie)
			{
				// take IP from header
				callerIP = pReq.getHeader("x-client-ip");
			}

			if (callerIP==null) {
				System.out.println("Caller IP is null!!");
			}
		}


		return callerIP;
	}


	private static synchronized Hashtable getIPLists(){

		if(hasExpired() || needRefresh){
			needRefresh = false;
			// Stamped before the query, so the next reload is timed from this attempt whether or
			// not it succeeds.
			loadTime = System.currentTimeMillis();

			Log.writeInfoLog("ACL IP list loaded.");

			Hashtable tmpHash = new Hashtable();
			Connection conn = null;

			String sql = "SELECT APP_CODE, IP_DOMAIN "+
									 "FROM CLSAPI_ACL " +
									 "WHERE STATUS = 'Y' AND ((APP_CODE NOT LIKE 'Am%' "+
					 "\t\tAND APP_CODE NOT LIKE 'Mpo%') OR IP_DOMAIN = 'ALL')";

			try{
				conn = ClsutlDAO.getConnection("clsutl","clsutl");

				conn.setAutoCommit(false);
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery(sql);

				while(rs.next()){
					// Keys join code and domain with "_" to match the keys securityCheck builds;
					// the checks here test only keys.
					tmpHash.put(rs.getString("APP_CODE") + "_" + rs.getString("IP_DOMAIN"), rs.getString("IP_DOMAIN"));
				}

				stmt.close();
				rs.close();
			} catch (Exception e){
				Log.writeErrorLog("SecurityIPBean>getIPLists: has Exception" + e);
				Log.writeErrorLog("SQL: " + sql);
				// keep the last list until the next refresh; with none yet, read again on the next call
				if (ipHash != null) tmpHash = ipHash;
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

			ipHash = tmpHash;
		}
		return ipHash;
	}

	private static boolean hasExpired() {
		boolean hasExpired = true;
		long now = System.currentTimeMillis();
		// A loadTime of 0 means nothing has loaded yet, so the first call loads. With a 600000 ms
		// period, a list loaded 700000 ms ago has expired.
		if (loadTime != 0){
			hasExpired = ((REFRESH_PERIOD < (now - loadTime)));
		}
		return hasExpired;
	}
	
  protected static void clearAcl(){
    needRefresh = true;
  }	
}
