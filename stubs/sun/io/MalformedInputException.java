/*
 * Stand-in for the JDK's old sun.io.MalformedInputException, gone from the JDK since Java 8:
 * thrown by the CharToByteConverter stand-in on malformed input.
 */
package sun.io;

import java.io.CharConversionException;

public class MalformedInputException extends CharConversionException {

	public MalformedInputException(String pMessage) {
		super(pMessage);
	}
}
