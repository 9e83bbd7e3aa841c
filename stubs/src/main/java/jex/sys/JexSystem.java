// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jex.enums.JexServiceType;
import jex.sys.info.IServiceInfo;

public class JexSystem {
	private static final Map<String, IServiceInfo> _mapServices = new ConcurrentHashMap<String, IServiceInfo>();

	public static String getProperty(String name, String defaultValue) {
		return System.getProperty(name, defaultValue);
	}

	/**
	 * The host registers the infos of its services here.
	 */
	public static void addServiceInfo(JexServiceType type, IServiceInfo info) {
		_mapServices.put(type + "/" + info.getId(), info);
	}

	public static IServiceInfo getServiceInfo(JexServiceType type, String id) {
		return _mapServices.get(type + "/" + id);
	}
}
