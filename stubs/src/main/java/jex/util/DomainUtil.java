// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.item.DataItem;

/**
 * Reads and writes by item id. Error state, the result count and the push flag are attributes.
 */
public class DomainUtil {
	private static final String KEY_ERROR = "ERROR_";
	private static final String KEY_ERROR_CODE = "ERROR_CODE_";
	private static final String KEY_ERROR_MESSAGE = "ERROR_MESSAGE_";
	private static final String KEY_ERROR_THROWABLE = "ERROR_THROWABLE_";
	private static final String KEY_RESULT_COUNT = "RESULT_COUNT_";
	private static final String KEY_PUSH = "PUSH_TRANSACTION_";

	/**
	 * declaredOnly asks whether the item is declared; otherwise it also needs a non-null value.
	 */
	public static boolean hasField(JexData data, String id, boolean declaredOnly) {
		return data != null && data.hasField(id) && (declaredOnly || data.get(id) != null);
	}

	public static boolean hasField(JexData data, DataItem item, boolean declaredOnly) {
		return hasField(data, item.getId(), declaredOnly);
	}

	public static Object getValue(JexData data, String id) {
		return data.get(id);
	}

	public static Object getValue(JexData data, DataItem item) {
		return data.get(item.getId());
	}

	public static void setValue(JexData data, String id, Object value) {
		data.put(id, value);
	}

	private static Object getAttribute(Object data, String name) {
		if (data instanceof JexData) {
			return ((JexData) data).getAttribute(name);
		}
		return data instanceof JexDataList ? ((JexDataList<?>) data).getAttribute(name) : null;
	}

	private static void setAttribute(Object data, String name, Object value) {
		if (data instanceof JexData) {
			((JexData) data).setAttribute(name, value);
		} else {
			((JexDataList<?>) data).setAttribute(name, value);
		}
	}

	private static void setError(Object data, String code, String message, Throwable t) {
		setAttribute(data, KEY_ERROR, Boolean.TRUE);
		setAttribute(data, KEY_ERROR_CODE, code);
		setAttribute(data, KEY_ERROR_MESSAGE, message);
		setAttribute(data, KEY_ERROR_THROWABLE, t);
	}

	public static void setError(JexData data, String code, String message, Throwable t) {
		setError((Object) data, code, message, t);
	}

	public static void setError(JexDataList<?> list, String code, String message, Throwable t) {
		setError((Object) list, code, message, t);
	}

	public static boolean isError(JexData data) {
		return Boolean.TRUE.equals(getAttribute(data, KEY_ERROR));
	}

	public static boolean isError(JexDataList<?> list) {
		return Boolean.TRUE.equals(getAttribute(list, KEY_ERROR));
	}

	public static String getErrorCode(JexData data) {
		return (String) getAttribute(data, KEY_ERROR_CODE);
	}

	public static String getErrorCode(JexDataList<?> list) {
		return (String) getAttribute(list, KEY_ERROR_CODE);
	}

	public static String getErrorMessage(JexData data) {
		return (String) getAttribute(data, KEY_ERROR_MESSAGE);
	}

	public static Object getErrorTraceObject(JexData data) {
		return getAttribute(data, KEY_ERROR_THROWABLE);
	}

	public static Throwable getErrorTrace(JexData data) {
		return (Throwable) getAttribute(data, KEY_ERROR_THROWABLE);
	}

	public static Throwable getErrorTrace(JexDataList<?> list) {
		return (Throwable) getAttribute(list, KEY_ERROR_THROWABLE);
	}

	public static int getResultCount(JexData data) {
		return JexUtil.toInt(getAttribute(data, KEY_RESULT_COUNT), 0);
	}

	public static void setResultCount(JexData data, int count) {
		data.setAttribute(KEY_RESULT_COUNT, count);
	}

	public static boolean isPushTransaction(JexData data) {
		return JexUtil.toBoolean(getAttribute(data, KEY_PUSH), false);
	}
}
