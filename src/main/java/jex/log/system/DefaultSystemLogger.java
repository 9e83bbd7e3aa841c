/*
 * Turns service and transaction events into monitoring records that are handed to a JexLogger as
 * DBLogRecord entries. The constructor reads the "monitoring" configuration once. Each later call
 * is filtered through isEnable() and through per-kind flags looked up by transaction kind code.
 * Start calls write the input image, and end calls go through a chain of makeEndLogImpl overloads
 * chosen by result type. That chain writes a transaction row, output images and error text split
 * into mass-data chunks, and, for login services, a login row. State shared between calls lives in
 * attributes on the input JexData: "ST", "ED", "ER" and "LGIN" markers set through LogUtil stop
 * duplicate records, while @TR_LOG_SEQ_NO and @TR_LOG_DEPT_NO cache sequence and depth numbers
 * until resetTrscSeqNo clears the sequence after an end log.
 */
package jex.log.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jex.JexContext;
import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.impl.ido.JexDataIDO;
import jex.data.impl.ido.JexDataInIDO;
import jex.data.impl.imo.JexDataIMO;
import jex.data.item.DataItemForIMO;
import jex.data.loader.JexDataCreator;
import jex.enums.JexDataFieldType;
import jex.enums.JexServiceType;
import jex.exception.IJexExceptionInfo;
import jex.log.ISystemLogger;
import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.log.handler.db.DBLogRecord;
import jex.log.system.ido.AbstractLOGData;
import jex.log.system.ido.DJEX_AD_LGIN_TRSC_LOG_C01In;
import jex.log.system.ido.DJEX_AD_MASS_DAT_LOG_C01In;
import jex.log.system.ido.DJEX_AD_TRSC_LOG_C01In;
import jex.log.system.ido.IJEX_IDO_LOG;
import jex.sys.ErrorManager;
import jex.sys.JexSystem;
import jex.sys.JexSystemClassManager;
import jex.sys.JexSystemConfig;
import jex.sys.info.IServiceInfo;
import jex.sys.info.impl.BCSInfo;
import jex.sys.info.impl.ServiceInfo;
import jex.util.CallTrace;
import jex.util.DomainUtil;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.date.DateTime;

/**
 * Default ISystemLogger whose settings are fixed by initiation(); subclasses can override the
 * protected record-building and logger hooks.
 */
public class DefaultSystemLogger implements ISystemLogger {
	/**
	 * Static, so every constructed instance reassigns it in initiation() and the last instance
	 * built decides the console logger for all of them.
	 */
	protected static JexLogger LOG = null;

	/**
	 * Created lazily by getMonitoringLogger(), which points the login logger at the same instance,
	 * so login rows and monitoring rows share one logger in this class.
	 */
	protected JexLogger LOG_MON = null, LOG_MON_LGIN = null;

	/**
	 * From serviceNameCheck, default true; when true, CMP_NM is cut to its first 20 characters in
	 * the end-log record.
	 */
	private boolean _bCheckCmpNm = true;

	private String _strPrjId = null;

	private String _strTargetDB = null;

	private String _strTableExtName = null;

	/**
	 * Chunk length for MASS_DAT_LOG_DAT in makeMassData; a configured value below 500 is raised to
	 * 500.
	 */
	private int _nMassDataSize = 2000;

	/**
	 * Field initializers run in textual order, so this starts at 2000; jsonMaxSize overrides it,
	 * but a changed massDataSize does not carry over here.
	 */
	private int _nJSONMaxSize = _nMassDataSize;

	/**
	 * Parallel to _listIdField: index i of each list belongs to the same login service entry, so
	 * both must always grow together.
	 */
	private List<String> _listLoginSVC = null;

	/**
	 * User-id field name for the login service at the same index, or "" when the entry gave no
	 * ":field" part.
	 */
	private List<String> _listIdField = null;

	/**
	 * Service ids for which isEnable() returns false; null means nothing is excluded.
	 */
	private List<String> _listNotLogServiceIds = null;

	/**
	 * Flags per transaction kind code; stays null if initiation() returns early, and then
	 * getLogInfo() yields null, which every caller treats as "log everything".
	 */
	private Map<String, DefaultSystemLoggerDataInfo> _logInfo = null;

	/**
	 * Extension field lists keyed by mapping id; the "default" entry is the fallback used by
	 * getExtensionFields().
	 */
	private Map<String, List<ExtField>> _mapExtField = null;

	/**
	 * Copy of _mapExtField.get("default"), used when a record's mapping id has no list of its own.
	 */
	private List<ExtField> _listDefaultExtField = null;

	private AbstractJSONMaker _JsonMaker = null;

	/**
	 * Only echoed in the start-up summary below.
	 */
	private String _strTableDbName = null;

	public DefaultSystemLogger() {
		// All configuration is read here, once per instance.
		initiation();
	}

