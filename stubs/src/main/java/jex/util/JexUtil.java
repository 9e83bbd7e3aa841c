// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util;

public class JexUtil {
	/**
	 * true/false or Y/N in any case; anything else gives the default.
	 */
	public static boolean toBoolean(Object value, boolean defaultValue) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String s = value == null ? "" : value.toString().trim();
		if ("true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s) || "N".equalsIgnoreCase(s)) {
			return false;
		}
		return defaultValue;
	}

	public static boolean toBoolean(Object value) {
		return toBoolean(value, false);
	}

	public static int toInt(Object value, int defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int toInt(Object value) {
		return toInt(value, 0);
	}
}
