/*
 * Checks the list form (values only) and the map form (keys kept) of the JSON images, and what the
 * two sample mains print. The config masks fields whose names end with NO or CARD and turns on
 * compact mode.
 */
package jex.log.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.json.simple.JSONValue;
import org.junit.BeforeClass;
import org.junit.Test;

import jex.data.JexData;
import jex.data.impl.JexDataLinkedList;
import jex.data.impl.imo.JexDataIMO;
import jex.util.DomainUtil;
import jex.util.StringUtil;

public class JSONMakerTest {
	@BeforeClass
	public static void setUp() throws Exception {
		File config = File.createTempFile("json", ".properties");
		// With endsWith masking and a max length of 4, a masked value keeps its first four
		// characters and the rest become '*': "1234567890" gives "1234******".
		Files.write(config.toPath(), Arrays.asList("monitoring/jsonMaskList=NO, CARD", "monitoring/jsonMaskType=endsWith", "monitoring/jsonMaskChar=*",
				"monitoring/jsonMaskMaxLength=4", "monitoring/compactMode=true"));
		System.setProperty("jex.config", config.getPath());
	}

	/**
	 * The fixture covers quote escaping, masked fields at top level and in nested data, a null
	 * value, an attribute, and an error with a trace.
	 */
	static JexDataIMO data() {
		JexDataIMO sub = new JexDataIMO("SUB");
		sub.put("ACCT_NO", "9876543210");
		JexDataIMO data = new JexDataIMO("SVC001");
		data.put("NAME", "hong \"gil\"");
		data.put("RNNO", "1234567890");
		data.put("SUB", sub);
		data.put("MEMO", null);
		data.setAttribute("@CHANNEL", "MOBILE");
		DomainUtil.setError(data, "E001", "failed", new IllegalStateException("inner"));
		return data;
	}

	@Test
	public void listAndMapImagesMaskAndCarryTheError() {
		JexDataIMO data = data();
		String strError = "{\"_ERROR_CODE_\":\"E001\",\"_ERROR_MESSAGE_\":\"failed\",\"_ERROR_TRACE_\":"
				+ JSONValue.toJSONString(StringUtil.toString(DomainUtil.getErrorTrace(data))) + "}";
		// Results are compared after parsing, so map key order does not count. The list form
		// starts with the error object, keeps the null MEMO, and gives the nested SUB as its bare
		// masked value.
		assertEquals(JSONValue.parse("[" + strError + ",\"hong \\\"gil\\\"\",\"1234******\",\"9876******\",null]"),
				JSONValue.parse(new DefaultJSONMakerToList().toJSONString(data, 5000)));
		// compact mode: no attributes but the error, no null values
		assertEquals(JSONValue.parse("{\"attribute\":" + strError + ",\"NAME\":\"hong \\\"gil\\\"\",\"RNNO\":\"1234******\",\"SUB\":{\"ACCT_NO\":\"9876******\"}}"),
				JSONValue.parse(new DefaultJSONMakerToMap().toJSONString(data, 5000)));
	}

	@Test
	public void emptyBodiesAndRecordLists() {
		JexDataIMO empty = new JexDataIMO("EMPTY");
		// A null cause is expected to give a null _ERROR_TRACE_.
		DomainUtil.setError(empty, "E002", "none", null);
		Object error = JSONValue.parse("{\"_ERROR_CODE_\":\"E002\",\"_ERROR_MESSAGE_\":\"none\",\"_ERROR_TRACE_\":null}");
		String strList = new DefaultJSONMakerToList().toJSONString(empty, 5000);
		assertTrue(strList, strList.endsWith("}]"));
		assertEquals(Arrays.asList(error), JSONValue.parse(strList));
		String strMap = new DefaultJSONMakerToMap().toJSONString(empty, 5000);
		assertTrue(strMap, strMap.endsWith("}}"));
		assertEquals(Collections.singletonMap("attribute", error), JSONValue.parse(strMap));

		JexDataLinkedList<JexData> list = new JexDataLinkedList<JexData>();
		for (String s : new String[] { "a", "b" }) {
			JexDataIMO rec = new JexDataIMO("REC");
			rec.put("V", s);
			list.add(rec);
		}
		JexDataIMO data = new JexDataIMO("LIST");
		data.put("LIST", list);
		// A record list becomes an array holding one list image per record.
		assertEquals("[[[\"a\"],[\"b\"]]]", new DefaultJSONMakerToList().toJSONString(data, 5000));
	}

	@Test
	public void sampleMainsPrintFiveResults() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is captured for both mains and restored in finally, even if a main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			DefaultJSONMakerToList.main(new String[0]);
			DefaultJSONMakerToMap.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Four kept characters plus 98 '*' make 102 in all.
		String strLong = "1234" + new String(new char[98]).replace('\0', '*');
		// Each main is expected to print five lines; the map main prefixes each value with its
		// "RNNO" key.
		assertEquals(Arrays.asList("[RESULT]\"1234567890\"", "[RESULT]\"1234******\"", "[RESULT]\"" + strLong + "\"", "[RESULT]\"가나다라***\"", "[RESULT]\"\"",
				"[RESULT]\"RNNO\":\"1234567890\"", "[RESULT]\"RNNO\":\"1234******\"", "[RESULT]\"RNNO\":\"" + strLong + "\"", "[RESULT]\"RNNO\":\"가나다라***\"",
				"[RESULT]\"RNNO\":\"\""), Arrays.asList(buffer.toString().trim().split("\\R")));
	}
}
