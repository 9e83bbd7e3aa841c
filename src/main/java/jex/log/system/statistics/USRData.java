package jex.log.system.statistics;

import jex.data.JexData;

/**
 * 
 * 사용자별 DATA
 */
public class USRData extends SVCData {

	/**
	 * Same stored fields and counting as SVCData.
	 */
	public USRData(String prjInfo, JexData data, String loginYn) {
		super(prjInfo, data, loginYn);
	}
}
