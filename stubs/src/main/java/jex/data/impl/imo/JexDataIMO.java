// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.impl.imo;

import jex.data.JexData;
import jex.data.item.DataItemForIMO;
import jex.enums.JexDataFieldType;

/**
 * Items are added as values are put.
 */
public class JexDataIMO extends JexData {
	private static final long serialVersionUID = 1L;

	public JexDataIMO(String id) {
		super(id);
	}

	public void put(String id, Object value) {
		if (!hasField(id)) {
			_listItems.add(new DataItemForIMO(id, value instanceof JexData ? JexDataFieldType.DATA : JexDataFieldType.STRING));
		}
		super.put(id, value);
	}

	public DataItemForIMO _getDataItem(int index) {
		return (DataItemForIMO) super._getDataItem(index);
	}
}
