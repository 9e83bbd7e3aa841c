/*
 * Shares an in-memory H2 database and a query helper with the other logger tests, and checks
 * DefaultSystemLogger's database output. The checks cover transaction rows, data images split into
 * chunks, login rows, switches that skip a kind or a service, results that are exceptions, records
 * written only once per input, and extension columns filled from four sources. The tests share one
 * database and one logger, so each uses its own CMP_ID to keep its rows apart.
 */
package jex.log.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import example.MonitoringExample;
import jex.JexContext;
import jex.data.impl.imo.JexDataIMO;
import jex.exception.JexException;
import jex.sys.info.impl.ServiceInfo;

public class DefaultSystemLoggerTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the logger's
	 * rows are visible to query. INIT runs the schema script from the classpath whenever a
	 * connection opens.
	 */
	public static final String URL = "jdbc:h2:mem:mon;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:jex/log/system/schema.sql'";
	static DefaultSystemLogger logger;

	@BeforeClass
	public static void setUp() throws Exception {
		File config = File.createTempFile("monitoring", ".properties");
		// massDataSize=500 is the chunk length the first test checks. Each extension field maps a
		// column to a field name and to where that field is read: domain data, a context attribute
		// or a session attribute.
		Files.write(config.toPath(), Arrays.asList("monitoring/targetDB=MONDB", "monitoring/prjid=TEST", "monitoring/login=LOGIN001:USR_ID,LOGIN002:USR_ID",
				"monitoring/massDataSize=500", "monitoring/notLogging/id=SKIP001", "monitoring/targetLog/BCS=false", "monitoring/targetLog/IDO/EI=true",
				"monitoring/extensionTable/fields/ACCT_NO/field=ACCT_NO", "monitoring/extensionTable/fields/ACCT_NO/target=domain",
				"monitoring/extensionTable/fields/BRANCH_CD/field=BRANCH_CD", "monitoring/extensionTable/fields/BRANCH_CD/target=domain",
				"monitoring/extensionTable/fields/CHANNEL/field=CHANNEL", "monitoring/extensionTable/fields/CHANNEL/target=context",
				"monitoring/extensionTable/fields/SESSION_NO/field=SID", "monitoring/extensionTable/fields/SESSION_NO/target=session",
				"datasource/MONDB/url=" + URL));
		System.setProperty("jex.config", config.getPath());
		try (Connection con = DriverManager.getConnection(URL)) {
			for (String table : new String[] { "JEX_AD_TRSC_LOG", "JEX_AD_LGIN_TRSC_LOG" }) {
				// The extension columns are added before the logger is built, matching the columns
				// the config names.
				con.createStatement().execute("ALTER TABLE " + table + " ADD (ACCT_NO VARCHAR(20), BRANCH_CD VARCHAR(20), CHANNEL VARCHAR(20), SESSION_NO VARCHAR(20))");
			}
		}
		logger = new DefaultSystemLogger();
	}

	/**
	 * Binds id to the single placeholder and turns each row into its columns joined by "|", e.g.
	 * "E0001|N"; a SQL null becomes the text "null".
	 */
	public static List<String> query(String sql, String id) throws Exception {
		List<String> result = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection(URL); PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				result.add(sb.toString());
			}
		}
		return result;
	}

	@Test
	public void serviceCallWritesTransactionImagesAndLogin() throws Exception {
		// The 600 characters make the JSON image longer than the 500-character chunk size.
		String strLong = new String(new char[600]).replace('\0', 'x');
		MonitoringExample.call(logger, "LOGIN001,USR_ID=kim,MEMO=" + strLong);

		assertEquals(Arrays.asList("TEST|kim|127.0.0.1|LOGIN001|Y|SVC|1"),
				query("SELECT PRJ_ID, USR_ID, USR_IP, CMP_NM, TRSC_NORM_YN, TRSC_KIND_CD, TRSC_SEQ_NO FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "LOGIN001"));
		List<String> images = query("SELECT MASS_DAT_LOG_DAT_TP || MASS_DAT_LOG_DAT_SEQ, MASS_DAT_LOG_DAT FROM JEX_AD_MASS_DAT_LOG WHERE CMP_ID = ? ORDER BY 1", "LOGIN001");
		// The image is the list of both values: 8 characters before the 600 x and 2 after, 610 in
		// all. Chunk 1 holds 500 characters and chunk 2 the other 110. Input (I) and output (O)
		// match because the result is the input itself.
		String strJSON = "[\"kim\",\"" + strLong + "\"]";
		assertEquals(Arrays.asList("I1|" + strJSON.substring(0, 500), "I2|" + strJSON.substring(500), "O1|" + strJSON.substring(0, 500),
				"O2|" + strJSON.substring(500)), images);
		assertEquals(Arrays.asList("kim|LOGIN001|127.0.0.1|Y"), query("SELECT USR_ID, SVC_ID, USR_IP, TRSC_NORM_YN FROM JEX_AD_LGIN_TRSC_LOG WHERE CMP_ID = ?", "LOGIN001"));
	}

	@Test
	public void targetLogSwitchesAndNotLogging() throws Exception {
		// SKIP001 is listed under notLogging, so no transaction row is expected.
		MonitoringExample.call(logger, "SKIP001,A=1");
		assertEquals(0, query("SELECT * FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "SKIP001").size());

		// Calls the transaction methods directly, after begin has set up a fresh context for each
		// kind.
		for (String kind : new String[] { "BCS", "IDO", "IMO" }) {
			JexDataIMO input = new JexDataIMO(kind + "001");
			input.put("A", "1");
			MonitoringExample.begin(input);
			logger.makeTrscStrLog(kind, input);
			logger.makeTrscEndLog(kind, input, input, 3);
		}
		// BCS is switched off, IDO is logged with only an output image, and IMO is logged without
		// any image.
		assertEquals(0, query("SELECT * FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "BCS001").size());
		assertEquals(Arrays.asList("Y"), query("SELECT TRSC_NORM_YN FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "IDO001"));
		assertEquals(Arrays.asList("O"), query("SELECT MASS_DAT_LOG_DAT_TP FROM JEX_AD_MASS_DAT_LOG WHERE CMP_ID = ?", "IDO001"));
		assertEquals(Arrays.asList("Y"), query("SELECT TRSC_NORM_YN FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "IMO001"));
		assertEquals(0, query("SELECT * FROM JEX_AD_MASS_DAT_LOG WHERE CMP_ID = ?", "IMO001").size());
	}

	@Test
	public void exceptionResults() throws Exception {
		// The "!E0001" suffix makes the result a JexException with code E0001. That code is
		// expected as the response code with normal flag N, and as the start of the error image.
		MonitoringExample.call(logger, "ERR001,A=1!E0001");
		assertEquals(Arrays.asList("E0001|N"), query("SELECT RSPS_CD, TRSC_NORM_YN FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "ERR001"));
		List<String> error = query("SELECT MASS_DAT_LOG_DAT FROM JEX_AD_MASS_DAT_LOG WHERE CMP_ID = ? AND MASS_DAT_LOG_DAT_TP = 'E'", "ERR001");
		assertTrue(error.get(0), error.get(0).startsWith("jex.exception.JexException: E0001"));

		// A plain exception is expected to give response code JEXS0000000, with the error image
		// starting from the inner cause rather than the wrapper.
		MonitoringExample.call(logger, new JexDataIMO("ERR002"), new RuntimeException("wrapper", new IllegalStateException("inner")));
		assertEquals(Arrays.asList("JEXS0000000|N"), query("SELECT RSPS_CD, TRSC_NORM_YN FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "ERR002"));
		error = query("SELECT MASS_DAT_LOG_DAT FROM JEX_AD_MASS_DAT_LOG WHERE CMP_ID = ? AND MASS_DAT_LOG_DAT_TP = 'E'", "ERR002");
		assertTrue(error.get(0), error.get(0).startsWith("java.lang.IllegalStateException: inner"));

		// A JexException built with true as its third argument is expected to count as normal (Y),
		// and its error image is just the message.
		MonitoringExample.call(logger, new JexDataIMO("ERR003"), new JexException("B0001", "balance too low", true));
		assertEquals(Arrays.asList("B0001|Y"), query("SELECT RSPS_CD, TRSC_NORM_YN FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "ERR003"));
		assertEquals(Arrays.asList("balance too low"), query("SELECT MASS_DAT_LOG_DAT FROM JEX_AD_MASS_DAT_LOG WHERE CMP_ID = ? AND MASS_DAT_LOG_DAT_TP = 'E'", "ERR003"));
	}

	@Test
	public void recordsAreMadeOncePerInput() throws Exception {
		JexDataIMO input = new JexDataIMO("ONCE001");
		input.put("A", "1");
		ServiceInfo info = MonitoringExample.begin(input);
		logger.makeServiceStrLog("SVC", info, input);
		logger.makeServiceStrLog("SVC", info, input);
		logger.makeServiceEndLog("SVC", info, input, 3);
		logger.makeServiceEndLog("SVC", info, new JexException("E0001"), 3);
		assertEquals(Arrays.asList("Y"), query("SELECT TRSC_NORM_YN FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ?", "ONCE001"));
		assertEquals(Arrays.asList("I", "O"), query("SELECT MASS_DAT_LOG_DAT_TP FROM JEX_AD_MASS_DAT_LOG WHERE CMP_ID = ? ORDER BY 1", "ONCE001"));
	}

	@Test
	public void loginUserIdFromTheOutput() throws Exception {
		JexDataIMO result = new JexDataIMO("LOGIN002");
		result.put("USR_ID", "choi");
		// The input has no USR_ID, so the user id is expected to come from the output of login
		// service LOGIN002.
		MonitoringExample.call(logger, new JexDataIMO("LOGIN002"), result);
		assertEquals(Arrays.asList("choi"), query("SELECT USR_ID FROM JEX_AD_TRSC_LOG WHERE CMP_ID = ? AND USR_ID = 'choi'", "LOGIN002"));
		assertEquals(Arrays.asList("choi"), query("SELECT USR_ID FROM JEX_AD_LGIN_TRSC_LOG WHERE CMP_ID = ? AND USR_ID = 'choi'", "LOGIN002"));
	}

	@Test
	public void extensionFieldsFromDomainSubDataContextAndSession() throws Exception {
		JexDataIMO input = new JexDataIMO("LOGIN002");
		input.put("USR_ID", "park");
		JexDataIMO sub = new JexDataIMO("SUB");
		sub.put("BRANCH_CD", "B01");
		JexDataIMO result = new JexDataIMO("LOGIN002");
		result.put("ACCT_NO", "123-45");
		result.put("SUB", sub);

		// Only the end log is called here. ACCT_NO is expected from the top level of the output,
		// BRANCH_CD from its nested SUB data, CHANNEL from a context attribute and SESSION_NO from
		// session attribute SID.
		ServiceInfo info = MonitoringExample.begin(input);
		JexContext.getContext().setAttribute("CHANNEL", "MOBILE");
		JexContext.getContext().setSessionAttribute("SID", "S9");
		logger.makeServiceEndLog("SVC", info, result, 3);

		String strExt = "SELECT ACCT_NO, BRANCH_CD, CHANNEL, SESSION_NO FROM %s WHERE CMP_ID = ? AND USR_ID = 'park'";
		assertEquals(Arrays.asList("123-45|B01|MOBILE|S9"), query(String.format(strExt, "JEX_AD_TRSC_LOG"), "LOGIN002"));
		assertEquals(Arrays.asList("123-45|B01|MOBILE|S9"), query(String.format(strExt, "JEX_AD_LGIN_TRSC_LOG"), "LOGIN002"));
	}
}
