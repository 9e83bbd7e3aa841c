// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.rule;

import jex.data.item.DataItem;

public class RuleIDO implements IRule {
	private String _strSQL = null;
	private DataItem[] _inputItems = null;

	public RuleIDO(String sql, DataItem[] inputItems) {
		_strSQL = sql;
		_inputItems = inputItems;
	}

	public String getSQL() {
		return _strSQL;
	}

	public DataItem[] getInputDataItems() {
		return _inputItems;
	}
}
