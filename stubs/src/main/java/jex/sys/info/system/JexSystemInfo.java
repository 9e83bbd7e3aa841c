// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys.info.system;

import java.net.InetAddress;

public class JexSystemInfo {
	private static final JexSystemInfo LOCAL = new JexSystemInfo();

	public static JexSystemInfo getLocalJexSystemInfo() {
		return LOCAL;
	}

	public String getId() {
		return System.getProperty("jex.system.id");
	}

	public String getSystemName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "localhost";
		}
	}
}
