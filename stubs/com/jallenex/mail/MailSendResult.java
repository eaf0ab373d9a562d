/*
 * Stand-in for the mail framework's send result, which no registry serves: only the members
 * that MailSender calls.
 */
package com.jallenex.mail;

public class MailSendResult {

	private String appl;
	private int successCount;
	private int failCount;
	private String error;

	MailSendResult(String pAppl, int pSuccessCount, int pFailCount, String pError) {
		appl = pAppl;
		successCount = pSuccessCount;
		failCount = pFailCount;
		error = pError;
	}

	public int getSuccessMailCount() {
		return successCount;
	}

	public String printResult() {
		return appl + ": " + successCount + " mail(s) sent, " + failCount + " failed"
				+ (error == null ? "" : " (" + error + ")");
	}
}
