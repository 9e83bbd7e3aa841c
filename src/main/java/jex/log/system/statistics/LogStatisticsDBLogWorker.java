/*
 * Writes lists of statistics records through a system connection and retries record by record when
 * a batch fails. process hands chunks to execute, which runs executeBatch and commits. Any failure
 * rolls back, closes the connection and passes the chunk to processError. getConnection opens the
 * connection lazily and begins a transaction. close ends the transaction and drops the connection,
 * so the next getConnection call reopens it.
 */
package jex.log.system.statistics;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.impl.JexDataLinkedList;
import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.resource.cci.JexConnection;
import jex.resource.cci.SystemConnectionManager;
import jex.util.DomainUtil;
import jex.util.executer.IWorker;

/**
 * <pre>
 * 시스템 로그성 데이터들을 기록한다.<br/>
 * 장애가 발생할 경우 개별 처리를 한다.<br/>
 * </pre>
 * 
 */
public class LogStatisticsDBLogWorker implements IWorker {

	protected JexLogger LOG = JexLogFactory.getLogger("system",LogStatisticsDBLogWorker.class, false);

	private JexConnection _con = null;

	protected JexLogger getLogger() {
		return LOG;
	}

	@Override
	public void destroy() {
		close();

	}

	@Override
	public void initiation() {
		getConnection();

	}

	public void close() {
		// Errors from ending the transaction or closing are swallowed so that _con is still reset
		// to null.
		if (_con != null) {
			try {
				if (_con.isTransaction()) {
					_con.endTransaction();
				}
			} catch (Exception e) {/* ============= 로그 생략 ============== */
			}
			try {
				_con.close();
			} catch (Throwable e) {/* ============= 로그 생략 ============== */
			}
		}
		_con = null;
	}

	public void process(Object data) {
		JexDataLinkedList<JexData> list = (JexDataLinkedList) data;
		JexDataLinkedList<JexData> rec = new JexDataLinkedList<JexData>();
		for (JexData obj : list) {
			rec.add(obj);
			// The pending list is executed once it exceeds 10 records. Whatever remains after the
			// loop is executed below.
			if (rec.size() > 10) {
				execute(rec);
			}
		}
		if (rec.size() > 0) {
			execute(rec);
		}
	}

	/**
	 * 배치 실행
	 */
	private void execute(JexDataLinkedList<JexData> list) {
		try {
			if (list == null || list.size() < 1) {
				return;
			}
			if (LOG.isDebug()) {
				LOG.debug(new StringBuilder("ASyncDBLogWorker executeSize(").append(list.size()).append(")").toString());
			}
			JexDataList<JexData> resultList = getConnection().executeBatch(list);
			// Only an error that carries a trace is rethrown into the retry path. An error without
			// a trace falls through to the commit.
			if (DomainUtil.isError(resultList)) {
				if (DomainUtil.getErrorTrace(resultList) != null) {
					throw DomainUtil.getErrorTrace(resultList);
				}
			}
			// A failed commit takes the error path below, so the batch is retried record by record.
			if (getConnection().isTransaction()) {
				getConnection().commit();
			}
		} catch (Throwable t) {
			try {
				if (getConnection().isTransaction()) {
					getConnection().rollback();
				}
			} catch (Exception e) {/* ================== 로그 무시 ==================== */
			}
			// Closing makes getConnection open a fresh connection and transaction for the retries.
			close();
			if (LOG.isError()) {
				LOG.error(t);
			}
			processError(list, t);
		} finally {
			// The list is closed on both success and failure.
			if (list != null) {
				list.close();
			}
		}
	}

	/**
	 * 에러가 있는지 검사한다.
	 */
	private boolean isError(JexData data) {
		int nCount = DomainUtil.getResultCount(data);
		// A result counts as an error when it is flagged, or when its result count is 0 or -1.
		// Counts of 1 or more, and -2 or below, pass.
		if (DomainUtil.isError(data) || ((nCount < 1) && (nCount > -2))) {
			return true;
		}
		return false;
	}

	/**
	 * 오류 레코드 처리
	 */
	protected void processError(JexDataLinkedList<JexData> list, Throwable t) {
		if (list == null || list.size() == 0) {
			return;
		}
		JexData data = null;
		JexData resultData = null;
		// Each record is executed and committed on its own, so one bad record does not stop the
		// rest.
		for (int i = 0; i < list.size(); i++) {
			try {
				data = list.get(i);
				resultData = getConnection().execute(data);
				if (isError(resultData)) {
					if (DomainUtil.getErrorTrace(resultData) != null) {
						throw DomainUtil.getErrorTrace(resultData);
					}
				}
				try {
					getConnection().commit();
				} catch (Exception e) {/* ================== 로그 무시 ==================== */
				}
				data = null;
			} catch (Throwable e) {
				// The failing record is skipped. Closing makes getConnection open a new connection
				// for the next record.
				close();
			}
		}
	}

	private JexConnection getConnection() {
		if (_con == null) {
			_con = SystemConnectionManager.createSystemIDOConnection();
			try {
				_con.beginTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _con;
	}

	public void processWhiteObject(boolean coreWorker) {
	}
}
