// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.loader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import jex.data.JexData;
import jex.data.item.DataItem;
import jex.data.item.DataItemForIDO;
import jex.data.rule.RuleIDO;
import jex.exception.JexRuntimeException;
import jex.sys.info.impl.IDOInfo;

public class JexDataCreator {
	/**
	 * Reads the rule file "name" next to the class:
	 * &lt;ido id=".."&gt;&lt;sql&gt;..&lt;/sql&gt;&lt;input&gt;&lt;item id=".." type=".."/&gt;..&lt;/input&gt;&lt;/ido&gt;
	 */
	public static IDOInfo fileToServiceInfo(Class<?> cls, String name) {
		try (InputStream in = cls.getResourceAsStream(name)) {
			if (in == null) {
				throw new JexRuntimeException("IDO rule not found: " + name);
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			String strSQL = root.getElementsByTagName("sql").item(0).getTextContent().trim();
			NodeList nodes = root.getElementsByTagName("item");
			DataItem[] items = new DataItem[nodes.getLength()];
			for (int i = 0; i < items.length; i++) {
				NamedNodeMap atts = nodes.item(i).getAttributes();
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < atts.getLength(); j++) {
					map.put(atts.item(j).getNodeName(), atts.item(j).getNodeValue());
				}
				DataItemForIDO item = new DataItemForIDO();
				item.initialize(map);
				items[i] = item;
			}
			return new IDOInfo(root.getAttribute("id"), new RuleIDO(strSQL, items));
		} catch (JexRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}

	public static JexData createDataFullClass(Class<?> cls) {
		try {
			return (JexData) cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}
}
