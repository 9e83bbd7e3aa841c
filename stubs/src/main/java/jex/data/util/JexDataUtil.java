// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.util;

import java.util.Iterator;

import org.json.simple.JSONArray;

import jex.data.JexData;
import jex.json.JSONObject;

public class JexDataUtil {
	/**
	 * The attributes object (when there are attributes), then the item values in item order.
	 */
	@SuppressWarnings("unchecked")
	public static JSONArray toJSONArray(JexData data) {
		JSONArray result = new JSONArray();
		Iterator<String> ite = data.getAttributes();
		if (ite.hasNext()) {
			JSONObject att = new JSONObject();
			while (ite.hasNext()) {
				String strKey = ite.next();
				att.put(strKey, data.getAttribute(strKey));
			}
			result.add(att);
		}
		for (int i = 0; i < data._getItemSize(); i++) {
			result.add(data.get(data._getDataItem(i).getId()));
		}
		return result;
	}
}