	/**
	 * Order matters: the target DB and project id are read first, and a missing one returns at
	 * once, leaving every later setting at its default; the finally block still prints the
	 * summary.
	 */
	protected void initiation() {

		try {
			// loggerConsole names the console logger; without it the logger is looked up by class
			// alone.
			String strTmp = JexSystemConfig.get("monitoring", "loggerConsole");

			if (!StringUtil.isBlank(strTmp)) {
				LOG = JexLogFactory.getLogger(strTmp, DefaultSystemLogger.class);
			} else {
				LOG = JexLogFactory.getLogger(DefaultSystemLogger.class);
			}

			strTmp = JexSystemConfig.get("monitoring", "serviceNameCheck");
			// The current value true is the fallback for a blank or unparsable setting.
			_bCheckCmpNm = StringUtil.toBoolean(strTmp, _bCheckCmpNm);

			// Three key spellings are tried in turn: targetDB, targetDb, target.
			_strTargetDB = JexSystemConfig.get("monitoring", "targetDB");

			if (StringUtil.isBlank(_strTargetDB)) {
				_strTargetDB = JexSystemConfig.get("monitoring", "targetDb");
			}

			if (StringUtil.isBlank(_strTargetDB)) {
				_strTargetDB = JexSystemConfig.get("monitoring", "target");
			}

			// With no target, getTargetDB() stays null and isEnable() therefore always returns
			// false for this instance.
			if (StringUtil.isBlank(_strTargetDB)) {
				if (LOG.isDebug()) {
					LOG.debug("대상 DB(경로) 가 선언되지 않았습니다.");
				}
				_strTargetDB = null;
				return;
			}

			// Math.max sets a floor: massDataSize=100 gives 500, 3000 stays 3000.
			_nMassDataSize = Math.max(JexUtil.toInt(JexSystemConfig.get("monitoring", "massDataSize"), _nMassDataSize), 500);
			_nJSONMaxSize = JexUtil.toInt(JexSystemConfig.get("monitoring", "jsonMaxSize"), _nJSONMaxSize);

			// prjid is tried first, then project.
			_strPrjId = JexSystemConfig.get("monitoring", "prjid");

			if (StringUtil.isBlank(_strPrjId)) {
				_strPrjId = JexSystemConfig.get("monitoring", "project");
			}

			// Returning here leaves the login lists, kind flags, exclusion list, extension fields
			// and JSON maker unset, while the target stays set, so isEnable() can still be true.
			if (StringUtil.isBlank(_strPrjId)) {
				if (LOG.isDebug()) {
					LOG.debug("Project id  가 선언되지 않았습니다.");
				}
				_strPrjId = null;
				return;
			}

			// Used later as a date pattern for the table suffix; blank is stored as null so
			// hasTableExtName() can test it.
			_strTableExtName = LogUtil.getExtensionTableName();

			if (StringUtil.isBlank(_strTableExtName)) {
				_strTableExtName = null;
			}

			_strTableDbName = LogUtil.getTableDBName();

			// Login Service
			strTmp = JexSystemConfig.get("monitoring", "login");

			if (!StringUtil.isBlank(strTmp)) {
				_listLoginSVC = new ArrayList<String>();
				_listIdField = new ArrayList<String>();

				// Entries look like "svc" or "svc:field". For example "LG01:USER_ID, LG02" gives
				// services [LG01, LG02] and fields [USER_ID, ""]. Blank entries are skipped in
				// both lists, so they stay aligned.
				String straTmp[] = strTmp.split(",");
				int nIndex = 0;

				for (String s : straTmp) {
					if (!StringUtil.isBlank(s)) {
						nIndex = s.indexOf(":");

						if (nIndex == -1) {
							_listLoginSVC.add(s.trim());
							_listIdField.add("");
						} else {
							_listLoginSVC.add(s.substring(0, nIndex).trim());
							_listIdField.add(s.substring(nIndex + 1).trim());
						}
					}
				}
			}

			// STR, IMG, ERR Maker
			_logInfo = new HashMap<String, DefaultSystemLoggerDataInfo>();
			// Argument order follows the call at 197: start, end, start image, end image, error.
			// SVC and WSVC record images by default; IMO, IDO and BCS do not.
			_logInfo.put("SVC", new DefaultSystemLoggerDataInfo(true, true, true, true, true));
			_logInfo.put("WSVC", new DefaultSystemLoggerDataInfo(true, true, true, true, true));
			_logInfo.put("IMO", new DefaultSystemLoggerDataInfo(true, true, false, false, true));
			_logInfo.put("IDO", new DefaultSystemLoggerDataInfo(true, true, false, false, true));
			_logInfo.put("BCS", new DefaultSystemLoggerDataInfo(true, true, false, false, true));

			// Each child of monitoring/targetLog is a kind code whose entry replaces the default
			// above, such as SVC, or adds a new kind.
			List<String> listTarget = JexSystemConfig.keys("monitoring/targetLog");

			if (listTarget != null && listTarget.size() > 0) {
				String strGroup = null, strValue = null;
				int nDefaultMaxSize = -1, nStartMaxSize = -1, nEndMaxSize = -1;

				for (int i = 0; i < listTarget.size(); i++) {
					strGroup = listTarget.get(i);
					// The group's "value" key is read first, then the targetLog entry named by the
					// group; blank counts as enabled.
					strValue = JexSystemConfig.get("monitoring/targetLog/" + strGroup, "value");

					if (StringUtil.isBlank(strValue)) {
						strValue = JexSystemConfig.get("monitoring/targetLog", strGroup);
					}

					// Group-wide max, -1 when unset; combined below with the SI and EI specific
					// max by Math.max. For example, max=1000 with SI/max unset gives 1000, and
					// SI/max=4000 gives 4000.
					nDefaultMaxSize = JexUtil.toInt(JexSystemConfig.get("monitoring/targetLog/" + strGroup, "max"), -1);

					if (JexUtil.toBoolean(strValue, true)) {
						// ST, ED and ER default to on; SI and EI (images) default to off.
						boolean bStartLog = JexUtil.toBoolean(JexSystemConfig.get("monitoring/targetLog/" + strGroup, "ST"), true);
						boolean bEndLog = JexUtil.toBoolean(JexSystemConfig.get("monitoring/targetLog/" + strGroup, "ED"), true);

						boolean bStartImg = JexUtil.toBoolean(JexSystemConfig.get("monitoring/targetLog/" + strGroup, "SI"), false);
						nStartMaxSize = JexUtil.toInt(JexSystemConfig.get("monitoring/targetLog/" + strGroup + "/SI", "max"), -1);

						boolean bEndImg = JexUtil.toBoolean(JexSystemConfig.get("monitoring/targetLog/" + strGroup, "EI"), false);
						nEndMaxSize = JexUtil.toInt(JexSystemConfig.get("monitoring/targetLog/" + strGroup + "/EI", "max"), -1);

						boolean bErrorLog = JexUtil.toBoolean(JexSystemConfig.get("monitoring/targetLog/" + strGroup, "ER"), true);

						DefaultSystemLoggerDataInfo info = new DefaultSystemLoggerDataInfo(bStartLog, bEndLog, bStartImg, bEndImg, bErrorLog,
								Math.max(nDefaultMaxSize, nStartMaxSize), Math.max(nDefaultMaxSize, nEndMaxSize));

						_logInfo.put(strGroup, info);
					}

					else {
						// A group whose value parses as false switches every record off for that
						// kind.
						DefaultSystemLoggerDataInfo info = new DefaultSystemLoggerDataInfo(false, false, false, false, false);
						_logInfo.put(strGroup, info);
					}
				}
			}

			// Not Logging ID
			strTmp = JexSystemConfig.get("monitoring/notLogging", "id");

			if (!StringUtil.isBlank(strTmp)) {
				String straTmp[] = strTmp.split(",");
				_listNotLogServiceIds = new ArrayList<String>(straTmp.length);

				for (String s : straTmp) {
					if (!StringUtil.isBlank(s)) {
						_listNotLogServiceIds.add(s.trim());
					}
				}
			}

			else {
				_listNotLogServiceIds = null;
			}

			// Extension Maker
			_mapExtField = LogUtil.getExtensionFields();

			if (_mapExtField != null) {
				_listDefaultExtField = _mapExtField.get("default");
			}

			// JSON Maker
			strTmp = JexSystemConfig.get("monitoring", "jsonMaker");

			// A blank value or LIST gives the list maker and MAP gives the map maker. Any other
			// value is a class name that must extend DefaultJSONMakerToList. If loading fails, the
			// error is logged and the list maker is used.
			if (StringUtil.isBlank(strTmp) || "LIST".equalsIgnoreCase(strTmp) || "MAP".equalsIgnoreCase(strTmp)) {
				if ("MAP".equalsIgnoreCase(strTmp)) {
					_JsonMaker = new DefaultJSONMakerToMap();
				}

				// _JsonMaker is still null here for a blank or LIST value, so the list maker is
				// chosen.
				if (_JsonMaker == null) {
					_JsonMaker = new DefaultJSONMakerToList();
				}
			}

			else {
				try {
					// A class that is not a DefaultJSONMakerToList fails the cast, lands in the
					// catch and gets the list maker.
					_JsonMaker = (DefaultJSONMakerToList) JexSystemClassManager.getClass(strTmp.trim()).newInstance();
				} catch (Throwable t) {
					if (LOG.isError()) {
						LOG.error(t);
					}
					_JsonMaker = new DefaultJSONMakerToList();
				}
			}
		} finally {
			// Runs on every exit path, including the early returns, so settings left unset show as
			// null; calling getMonitoringLogger() here also creates LOG_MON.
			if (LOG.isInfo()) {
				StringBuilder sb = new StringBuilder();
				sb.append("================================================================================\n");
				sb.append(StringUtil.setMask(DefaultSystemLogger.class.getName(), 80, ' ', 'C')).append("\n");
				sb.append("================================================================================\n");
				sb.append("Project Id              :: ").append(_strPrjId).append("\n");
				sb.append("Login Service           :: ").append(_listLoginSVC).append("\n");
				sb.append("Login Service id Field  :: ").append(_listIdField).append("\n");
				sb.append("Target                  :: ").append(_strTargetDB).append("\n");
				sb.append("Table Extension         :: ").append(_strTableExtName).append("\n");
				sb.append("isInfoLevel             :: ").append(getMonitoringLogger().isInfo()).append("\n");
				sb.append("Not Logging Service     :: ").append(_listNotLogServiceIds).append("\n");
				sb.append("LogInfo                 :: ").append(_logInfo).append("\n");
				sb.append("Logger id               :: ").append(getMonitoringLogger().getId()).append("\n");
				sb.append("Console Logger id       :: ").append(LOG.getId()).append("\n");
				sb.append("ExtensionTableField     :: ").append(_mapExtField).append("\n");
				sb.append("JSON Maker              :: ").append(_JsonMaker).append("\n");
				sb.append("I/O LogMaxSize          :: ").append(getMassDataSize()).append("\n");
				sb.append("JSON LogMaxSize         :: ").append(getJSONMaxSize()).append("\n");
				sb.append("JSON Maker              :: ").append(_JsonMaker).append("\n");
				sb.append("TableDbName             :: ").append(_strTableDbName).append("\n");
				sb.append("SqlHintLgin             :: ").append(LogUtil.getSqlHintLgin()).append("\n");
				sb.append("SqlHintTrsc             :: ").append(LogUtil.getSqlHintTrsc()).append("\n");
				sb.append("SqlHintMass             :: ").append(LogUtil.getSqlHintMass()).append("\n");
				sb.append("================================================================================\n");
				LOG.info(sb.toString());
			}
		}
	}

