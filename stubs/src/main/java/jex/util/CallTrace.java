// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util;

import java.util.Arrays;

/**
 * A Throwable carrying its message objects, printed for tracing.
 */
public class CallTrace extends Throwable {
	private static final long serialVersionUID = 1L;

	public CallTrace() {
		super("CallTrace");
	}

	public CallTrace(Object[] messages) {
		super(Arrays.toString(messages));
	}
}
