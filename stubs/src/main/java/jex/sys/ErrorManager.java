// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys;

public class ErrorManager {
	/**
	 * The innermost cause.
	 */
	public static Throwable getOriginalException(Throwable t) {
		while (t != null && t.getCause() != null && t.getCause() != t) {
			t = t.getCause();
		}
		return t;
	}
}