	/**
	 * @see jex.log.ISystemLogger#isEnable()
	 */
	public boolean isEnable() {
		// Needs a target and a monitoring logger at info level. Inside a context whose service
		// info is a ServiceInfo, the service's own monitoring switch and the exclusion list can
		// then still veto logging.
		boolean result = (getTargetDB() != null) && getMonitoringLogger().isInfo();

		if (result && JexContext.hasContext()) {
			JexContext context = JexContext.getContext();
			IServiceInfo info = context.getServiceInfo();

			if (info instanceof ServiceInfo) {
				if (!((ServiceInfo) info).isMonitoringLog()) {
					return false;
				}

				if (result && _listNotLogServiceIds != null) {
					// Matches the exact service id, so "SV01" is excluded only when the list has
					// "SV01" itself.
					result = _listNotLogServiceIds.indexOf(info.getId()) == -1;
				}
			}
		}

		return result;
	}

	/**
	 * @see jex.log.ISystemLogger#makeServiceEndLog(java.lang.String,
	 *      jex.sys.info.IServiceInfo, java.lang.Object, long)
	 */
	public void makeServiceEndLog(String trscKindCd, IServiceInfo serviceInfo, Object result, long achvDrtm) {
		try {
			// Even when nothing is logged, the finally block clears the cached sequence number on
			// the context's service data.
			if (serviceInfo == null || !isEnable()) {
				return;
			}

			// svc=true lets the end log also produce the login row; the result's type picks the
			// overload.
			makeEndLogImpl(trscKindCd, serviceInfo.getId(), JexContext.getContext().getServiceData(), result, achvDrtm, true);
		} finally {
			// Clearing @TR_LOG_SEQ_NO makes the next start on this data take a fresh branch number
			// from the context.
			resetTrscSeqNo(JexContext.getContext().getServiceData());
		}
	}

	/**
	 * The row is always marked "N" with the given response code. force=true is passed because the
	 * end flag was already checked here. The message is written as error text when the end-image
	 * flag allows it.
	 */
	public void makeServiceEndLog(String trscKindCd, IServiceInfo serviceInfo, String rspsCd, String repsMsg, long achvDrtm) {
		JexData input = null;

		try {
			if (serviceInfo == null || !isEnable()) {
				return;
			}

			DefaultSystemLoggerDataInfo logInfo = getLogInfo(trscKindCd);
			input = JexContext.getContext().getServiceData();

			// A null logInfo (unknown kind or no map built) is treated as enabled.
			if ((logInfo == null || logInfo.isEndLog())) {
				makeEndLogImpl(input, null, trscKindCd, serviceInfo.getId(), rspsCd, "N", achvDrtm, true, true);
			}

			if ((logInfo == null || logInfo.isEndImageLog())) {
				makeTrscErrLogImpl(trscKindCd, serviceInfo.getId(), input, repsMsg, false);
			}
		} finally {
			resetTrscSeqNo(input);
		}
	}

	/**
	 * @see jex.log.ISystemLogger#makeTrscEndLog(java.lang.String,
	 *      jex.data.JexDataList, java.lang.Object, long)
	 */
	public void makeTrscEndLog(String trscKindCd, JexDataList input, Object result, long achvDrtm) {
	}

	/**
	 * @see jex.log.ISystemLogger#makeTrscEndLog(java.lang.String,
	 *      jex.data.JexData, java.lang.Object, long)
	 */
	public void makeTrscEndLog(String trscKindCd, JexData input, Object result, long achvDrtm) {
		// Like the service variant but with svc=false, so no login row is attempted.
		try {
			if (input == null || !isEnable()) {
				return;
			}

			makeEndLogImpl(trscKindCd, input._getId(), input, result, achvDrtm, false);
		} finally {
			resetTrscSeqNo(input);
		}
	}

