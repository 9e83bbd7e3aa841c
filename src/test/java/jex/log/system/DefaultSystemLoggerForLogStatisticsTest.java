/*
 * Runs four service calls through DefaultSystemLoggerForLogStatistics, then reads the per-service
 * and per-user count tables. Two of the calls are logins by different users, and two are ACCT001
 * calls of which one fails.
 */
package jex.log.system;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import example.MonitoringExample;
import jex.JexContextManager;

public class DefaultSystemLoggerForLogStatisticsTest {
	@Test
	public void countsPerServiceAndPerUser() throws Exception {
		File config = File.createTempFile("statistics", ".properties");
		Files.write(config.toPath(), Arrays.asList("monitoring/targetDB=MONDB", "monitoring/prjid=TEST", "monitoring/login=LOGIN001:USR_ID",
				"datasource/MONDB/url=" + DefaultSystemLoggerTest.URL));
		System.setProperty("jex.config", config.getPath());
		DefaultSystemLoggerForLogStatistics logger = new DefaultSystemLoggerForLogStatistics();
		for (String s : new String[] { "LOGIN001,USR_ID=kim", "LOGIN001,USR_ID=lee", "ACCT001,ACCT_NO=1", "ACCT001,ACCT_NO=2!E0001" }) {
			MonitoringExample.call(logger, s);
		}
		// The count assertions rely on contextDestroyed having written the counts still held in
		// memory.
		JexContextManager.contextDestroyed();

		// The first %s adds the USR_ID column for the per-user table, and the second names the
		// table.
		String strSQL = "SELECT %s COM_ID, COM_NM, COM_TP, LGIN_YN, TOTL_NCNT, NORM_NCNT, ERR_NCNT FROM %s WHERE PRJ_ID = ? ORDER BY 1, 2";
		assertEquals(Arrays.asList("ACCT001|ACCT001|SVC|N|2|1|1", "LOGIN001|LOGIN001|SVC|Y|2|2|0"),
				DefaultSystemLoggerTest.query(String.format(strSQL, "", "JEX_AD_STATS_SVC"), "TEST"));
		// The ACCT001 calls carry no user, which shows as "_NULL_"; each login user gets its own
		// row.
		assertEquals(Arrays.asList("_NULL_|ACCT001|ACCT001|SVC|N|2|1|1", "kim|LOGIN001|LOGIN001|SVC|Y|1|1|0", "lee|LOGIN001|LOGIN001|SVC|Y|1|1|0"),
				DefaultSystemLoggerTest.query(String.format(strSQL, "USR_ID,", "JEX_AD_STATS_USR"), "TEST"));
	}
}
