// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util.base64;

public class Base64 {
	/**
	 * MIME Base64, in lines of 76 characters.
	 */
	public static String encodeBuffer(byte[] data) {
		return java.util.Base64.getMimeEncoder().encodeToString(data);
	}
}