	/**
	 * @see jex.log.ISystemLogger#makeTrscEndLog(java.lang.String,
	 *      jex.data.JexData, java.lang.String, java.lang.String, long)
	 */
	public void makeTrscEndLog(String trscKindCd, JexData input, String rspsCd, String trscNormalYn, long achvDrtm) {
		try {
			if (input == null || !isEnable()) {
				return;
			}

			// The ED marker is checked and set here; force=false then lets the kind's end flag
			// decide whether a row is written.
			if (LogUtil.isMakeLog(input, "ED")) {
				return;
			}

			LogUtil.setMakeLog(input, "ED");
			makeEndLogImpl(input, null, trscKindCd, input._getId(), rspsCd, trscNormalYn, achvDrtm, false, false);
		} finally {
			resetTrscSeqNo(input);
		}
	}

	/**
	 * Goes through the once-per-context error guard in makeTrscErrLogImpl with no input data.
	 */
	public void makeTrscErrLog(String trscKindCd, String id, String imgLog) {
		makeTrscErrLogImpl(trscKindCd, id, null, imgLog, false);
	}

	/**
	 * The input is both the key data and the image; force=false means the kind's SI or EI flag
	 * applies to "I" or "O".
	 */
	public void makeTrscIOLog(String trscKindCd, String ioDvCd, JexData input) {
		makeTrscIOLogImpl(trscKindCd, ioDvCd, input._getId(), input, input, false);
	}

	public void makeTrscIOLog(String trscKindCd, String ioDvCd, String id, JexData logData) {
		makeTrscIOLogImpl(trscKindCd, ioDvCd, id, logData, logData, false);
	}

	/**
	 * The start log writes only the input image as mass data; the name argument is passed through
	 * unused by that path.
	 */
	public void makeTrscStrLog(String trscKindCd, JexData input) {
		makeTrscStrLogImpl(trscKindCd, input._getId(), getServiceName(trscKindCd, input), input, false);
	}

	public void makeTrscStrLog(String trscKindCd, JexDataList input) {
	}

	public void makeServiceStrLog(String trscKindCd, IServiceInfo serviceInfo, JexData input) {
		if (input == null || !isEnable()) {
			return;
		}

		// 서비스 최상위 로그를 다시 만들 경우가 있다.
		if (input.getAttribute("@TR_LOG_SEQ_NO") == null) {
			JexContext context = JexContext.getContext();
			int n = JexUtil.toInt(input.getAttribute("_TRSC_BR_NO_"), 1);

			if (n == context.getTrscBrNo()) {
				input.setAttribute("@TR_LOG_SEQ_NO", String.valueOf(context.getTrscBrNo()));
				input.setAttribute("@TR_LOG_DEPT_NO", String.valueOf(context.getTrscDepNo()));
			}

			// log under the input's own branch number, then restore the context's
			else {
				// Mismatch example: input says 3 and the context is at 5. The context is set to 3,
				// "3" is cached and the log is written, then 5 is restored even if logging throws.
				int nOld = context.getTrscBrNo();

				try {
					context.setTrscBrNo(n);
					input.setAttribute("@TR_LOG_SEQ_NO", String.valueOf(n));
					input.setAttribute("@TR_LOG_DEPT_NO", String.valueOf(context.getTrscDepNo()));

					makeTrscStrLogImpl(trscKindCd, serviceInfo.getId(), serviceInfo.getName(), input, false);
				} finally {
					context.setTrscBrNo(nOld);
				}

				return;
			}
		}

		// A sequence number cached earlier is reused by getTrscSeqNo().
		makeTrscStrLogImpl(trscKindCd, serviceInfo.getId(), serviceInfo.getName(), input, false);
	}

	public int getMassDataSize() {
		return _nMassDataSize;
	}

	public int getJSONMaxSize() {
		return _nJSONMaxSize;
	}

	public String getTargetDB() {
		return _strTargetDB;
	}

	/**
	 * null both before the map exists and for kinds never configured; callers read null as "all
	 * records on".
	 */
	public DefaultSystemLoggerDataInfo getLogInfo(String type) {
		if (_logInfo == null) {
			return null;
		}

		return _logInfo.get(type);
	}

	public boolean isCheckServiceNameLength() {
		return _bCheckCmpNm;
	}

	public String getProjectId() {
		return _strPrjId;
	}

	/**
	 * @return JexLogger
	 */
	protected JexLogger getMonitoringLogger() {
		// Lazily built from loggerTarget, else from the logger named "monitoring"; the login
		// logger is pointed at the same instance at that moment.
		if (LOG_MON == null) {
			String strTmp = JexSystemConfig.get("monitoring", "loggerTarget");

			if (!StringUtil.isBlank(strTmp)) {
				LOG_MON = JexLogFactory.getLogger(strTmp, DefaultSystemLogger.class);
			} else {
				LOG_MON = JexLogFactory.getLogger("monitoring", DefaultSystemLogger.class);
			}

			LOG_MON_LGIN = LOG_MON;
		}

		return LOG_MON;
	}

	protected JexLogger getLoginLogger() {
		if (LOG_MON_LGIN == null) {
			// Initialises both loggers together, since LOG_MON_LGIN is only assigned inside
			// getMonitoringLogger().
			getMonitoringLogger();
		}

		return LOG_MON_LGIN;
	}

	protected AbstractJSONMaker getJSONMaker() {
		return _JsonMaker;
	}

	protected boolean hasTableExtName() {
		if (_strTableExtName != null) {
			return true;
		}

		return false;
	}

	/**
	 * _strTableExtName serves as the date pattern applied to the given time; only called after
	 * hasTableExtName() is true.
	 */
	protected String getTableExtName(long time) {
		return DateTime.getInstance().getDate(time, _strTableExtName);
	}

	protected String getUUID() {
		JexContext context = JexContext.getContext();
		String strUUID = context.getUUId();

		// A blank UUID is only reported here, at debug level with a call trace; makeLogData()
		// later drops records whose UUID is blank.
		if (LOG.isDebug()) {
			if (StringUtil.isBlank(strUUID)) {
				LOG.debug(new Object[] { "uuid null :: ", new CallTrace() });
			}
		}

		return strUUID;
	}

