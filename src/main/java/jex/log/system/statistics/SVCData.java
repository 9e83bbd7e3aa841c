/*
 * Bucket for one service. At creation it copies the first record's grouping fields into a map,
 * together with the project id and login flag. After that it counts each record as a success or an
 * error. setAll copies the map and the counts into an output record.
 */
package jex.log.system.statistics;

import java.util.HashMap;
import java.util.Map;

import jex.data.JexData;
import jex.util.StringUtil;

/**
 * 
 * 서비스별 DATA
 */
public class SVCData implements IData {

	/**
	 * 트랜잭션 건수에 대한 Count 저장
	 */
	private Count _count = new Count();
	/**
	 * 기본 필드에 대한 저장
	 */
	private Map<String, String> _map = new HashMap<String, String>();

	/**
	 * Kept as a shared constant so the field list reuses it. Its length of 10 truncates longer
	 * REG_DT values.
	 */
	private static final FieldInfo REG_DT = new FieldInfo("REG_DT", 10);
	/**
	 * 통계관련 필드 정보
	 */
	private static final FieldInfo[] _FIELDS = new FieldInfo[] { new FieldInfo("TRSC_KIND_CD", "COM_TP"), new FieldInfo("CMP_ID", "COM_ID"),
			REG_DT, new FieldInfo("CMP_NM", "COM_NM", 0) };

	private String _strProjectId = null;

	public SVCData(String prjId, JexData initData, String loginYn) {
		_strProjectId = prjId;
		init(initData);
		getDataMap().put("PRJ_ID", getProjectId());
		getDataMap().put("LGIN_YN", loginYn);
	}

	public String getProjectId() {
		return _strProjectId;
	}

	public Count getCount() {
		return _count;
	}

	/**
	 * 기본 데이터 처리
	 * 
	 * @param data
	 */
	protected void init(JexData data) {
		String strValue = null;
		for (FieldInfo info : _FIELDS) {
			// The value goes through null2void with VALUE_NULL as the fallback before any
			// truncation.
			strValue = StringUtil.null2void(data.getString(info.getFieldId()), IStatistics.VALUE_NULL);
			// For example, a 14-character REG_DT keeps only its first 10 characters. Fields with
			// length 0 are stored whole.
			if (info.getLength() > 0 && strValue.length() > info.getLength()) {
				getDataMap().put(info.getIDOId(), strValue.substring(0, info.getLength()));
			} else {
				getDataMap().put(info.getIDOId(), strValue);
			}
		}
	}

	protected Map<String, String> getDataMap() {
		return _map;
	}

	/**
	 * 카운트 업데이트
	 * 
	 * @param data
	 */
	@Override
	public void updateCount(JexData data) {
		// Only an exact "Y" counts as a success. A null or any other value counts as an error.
		if ("Y".equals(data.getString("TRSC_NORM_YN"))) {
			getCount().incrementSuccessCount();
		} else {
			getCount().incrementErrorCount();
		}
	}

	@Override
	public void setAll(JexData data) {
		data.putAll(getDataMap());
		// Count fields are written only when the output record already defines them.
		if (data.hasField("TOTL_NCNT")) {
			data.put("TOTL_NCNT", String.valueOf(getCount().getTotalCnt()));
		}
		if (data.hasField("NORM_NCNT")) {
			data.put("NORM_NCNT", String.valueOf(getCount().getSuccessCnt()));
		}
		if (data.hasField("ERR_NCNT")) {
			data.put("ERR_NCNT", String.valueOf(getCount().getErrorCnt()));
		}
	}

	/**
	 * Resets only the counts. The grouping fields in the map stay.
	 */
	public void clear() {
		getCount().clear();
	}
}
