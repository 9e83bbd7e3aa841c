// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.exception;

/**
 * An exception with an error code. A business exception is not an error transaction.
 */
public class JexException extends Exception implements IJexExceptionInfo {
	private static final long serialVersionUID = 1L;

	private String _strCode = null;
	private boolean _bBIZException = false;

	public JexException(String code) {
		this(code, code, false);
	}

	public JexException(String code, String message, boolean bizException) {
		super(message);
		_strCode = code;
		_bBIZException = bizException;
	}

	public String getCode() {
		return _strCode;
	}

	public boolean isBIZException() {
		return _bBIZException;
	}

	public boolean isErrorTranaction() {
		return !_bBIZException;
	}
}
