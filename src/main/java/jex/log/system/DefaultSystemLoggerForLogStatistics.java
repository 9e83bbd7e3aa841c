/*
 * Adds log statistics to the database system logger. After the base initialization, a
 * LogStatisticsThread is started if a target DB is configured, and each transaction log record
 * built by makeLogData is also queued to that thread.
 */
package jex.log.system;

import jex.data.impl.ido.JexDataInIDO;
import jex.log.system.ido.DJEX_AD_TRSC_LOG_C01In;
import jex.log.system.statistics.LogStatisticsThread;
import jex.util.StringUtil;

public class DefaultSystemLoggerForLogStatistics extends DefaultSystemLogger {
	private LogStatisticsThread _thread;

	protected void initiation() {
		super.initiation();

		if (!StringUtil.isBlank(getTargetDB())) {
			_thread = new LogStatisticsThread(getProjectId(), getTargetDB(), getLoginSVC());
			_thread.start();
		}
	}

	protected void makeLogData(JexDataInIDO data, boolean loginSvc) {
		super.makeLogData(data, loginSvc);

		// Only transaction log records go to the statistics thread, when there is one.
		if (_thread != null && data instanceof DJEX_AD_TRSC_LOG_C01In) {
			_thread.add((DJEX_AD_TRSC_LOG_C01In) data);
		}
	}
}
