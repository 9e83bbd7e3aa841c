// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jex.data.item.DataItem;

/**
 * Ordered items, values by item id and attributes by name.
 */
public class JexData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _strId = null;
	private long _lCreateTime = System.currentTimeMillis();

	protected List<DataItem> _listItems = new ArrayList<DataItem>();
	private Map<String, Object> _mapValues = new HashMap<String, Object>();
	private Map<String, Object> _mapAttributes = new LinkedHashMap<String, Object>();

	public JexData(String id) {
		_strId = id;
	}

	public String _getId() {
		return _strId;
	}

	public String _getName() {
		return _strId;
	}

	public long _getCreateTime() {
		return _lCreateTime;
	}

	protected DataItem[] _getDataItems() {
		return _listItems.toArray(new DataItem[_listItems.size()]);
	}

	public int _getItemSize() {
		return _getDataItems().length;
	}

	public DataItem _getDataItem(int index) {
		return _getDataItems()[index];
	}

	public boolean hasField(String id) {
		for (DataItem item : _getDataItems()) {
			if (item.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	public Object get(String id) {
		return _mapValues.get(id);
	}

	public String getString(String id) {
		Object value = get(id);
		return value == null ? null : value.toString();
	}

	public JexData getJexData(String id) {
		return (JexData) get(id);
	}

	public void put(String id, Object value) {
		_mapValues.put(id, value);
	}

	public void putAll(Map<String, ?> map) {
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public Object remove(String id) {
		return _mapValues.remove(id);
	}

	public Object getAttribute(String name) {
		return _mapAttributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		_mapAttributes.put(name, value);
	}

	public void removeAttribute(String name) {
		_mapAttributes.remove(name);
	}

	public Iterator<String> getAttributes() {
		return new ArrayList<String>(_mapAttributes.keySet()).iterator();
	}

	public void clearAttribute() {
		_mapAttributes.clear();
	}
}