	/**
	 * Splits imgData into chunks of getMassDataSize() characters, each written as its own record
	 * with MASS_DAT_LOG_DAT_SEQ counting from 1. With a size of 2000, 4500 characters give chunks
	 * 0-2000, 2000-4000 and 4000-4500 as sequences 1, 2 and 3. An empty string writes nothing.
	 */
	protected void makeMassData(String trscKindCd, String logTp, String id, JexData inputData, JexData logData, String imgData) {
		if (imgData == null) {
			return;
		}

		DJEX_AD_MASS_DAT_LOG_C01In in = null;
		int nIndex = 0;
		int nDataSize = imgData.length();
		int nDataNum = 1;

		while (nIndex < nDataSize) {
			in = (DJEX_AD_MASS_DAT_LOG_C01In) createDomain(DJEX_AD_MASS_DAT_LOG_C01In.class, inputData, logData, id, trscKindCd);
			in.put("MASS_DAT_LOG_DAT_TP", logTp);
			in.put("MASS_DAT_LOG_DAT_SEQ", String.valueOf(nDataNum++));

			// The last chunk takes the remainder, so substring never reads past the end.
			if ((nIndex + getMassDataSize()) > nDataSize) {
				in.put("MASS_DAT_LOG_DAT", imgData.substring(nIndex));
			}

			else {
				in.put("MASS_DAT_LOG_DAT", imgData.substring(nIndex, nIndex + getMassDataSize()));
			}

			makeLogData(in, false);
			// Every chunk gets a fresh domain from createDomain(), so each one carries the same
			// key fields and UUID.
			nIndex += getMassDataSize();
		}
	}

	/**
	 * The record time is now, except for the start log type, which uses the creation time of
	 * logData, else inputData. That keeps the table suffix and date fields on the data's own time.
	 * className must implement IJEX_IDO_LOG because of the unconditional casts below.
	 */
	protected JexDataIDO createDomain(Class<?> className, JexData inputData, JexData logData, String compId, String trscKindCd) {
		// The suffix and dates use lTime, which is the current time unless the start-type rule
		// below replaces it.
		JexDataIDO result = (JexDataIDO) JexDataCreator.createDataFullClass(className);
		long lTime = System.currentTimeMillis();

		if (result instanceof IJEX_IDO_LOG) {
			IJEX_IDO_LOG idoLog = (IJEX_IDO_LOG) result;

			if (idoLog._getLogType() == IJEX_IDO_LOG.TYPE_DOMAIN_START) {
				if (logData != null) {
					lTime = logData._getCreateTime();
				}

				else if (inputData != null) {
					lTime = inputData._getCreateTime();
				}
			}

			if (hasTableExtName()) {
				idoLog._setExtTable(getTableExtName(lTime));

			}
		}

		// Looking up the sequence and depth may cache @TR_LOG_SEQ_NO and @TR_LOG_DEPT_NO on
		// inputData as a side effect.
		loadDomainDefaulValue(result, compId, getUUID(), trscKindCd, getTrscSeqNo((IJEX_IDO_LOG) result, inputData), getTrscDepthNo((IJEX_IDO_LOG) result, inputData), lTime, inputData, logData);
		return result;
	}

	/**
	 * A record that declares UUID and holds a blank value or the literal "null" is dropped with an
	 * error. Otherwise it goes to the login logger when loginSvc is true and to the monitoring
	 * logger when it is false.
	 */
	protected void makeLogData(JexDataInIDO data, boolean loginSvc) {
		if (DomainUtil.hasField(data, "UUID", false)) {
			String strUUId = (String) DomainUtil.getValue(data, "UUID");

			if ("null".equals(strUUId) || StringUtil.isBlank(strUUId)) {
				LOG.error("UUID Null ::", new CallTrace(new Object[] { "UUID Null" }));
				return;
			}
		}

		if (loginSvc) {
			makeLoginLog(new DBLogRecord(null, data));
		} else {
			makeMonLog(new DBLogRecord(null, data));
		}
	}

	protected void makeLoginLog(DBLogRecord log) {
		getLoginLogger().info(log);
	}

	protected void makeMonLog(DBLogRecord log) {
		getMonitoringLogger().info(log);
	}

	/**
	 * With null input, the context's branch number is used every time. Otherwise the first call
	 * caches it on the input, so start, I/O and end records for that data share a number until
	 * resetTrscSeqNo() removes it.
	 */
	protected String getTrscSeqNo(IJEX_IDO_LOG result, JexData input) {
		JexContext context = JexContext.getContext();

		if (input == null) {
			return String.valueOf(context.getTrscBrNo());
		}

		if (input.getAttribute("@TR_LOG_SEQ_NO") != null) {
			return (String) input.getAttribute("@TR_LOG_SEQ_NO");
		}

		String strResult = String.valueOf(context.getTrscBrNo());
		input.setAttribute("@TR_LOG_SEQ_NO", strResult);
		return strResult;
	}

	/**
	 * For the start log type the depth is always taken from the context and overwrites the cached
	 * attribute. Other log types reuse the cached value.
	 */
	protected String getTrscDepthNo(IJEX_IDO_LOG result, JexData input) {
		JexContext context = JexContext.getContext();

		if (input == null) {
			return String.valueOf(context.getTrscDepNo());
		}

		if (result._getLogType() != IJEX_IDO_LOG.TYPE_DOMAIN_START && input.getAttribute("@TR_LOG_DEPT_NO") != null) {
			return (String) input.getAttribute("@TR_LOG_DEPT_NO");
		}

		String strResult = String.valueOf(context.getTrscDepNo());
		input.setAttribute("@TR_LOG_DEPT_NO", strResult);
		return strResult;
	}

	/**
	 * Each standard column is filled only when the domain declares it. The three date columns all
	 * derive from createTime, so REG_DT, TR_DT and TR_TM agree with one another.
	 */
	protected void loadDomainDefaulValue(JexDataIDO result, String compId, String uuid, String trscKindCd, String trscSeqNo, String trscDeptNo, long createTime, JexData input, JexData logData) {
		result._setTarget(getTargetDB());
		result.setAttribute("_UUID_", uuid);

		if (DomainUtil.hasField(result, "PRJ_ID", true)) {
			DomainUtil.setValue(result, "PRJ_ID", getProjectId());
		}

		if (DomainUtil.hasField(result, "UUID", true)) {
			DomainUtil.setValue(result, "UUID", uuid);
		}

		if (DomainUtil.hasField(result, "TRSC_SEQ_NO", true)) {
			DomainUtil.setValue(result, "TRSC_SEQ_NO", trscSeqNo);
		}

		if (DomainUtil.hasField(result, "TRSC_DEP_NO", true)) {
			DomainUtil.setValue(result, "TRSC_DEP_NO", trscDeptNo);
		}

		if (DomainUtil.hasField(result, "TRSC_KIND_CD", true)) {
			DomainUtil.setValue(result, "TRSC_KIND_CD", trscKindCd);
		}

		if (DomainUtil.hasField(result, "CMP_ID", true)) {
			DomainUtil.setValue(result, "CMP_ID", compId);
		}

		if (DomainUtil.hasField(result, "USR_ID", true)) {
			// getUserId() may store a user id it finds back into the context, which the end-log
			// record then reads again.
			DomainUtil.setValue(result, "USR_ID", getUserId(input, logData));
		}

		if (DomainUtil.hasField(result, "REG_DT", true)) {
			DomainUtil.setValue(result, "REG_DT", DateTime.getInstance().getDate(createTime, "yyyymmddhh24miss"));
		}

		if (DomainUtil.hasField(result, "TR_DT", true)) {
			DomainUtil.setValue(result, "TR_DT", DateTime.getInstance().getDate(createTime, "YYYYMMDD"));
		}

		if (DomainUtil.hasField(result, "TR_TM", true)) {
			DomainUtil.setValue(result, "TR_TM", DateTime.getInstance().getDate(createTime, "hh24miss"));
		}

		if (LOG.isDebug()) {
			// At debug level the call trace of the record's creation rides along as an attribute.
			result.setAttribute("___PK_CHECK___", StringUtil.toString(new CallTrace(new Object[] { "PK_CHECK" })));
		}

		// Only transaction and login rows get extension fields; mass-data chunks do not.
		if (result instanceof DJEX_AD_TRSC_LOG_C01In || result instanceof DJEX_AD_LGIN_TRSC_LOG_C01In) {
			mappingData(logData, result);
		}
	}

