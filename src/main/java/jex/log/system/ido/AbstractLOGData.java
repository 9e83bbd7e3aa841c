/*
 * Base for log input data whose SQL text comes from the superclass with placeholders. _getSQL
 * replaces %TABLE% with the extension table (or an empty string), %TABLE_DBNAME% with the log
 * database name, and %HINT% with the subclass hint. It then passes the text through the checkSQL
 * hook and caches the result.
 */
package jex.log.system.ido;

import jex.data.impl.ido.JexDataInIDO;
import jex.data.item.DataItem;
import jex.data.loader.JexDataCreator;
import jex.data.rule.RuleIDO;
import jex.log.system.LogUtil;
import jex.util.StringUtil;

public abstract class AbstractLOGData extends JexDataInIDO implements IJEX_IDO_LOG {

	private static final long serialVersionUID = 651301521277737922L;

	private String _strSQL = null;

	private String _strTableExt = null;

	protected AbstractLOGData(String id) {
		super(id);
	}

	/**
	 * Clears the cached SQL so that the next _getSQL call rebuilds it with the new table suffix.
	 */
	public void _setExtTable(String extTable) {
		_strTableExt = extTable;
		_strSQL = null;
	}

	public String _getExtTable() {
		return _strTableExt;
	}

	public String _getTableDbName() {
		return LogUtil.getTableDBName();
	}
	
	public String _getSQL() {
		
		if (_strSQL == null) {

			String strTmp = super._getSQL();
			strTmp = StringUtil.replace(strTmp, "%TABLE%", StringUtil
					.null2void(_getExtTable()));
			strTmp = StringUtil.replace(strTmp, "%TABLE_DBNAME%",
					_getTableDbName());
			strTmp = StringUtil.replace(strTmp, "%HINT%", _getSqlHint());

			_strSQL = checkSQL(strTmp);
		}

		return _strSQL;
	}

	protected String checkSQL(String sql) {
		return sql;
	}

	/**
	 * Loads the rule from a file named after the id; for example, "JEX_AD_TRSC_LOG_C01" gives
	 * "IDO.JEX_AD_TRSC_LOG_C01.xml".
	 */
	protected RuleIDO loadIDORule(String id) {
		return (RuleIDO) JexDataCreator.fileToServiceInfo(IJEX_IDO_LOG.class,
				"IDO." + id + ".xml").getRule();
	}
	
	public abstract RuleIDO _getRule();

	public abstract int _getLogType();

	protected abstract DataItem[] _getDataItems();
	
	public abstract String _getMappingId();
}
