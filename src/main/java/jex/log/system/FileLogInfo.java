/*
 * Holds the file logging name and directories in static fields that all loggers in the class
 * loader share. Each path setter ignores null, keeps the first value it receives, and creates the
 * directory when it is missing. The backup directory defaults to a backup folder under the log
 * directory.
 */
package jex.log.system;

import java.io.File;
import java.io.IOException;

import jex.exception.JexRuntimeException;
import jex.sys.info.system.JexSystemInfo;
import jex.util.StringUtil;

public class FileLogInfo {
	public final static String VALUE_LOGIN_FILE = "LGIN";
	public final static String VALUE_DATE_FORMAT = ".YYYYMMDD.HH24";

	private static String _strFileName = null;
	private static File _fileFilePath = null;
	private static File _fileBackupPath = null;
	private static String _strReadPath = null;

	protected static void setFilePath(String path) {
		if (path == null) {
			return;
		}
		if (_fileFilePath == null) {
			_fileFilePath = new File(path);

			if (!_fileFilePath.exists()) {
				_fileFilePath.mkdirs();
			}
		}
	}

	protected static void setBackupPath(String path) {
		if (path == null) {
			return;
		}
		if (_fileBackupPath == null) {
			_fileBackupPath = new File(path);

			if (!_fileBackupPath.exists()) {
				_fileBackupPath.mkdirs();
			}
		}
	}

	/**
	 * Only the first non-null read path is kept; later calls leave it unchanged.
	 */
	protected static void setFileReadPath(String path) throws IOException {
		if (path == null) {
			return;
		}
		if (_strReadPath == null) {
			_strReadPath = path;
		}
	}

	/**
	 * Once a name is stored, a call that gives a different name throws and keeps the stored one.
	 * The names are compared after a trailing dot is removed and a blank name is resolved.
	 */
	protected static void setFileName(String fileName) {
		String strStored = _strFileName;

		// A blank name falls back to the local system id, then to the system name. A trailing dot
		// is dropped, so "app." is stored as "app".
		if (StringUtil.isBlank(fileName)) {
			_strFileName = JexSystemInfo.getLocalJexSystemInfo().getId();

			if (StringUtil.isBlank(_strFileName))
				_strFileName = JexSystemInfo.getLocalJexSystemInfo().getSystemName();
		} else if (fileName.endsWith(".")) {
			_strFileName = fileName.substring(0, fileName.length() - 1);
		} else {
			_strFileName = fileName;
		}

		// Passing the same name again is silent, so repeated setup with one name is allowed.
		if (strStored != null && !strStored.equals(_strFileName)) {
			_strFileName = strStored;
			throw new JexRuntimeException("IllegalState");
		}
	}

	public static String getFileName() {
		return _strFileName;
	}

	public static File getFilePath() {
		return _fileFilePath;
	}

	/**
	 * With log directory /logs and no backup path set, this stores and returns /logs/backup. It
	 * stays null while no log directory is known.
	 */
	public static File getBackupPath() {
		if (_fileBackupPath == null) {
			if (getFilePath() != null) {
				setBackupPath(getFilePath().getAbsolutePath() + File.separator + "backup");
			}
		}

		return _fileBackupPath;
	}

	public static boolean hasReadPath() {
		if (_strReadPath != null) {
			return true;
		}

		return false;
	}

	public static String getReadPath() {
		return _strReadPath;
	}
}
