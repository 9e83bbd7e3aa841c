package jex.log.system.ido;

/**
 * Contract for log input data: a log type from the constants 0 to 2, an extension table, the log
 * database name and an SQL hint.
 */
public interface IJEX_IDO_LOG {

	static final String KEY_EXT_TABLE = "__EXT__";

	static final String KEY_TABLE_DBNAME = "__DBNAME__";
	
	static final int TYPE_DOMAIN_START = 0;

	static final int TYPE_DOMAIN_DATA = 1;

	static final int TYPE_DOMAIN_END = 2;

	int _getLogType();

	void _setExtTable(String extTable);
	
	String _getTableDbName();

	String _getSqlHint();

}
