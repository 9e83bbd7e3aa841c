package example;

import java.util.UUID;

import jex.JexContext;
import jex.JexContextManager;
import jex.data.impl.imo.JexDataIMO;
import jex.exception.JexException;
import jex.log.ISystemLogger;
import jex.sys.info.impl.ServiceInfo;

/**
 * Plays the host for a monitoring logger. Arguments: the properties file, the logger class, then
 * one service call per argument "SERVICE_ID,field=value,..."; a call ending in "!CODE" fails with
 * a JexException of that code.
 */
public class MonitoringExample {
	public static void main(String[] args) throws Exception {
		System.setProperty("jex.config", args[0]);
		ISystemLogger logger = (ISystemLogger) Class.forName(args[1]).getDeclaredConstructor().newInstance();

		for (int i = 2; i < args.length; i++) {
			call(logger, args[i]);
		}
		JexContextManager.contextDestroyed();
	}

	public static void call(ISystemLogger logger, String call) {
		String strCode = null;
		int nIndex = call.lastIndexOf('!');
		if (nIndex != -1) {
			strCode = call.substring(nIndex + 1);
			call = call.substring(0, nIndex);
		}

		String[] parts = call.split(",");
		JexDataIMO input = new JexDataIMO(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			String[] field = parts[i].split("=", 2);
			input.put(field[0], field.length > 1 ? field[1] : "");
		}
		call(logger, input, strCode == null ? input : new JexException(strCode));
	}

	/**
	 * One service call of input, ending with result.
	 */
	public static void call(ISystemLogger logger, JexDataIMO input, Object result) {
		ServiceInfo info = begin(input);
		long lStart = System.currentTimeMillis();
		logger.makeServiceStrLog("SVC", info, input);
		logger.makeServiceEndLog("SVC", info, result, System.currentTimeMillis() - lStart);
		JexContext.removeContext();
	}

	/**
	 * A fresh context for the service of input: its ServiceInfo, the input as service data, a new
	 * UUID and the user IP 127.0.0.1.
	 */
	public static ServiceInfo begin(JexDataIMO input) {
		ServiceInfo info = new ServiceInfo(input._getId(), input._getId());
		JexContext.removeContext();
		JexContext context = JexContext.getContext();
		context.setServiceInfo(info);
		context.setServiceData(input);
		context.setUUId(UUID.randomUUID().toString());
		context.setUserIP("127.0.0.1");
		return info;
	}
}
