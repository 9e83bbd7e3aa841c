// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.impl.ido;

import jex.data.JexData;
import jex.data.item.DataItem;
import jex.data.rule.RuleIDO;

/**
 * A record whose items and SQL come from its IDO rule, run on the database named by its target.
 */
public abstract class JexDataIDO extends JexData {
	private static final long serialVersionUID = 1L;

	private String _strTarget = null;

	protected JexDataIDO(String id) {
		super(id);
	}

	public abstract RuleIDO _getRule();

	protected DataItem[] _getDataItems() {
		return _getRule().getInputDataItems();
	}

	public String _getSQL() {
		return _getRule().getSQL();
	}

	public void _setTarget(String target) {
		_strTarget = target;
	}

	public String _getTarget() {
		return _strTarget;
	}
}
