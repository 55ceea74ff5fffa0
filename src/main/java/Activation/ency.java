/*
 * Decodes nothing: decrypt ignores the bytes it is given and always throws IllegalStateException,
 * so every caller has to catch it.
 */
package Activation;

/**
 * Stand-in. The real class turns the bundled data.txt into the document library's licence. No
 * such data is shipped and no decoder is written, so this stand-in refuses, and
 * ApplicationController's static block goes on without a licence.
 */
public class ency {

	public String decrypt(byte[] data) {
		throw new IllegalStateException("No licence data is decoded by this stand-in");
	}
}
