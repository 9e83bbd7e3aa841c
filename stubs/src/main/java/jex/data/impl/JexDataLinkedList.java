// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.JexDataList;

public class JexDataLinkedList<T extends JexData> implements JexDataList<T>, Iterable<T> {
	private List<T> _list = new LinkedList<T>();
	private Map<String, Object> _mapAttributes = new HashMap<String, Object>();
	private int _nCursor = -1;
	private int _nMark = -1;

	public void add(T data) {
		_list.add(data);
	}

	public int size() {
		return _list.size();
	}

	public T get(int index) {
		return _list.get(index);
	}

	public Iterator<T> iterator() {
		return _list.iterator();
	}

	public void close() {
		_list.clear();
		_nCursor = -1;
	}

	public boolean next() {
		if (_nCursor + 1 < _list.size()) {
			_nCursor++;
			return true;
		}
		return false;
	}

	public T get() {
		return _nCursor < 0 || _nCursor >= _list.size() ? null : _list.get(_nCursor);
	}

	public boolean isSupportPrevious() {
		return true;
	}

	public void mark() {
		_nMark = _nCursor;
	}

	public void beforeFirst() {
		_nCursor = -1;
	}

	public void reset() {
		_nCursor = _nMark;
	}

	public Object getAttribute(String name) {
		return _mapAttributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		_mapAttributes.put(name, value);
	}
}
