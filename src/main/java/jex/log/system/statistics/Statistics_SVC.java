package jex.log.system.statistics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.impl.JexDataRecordList;
import jex.data.impl.ido.JexDataInIDO;
import jex.log.system.statistics.ido.DJEX_AD_STATS_SVC_M01In;

/**
 * 
 * 서비스별 트랜잭션 통계 설정
 */
public class Statistics_SVC implements IStatistics {

	/**
	 * One bucket per grouping key. The map is replaced on every clear.
	 */
	private Map<String, IData> _pool = new HashMap<String, IData>();

	private String _strProjectId = null;

	private String _strIdoTarget = null;

	private List<String> _listLogin = null;

	/**
	 * 로그인 목록, 프로젝트 아이디, IDO 대상 설정
	 */
	@Override
	public void init(List<String> loginList, String prjId, String idoTarget) {
		_strProjectId = prjId;
		_strIdoTarget = idoTarget;
		_listLogin = loginList;
	}

	protected String getProjectId() {
		return _strProjectId;
	}

	protected String getIDOTarget() {
		return _strIdoTarget;
	}

	protected Map<String, IData> getPool() {
		return _pool;
	}

	/**
	 * 풀에서 데이터를 찾음
	 * 
	 * @param data
	 * @return 데이터를 만들어 저장 및 반환
	 */
	protected IData getData(JexData data) {
		String strId = getServiceKey(data);
		IData result = getPool().get(strId);
		if (result == null) {
			result = createData(data);
			getPool().put(strId, result);
		}
		return result;
	}

	/**
	 * The key joins the record's kind and CMP_ID, so records of one service add to the same counts.
	 * A null value shows up as "null" in the key, e.g. "X_null".
	 */
	protected String getServiceKey(JexData data) {
		return new StringBuilder(String.valueOf(data.getString("TRSC_KIND_CD"))).append("_").append(data.getString("CMP_ID")).toString();
	}

	/**
	 * 트랜잭션별 카운트 유지
	 * 
	 * @param data
	 */
	@Override
	public void process(JexData data) {
		// The first record seen for a key fixes that bucket's field values.
		IData result = getData(data);
		result.updateCount(data);
	}

	/**
	 * IDO에 데이터 셋팅 반환
	 * 
	 * @return 시스템 데이터
	 */
	@Override
	public JexDataRecordList<JexDataInIDO> getStatistics() {
		// Builds one output record per bucket. The pool is left as is; the caller clears it
		// afterwards.
		Iterator<IData> ite = _pool.values().iterator();
		IData data = null;
		JexDataRecordList<JexDataInIDO> result = new JexDataRecordList<JexDataInIDO>();
		JexDataInIDO ido = null;
		while (ite != null && ite.hasNext()) {
			data = ite.next();
			if (data == null) {
				continue;
			}
			ido = createIDO();
			data.setAll(ido);
			// The target is set after setAll so copied values cannot replace it.
			ido._setTarget(getIDOTarget());
			result.add(ido);
		}
		return result;
	}

	/**
	 * 시스템 데이터 생성
	 */
	protected JexDataInIDO createIDO() {
		return new DJEX_AD_STATS_SVC_M01In();
	}

	protected String getLoginType(JexData data) {
		// Returns "Y" only when CMP_ID is found in the login list. Null data or a null list gives
		// "N".
		return (data != null && _listLogin != null && _listLogin.indexOf(data.get("CMP_ID")) != -1) ? "Y" : "N";
	}

	/**
	 * 데이터 생성
	 */
	protected IData createData(JexData data) {
		return new SVCData(getProjectId(), data, getLoginType(data));
	}

	@Override
	public void clear() {
		// Output already built keeps its values, since setAll copied them into new records.
		_pool.clear();
		_pool = new HashMap<String, IData>();
	}
}
