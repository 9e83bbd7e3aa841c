/*
 * Log input for mass data, with id JEX_AD_MASS_DAT_LOG_C01. Its data items are the rule's input
 * items, unchanged and cached statically. With a null mapping and no checkSQL override, its SQL
 * keeps the base substitutions only.
 */
package jex.log.system.ido;

import jex.data.item.DataItem;
import jex.data.rule.RuleIDO;
import jex.log.system.LogUtil;

public class DJEX_AD_MASS_DAT_LOG_C01In extends AbstractLOGData {

	private static final long serialVersionUID = 1L;

	private static DataItem[] _idoItems = null;

	private static RuleIDO _idoRule = null;

	public DJEX_AD_MASS_DAT_LOG_C01In() {
		super("JEX_AD_MASS_DAT_LOG_C01");
	}

	public int _getLogType() {
		return TYPE_DOMAIN_DATA;
	}

	public RuleIDO _getRule() {

		if (_idoRule == null) {
			_idoRule = loadIDORule(_getId());
		}

		return _idoRule;
	}

	/*
	 * ad일 경우 overwrite 함.
	 */
	protected DataItem[] _getDataItems() {

		if (_idoItems == null) {
			_idoItems = _getRule().getInputDataItems();
		}

		return _idoItems;
	}

	public String _getMappingId() {
		return null;
	}

	public String _getSqlHint() {
		return LogUtil.getSqlHintMass();
	}
}
