// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.item;

import jex.enums.JexDataFieldType;

public class DataItemForIMO extends DataItem {
	private static final long serialVersionUID = 1L;

	private JexDataFieldType _type = null;

	public DataItemForIMO(String id, JexDataFieldType type) {
		_strId = id;
		_type = type;
	}

	public JexDataFieldType getFieldType() {
		return _type;
	}
}
