/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV read
 * from a serialized file under REPOS_DIR, and carries the ciphertext as Base64 or hex text. The
 * key-name constructor calls getKey, which reads the key string and then the IV string;
 * generateKey writes them in that same order. The public encrypt, decrypt and decryptReqParam pick
 * a private Base64 or hex method by encoding name. That method checks its inputs, turns the
 * strings into bytes and calls the byte-level encrypt or decrypt. decryptReqParam also splits the
 * plaintext into name=value pairs.
 */
package com.jallenex.clsUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * CryptoBean will enable to encypt / decrypt texts
 *
 */

public class CryptoBean {
	
	/**
	 * Read once when the class loads and joined directly to the key name and .ser to form the key
	 * file path.
	 */
	private static final String FILE_LOC = PropertiesBean.getProperty("REPOS_DIR");
	
	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	
	private static final String ENCODING_BASE64 = "Base64";
	private static final String ENCODING_HEX = "Hexadecimal";
	
	private String algorithm = "AES";
	/**
	 * Key and IV stay null until getKey succeeds, so with the no-argument constructor every public
	 * encrypt or decrypt throws IllegalArgumentException.
	 */
	private String key = null;
	private String ivParameter = null;
	
	/**
	 * The algorithm name only labels the SecretKeySpec; the cipher transformation is always
	 * CIPHER.
	 */
	public CryptoBean(String pAlgorithm, String pKey){
		algorithm = pAlgorithm;		
		getKey(pKey);

	}
	
	public CryptoBean() {
	}
	
