// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys.info.impl;

import jex.sys.info.IServiceInfo;

public class ServiceInfo implements IServiceInfo {
	private String _strId = null;
	private String _strName = null;
	private boolean _bMonitoringLog = true;

	public ServiceInfo(String id, String name) {
		_strId = id;
		_strName = name;
	}

	public String getId() {
		return _strId;
	}

	public String getName() {
		return _strName;
	}

	public boolean isMonitoringLog() {
		return _bMonitoringLog;
	}

	public void setMonitoringLog(boolean b) {
		_bMonitoringLog = b;
	}
}
