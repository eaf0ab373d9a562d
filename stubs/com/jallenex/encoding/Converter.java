/*
 * Stand-in for the framework's text converter, which no registry serves: only the members
 * that MailSender calls. convert gives the text as the new charset can carry it, a char that
 * the charset cannot hold becoming its replacement.
 */
package com.jallenex.encoding;

import java.nio.charset.Charset;

public class Converter {

	private Charset newCharset;
	private String newEncoding;

	public Converter(String pNewEncoding) {
		newCharset = Charset.forName(pNewEncoding);
		newEncoding = pNewEncoding;
	}

	public String convert(String pText) {
		return new String(pText.getBytes(newCharset), newCharset);
	}

	public String getNewEncoding() {
		return newEncoding;
	}
}
