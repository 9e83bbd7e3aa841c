// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jex.data.JexData;
import jex.log.handler.db.DBLogRecord;
import jex.resource.cci.JexConnection;
import jex.resource.cci.SystemConnectionManager;
import jex.sys.JexSystemConfig;
import jex.util.DomainUtil;

/**
 * One logger per id. Its level is "logger/&lt;id&gt;/level" (default INFO); it prints text on the
 * console and writes each DBLogRecord to the database.
 */
public class JexLogFactory {
	private static final String ID_CONSOLE = "console";
	private static final Map<String, JexLogger> _mapLoggers = new HashMap<String, JexLogger>();

	public static JexLogger getLogger(Class<?> cls) {
		return getLogger(ID_CONSOLE, cls);
	}

	public static JexLogger getLogger(String id, Class<?> cls) {
		return getLogger(id, cls, true);
	}

	public static synchronized JexLogger getLogger(String id, Class<?> cls, boolean console) {
		JexLogger result = _mapLoggers.get(id);
		if (result == null) {
			Logger logger = new SystemLogger(id, null);
			logger.setLevel(Level.parse(JexSystemConfig.get("logger/" + id, "level", "INFO")));
			logger.addHandler(new HostHandler());
			result = new JexLogger(id, new LoggerInfo(id, logger), cls, console);
			_mapLoggers.put(id, result);
		}
		return result;
	}

	private static class HostHandler extends Handler {
		public void publish(LogRecord record) {
			if (record instanceof DBLogRecord) {
				if (!((DBLogRecord) record).isInitMessage()) {
					write(((DBLogRecord) record).getIDO());
				}
				return;
			}
			StringBuilder sb = new StringBuilder("[").append(record.getLevel()).append("][").append(record.getLoggerName()).append("] ")
					.append(record.getMessage());
			if (record.getThrown() != null) {
				StringWriter sw = new StringWriter();
				record.getThrown().printStackTrace(new PrintWriter(sw));
				sb.append("\n").append(sw);
			}
			System.out.println(sb);
		}

		private void write(JexData ido) {
			JexConnection con = SystemConnectionManager.createSystemIDOConnection();
			try {
				JexData result = con.execute(ido);
				if (DomainUtil.isError(result)) {
					System.err.println("[DB LOG ERROR][" + ido._getId() + "] " + DomainUtil.getErrorMessage(result));
				}
			} finally {
				con.close();
			}
		}

		public void flush() {
			System.out.flush();
		}

		public void close() {
			flush();
		}
	}
}
