// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex;

import java.util.HashMap;
import java.util.Map;

import jex.data.JexData;
import jex.sys.info.IServiceInfo;

/**
 * The context of the call running on this thread.
 */
public class JexContext {
	private static final ThreadLocal<JexContext> CONTEXT = new ThreadLocal<JexContext>();

	private IServiceInfo _serviceInfo = null;
	private JexData _serviceData = null;
	private int _nTrscBrNo = 1;
	private int _nTrscDepNo = 1;
	private String _strUUId = null;
	private String _strBIZUUId = null;
	private String _strLoginUUId = null;
	private String _strUserId = null;
	private String _strUserIP = null;
	private Map<String, Object> _mapAttributes = new HashMap<String, Object>();
	private Map<String, Object> _mapSession = new HashMap<String, Object>();

	public static boolean hasContext() {
		return CONTEXT.get() != null;
	}

	public static JexContext getContext() {
		return getContext(true);
	}

	public static JexContext getContext(boolean create) {
		if (CONTEXT.get() == null && create) {
			CONTEXT.set(new JexContext());
		}
		return CONTEXT.get();
	}

	/**
	 * The host ends the call on this thread.
	 */
	public static void removeContext() {
		CONTEXT.remove();
	}

	public IServiceInfo getServiceInfo() {
		return _serviceInfo;
	}

	public void setServiceInfo(IServiceInfo info) {
		_serviceInfo = info;
	}

	public JexData getServiceData() {
		return _serviceData;
	}

	public void setServiceData(JexData data) {
		_serviceData = data;
	}

	public int getTrscBrNo() {
		return _nTrscBrNo;
	}

	public void setTrscBrNo(int n) {
		_nTrscBrNo = n;
	}

	public int getTrscDepNo() {
		return _nTrscDepNo;
	}

	public String getUUId() {
		return _strUUId;
	}

	public void setUUId(String uuid) {
		_strUUId = uuid;
	}

	public String getBIZUUId() {
		return _strBIZUUId;
	}

	public void setBIZUUId(String uuid) {
		_strBIZUUId = uuid;
	}

	public String getLoginUUId() {
		return _strLoginUUId;
	}

	public String getUserId() {
		return _strUserId;
	}

	public void setUserId(String userId) {
		_strUserId = userId;
	}

	public String getUserIP() {
		return _strUserIP;
	}

	public void setUserIP(String ip) {
		_strUserIP = ip;
	}

	public Object getAttribute(String name) {
		return _mapAttributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		_mapAttributes.put(name, value);
	}

	public Object getSessionAttribute(String name) {
		return _mapSession.get(name);
	}

	public void setSessionAttribute(String name, Object value) {
		_mapSession.put(name, value);
	}
}
