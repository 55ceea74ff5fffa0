/*
 * Hashes text with SHA-256 and returns 64 lower-case hex characters. licenceCode compares these
 * against all but the last character of a key.
 */
package net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest that a licence key is checked against.
 */
public class Hash {

	/**
	 * Returns the SHA-256 digest of the text as lower-case hex.
	 */
	public String getHash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps a leading zero, so each byte gives exactly two characters, e.g. 0x0a
				// gives "0a". A negative byte prints as its unsigned value.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			// Every Java platform must provide SHA-256, so this branch is not expected to run.
			throw new IllegalStateException(ex);
		}
	}
}
