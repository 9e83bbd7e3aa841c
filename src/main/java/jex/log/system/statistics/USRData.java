package jex.log.system.statistics;

import jex.data.JexData;
import jex.util.StringUtil;

/**
 * 
 * 사용자별 DATA
 */
public class USRData extends SVCData {

	/**
	 * SVCData's fields and counting, plus the user id the bucket is grouped by.
	 */
	public USRData(String prjInfo, JexData data, String loginYn) {
		super(prjInfo, data, loginYn);
		getDataMap().put("USR_ID", StringUtil.null2void(data.getString("USR_ID"), IStatistics.VALUE_NULL));
	}
}
