// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.log;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A record logged through it goes to its logger, then to "also".
 */
public class LoggerInfo {
	private String _strId = null;
	private Logger _logger = null;
	private LoggerInfo _also = null;

	public LoggerInfo(String id, Logger logger) {
		this(id, logger, null);
	}

	public LoggerInfo(String id, Logger logger, LoggerInfo also) {
		_strId = id;
		_logger = logger;
		_also = also;
	}

	public String getId() {
		return _strId;
	}

	public Logger getLogger() {
		return _logger;
	}

	public void log(LogRecord record) {
		_logger.log(record);
		if (_also != null) {
			_also.log(record);
		}
	}
}