	/**
	 * For each extension field the domain declares, the value comes from the user input first: an
	 * attribute, then a field, then the first DATA item of an IMO that has the field. When that
	 * still leaves it null, the context attribute and then the session attribute are tried.
	 * Exceptions are logged and swallowed, so the caller still writes the record.
	 */
	protected void mappingData(JexData userInput, JexData result) {
		if (result == null || !(result instanceof AbstractLOGData)) {
			return;
		}

		try {
			List<ExtField> extensionField = getExtensionFields((AbstractLOGData) result);

			if (extensionField == null) {
				return;
			}

			JexContext context = JexContext.getContext();

			for (ExtField field : extensionField) {
				if (!result.hasField(field.getId())) {
					continue;
				}

				if (field.isDomainMapping() && userInput != null) {
					if (userInput.getAttribute(field.getTargetField()) != null) {
						result.put(field.getId(), userInput.getAttribute(field.getTargetField()));
					}

					else if (userInput.hasField(field.getTargetField())) {
						result.put(field.getId(), userInput.get(field.getTargetField()));
					}

					else if (userInput instanceof JexDataIMO) {
						JexData subData = null;
						JexDataIMO imoData = (JexDataIMO) userInput;

						int nMax = imoData._getItemSize();
						DataItemForIMO item = null;

						for (int i = 0; i < nMax; i++) {
							item = imoData._getDataItem(i);

							if (item.getFieldType() == JexDataFieldType.DATA) {
								subData = userInput.getJexData(item.getId());

								if (subData != null && subData.hasField(field.getTargetField())) {
									result.put(field.getId(), subData.get(field.getTargetField()));
									// Stops at the first sub-data that has the field, so later
									// items never override it.
									break;
								}
							}
						}
					}
				}

				if (result.get(field.getId()) == null && field.isContextMapping()) {
					result.put(field.getId(), context.getAttribute(field.getTargetField()));
				}

				if (result.get(field.getId()) == null && field.isSessionMapping()) {
					result.put(field.getId(), context.getSessionAttribute(field.getTargetField()));
				}
			}
		} catch (Exception e) {
			if (LOG.isError()) {
				LOG.error(e);
			}
		}
	}

	/**
	 * The context's user id wins. Only when it is blank and the input is a configured login
	 * service is the mapped field read from the input, then from the result. A value found is
	 * saved into the context for later records.
	 */
	protected String getUserId(JexData input, JexData result) {
		JexContext context = JexContext.getContext();
		String strUserId = context.getUserId();

		if (StringUtil.isBlank(strUserId) && (input != null) && getLoginSVC() != null) {
			int nIndex = getLoginSVC().indexOf(input._getId());

			if (nIndex != -1) {
				String strField = getIdField().get(nIndex);

				if (!StringUtil.isBlank(strField)) {
					if (DomainUtil.hasField(input, strField, false)) {
						strUserId = (String) DomainUtil.getValue(input, strField);
					}

					else if ((result != null) && DomainUtil.hasField(result, strField, false)) {
						strUserId = (String) DomainUtil.getValue(result, strField);
					}

					if (!StringUtil.isBlank(strUserId)) {
						context.setUserId(strUserId);
					}
				}
			}
		}

		return strUserId;
	}

	/**
	 * The mapping id's own list is preferred, then the default list; null when no extension
	 * configuration exists or the data has no mapping id.
	 */
	protected List<ExtField> getExtensionFields(AbstractLOGData data) {
		if (_mapExtField == null || data == null || data._getMappingId() == null) {
			return null;
		}

		if (_mapExtField.get(data._getMappingId()) != null) {
			return _mapExtField.get(data._getMappingId());
		}

		return _listDefaultExtField;
	}

	protected List<String> getLoginSVC() {
		return _listLoginSVC;
	}

	protected List<String> getIdField() {
		return _listIdField;
	}

	/**
	 * Truncates to length characters, so a 35-character code with length 30 keeps its first 30;
	 * blank values are returned as given.
	 */
	protected String subString(String s, int length) {
		if (StringUtil.isBlank(s)) {
			return s;
		}

		if (s.length() > length) {
			return s.substring(0, length);
		}

		return s;
	}

	/**
	 * Writes one login row per input. The LGIN marker is set before the service-id check, so an
	 * input whose id is not a login service is also marked and never checked again.
	 */
	protected void makeLginTrscLog(String id, JexData inputData, JexData outputData, String trscNormYn, String rspsCd, String trscKindCd) {
		if (inputData == null || getLoginSVC() == null || !isEnable()) {
			return;
		}

		if (LogUtil.isMakeLog(inputData, "LGIN")) {
			return;
		}

		LogUtil.setMakeLog(inputData, "LGIN");

		int nIndex = getLoginSVC().indexOf(id);

		if (nIndex == -1) {
			return;
		}

		DJEX_AD_LGIN_TRSC_LOG_C01In in = (DJEX_AD_LGIN_TRSC_LOG_C01In) createDomain(DJEX_AD_LGIN_TRSC_LOG_C01In.class, inputData, outputData, id, trscKindCd);
		String strField = getIdField().get(nIndex);

		// The default USR_ID from createDomain is dropped so the login service's own id field
		// takes priority. The order is the input field, then the output field, then the context
		// user id.
		in.remove("USR_ID");

		if (!StringUtil.isBlank(strField) && DomainUtil.hasField(inputData, strField, false)) {
			in.put("USR_ID", (String) DomainUtil.getValue(inputData, strField));
		}

		else if (!StringUtil.isBlank(strField) && DomainUtil.hasField(outputData, strField, false)) {
			in.put("USR_ID", (String) DomainUtil.getValue(outputData, strField));
		}

		JexContext context = JexContext.getContext(false);

		if (context != null) {
			if (context.getServiceInfo() != null) {
				in.put("SVC_ID", id);
			}

			if (in.get("USR_ID") == null) {
				in.put("USR_ID", StringUtil.null2void(context.getUserId()));
			}

			in.put("USR_IP", StringUtil.null2void(context.getUserIP()));
		}

		in.put("TRSC_NORM_YN", trscNormYn);
		// The response code is capped at 30 characters, e.g. a 40-character code keeps its first
		// 30.
		in.put("RSPS_CD", subString(rspsCd, 30));
		makeLogData(in, true);
	}

