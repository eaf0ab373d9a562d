package com.jallenex.clsUtil;

import com.jallenex.utility.Logger;

/**
 * Log writes debug, info and error messages to the application logger,
 * and also to the console in the local environment.
 */

public class Log {
	private static Logger instance;

	/**
	 * @return the logger, created with the default name if not set yet
	 */
	public static Logger getLogger() {
		if (instance == null) {
			// Created lazily with the default name, unless setLogger was called first.
			instance = Logger.getLogger("IXCLSUTL");
		}
		return instance;
	}

	/**
	 * @param pLoggerName
	 */
	public static void setLogger(String pLoggerName){
		instance = Logger.getLogger(pLoggerName);
	}
	
	/**
	 * @return the name of the current logger
	 */
	public static String getLoggerName() {
		// instance is not created here, so getLogger or setLogger must have been called first.
		return instance.getName();
	}
	
	public static void writeDebugLog(String pLog){
		// Echoes to the console only when ENV is exactly "local". The logger always receives the
		// message.
		if("local".equals(PropertiesBean.getProperty("ENV"))){
			System.out.println(pLog);
		}
		getLogger().debug(pLog);		
	}

	public static void writeInfoLog(String pLog){
		if("local".equals(PropertiesBean.getProperty("ENV"))){
			System.out.println(pLog);
		}
		getLogger().info(pLog);		
	}

	public static void writeErrorLog(String pLog){
		if("local".equals(PropertiesBean.getProperty("ENV"))){
			System.out.println(pLog);
		}
		getLogger().error(pLog);		
	}
}
