// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.exception;

public class JexRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JexRuntimeException(String message) {
		super(message);
	}

	public JexRuntimeException(Throwable cause) {
		super(cause);
	}
}