	/**
	 * read the key and IV from a serialized key file
	 */
	public void getKey(String pKey) {
		// If the file is missing or unreadable the error is printed and the key and IV keep their
		// previous values.
		try (FileInputStream fiStream = new FileInputStream(FILE_LOC + pKey + ".ser");
				ObjectInputStream obStream = new ObjectInputStream(fiStream)) {
			key = (String) obStream.readObject();
			ivParameter = (String) obStream.readObject();
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
	}  

	/**
	 * write the key and IV into a serialized key file
	 */
	public void generateKey(String pKeyname, String pKey, String pIV) {
		try {
			Log.writeInfoLog("Re-generate the key at: "+ pKeyname);
			// Creates the file or overwrites an existing one.
			FileOutputStream fo = new FileOutputStream(FILE_LOC + pKeyname + ".ser");
		    ObjectOutputStream obStream = new ObjectOutputStream(fo);
		    obStream.writeObject(pKey);
		    obStream.writeObject(pIV);
		    obStream.flush(); 	
		    obStream.close();
		    System.out.println("Writen Key "+FILE_LOC+pKeyname+".ser");
			} catch (Exception ex) {
				System.out.println("Exception :" + ex.getMessage());
				ex.printStackTrace();
		}
	}
	
	private byte[] encrypt (byte[] pKey, byte[] pIvParameter, byte [] pPlaintext) 
			throws Exception {
	
		if (pKey == null || pKey.length == 0) {
			throw new IllegalArgumentException("Input key cannot be null or empty: " 
									+ (pKey==null ? "null" : "empty"));
		}	
		
		if (pIvParameter == null || pIvParameter.length == 0) {
			throw new IllegalArgumentException("Input ivParameter cannot be null or empty: " 
					+ (pIvParameter==null ? "null" : "empty"));
		}	
		
		if (pPlaintext == null || pPlaintext.length == 0) {
			throw new IllegalArgumentException("Input plaintext cannot be null or empty: " 
									+ (pPlaintext==null ? "null" : "empty"));
		}		
		SecretKeySpec skeySpec = new SecretKeySpec(pKey, algorithm);
		IvParameterSpec ivSpec = new IvParameterSpec(pIvParameter);
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
		// PKCS5 padding always adds bytes, so the ciphertext is the plaintext length rounded up to
		// the next 16-byte block: 5 bytes give 16, and 16 bytes give 32.
		byte[] encrypted = cipher.doFinal(pPlaintext);
		return encrypted;
	}
	
	private byte[] decrypt (byte[] pKey, byte[] pIvParameter, byte [] pCiphertext) 
			throws Exception {
		
		if (pKey == null || pKey.length == 0) {
			throw new IllegalArgumentException("Input key cannot be null or empty: " 
					+ (pKey==null ? "null" : "empty"));
		}	
		
		if (pIvParameter == null || pIvParameter.length == 0) {
			throw new IllegalArgumentException("Input ivParameter cannot be null or empty: " 
					+ (pIvParameter==null ? "null" : "empty"));
		}	
		
		if (pCiphertext == null || pCiphertext.length == 0) {
			throw new IllegalArgumentException("ciphertext cannot be null or empty: " 
					+ (pCiphertext==null ? "null" : "empty"));
		}			
		SecretKeySpec skeySpec = new SecretKeySpec(pKey, algorithm);
		IvParameterSpec ivSpec = new IvParameterSpec(pIvParameter);
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
		// doFinal strips the padding; a wrong key or damaged ciphertext usually fails the padding
		// check with BadPaddingException.
		byte[] plaintext = cipher.doFinal(pCiphertext);
		return plaintext;
	}
	
	private String encryptHex(String pKey, String pIvParameter, String pPlaintext) 
			throws Exception {
		// trim makes whitespace-only values count as empty too.
		if (pKey == null || "".equals(pKey.trim())) {
			throw new IllegalArgumentException("key must not be null or empty");
		}

		if (pIvParameter == null || "".equals(pIvParameter.trim())) {
			throw new IllegalArgumentException("Input ivParameter cannot be null or empty");
		}
		
		if (pPlaintext == null || "".equals(pPlaintext.trim())) {
			throw new IllegalArgumentException("plaintext must not be null or empty");
		}
		
		// The key string is read as hex, so 32 hex chars give a 16-byte AES-128 key. The IV and
		// plaintext use the platform default charset's bytes, and the IV must come to 16 bytes for
		// CBC. The output is lowercase hex at two chars per byte, so a 16-byte ciphertext gives 32
		// chars.
		return new String(Hex.encodeHex(encrypt(Hex.decodeHex(pKey.toCharArray()), pIvParameter.getBytes(), pPlaintext.getBytes())));
	}
	
	private String decryptHex(String pKey, String pIvParameter, String pCiphertext) 
			throws Exception {
		if (pKey == null || "".equals(pKey.trim())) {
			throw new IllegalArgumentException("key must not be null or empty");
		}

		if (pIvParameter == null || "".equals(pIvParameter.trim())) {
			throw new IllegalArgumentException("Input ivParameter cannot be null or empty");
		}
		
		if (pCiphertext == null || "".equals(pCiphertext.trim())) {
			throw new IllegalArgumentException("plaintext must not be null or empty");
		}

		// The decrypted bytes are turned back into text with the platform default charset,
		// matching the encode side.
		return new String(decrypt(Hex.decodeHex(pKey.toCharArray()), pIvParameter.getBytes(), Hex.decodeHex(pCiphertext.toCharArray())));
	}
	
	/**
	 * Uses the key and IV that getKey loaded.
	 */
	public String encryptBase64(String pPlaintext) throws Exception {
		return encryptBase64(key, ivParameter, pPlaintext);
	}
	
	private String encryptBase64(String pKey, String pIvParameter, String pPlaintext) 
			throws Exception {
		if (pKey == null || "".equals(pKey.trim())) {
			throw new IllegalArgumentException("key must not be null or empty");
		}

		if (pIvParameter == null || "".equals(pIvParameter.trim())) {
			throw new IllegalArgumentException("Input ivParameter cannot be null or empty");
		}
		
		if (pPlaintext == null || "".equals(pPlaintext.trim())) {
			throw new IllegalArgumentException("plaintext must not be null or empty");
		}
		
		// Here the same key string is read as Base64, so 24 Base64 chars give a 16-byte key. The
		// Base64 and hex paths therefore derive different key bytes from one key file, and text
		// must be decrypted with the encoding it was encrypted with.
		byte [] keyByteArray = Base64.decodeBase64(pKey.getBytes());
		byte [] plaintextByteArray = pPlaintext.getBytes();
		byte [] ciphertextByteArray = encrypt(keyByteArray, pIvParameter.getBytes(), plaintextByteArray);
		// Not line-wrapped; a 16-byte ciphertext gives 24 chars ending in ==.
		String encryptedStr = new String(Base64.encodeBase64(ciphertextByteArray));
		return encryptedStr;
	}
	
	public String decryptBase64(String pCiphertext) throws Exception {
		return decryptBase64 (key, ivParameter, pCiphertext);
	}
	
	private String decryptBase64 (String pKey, String pIvParameter, String pCiphertext)
			throws Exception {
		if (pKey == null || "".equals(pKey.trim())) {
			throw new IllegalArgumentException("key must not be null or empty");
		}

		if (pIvParameter == null || "".equals(pIvParameter.trim())) {
			throw new IllegalArgumentException("Input ivParameter cannot be null or empty");
		}
		
		if (pCiphertext == null || "".equals(pCiphertext.trim())) {
			throw new IllegalArgumentException("plaintext must not be null or empty");
		}
		
		byte [] keyByteArray = Base64.decodeBase64(pKey.getBytes());
		byte [] ciphertextByteArray = Base64.decodeBase64(pCiphertext.getBytes());
		byte [] plaintextByteArray = decrypt(keyByteArray, pIvParameter.getBytes(), ciphertextByteArray);
		String plaintext = new String(plaintextByteArray );
		return plaintext;
	}
	
	/**
	 * pEnc must equal Base64 or Hexadecimal exactly, case included; anything else, null too,
	 * throws IllegalArgumentException.
	 */
	public String encrypt(String pEnc, String pPlaintext) throws Exception {
		String ciphertext = null;
		if (ENCODING_BASE64.equals(pEnc)) {
			ciphertext =  encryptBase64( key, ivParameter, pPlaintext);
		} else if (ENCODING_HEX.equals(pEnc)) {
			ciphertext =  encryptHex(key, ivParameter, pPlaintext);
		} else {
			throw new IllegalArgumentException ("Invalid encoding: " + pEnc);
		}
		
		return ciphertext;
	}
	
	public String decrypt(String pEnc, String pCiphertext) throws Exception {
		String plaintext = null;
		if (ENCODING_BASE64.equals(pEnc)) {
			plaintext = decryptBase64( key, ivParameter, pCiphertext);
		} else if (ENCODING_HEX.equals(pEnc)) {
			plaintext =  decryptHex(key, ivParameter, pCiphertext);
		} else {
			throw new IllegalArgumentException ("Invalid encoding: " + pEnc);
		}
		return plaintext;
	}
	
	/**
	 * Returns an empty table if the plaintext has no well-formed pairs; values are not
	 * URL-decoded.
	 */
	public Hashtable decryptReqParam(String pEnc, String pCiphertext) throws Exception {
		String plaintext = null;
		Hashtable htRequestHT = new Hashtable();

		if (ENCODING_BASE64.equals(pEnc)) {
			plaintext = decryptBase64( key, ivParameter, pCiphertext);
		} else if (ENCODING_HEX.equals(pEnc)) {
			plaintext =  decryptHex(key, ivParameter, pCiphertext);
		} else {
			throw new IllegalArgumentException ("Invalid encoding: " + pEnc);
		}
		
		StringTokenizer st = new StringTokenizer(plaintext, "&");
		
		while(st.hasMoreTokens()) {
			String param = st.nextToken();
			String[] arrSplitted = param.split("=");
			// Only tokens with exactly one = are kept, so a=1&b=&c=x=y yields just a→1. A repeated
			// name keeps its last value.
			if(arrSplitted.length == 2) htRequestHT.put(arrSplitted[0], arrSplitted[1]);
		}
		
		return htRequestHT;
	}
}
