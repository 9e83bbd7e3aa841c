/*
 * Sets up file-based monitoring logging. At construction it reads the log file name, the log
 * directory and the backup directory from configuration, runs the base initialization, and creates
 * the monitoring logger. When login services are configured, it also creates a separate login
 * logger. The name and paths are stored in FileLogInfo's static fields, which keep the first value
 * set, so every instance shares them. Each logger writes a fixed set of record columns plus the
 * extension fields through a FileLogHandler. Optional auto backup starts a scheduled
 * FileBackupRobot, which is stopped when the context is destroyed.
 */
package jex.log.system;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import jex.IContextListener;
import jex.JexContext;
import jex.JexContextManager;
import jex.data.JexData;
import jex.data.impl.ido.JexDataIDO;
import jex.log.JexLogger;
import jex.log.LoggerInfo;
import jex.log.system.file.FileBackupRobot;
import jex.log.system.file.FileLogHandler;
import jex.log.system.file.FileLogLogger;
import jex.sys.JexSystemConfig;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.date.DateTime;

public class DefaultSystemLoggerForFile extends DefaultSystemLogger {
	/**
	 * Default record columns, in output order; getLogAllFields appends the extension fields after
	 * these nine.
	 */
	private static final String[] KEY_DEFAULT_LOG_KEY = { "UUID", "LGIN_UUID", "BIZ_UUID", "USR_ID", "REG_NO", "R_CMP_ID", "CMP_ID", "CMP_TP", "REG_DT" };
	public final static String KEY_FILE_LOG_ROOT = "monitoring/fileLog";
	public final static String KEY_TARGET_FILE = "fileName";
	public final static String KEY_BACKUP_PATH = "backupPath";
	public final static String KEY_AUTO_BACKUP = "autoBackup";
	public final static String KEY_DELETE_SORCE = "deleteSource";
	public final static String KEY_DELETE_OLD_DAY = "deleteOldFile";
	public final static String KEY_AUTO_BACUP_SCHEDULE = "backupSchedule";

	protected String _strFileName = null;
	protected String _strFilePath = null;
	protected String _strBackupPath = null;
	protected boolean _bAutoBackup = false;

	protected FileBackupRobot _backup = null;

	public DefaultSystemLoggerForFile() {
		super();
		initiationFile();
	}

	// Initialization is done by initiationFile() in the constructor.
	protected void initiation() {
	}

	/**
	 * Looks the key up under the monitoring/fileLog section first, and falls back to the general
	 * monitoring section when that value is blank.
	 */
	protected String getConfig(String key) {
		String strResult = JexSystemConfig.get(KEY_FILE_LOG_ROOT, key);
		if (StringUtil.isBlank(strResult)) {
			strResult = JexSystemConfig.get(LogConst.KEY_LOG_MONITORING_ID, key);
		}
		return strResult;
	}

	protected void initiationDB() {
		super.initiation();
	}

	/**
	 * The file name is stored before the base initialization, and loggers are created only after
	 * the name and paths are resolved, because createLogger reads getFileName, getFilePath and
	 * getBackupPath. When the autoBackup setting is missing or unreadable, auto backup keeps its
	 * current value, which is false by default.
	 */
	protected void initiationFile() {
		String strBackupPath = getConfig(KEY_BACKUP_PATH);
		setFileName(getConfig(KEY_TARGET_FILE));

		super.initiation();

		// With no backupPath configured, backups go to the log directory itself rather than to the
		// backup subfolder that FileLogInfo would otherwise derive.
		if (StringUtil.isBlank(strBackupPath)) {
			strBackupPath = getFilePath();
		}

		setBackupPath(strBackupPath);
		setAutoBackup(JexUtil.toBoolean(getConfig(KEY_AUTO_BACKUP), _bAutoBackup));

		if (LOG.isInfo()) {
			StringBuffer sb = new StringBuffer();
			sb.append("FileName               :: ").append(_strFileName).append("\n");
			sb.append("================================================================================\n");
			LOG.info(sb);
		}

		getMonitoringLogger();

		// A separate login log file is opened only when at least one login service is configured.
		if (getLoginSVC() != null && getLoginSVC().size() > 0) {
			getLoginLogger();
		}

		if (isAutoBackup()) {
			boolean bDeleteSourceFile = JexUtil.toBoolean(getConfig(KEY_DELETE_SORCE));
			int nDeleteOldFileDay = JexUtil.toInt(getConfig(KEY_DELETE_OLD_DAY));
			// Without a configured schedule, the robot is started with "* 1 * * *". The
			// deleteOldFile setting is parsed as an int day count.
			String strSchedule = StringUtil.null2void(getConfig(KEY_AUTO_BACUP_SCHEDULE), "* 1 * * *");

			_backup = new FileBackupRobot(FileLogInfo.getFilePath(), FileLogInfo.getBackupPath(), FileLogInfo.getFileName(), bDeleteSourceFile,
					nDeleteOldFileDay);
			_backup.startBackup(strSchedule);
		}

		JexContextManager.addContextListener(new IContextListener() {
			public void contextInitialized() {
			}

			// The field is cleared before stopBackup is called, so a second destroy notice finds
			// null and does not stop the robot twice.
			public void contextDestroyed() {
				if (_backup != null) {
					FileBackupRobot tmp = _backup;
					_backup = null;
					tmp.stopBackup();
				}
			}
		});
	}

	protected void loadDomainDefaulValue(JexDataIDO result, String compId, String uuid, String trscKindCd, String trscSeqNo, String trscDeptNo, long createTime,
			JexData input, JexData logData) {
		super.loadDomainDefaulValue(result, compId, uuid, trscKindCd, trscSeqNo, trscDeptNo, createTime, input, logData);

		loadAttribute(result, compId, uuid, trscKindCd, trscSeqNo, trscDeptNo, createTime, input, logData);
	}

