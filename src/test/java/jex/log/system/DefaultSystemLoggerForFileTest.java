/*
 * Checks the file-only logger. One login service call writes its records to the current hour's log
 * file and a login record to a separate ".LGIN" file, and the backup schedule zips files of past
 * hours. lines reads a whole hourly file, and data parses the JSON array inside a record's
 * [DATA:...] tag.
 */
package jex.log.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.junit.BeforeClass;
import org.junit.Test;

import example.MonitoringExample;
import jex.util.date.DateTime;

public class DefaultSystemLoggerForFileTest {
	static File dir;
	static DefaultSystemLoggerForFile logger;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("filelog").toFile();
		File config = new File(dir, "monitoring.properties");
		// The backup schedule has all five fields as wildcards, so the backup runs every minute;
		// the second test waits for that run.
		Files.write(config.toPath(), Arrays.asList("monitoring/target=" + dir + "/log", "monitoring/prjid=TEST", "monitoring/login=LOGIN001:USR_ID",
				"monitoring/fileLog/fileName=node1", "monitoring/fileLog/backupPath=" + dir + "/backup", "monitoring/fileLog/autoBackup=true",
				"monitoring/fileLog/backupSchedule=* * * * *", "monitoring/fileLog/deleteOldFile=7", "monitoring/fileLog/deleteSource=true"));
		System.setProperty("jex.config", config.getPath());
		logger = new DefaultSystemLoggerForFile();
	}

	/**
	 * The [DATA:...] arrays of the lines of the log file of this hour.
	 */
	static List<String> lines(String name) throws Exception {
		// Returns the raw lines, not the data arrays; for name "node1.LGIN" it reads
		// log/node1.LGIN.YYYYMMDD.HH24.log of the current hour.
		return Files.readAllLines(new File(dir, "log/" + name + DateTime.getInstance().getDate(".YYYYMMDD.HH24") + ".log").toPath());
	}

	static JSONArray data(String line) {
		// Skips the six characters of "[DATA:" and drops the record's closing bracket before
		// parsing.
		return (JSONArray) JSONValue.parse(line.substring(line.indexOf("[DATA:") + 6, line.length() - 1));
	}

	@Test
	public void serviceCallWritesLogAndLoginFiles() throws Exception {
		MonitoringExample.call(logger, "LOGIN001,USR_ID=kim");

		List<String> lines = lines("node1");
		assertEquals(3, lines.size());
		String strTrsc = lines.get(1);
		// The USR_ID tag is present because LOGIN001 is a configured login service whose user id
		// is read from field USR_ID.
		assertTrue(strTrsc, strTrsc.matches("\\[UUID:[-0-9a-f]{36}\\]\\[USR_ID:kim\\]\\[R_CMP_ID:LOGIN001\\]\\[CMP_ID:LOGIN001\\]\\[CMP_TP:SVC\\]\\[REG_DT:\\d{14}\\]\\[DATA:.*\\]"));
		JSONArray trsc = data(strTrsc);
		assertEquals("{\"_ID\":\"JEX_AD_TRSC_LOG_C01\"}", trsc.get(0).toString());
		// Fields are checked by position: project id, component id, user id and normal flag sit at
		// indexes 1, 6, 7 and 18.
		assertEquals(Arrays.asList("TEST", "LOGIN001", "kim", "Y"), Arrays.asList(trsc.get(1), trsc.get(6), trsc.get(7), trsc.get(18)));
		assertEquals("[\"kim\"]", data(lines.get(2)).get(13));

		List<String> login = lines("node1.LGIN");
		assertEquals(1, login.size());
		JSONArray lgin = data(login.get(0));
		assertEquals("{\"_ID\":\"JEX_AD_LGIN_TRSC_LOG_C01\"}", lgin.get(0).toString());
		assertEquals(Arrays.asList("kim", "127.0.0.1", "Y"), Arrays.asList(lgin.get(7), lgin.get(12), lgin.get(13)));
	}

	@Test(timeout = 90000)
	public void scheduledBackupZipsPastHours() throws Exception {
		// The 90 s timeout covers one full minute of the schedule plus slack; the loop below polls
		// every 500 ms.
		String strPast = "node1" + DateTime.getInstance().getDate(".YYYYMMDD.HH24", 'H', -1) + ".log";
		Files.write(new File(dir, "log/" + strPast).toPath(), Arrays.asList("past"));
		File zip = new File(dir, "backup/" + strPast + ".zip");
		while (!zip.exists()) {
			Thread.sleep(500);
		}
		// The zip can appear before the source is deleted, so the test waits a little more before
		// checking the deletion.
		Thread.sleep(500);
		assertFalse(new File(dir, "log/" + strPast).exists());
		// The current hour's file is expected to stay unzipped.
		assertFalse(new File(dir, "backup/node1" + DateTime.getInstance().getDate(".YYYYMMDD.HH24") + ".log.zip").exists());
	}
}
