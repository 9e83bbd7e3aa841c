// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import jex.exception.JexRuntimeException;

public class JexMessageDigest {
	public enum Algorithm {
		MD5
	}

	/**
	 * The digest of the UTF-8 bytes of s in lower-case hex.
	 */
	public static String getHashString(Algorithm algorithm, String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm.name()).digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}
}
