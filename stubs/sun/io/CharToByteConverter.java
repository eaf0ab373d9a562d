/*
 * Stand-in for the JDK's old sun.io.CharToByteConverter, gone from the JDK since Java 8:
 * only the members that ChangeStringEncoding calls, over java.nio.charset.
 * A char that the code set cannot hold becomes its replacement byte; malformed input,
 * such as a lone surrogate, throws MalformedInputException.
 */
package sun.io;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public class CharToByteConverter {

	private Charset charset;

	private CharToByteConverter(Charset pCharset) {
		charset = pCharset;
	}

	public static CharToByteConverter getConverter(String pCodeset) throws UnsupportedEncodingException {
		try {
			return new CharToByteConverter(Charset.forName(pCodeset));
		} catch (IllegalArgumentException e) {
			throw new UnsupportedEncodingException(pCodeset);
		}
	}

	public byte[] convertAll(char[] pChars) throws MalformedInputException {
		CharsetEncoder encoder = charset.newEncoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
		try {
			ByteBuffer buffer = encoder.encode(CharBuffer.wrap(pChars));
			byte[] bytes = new byte[buffer.remaining()];
			buffer.get(bytes);
			return bytes;
		} catch (CharacterCodingException e) {
			throw new MalformedInputException(charset.name() + ": " + e);
		}
	}
}