	/**
	 * SVC and WSVC names come from the context's service info, and BCS names from the system BCS
	 * registry by input id. Every other kind, and a failed lookup, falls back to the input's own
	 * name, or "" for null input.
	 */
	private String getServiceName(String trscKindCd, JexData input) {
		if ("SVC".equals(trscKindCd) || "WSVC".equals(trscKindCd)) {
			IServiceInfo info = JexContext.getContext().getServiceInfo();

			if (info != null) {
				return info.getName();
			}
		}

		else if ("BCS".equals(trscKindCd)) {
			BCSInfo info = (BCSInfo) JexSystem.getServiceInfo(JexServiceType.BCS, input._getId());

			if (info != null) {
				return info.getName();
			}
		}

		return input != null ? input._getName() : "";
	}

	/**
	 * Only the sequence attribute is removed; the depth attribute stays, but start-type records
	 * always overwrite it.
	 */
	private void resetTrscSeqNo(JexData data) {
		if (data != null) {
			data.removeAttribute("@TR_LOG_SEQ_NO");
		}
	}

	/**
	 * The ST marker keeps a second start log for the same input from being written. force skips
	 * only the kind's start flag: the info is reloaded afterwards, so the SI flag still controls
	 * the image. The image call then passes force=true because that flag was just checked.
	 */
	private void makeTrscStrLogImpl(String trscKindCd, String svcId, String svcName, JexData input, boolean force) {
		if (input == null || !isEnable()) {
			return;
		}

		if (LogUtil.isMakeLog(input, "ST")) {
			return;
		}

		DefaultSystemLoggerDataInfo logInfo = force ? null : getLogInfo(trscKindCd);

		if (logInfo == null || logInfo.isStartLog()) {
			LogUtil.setMakeLog(input, "ST");

			if (logInfo == null) {
				logInfo = getLogInfo(trscKindCd);
			}

			if (logInfo == null || logInfo.isStartImageLog()) {
				makeTrscIOLogImpl(trscKindCd, "I", svcId, input, input, true);
			}
		}
	}

	/**
	 * force skips the kind's image flags. JexData goes through the JSON maker, limited to
	 * getJSONMaxSize(); other values use String.valueOf().
	 */
	private void makeTrscIOLogImpl(String trscKindCd, String ioDvCd, String id, JexData inputData, Object log, boolean force) {
		if (id == null || log == null || !isEnable()) {
			return;
		}

		DefaultSystemLoggerDataInfo info = force ? null : getLogInfo(trscKindCd);

		// "I" obeys the start-image flag and "O" the end-image flag; any other code, such as "E",
		// passes.
		if (info != null && (("I".equals(ioDvCd) && !info.isStartImageLog()) || ("O".equals(ioDvCd) && !info.isEndImageLog()))) {
			return;
		}

		if (log instanceof JexData) {
			JexData logData = (JexData) log;
			makeMassData(trscKindCd, ioDvCd, id, inputData, logData, getJSONMaker().toJSONString(logData, getJSONMaxSize()));
		}

		else {
			makeMassData(trscKindCd, ioDvCd, id, inputData, null, String.valueOf(log));
		}
	}

	private void makeTrscErrLogImpl(String trscKindCd, String id, JexData inputData, Object log, boolean force) {
		// The ER marker allows one error log per input data.
		if (!isEnable() || LogUtil.isMakeLog(inputData, "ER")) {
			return;
		}

		LogUtil.setMakeLog(inputData, "ER");

		JexContext context = JexContext.getContext(false);

		if (context != null) {
			// The _MAKE_TRACE_ attribute allows one error log per context, even across different
			// inputs. It is set before the kind's ER flag is checked, so a kind with error logs
			// off still uses up that one slot.
			if (context.getAttribute("_MAKE_TRACE_") != null) {
				return;
			}

			context.setAttribute("_MAKE_TRACE_", true);
		}

		DefaultSystemLoggerDataInfo info = force ? null : getLogInfo(trscKindCd);

		if (info == null || info.isErrorLog()) {
			String strImgLog = null;

			if (log instanceof Throwable) {
				// A Throwable is unwrapped to its original exception and stored as text. Other
				// values go through String.valueOf, so a null message becomes the four characters
				// "null" and still writes one chunk.
				strImgLog = StringUtil.toString(ErrorManager.getOriginalException((Throwable) log));
			}

			else {
				strImgLog = String.valueOf(log);
			}

			makeMassData(trscKindCd, "E", id, inputData, null, strImgLog);
		}
	}

	/**
	 * Sets the ED marker, then dispatches on the result's type. A null result is a normal end with
	 * an empty code; a String result also becomes the output image. Any other type only logs a
	 * console error, but the marker is already set.
	 */
	private void makeEndLogImpl(String trscKindCd, String id, JexData input, Object result, long achvDrtm, boolean svc) {
		if (id == null || !isEnable()) {
			return;
		}

		if (LogUtil.isMakeLog(input, "ED")) {
			return;
		}

		LogUtil.setMakeLog(input, "ED");

		if (result == null) {
			makeEndLogImpl(input, null, trscKindCd, id, "", "Y", achvDrtm, svc, false);
		}

		else if (result instanceof JexDataList) {
			// The list overload writes the row and any error trace; the list itself is then
			// written as the output image, subject to the EI flag.
			makeEndLogImpl(trscKindCd, id, input, (JexDataList) result, achvDrtm, svc);
			makeTrscIOLogImpl(trscKindCd, "O", id, input, result, false);
		}

		else if (result instanceof JexData) {
			makeEndLogImpl(trscKindCd, id, input, (JexData) result, achvDrtm, svc);
		}

		else if (result instanceof Throwable) {
			makeEndLogImpl(trscKindCd, id, input, (Throwable) result, achvDrtm, svc);
		}

		else if (result instanceof String) {
			makeEndLogImpl(input, null, trscKindCd, id, "", "Y", achvDrtm, svc, false);
			makeTrscIOLogImpl(trscKindCd, "O", id, input, (String) result, false);
		}

		else if (LOG.isError()) {
			LOG.error("알수없는 로그 타입 :: " + result);
		}
	}

