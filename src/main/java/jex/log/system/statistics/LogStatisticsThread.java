/*
 * Background thread that takes queued transaction log records, feeds each one to the per-service
 * and per-user aggregators, and flushes their results to an executer running
 * LogStatisticsDBLogWorker. A flush happens whenever the time key changes, and once more with
 * force when the thread stops. add touches only the queue, and the aggregators are used from run.
 */
package jex.log.system.statistics;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jex.data.JexData;
import jex.data.impl.JexDataRecordList;
import jex.data.impl.ido.JexDataInIDO;
import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.log.system.ido.DJEX_AD_TRSC_LOG_C01In;
import jex.util.JexThread;
import jex.util.date.DateTime;
import jex.util.executer.JexExecuter;

/**
 * <pre>
 * 트랜잭션 통계 Thread 
 * </pre>
 * 
 */
public class LogStatisticsThread extends JexThread {

	private static JexLogger LOG = JexLogFactory.getLogger(LogStatisticsThread.class);

	private BlockingQueue<JexData> _QUEUE = new LinkedBlockingQueue<JexData>();
	private IStatistics[] _STATS = new IStatistics[] { new Statistics_SVC(), new Statistics_USR() };
	private String _strCheckDate = null;
	private JexExecuter _execute = null;

	public LogStatisticsThread(String prjId, String target, List<String> listLogin) {
		super("LogStatisticsThread");
		for (IStatistics state : _STATS) {
			state.init(listLogin, prjId, target);
		}
		_execute = new JexExecuter(LogStatisticsDBLogWorker.class, 0, 1, 5, 1000);
	}

	protected JexExecuter getExecuter() {
		return _execute;
	}

	public void add(DJEX_AD_TRSC_LOG_C01In data) {
		// Records are dropped without notice once 1000 are waiting.
		if (_QUEUE.size() < 1000) {
			_QUEUE.add(data);
		}
	}

	public void run() {
		try {
			JexData data = null;
			while (isRunThread()) {
				try {
					try {
						data = null;
						// The poll waits at most one second, so makeLog is still checked while the
						// queue is idle.
						data = _QUEUE.poll(1000, TimeUnit.MILLISECONDS);
					} catch (Exception e) {/* ====== ignore ===== */
					}
					if (data != null) {
						process(data);
					}
					makeLog(false);
				} catch (Exception t) {
					if (LOG.isError()) {
						LOG.error(t);
					}
				}
			}
			// A forced flush on stop writes the last partial period; the executer is shut down after
			// it has run what was handed to it.
			makeLog(true);
		} finally {
			if (_execute != null) {
				_execute.shutdown();
				_execute = null;
			}
		}
	}

	protected void process(JexData data) {
		for (IStatistics state : _STATS) {
			state.process(data);
		}
	}

	protected void makeLog(boolean force) {
		// The key is the first 11 characters of the formatted current time. On the first call
		// _strCheckDate is null, so that pass always flushes.
		String strCheckDate = DateTime.getInstance().getDate("YYYYMMDDHH24MI").substring(0, 11);
		if (force || !strCheckDate.equals(_strCheckDate)) {
			_strCheckDate = strCheckDate;
			JexDataRecordList<JexDataInIDO> rec = null;
			for (IStatistics state : _STATS) {
				rec = state.getStatistics();
				if (rec != null) {
					getExecuter().execute(rec);
				}
				// Each aggregator is cleared right after its list is handed off, so the next
				// period starts from empty pools.
				state.clear();
			}
		}
	}
}
