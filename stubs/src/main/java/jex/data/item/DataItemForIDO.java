// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.item;

import java.util.Map;

/**
 * An item of an IDO rule; its attributes come from the rule file.
 */
public class DataItemForIDO extends DataItem {
	private static final long serialVersionUID = 1L;

	public void initialize(Map<String, Object> attributes) {
		_strId = (String) attributes.get("id");
		_bMasking = Boolean.parseBoolean(String.valueOf(attributes.get("masking")));
	}
}
