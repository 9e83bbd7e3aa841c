package jex.log.system.statistics;

import java.util.HashMap;
import java.util.Map;

import jex.data.JexData;
import jex.data.impl.ido.JexDataInIDO;
import jex.log.system.statistics.ido.DJEX_AD_STATS_USR_M01In;
import jex.util.StringUtil;

/**
 * 
 * 사용자 별 트랜잭션 통계 설정
 */
public class Statistics_USR extends Statistics_SVC {

	/**
	 * Two-level pool: user id first, then a TRSC_KIND_CD_CMP_ID key within each user.
	 */
	private Map<String, Map<String, IData>> _poolUser = new HashMap<String, Map<String, IData>>();

	protected Map<String, Map<String, IData>> getUsrMap() {
		return _poolUser;
	}

	public IData createSVCData(JexData data) {
		return new USRData(getProjectId(), data, getLoginType(data));
	}

	/**
	 * 풀에서 데이터를 찾음
	 * 
	 * @param data
	 * @return 데이터를 만들어 저장 및 반환
	 */
	@Override
	protected IData getData(JexData data) {
		// A null user id groups under VALUE_NULL.
		String strUsrId = StringUtil.null2void(data.getString("USR_ID"), IStatistics.VALUE_NULL);
		String strComId = getServiceKey(data);
		// The inner map is created on a user's first record and reused after that.
		Map<String, IData> map = getUsrMap().get(strUsrId);
		if (map == null) {
			map = new HashMap<String, IData>();
			getUsrMap().put(strUsrId, map);
		}
		IData result = map.get(strComId);
		if (result == null) {
			result = createData(data);
			map.put(strComId, result);
			// getStatistics reads the buckets from the inherited pool.
			getPool().put(strUsrId + "_" + strComId, result);
		}
		return result;
	}

	/**
	 * 회사별 데이터 생성
	 */
	@Override
	protected IData createData(JexData data) {
		return new USRData(getProjectId(), data, getLoginType(data));
	}

	/**
	 * 시스템 데이터 생성
	 */
	@Override
	protected JexDataInIDO createIDO() {
		return new DJEX_AD_STATS_USR_M01In();
	}

	@Override
	public void clear() {
		// Drops every per-user bucket and starts again with an empty map.
		super.clear();
		_poolUser.clear();
		_poolUser = new HashMap<String, Map<String, IData>>();
	}
}
