/*
 * Shared string constants: two user values and one paperless value.
 */
package com.jallenex.clsUtil.sms;

public interface SMSConstant {

	public static final String user_clsam = "clsam";
	public static final String user_clsmpo = "clsmpo";

	public static final String paperless_nar = "NAR";
}
