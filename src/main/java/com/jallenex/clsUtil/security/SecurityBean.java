/*
 * Gives callers one entry point to two access checks: application credentials go to
 * SecurityAppBean and caller IP checks go to SecurityIPBean. Every public check forwards to one of
 * them. The request-based overloads read the "sAppID" and "sPassword" parameters or derive the
 * caller IP, then call the string-based forms. clearAcl flags both cached lists so that the next
 * lookup in each bean reloads from the database.
 */
package com.jallenex.clsUtil.security;

import com.jallenex.clsUtil.UtilBean;

import javax.servlet.http.HttpServletRequest;

/**
 * This bean is used for implementation of security system for CLSAPI session.
 *
 */
public class SecurityBean {
	//Static Variable
	private static SecurityBean instance;
	/**
	 * Both delegates are obtained during class initialisation, so loading this class also
	 * initialises the two beans and the refresh periods they parse from properties.
	 */
	private static SecurityIPBean ipBean = SecurityIPBean.getInstance();
	private static SecurityAppBean appBean = SecurityAppBean.getInstance();
	
	//functions
	public static SecurityBean getInstance(){
		if (instance == null){
			instance = new SecurityBean();
		} 
		return instance;

	}


	//Check for Application Access
	public boolean isAllowUser(String pAppName, HttpServletRequest pReq){
		return isAllowUser(pAppName, UtilBean.getValueOfStr(pReq.getParameter("sAppID")), UtilBean.getValueOfStr(pReq.getParameter("sPassword")));
	}

	public boolean isAllowUser(String pAppName, String pAppID, String pPasswd){
		return appBean.isAllowUser(pAppName, pAppID, pPasswd);
	}

	//Get Handler for Application
	public String getHandlerName(String pAppName, HttpServletRequest pReq){
		return getHandlerName(pAppName, UtilBean.getValueOfStr(pReq.getParameter("sAppID")), UtilBean.getValueOfStr(pReq.getParameter("sPassword")));
	}

	public String getHandlerName(String pAppName, String pAppID, String pPasswd){
		return appBean.getHandlerName(pAppName, pAppID, pPasswd);
	}

	//Check for AMMEMBER
	public boolean ammemberSecurityCheck(HttpServletRequest pReq){
		// The three named checks differ only in the application code passed on, while
		// specificSecurityCheck takes the code from its caller.
		return securityCheck("AMMEMBER", pReq);
	}

	//Check for CLSMPO
	public boolean clsmpoSecurityCheck(HttpServletRequest pReq){
		return securityCheck("CLSMPO", pReq);
	}

	//Check for CLSUTL
	public boolean clsutlSecurityCheck(HttpServletRequest pReq){
		return securityCheck("CLSUTL", pReq);
	}

	//Check for Specific Applcation Code
	public boolean specificSecurityCheck(String pApplCode, HttpServletRequest pReq){
		return securityCheck(pApplCode, pReq);
	}

	public boolean specificSecurityCheck(String pApplCode, String pCaller){
		return securityCheck(pApplCode, pCaller);
	}

	//Get IP
	public String getCallerIP(HttpServletRequest pReq){
		return ipBean.getCallerIP(pReq);
	}
	
	/**
	 * Passing the application code lets the IP bean apply its per-application rules for reading
	 * the caller address, while the one-argument form passes an empty code.
	 */
	public String getCallerIP(String pApplCode, HttpServletRequest pReq){
		return ipBean.getCallerIP(pApplCode, pReq);
	}	


	//Check for IP (internal)
	private boolean securityCheck(String pApplCode, HttpServletRequest pReq){
		return ipBean.securityCheck(pApplCode, pReq);
	}
	
	private boolean securityCheck(String pApplCode, String pCaller){
		return ipBean.securityCheck(pApplCode, pCaller);
	}
	
  /**
   * Only sets flags: nothing reloads until each bean next calls its list loader.
   */
  public static void clearAcl(){
    SecurityIPBean.clearAcl();
    SecurityAppBean.clearAcl();
  }
  protected static void checkAcl(){
  SecurityAppBean.checkAcl();
  }  
}
