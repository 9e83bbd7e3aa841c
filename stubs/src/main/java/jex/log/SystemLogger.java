// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.log;

import java.util.logging.Logger;

public class SystemLogger extends Logger {
	public SystemLogger(String name, String resourceBundleName) {
		super(name, resourceBundleName);
		setUseParentHandlers(false);
	}
}
