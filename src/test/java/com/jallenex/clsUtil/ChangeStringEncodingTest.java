/*
 * Pins down how ChangeStringEncoding re-reads text: the chars of a string are turned into bytes of
 * one charset and decoded in another. It covers the shared singleton, whose charset init changes,
 * a per-call charset, lossy conversion to a code set, and two display helpers. Several tests share
 * the singleton, so getEncodedStr leaving its charset at UTF-8 is state that later calls rely on.
 */
package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import sun.io.MalformedInputException;

class ChangeStringEncodingTest {

	private static final String CHINESE = "\u4e2d\u6587";
	/**
	 * The two CJK chars are six bytes in UTF-8, and Latin-1 reads each byte as one char, giving
	 * six chars that getEncodedStr must turn back into the two.
	 */
	private static final String CHINESE_AS_LATIN1 = new String(CHINESE.getBytes(StandardCharsets.UTF_8),
			StandardCharsets.ISO_8859_1);

	@Test
	void reReadsAStringInAnotherCharset() throws Exception {
		ChangeStringEncoding cse = ChangeStringEncoding.getInstance();
		assertEquals(CHINESE, cse.getEncodedStr(CHINESE_AS_LATIN1));
		assertEquals(CHINESE_AS_LATIN1, cse.getEncodedStrFromProxy(CHINESE));

		cse.init("UTF-16BE");
		// "AB" gives the bytes 0x41 0x42, which UTF-16BE reads as the one char U+4142; so after
		// init the convert without a charset decodes in that charset.
		assertEquals("\u4142", cse.convert("AB"));
		assertEquals(CHINESE, cse.convert(new String(CHINESE.getBytes("UTF-16BE"), "ISO-8859-1"), "ISO-8859-1"));
	}

	@Test
	void getEncodedStrLeavesTheSharedEncodingAtUtf8() throws Exception {
		ChangeStringEncoding cse = ChangeStringEncoding.getInstance();
		cse.getEncodedStr("x");
		assertEquals(CHINESE, cse.convert(CHINESE_AS_LATIN1, "ISO-8859-1"));
		assertThrows(UnsupportedEncodingException.class, () -> new ChangeStringEncoding().convert("xy", "NO-SUCH-CHARSET"));
	}

	@Test
	void twoCallersAtOnceEachKeepTheirCharset() throws Exception {
		ChangeStringEncoding cse = ChangeStringEncoding.getInstance();
		// The count sits in a one-element array so the lambda can change it.
		int[] wrong = { 0 };
		Thread other = new Thread(() -> {
			for (int i = 0; i < 200000; i++) {
				try {
					// Each thread makes 200000 calls in the opposite direction, so a result taken
					// in the other thread's charset shows up in the count.
					wrong[0] += CHINESE.equals(cse.getEncodedStr(CHINESE_AS_LATIN1)) ? 0 : 1;
				} catch (UnsupportedEncodingException e) {
					wrong[0]++;
				}
			}
		});
		other.start();
		for (int i = 0; i < 200000; i++) {
			wrong[0] += CHINESE_AS_LATIN1.equals(cse.getEncodedStrFromProxy(CHINESE)) ? 0 : 1;
		}
		other.join();
		assertEquals(0, wrong[0]);
	}

	@Test
	void convertsCharsToTheBytesOfACodeSet() throws Exception {
		ChangeStringEncoding cse = new ChangeStringEncoding();
		assertEquals("Abc", cse.convertToByte("Abc", "ISO8859_1"));
		// A char the code set has no byte for comes back as "?", while a lone surrogate throws
		// instead.
		assertEquals("?", cse.convertToByte("\u4e2d", "ISO8859_1"));
		assertThrows(MalformedInputException.class, () -> cse.convertToByte("a\ud800", "UTF-8"));
		assertThrows(UnsupportedEncodingException.class, () -> cse.convertToByte("a", "NO-SUCH-CODESET"));
	}

	@Test
	void showsAStringAsEscapesOrByteValues() {
		assertEquals("a\\tb\\n\\r\\\\\\u4e2d~\\u00e9", ChangeStringEncoding.toUnicodeEscapeString("a\tb\n\r\\\u4e2d~\u00e9"));
		// Each byte is written as &#n; with its signed value, so 0xE4 shows as -28.
		assertEquals("&#65;&#-28;", new ChangeStringEncoding().printBytes(new byte[] { 65, (byte) 0xE4 }, "b"));
	}
}
