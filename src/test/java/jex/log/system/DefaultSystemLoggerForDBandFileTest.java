/*
 * Sends one failing service call through DefaultSystemLoggerForDBandFile, configured with both a
 * database target and a file location. It checks that the hourly log file and the database tables
 * hold the same record, matched through the UUID taken from the file.
 */
package jex.log.system;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import example.MonitoringExample;
import jex.util.date.DateTime;

public class DefaultSystemLoggerForDBandFileTest {
	static File dir;
	static DefaultSystemLoggerForDBandFile logger;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("dbfilelog").toFile();
		File config = new File(dir, "monitoring.properties");
		// The file name prefix is given as "node1." with a trailing dot, yet the file read below
		// and getFileName both use "node1", so the dot is expected to be dropped.
		Files.write(config.toPath(), Arrays.asList("monitoring/targetDB=MONDB", "monitoring/prjid=TEST", "monitoring/fileLog/filePath=" + dir + "/log",
				"monitoring/fileLog/fileName=node1.", "datasource/MONDB/url=" + DefaultSystemLoggerTest.URL));
		System.setProperty("jex.config", config.getPath());
		logger = new DefaultSystemLoggerForDBandFile();
	}

	@Test
	public void recordGoesToFileAndDatabase() throws Exception {
		MonitoringExample.call(logger, "ACCT001,ACCT_NO=1234!E0001");

		List<String> lines = Files.readAllLines(new File(dir, "log/node1" + DateTime.getInstance().getDate(".YYYYMMDD.HH24") + ".log").toPath());
		String strTrsc = lines.get(1);
		// The UUID follows the six characters of "[UUID:" and is 36 characters long.
		String strUUID = strTrsc.substring(6, 42);
		assertEquals(strTrsc, "[UUID:" + strUUID + "][R_CMP_ID:ACCT001][CMP_ID:ACCT001][CMP_TP:SVC]", strTrsc.substring(0, strTrsc.indexOf("[REG_DT:")));
		assertEquals(Arrays.asList("ACCT001|E0001|N"), DefaultSystemLoggerTest.query("SELECT CMP_ID, RSPS_CD, TRSC_NORM_YN FROM JEX_AD_TRSC_LOG WHERE UUID = ?", strUUID));
		// A failed call leaves an input image (I) and an error image (E), but no output image.
		assertEquals(Arrays.asList("E", "I"), DefaultSystemLoggerTest.query("SELECT DISTINCT MASS_DAT_LOG_DAT_TP FROM JEX_AD_MASS_DAT_LOG WHERE UUID = ? ORDER BY 1", strUUID));
		// a second logger in the process gives the same name
		assertEquals("node1", new DefaultSystemLoggerForDBandFile().getFileName());
	}
}
