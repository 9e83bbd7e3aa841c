/*
 * Log input for login transactions, with id JEX_AD_LGIN_TRSC_LOG_C01 and mapping "login". The rule
 * and data items are held in static fields shared by every instance and loaded on first use. The
 * SQL is passed through LogUtil.loadSQL for the mapping.
 */
package jex.log.system.ido;

import jex.data.item.DataItem;
import jex.data.rule.RuleIDO;
import jex.log.system.LogUtil;

public class DJEX_AD_LGIN_TRSC_LOG_C01In extends AbstractLOGData {

	private static final long serialVersionUID = 956939821529837723L;

	private static DataItem[] _idoItems = null;

	private static RuleIDO _idoRule = null;

	public DJEX_AD_LGIN_TRSC_LOG_C01In() {
		super("JEX_AD_LGIN_TRSC_LOG_C01");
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
	
	protected DataItem[] _getDataItems() {

		if (_idoItems == null) {
			// The rule's input items are passed through the "login" mapping before being cached.
			_idoItems = LogUtil.loadDataItems(_getMappingId(), _getRule()
					.getInputDataItems());
		}

		return _idoItems;
	}
	
	protected String checkSQL(String sql) {
		return LogUtil.loadSQL(_getMappingId(), sql);
	}
	
	public String _getMappingId() {
		return "login";
	}

	public String _getSqlHint() {
		return LogUtil.getSqlHintLgin();
	}
}
