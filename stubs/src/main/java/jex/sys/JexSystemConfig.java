// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Configuration read once from the properties file named by the system property "jex.config".
 * A key is "path/key".
 */
public class JexSystemConfig {
	private static Properties _props = null;

	private static synchronized Properties getProperties() {
		if (_props == null) {
			Properties props = new Properties();
			String strFile = System.getProperty("jex.config");
			if (strFile != null) {
				try (Reader reader = new InputStreamReader(new FileInputStream(strFile), StandardCharsets.UTF_8)) {
					props.load(reader);
				} catch (Exception e) {
					throw new IllegalStateException("jex.config: " + strFile, e);
				}
			}
			_props = props;
		}
		return _props;
	}

	public static String get(String path, String key) {
		String strValue = getProperties().getProperty(path + "/" + key);
		return strValue == null ? null : strValue.trim();
	}

	public static String get(String path, String key, String defaultValue) {
		String strValue = get(path, key);
		return strValue == null ? defaultValue : strValue;
	}

	/**
	 * The distinct segments right below path, in file-independent order; null when there are none.
	 */
	public static List<String> keys(String path) {
		String strPrefix = path + "/";
		List<String> result = new ArrayList<String>();
		for (String s : getProperties().stringPropertyNames()) {
			if (s.startsWith(strPrefix)) {
				String strNext = s.substring(strPrefix.length());
				int nIndex = strNext.indexOf('/');
				if (nIndex != -1) {
					strNext = strNext.substring(0, nIndex);
				}
				if (!result.contains(strNext)) {
					result.add(strNext);
				}
			}
		}
		return result.isEmpty() ? null : result;
	}
}
