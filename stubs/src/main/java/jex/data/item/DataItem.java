// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.item;

import java.io.Serializable;

public abstract class DataItem implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String _strId = null;
	protected boolean _bMasking = false;

	public String getId() {
		return _strId;
	}

	public boolean isMasking() {
		return _bMasking;
	}
}
