/*
 * Builds an input data object whose rule comes from an "IDO.<id>.xml" resource loaded relative to
 * the runtime class. Rules are held in one static map keyed by id, which every subclass shares.
 * _getSQL takes the superclass SQL, puts the table name in place of %TABLE_DBNAME%, runs the
 * result through checkSQL and caches it. Call _setTableDbName before _getSQL, because only that
 * setter clears the cached SQL.
 */
package jex.log.system.statistics.ido;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jex.data.impl.ido.JexDataInIDO;
import jex.data.loader.JexDataCreator;
import jex.data.rule.RuleIDO;
import jex.util.StringUtil;

public class DJEX_AD_ANALYS_INF_C01In extends JexDataInIDO {
	private static final long serialVersionUID = 5362697016179096739L;

	// Rules are cached per IDO id, since subclasses share this class's static state
	private static final Map<String, RuleIDO> _idoRules = Collections.synchronizedMap(new HashMap<String, RuleIDO>());

	private String _strTableDbName = null;
	private String _strSQL = null;

	public DJEX_AD_ANALYS_INF_C01In() {
		super("JEX_AD_ANALYS_INF_C01");
	}

	public DJEX_AD_ANALYS_INF_C01In(String id) {
		super(id);
	}

	protected void _setTableDbName(String name) {
		_strTableDbName = name;
		// Clearing the cached SQL makes the next _getSQL substitute the new name.
		_strSQL = null;
	}

	public String _getTableDbName() {
		return _strTableDbName;
	}

	protected RuleIDO loadIDORule(String id) {
		return (RuleIDO) JexDataCreator.fileToServiceInfo(getClass(), new StringBuilder("IDO.").append(id).append(".xml").toString()).getRule();
	}

	public RuleIDO _getRule() {
		String id = _getId();
		RuleIDO idoRule = _idoRules.get(id);
		// On a miss the rule is loaded from XML and stored, so later instances with this id reuse
		// it.
		if (idoRule == null) {
			idoRule = loadIDORule(id);
			_idoRules.put(id, idoRule);
		}
		
		return idoRule;
	}

	@Override
	public String _getSQL() {
		if (_strSQL == null) {
			String strTmp = super._getSQL();
			strTmp = StringUtil.replace(strTmp, "%TABLE_DBNAME%", _getTableDbName());
			_strSQL = checkSQL(strTmp);
		}

		return _strSQL;
	}

	/**
	 * Subclasses can override this hook to adjust the substituted SQL; here it is returned
	 * unchanged.
	 */
	protected String checkSQL(String s) {
		return s;
	}
}
