// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.exception;

public interface IJexExceptionInfo {
	String getCode();

	String getMessage();

	boolean isBIZException();

	boolean isErrorTranaction();
}
