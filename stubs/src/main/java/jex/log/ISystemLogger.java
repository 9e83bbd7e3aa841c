// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.log;

import jex.data.JexData;
import jex.sys.info.IServiceInfo;

/**
 * The monitoring logger the host calls at each service boundary.
 */
public interface ISystemLogger {
	boolean isEnable();

	void makeServiceStrLog(String trscKindCd, IServiceInfo serviceInfo, JexData input);

	void makeServiceEndLog(String trscKindCd, IServiceInfo serviceInfo, Object result, long achvDrtm);
}