	/**
	 * Fills the default columns from the current context when one exists, and R_CMP_ID prefers the
	 * _CSVC_ context attribute over the service id. Without a context, BIZ_UUID takes the
	 * transaction uuid and REG_NO becomes an empty string.
	 */
	protected void loadAttribute(JexDataIDO result, String compId, String uuid, String trscKindCd, String trscSeqNo, String trscDeptNo, long createTime,
			JexData input, JexData logData) {
		JexContext context = JexContext.getContext(false);

		if (context != null) {
			result.setAttribute("BIZ_UUID", context.getBIZUUId());
			result.setAttribute("LGIN_UUID", context.getLoginUUId());

			if (context.getAttribute("_CSVC_") != null) {
				result.setAttribute("R_CMP_ID", context.getAttribute("_CSVC_"));
			} else if (context.getServiceInfo() != null)
				result.setAttribute("R_CMP_ID", context.getServiceInfo().getId());
		} else {
			result.setAttribute("BIZ_UUID", uuid);
		}

		result.setAttribute("UUID", uuid);
		result.setAttribute("USR_ID", getUserId(input, logData));
		result.setAttribute("REG_NO", StringUtil.null2void(context != null ? (String) context.getAttribute("REG_NO") : null));

		result.setAttribute("CMP_ID", compId);
		result.setAttribute("CMP_TP", trscKindCd);

		result.setAttribute("REG_DT", DateTime.getInstance().getDate(createTime, "yyyymmddhh24miss"));
	}

	/**
	 * Resolves the directory lazily from the base class's target DB value, which is used here as a
	 * directory path. Returns null while FileLogInfo holds no path.
	 */
	public String getFilePath() {
		if (_strFilePath == null) {
			FileLogInfo.setFilePath(super.getTargetDB());

			if (FileLogInfo.getFilePath() != null)
				_strFilePath = FileLogInfo.getFilePath().getAbsolutePath();
		}

		return _strFilePath;
	}

	protected void setFilePath(String s) {
		FileLogInfo.setFilePath(s);

		if (FileLogInfo.getFilePath() != null) {
			_strFilePath = FileLogInfo.getFilePath().getAbsolutePath();
		}
	}

	public String getBackupPath() {
		return _strBackupPath;
	}

	/**
	 * FileLogInfo keeps only the first backup path it is given, so a later call still reports that
	 * first directory.
	 */
	protected void setBackupPath(String path) {
		FileLogInfo.setBackupPath(path);
		_strBackupPath = FileLogInfo.getBackupPath().getAbsolutePath();
	}

	public boolean isAutoBackup() {
		return _bAutoBackup;
	}

	protected void setAutoBackup(boolean b) {
		_bAutoBackup = b;
	}

	public String getFileName() {
		if (_strFileName == null) {
			if (FileLogInfo.getFileName() != null) {
				_strFileName = FileLogInfo.getFileName();
			}
		}

		return _strFileName;
	}

	protected void setFileName(String s) {
		FileLogInfo.setFileName(s);
		_strFileName = FileLogInfo.getFileName();
	}

	/**
	 * Creation errors are logged and swallowed, which leaves LOG_MON null so that a later call
	 * tries again.
	 */
	protected JexLogger getMonitoringLogger() {
		if (LOG_MON == null) {
			try {
				LOG_MON = createLogger(DefaultSystemLoggerForFile.class.getSimpleName(), getFileName(), false);
			} catch (Throwable t) {
				if (LOG.isError()) {
					LOG.error(t);
				}
			}
		}

		return LOG_MON;
	}

	protected JexLogger getLoginLogger() {
		if (LOG_MON_LGIN == null) {
			try {
				// The login log file is the main name with .LGIN appended, so a main name of app
				// gives app.LGIN.
				LOG_MON_LGIN = createLogger(DefaultSystemLoggerForFile.class.getSimpleName() + "Login", getFileName() + "." + FileLogInfo.VALUE_LOGIN_FILE, true);
			} catch (Throwable t) {
				if (LOG.isError()) {
					LOG.error(t);
				}
			}
		}

		return LOG_MON_LGIN;
	}

	/**
	 * With extension fields A and B, the result holds the nine defaults followed by A and B,
	 * eleven entries in all. Without any extension fields, the shared default array itself is
	 * returned.
	 */
	protected String[] getLogAllFields() {
		String[] extField = LogUtil.getExtensionFieldIds();

		if (extField == null) {
			return KEY_DEFAULT_LOG_KEY;
		} else {
			String[] result = new String[KEY_DEFAULT_LOG_KEY.length + extField.length];
			System.arraycopy(KEY_DEFAULT_LOG_KEY, 0, result, 0, KEY_DEFAULT_LOG_KEY.length);
			System.arraycopy(extField, 0, result, KEY_DEFAULT_LOG_KEY.length, extField.length);

			return result;
		}
	}

	/**
	 * Each logger gets its own FileLogHandler on the shared log and backup directories, and the
	 * logger itself is set to let every level through.
	 */
	protected JexLogger createLogger(String id, String fileName, boolean isLogin) throws SecurityException, IOException {
		FileLogHandler fh = new FileLogHandler(getFilePath(), getBackupPath(), fileName, getLogAllFields());

		Logger logger = new FileLogLogger(id);
		logger.setLevel(Level.ALL);
		logger.addHandler(fh);

		LoggerInfo info = createLoggerInfo(id, logger);

		return new JexLogger(id, info, DefaultSystemLoggerForFile.class, false);
	}

	protected LoggerInfo createLoggerInfo(String id, Logger logger) {
		return new LoggerInfo(id, logger);
	}
}
