// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class JexLogger {
	private String _strId = null;
	private LoggerInfo _info = null;

	public JexLogger(String id, LoggerInfo info, Class<?> cls, boolean console) {
		_strId = id;
		_info = info;
	}

	public String getId() {
		return _strId;
	}

	public LoggerInfo getLoggerInfo() {
		return _info;
	}

	public boolean isDebug() {
		return _info.getLogger().isLoggable(Level.FINE);
	}

	public boolean isInfo() {
		return _info.getLogger().isLoggable(Level.INFO);
	}

	public boolean isError() {
		return _info.getLogger().isLoggable(Level.SEVERE);
	}

	public void debug(Object message) {
		log(Level.FINE, message, null);
	}

	public void info(Object message) {
		log(Level.INFO, message, null);
	}

	public void error(Object message) {
		log(Level.SEVERE, message, message instanceof Throwable ? (Throwable) message : null);
	}

	public void error(Object message, Throwable t) {
		log(Level.SEVERE, message, t);
	}

	/**
	 * A LogRecord is logged as that record; anything else as text.
	 */
	private void log(Level level, Object message, Throwable t) {
		LogRecord record;
		if (message instanceof LogRecord) {
			record = (LogRecord) message;
		} else {
			record = new LogRecord(level, String.valueOf(message));
			record.setThrown(t);
		}
		record.setLoggerName(_strId);
		_info.log(record);
	}
}
