// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.resource.cci;

public class SystemConnectionManager {
	public static JexConnection createSystemIDOConnection() {
		return new JexConnection();
	}
}
