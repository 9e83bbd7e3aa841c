// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys.info.impl;

import jex.data.rule.IRule;

/**
 * An IDO read from its rule file.
 */
public class IDOInfo extends ServiceInfo {
	private IRule _rule = null;

	public IDOInfo(String id, IRule rule) {
		super(id, id);
		_rule = rule;
	}

	public IRule getRule() {
		return _rule;
	}
}
