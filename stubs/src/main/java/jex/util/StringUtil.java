// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean toBoolean(String s, boolean defaultValue) {
		return JexUtil.toBoolean(s, defaultValue);
	}

	public static int toInt(String s, int defaultValue) {
		return JexUtil.toInt(s, defaultValue);
	}

	public static int toInt(String s) {
		return JexUtil.toInt(s, 0);
	}

	/**
	 * Replaces every occurrence; a null replacement counts as "".
	 */
	public static String replace(String s, String from, String to) {
		return s == null ? null : s.replace(from, to == null ? "" : to);
	}

	public static String null2void(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The default for a null or empty value.
	 */
	public static String null2void(String s, String defaultValue) {
		return s == null || s.isEmpty() ? defaultValue : s;
	}

	public static void sort(List<String> list) {
		Collections.sort(list);
	}

	public static Iterator<String> sort(Iterator<String> ite) {
		List<String> list = new ArrayList<String>();
		ite.forEachRemaining(list::add);
		Collections.sort(list);
		return list.iterator();
	}

	/**
	 * Pads s with c to length, aligned 'L'eft, 'R'ight or 'C'enter.
	 */
	public static String setMask(String s, int length, char c, char align) {
		int nPad = Math.max(length - s.length(), 0);
		int nLeft = align == 'R' ? nPad : (align == 'C' ? nPad / 2 : 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nLeft; i++) {
			sb.append(c);
		}
		sb.append(s);
		while (sb.length() < s.length() + nPad) {
			sb.append(c);
		}
		return sb.toString();
	}

	public static String toString(Throwable t) {
		if (t == null) {
			return null;
		}
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
