// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys;

public class JexSystemClassManager {
	public static Class<?> getClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}
}
