/*
 * Collects the configuration keys, context attribute names and type codes used by the system
 * logging classes. Several keys are paths built on the monitoring section name.
 */
package jex.log.system;

public class LogConst {
	/**
	 * Codes 0 to 2 distinguish the mass data storage kinds: unknown, CLOB and VARCAHR.
	 */
	protected final static int TYPE_MASS_DATA_UNKNOWN = 0;
	protected final static int TYPE_MASS_DATA_CLOB = 1;
	protected final static int TYPE_MASS_DATA_VARCAHR = 2;

	/**
	 * Name of the monitoring settings section. DefaultSystemLoggerForFile falls back to this
	 * section when monitoring/fileLog has no value.
	 */
	public final static String KEY_LOG_MONITORING_ID = "monitoring";
	public final static String KEY_LOG_LOGIN_SVC_INPUT = "_SVC_INPUT_";

	public final static String KEY_PRJ_ID = "prjid";
	public final static String KEY_PRJ_ID2 = "project";
	public final static String KEY_LOGIN_LIST = "login";

	public final static String KEY_TARGET_DB = "targetDB";
	public final static String KEY_TARGET_DB2 = "targetDb";
	public final static String KEY_TARGET = "target";

	public final static String KEY_MASS_DATA = "massData";
	public final static String KEY_MASS_DATA_SIZE = "massDataSize";
	public final static String KEY_JSON_SIZE = "jsonMaxSize";

	/**
	 * These two keys resolve to monitoring/targetLog and monitoring/notLogging.
	 */
	public final static String KEY_TARGET_JOB = KEY_LOG_MONITORING_ID + "/targetLog";
	public final static String KEY_TARGET_SERVICE = KEY_LOG_MONITORING_ID + "/notLogging";

	public final static String KEY_SYSLOG_TRSC_SEQ_NO = "@TR_LOG_SEQ_NO";
	public final static String KEY_SYSLOG_TRSC_DEPT_NO = "@TR_LOG_DEPT_NO";

	public final static String KEY_LOGGER_CONSOLE = "loggerConsole";
	public final static String KEY_TARGET_LOGGER = "loggerTarget";

	public final static String KEY_JSON_MAKER = "jsonMaker";
	public final static String KEY_JSON_MASK_LIST = "jsonMaskList";
	public final static String KEY_JSON_MASK_TYPE = "jsonMaskType";
	public final static String KEY_JSON_COMPACT_MODE = "compactMode";
	public final static String KEY_JSON_MASK_CHAR = "jsonMaskChar";
	public final static String KEY_JSON_MASK_MAX_LENGTH = "jsonMaskMaxLength";

	/**
	 * Resolves to monitoring/extensionTable.
	 */
	public final static String KEY_EXTENSION_TALBE = KEY_LOG_MONITORING_ID + "/extensionTable";

	public final static String KEY_CHECK_CMP_NM_LENGTH = "serviceNameCheck";
	public final static String KEY_TABLE_DBNAME = "tableDbName";

	/**
	 * Resolves to monitoring/sqlHint, which is followed by the lgin, trsc and mass key names.
	 */
	public final static String KEY_SQLHINT = KEY_LOG_MONITORING_ID +"/sqlHint";
	public final static String KEY_SQLHINT_LGIN ="lgin";
	public final static String KEY_SQLHINT_TRSC = "trsc";
	public final static String KEY_SQLHINT_MASS = "mass";
}
