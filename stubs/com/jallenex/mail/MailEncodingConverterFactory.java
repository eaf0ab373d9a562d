/*
 * Stand-in for the mail framework's converter factory, which no registry serves: only the
 * member that MailSender calls. An unknown charset is an error.
 */
package com.jallenex.mail;

import com.jallenex.encoding.Converter;

import java.nio.charset.Charset;

public class MailEncodingConverterFactory {

	public static Converter getConverter(String pOldEncoding, String pNewEncoding) {
		// Java strings hold no charset of their own: the old one is only checked.
		Charset.forName(pOldEncoding);
		return new Converter(pNewEncoding);
	}
}
