/*
 * Re-reads text under a different charset: a string is encoded to bytes with one charset, and
 * those bytes are decoded with the charset held in the shared encoding field, which init sets.
 * getEncodedStr and getEncodedStrFromProxy each set that field and then call the two-argument
 * convert. Being synchronized, they cannot swap the field on each other between those two steps.
 * The class also dumps bytes as &#n; entities, converts through a sun.io converter and escapes
 * strings Java-style, and getInstance hands out one shared instance.
 */
package com.jallenex.clsUtil;

import java.io.UnsupportedEncodingException;

import sun.io.CharToByteConverter;
import sun.io.MalformedInputException;

public class ChangeStringEncoding {

	/**
	 * Charset name used for the decode step, null until init is called and shared by every caller
	 * of this instance.
	 */
	String encoding;
	private static ChangeStringEncoding instance = null;
	
	// Define 16 hexadecimal chars for toHex
	private static char[]hexDigit ={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'}; 
	
	public static ChangeStringEncoding getInstance() {
		if (instance == null) {
			instance = new ChangeStringEncoding();
		}
		return instance;
	}
	
	/**
	 * Encodes with the platform default charset and decodes with the encoding field, so init must
	 * have set that field first.
	 */
	public String convert(String inputString) throws UnsupportedEncodingException{
		String o_str = "";
		//convert string to bytes
		int len = inputString.length();
		byte b[] = new byte[len];
		try {
			b = inputString.getBytes();
		} catch (Exception e) {
			System.out.println("Exception caught at ChangeStringEncoding:" + e);
		}
		o_str = new String(b, encoding);
		
		return o_str;
	}
	
	/**
	 * A null or empty originalEncoding uses the platform default charset, and so does an unset
	 * encoding on the decode side. An unknown originalEncoding throws UnsupportedEncodingException.
	 */
	public String convert(String inputString, String originalEncoding) throws UnsupportedEncodingException{
		String o_str = "";
		//convert string to bytes
		int len = inputString.length();
		byte b[] = new byte[len];
		try {
			if(originalEncoding != null && !originalEncoding.equals(""))
				b = inputString.getBytes(originalEncoding);
			else
				b = inputString.getBytes();
		} catch (Exception e) {
			System.out.println("Exception caught at ChangeStringEncoding [" + originalEncoding + "]:" + e);
			// Rethrows after logging so the caller still sees the failure; only the charset lookup
			// can fail here, which keeps the declared throws clause valid.
			throw e;
		}
		if(encoding != null && !encoding.equals(""))
			o_str = new String(b, encoding);
		else
			o_str = new String(b);
		
		return o_str;
	}

	/**
	 * Bytes are signed, so the UTF-8 bytes of é (0xC3 0xA9) are printed and returned as
	 * &#-61;&#-87;.
	 */
	public String printBytes(byte[] b,String sid){
		String dbStr="";
		for (int i = 0; i < b.length; i++) {
			System.out.println(sid + "[" + i + "] = " + "&#" + b[i] + ";");
			dbStr += "&#"+ b[i] + ";";
		}
		
		return dbStr;
	}
	
	/**
	 * The converter's output bytes are decoded again with the platform default charset.
	 */
	public String convertToByte(String inputString, String codeset) throws UnsupportedEncodingException, MalformedInputException{
		CharToByteConverter ctb = CharToByteConverter.getConverter(codeset);
		char [] allCharArr = inputString.toCharArray();
		byte [] allByteArr = ctb.convertAll(allCharArr);
		String dbStr = new String(allByteArr);
		return dbStr;
	}
	
	public void init(String encode) {
		encoding = encode;
	}

	private static char toHex(int nibble) {
		// Masking keeps the index within 0 to 15.
		return hexDigit[nibble & 0xF];
	}
	
	// Escapes tab, newline, carriage return and backslash; chars outside 0x20-0x7f become \\uXXXX
	public static String toUnicodeEscapeString(String s) {
	    StringBuffer sb = new StringBuffer();
	    int len = s.length();
	    for (int i = 0; i < len; i++) {
	    	char c = s.charAt(i);
	    	switch (c) {
	    	case '\\': sb.append("\\\\"); break;
            case '\n': sb.append("\\n"); break;
            case '\t': sb.append("\\t"); break;
            case '\r': sb.append("\\r"); break;
            default:
                // 0x7f is kept as is, while control characters other than the three above get
                // escaped; for example é (0x00E9) becomes a backslash, u and then 00e9, with
                // lowercase digits.
                if (c >= 0x0020 && c <= 0x007f) {
                    sb.append(c);
                } else {
                    sb.append("\\u")
                      .append(toHex((c>>>12) & 0xF))
                      .append(toHex((c>>> 8) & 0xF))
                      .append(toHex((c>>> 4) & 0xF))
                      .append(toHex((c) & 0xF));
                }
	    	}
	    } 
	    return sb.toString();
	} 	
	
	/*
	 * Reinterprets the ISO8859_1 bytes of the string as UTF8
	 */
	public synchronized String getEncodedStr(String pStr) throws UnsupportedEncodingException{
		// For example, the two chars Ã© give the ISO8859_1 bytes 0xC3 0xA9, which read as UTF8
		// give é.
		init("UTF8");
		return convert(pStr, "ISO8859_1");
	}
	
	/*
	 * Reinterprets the UTF8 bytes of the string as ISO8859_1
	 */
	public synchronized String getEncodedStrFromProxy(String pStr) throws UnsupportedEncodingException{
		// The reverse of getEncodedStr: é gives the UTF8 bytes 0xC3 0xA9, which read as ISO8859_1
		// give Ã©.
		init("ISO8859_1");
		return convert(pStr, "UTF8");
	}
}
