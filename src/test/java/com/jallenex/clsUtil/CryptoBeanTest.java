/*
 * generateKey writes the key files once before any test runs, one key as Base64 text and one as
 * hex, both with the same IV. CryptoBean instances then load these files by name. The tests cover
 * round trips in both encodings, splitting a decrypted query string into a table, and the cases
 * that throw IllegalArgumentException.
 */
package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CryptoBeanTest {

	// 16-byte AES key as Base64 and as hex text, and a 16-byte IV
	private static final String KEY_BASE64 = "MDEyMzQ1Njc4OWFiY2RlZg==";
	private static final String KEY_HEX = "30313233343536373839616263646566";
	private static final String IV = "fedcba9876543210";

	@BeforeAll
	static void writeKeyFiles() {
		// REPOS_DIR of the test settings
		new File("target/test-keys").mkdirs();
		CryptoBean generator = new CryptoBean();
		generator.generateKey("testB64", KEY_BASE64, IV);
		generator.generateKey("testHex", KEY_HEX, IV);
	}

	@Test
	void encryptsAndDecryptsWithAKeyFile() throws Exception {
		CryptoBean b64 = new CryptoBean("AES", "testB64");
		String cipherB64 = b64.encrypt("Base64", "member=123&lang=en");
		assertNotEquals("member=123&lang=en", cipherB64);
		assertEquals("member=123&lang=en", b64.decrypt("Base64", cipherB64));
		assertEquals(cipherB64, b64.encryptBase64("member=123&lang=en"));
		assertEquals("member=123&lang=en", b64.decryptBase64(cipherB64));

		CryptoBean hex = new CryptoBean("AES", "testHex");
		String cipherHex = hex.encrypt("Hexadecimal", "member=123&lang=en");
		// 18 bytes of text fill two 16-byte blocks, and the check expects those 32 cipher bytes as
		// 64 lowercase hex digits.
		assertTrue(cipherHex.matches("[0-9a-f]{64}"));
		assertEquals("member=123&lang=en", hex.decrypt("Hexadecimal", cipherHex));

		// Of "a=1&b=&c=2=3&d=4&a=5" only a and d stay: b has an empty value, c holds two '=', and
		// the later a=5 replaces a=1.
		Hashtable params = b64.decryptReqParam("Base64", b64.encrypt("Base64", "a=1&b=&c=2=3&d=4&a=5"));
		assertEquals(2, params.size());
		assertEquals("5", params.get("a"));
		assertEquals("4", params.get("d"));
	}

	@Test
	void refusesAnUnknownEncodingAndAMissingKey() throws Exception {
		CryptoBean b64 = new CryptoBean("AES", "testB64");
		// Encoding names are matched with case, so "base64" fails. "Hex", an empty name, blank
		// text and a key file that is not there also throw.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> b64.encrypt("base64", "x"));
		assertEquals("Invalid encoding: base64", e.getMessage());
		assertThrows(IllegalArgumentException.class, () -> b64.decrypt("Hex", "00"));
		assertThrows(IllegalArgumentException.class, () -> b64.decryptReqParam("", "00"));
		assertThrows(IllegalArgumentException.class, () -> b64.encrypt("Base64", "  "));
		assertThrows(IllegalArgumentException.class, () -> new CryptoBean("AES", "noSuchKey").encrypt("Base64", "x"));
	}
}