	/**
	 * Runs once per end call. force skips the kind's end-log flag; callers that already checked
	 * it pass true.
	 */
	private void makeEndLogImpl(JexData inputData, JexData result, String trscKindCd, String id, String rspsCd, String trscNormalYn, long achvDrtm, boolean svc, boolean force) {
		if (achvDrtm < 0 || achvDrtm >= Integer.MAX_VALUE) {
			(new CallTrace(new Object[] { "ACHV_DRTM : " + achvDrtm })).printStackTrace();
		}

		DefaultSystemLoggerDataInfo info = force ? null : getLogInfo(trscKindCd);

		if (info == null || info.isEndLog()) {
			// Context values overwrite the defaults from createDomain; a null context value is
			// stored as "".
			DJEX_AD_TRSC_LOG_C01In in = (DJEX_AD_TRSC_LOG_C01In) createDomain(DJEX_AD_TRSC_LOG_C01In.class, inputData, result, id, trscKindCd);
			JexContext context = JexContext.getContext(false);

			if (context != null) {
				in.put("BIZ_UUID", StringUtil.null2void(context.getBIZUUId()));
				in.put("LGIN_UUID", StringUtil.null2void(context.getLoginUUId()));

				if (context.getServiceInfo() != null) {
					in.put("SVC_ID", StringUtil.null2void(context.getServiceInfo().getId()));
				}

				in.put("USR_ID", StringUtil.null2void(context.getUserId()));
				in.put("USR_IP", StringUtil.null2void(context.getUserIP()));
				in.put("USR_UUID", StringUtil.null2void((String) context.getAttribute("USR_UUID")));
			}

			String svcName = getServiceName(trscKindCd, inputData);

			// A 25-character name is stored as its first 20 characters when the check is on, and
			// stored whole when it is off.
			if (isCheckServiceNameLength() && svcName != null && svcName.length() > 20) {
				in.put("CMP_NM", svcName.substring(0, 20));
			} else {
				in.put("CMP_NM", StringUtil.null2void(svcName));
			}

			in.put("RSPS_CD", subString(StringUtil.null2void(rspsCd), 30));
			in.put("TRSC_NORM_YN", StringUtil.null2void(trscNormalYn));
			in.put("ACHV_DRTM", String.valueOf(Math.max(achvDrtm, 0)));

			makeLogData(in, false);
		}

		// For service calls the login row uses the context's service data and this result. It runs
		// even when the end flag kept the transaction row from being written.
		if (svc) {
			JexContext context = JexContext.getContext(false);

			if (context != null) {
				makeLginTrscLog(id, context.getServiceData(), result, trscNormalYn, rspsCd, trscKindCd);
			}
		}
	}

	/**
	 * force is true below because the kind's end flag was already checked here.
	 */
	private void makeEndLogImpl(String trscKindCd, String id, JexData input, JexDataList result, long achvDrtm, boolean svc) {
		DefaultSystemLoggerDataInfo logInfo = getLogInfo(trscKindCd);

		if (logInfo == null || logInfo.isEndLog()) {
			// The response code and Y/N come from the list's error state; a list carrying an error
			// trace also gets an error log afterwards.
			makeEndLogImpl(input, null, trscKindCd, id, DomainUtil.getErrorCode(result), !DomainUtil.isError(result) ? "Y" : "N", achvDrtm, svc, true);
		}

		Throwable t = DomainUtil.getErrorTrace(result);

		if (t != null) {
			makeTrscErrLogImpl(trscKindCd, id, input, t, false);
		}
	}

	/**
	 * With the end flag on, an error trace yields an "N" row and an error log; otherwise Y/N
	 * follows DomainUtil.isError. The output image follows unless the input is a push transaction.
	 */
	private void makeEndLogImpl(String trscKindCd, String id, JexData input, JexData result, long achvDrtm, boolean svc) {
		Throwable t = DomainUtil.getErrorTrace(result);
		DefaultSystemLoggerDataInfo logInfo = getLogInfo(trscKindCd);

		if (logInfo == null || logInfo.isEndLog()) {
			if (t != null) {
				makeEndLogImpl(input, result, trscKindCd, id, DomainUtil.getErrorCode(result), "N", achvDrtm, svc, true);
				makeTrscErrLogImpl(trscKindCd, id, input, t, false);
			}

			else {
				makeEndLogImpl(input, result, trscKindCd, id, DomainUtil.getErrorCode(result), DomainUtil.isError(result) ? "N" : "Y", achvDrtm, svc, true);
			}

			if (logInfo == null || logInfo.isEndImageLog()) {
				if (!DomainUtil.isPushTransaction(input)) {
					makeTrscIOLogImpl(trscKindCd, "O", id, input, result, false);
				}
			}
		}

		else {
			// End flag off but error flag on and a trace present: a start image (forced), an end
			// row, a forced error log and the output image are written anyway. Failures are
			// therefore still fully recorded for kinds whose normal end logs are disabled.
			if (logInfo.isErrorLog() && t != null) {
				makeTrscStrLogImpl(trscKindCd, id, input._getName(), input, true);
				makeEndLogImpl(input, result, trscKindCd, id, DomainUtil.getErrorCode(result), "N", achvDrtm, svc, true);
				makeTrscErrLogImpl(trscKindCd, id, input, t, true);

				if (logInfo == null || logInfo.isEndImageLog()) {
					if (!DomainUtil.isPushTransaction(input)) {
						makeTrscIOLogImpl(trscKindCd, "O", id, input, result, false);
					}
				}
			}
		}
	}

	/**
	 * The throwable is unwrapped first. A framework exception supplies its code and its own Y/N;
	 * any other throwable is logged as "JEXS0000000" with "N".
	 */
	private void makeEndLogImpl(String trscKindCd, String id, JexData input, Throwable t, long achvDrtm, boolean svc) {
		DefaultSystemLoggerDataInfo logInfo = getLogInfo(trscKindCd);
		Throwable tt = ErrorManager.getOriginalException(t);
		boolean bBizException = false;
		String strMessage = null;

		if (logInfo == null || logInfo.isEndLog()) {
			if (tt instanceof IJexExceptionInfo) {
				IJexExceptionInfo je = (IJexExceptionInfo) tt;
				bBizException = je.isBIZException();
				strMessage = je.getMessage();
				makeEndLogImpl(input, null, trscKindCd, id, je.getCode(), je.isErrorTranaction() ? "N" : "Y", achvDrtm, svc, true);
			}

			else {
				makeEndLogImpl(input, null, trscKindCd, id, "JEXS0000000", "N", achvDrtm, svc, true);
			}
		}

		// Business exceptions log only their message as error text; everything else logs the
		// trace. bBizException is set only inside the end-flag branch, so with that flag off even
		// a business exception logs its trace.
		makeTrscErrLogImpl(trscKindCd, id, input, bBizException ? strMessage : tt, false);
	}
}
