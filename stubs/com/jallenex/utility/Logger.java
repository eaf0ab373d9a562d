/*
 * Stand-in for the application framework's logger, which no registry serves:
 * only the members that Log calls, handing on to java.util.logging
 * (debug at FINE, info at INFO, error at SEVERE).
 */
package com.jallenex.utility;

public class Logger {

	private java.util.logging.Logger logger;

	private Logger(java.util.logging.Logger pLogger) {
		logger = pLogger;
	}

	public static Logger getLogger(String pName) {
		return new Logger(java.util.logging.Logger.getLogger(pName));
	}

	public String getName() {
		return logger.getName();
	}

	public void debug(String pMsg) {
		logger.fine(pMsg);
	}

	public void info(String pMsg) {
		logger.info(pMsg);
	}

	public void error(String pMsg) {
		logger.severe(pMsg);
	}
}
