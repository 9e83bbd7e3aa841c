/*
 * Checks that LogStatisticsThread hands out its counts per service and per user at most once per
 * ten-minute window unless forced; its executer is swapped for one that only records what it is
 * given. Also checks that LogStatisticsDBLogWorker saves rows one by one when a batch insert
 * fails.
 */
package jex.log.system.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import jex.data.JexData;
import jex.data.impl.JexDataLinkedList;
import jex.data.impl.JexDataRecordList;
import jex.data.impl.ido.JexDataInIDO;
import jex.log.system.DefaultSystemLoggerTest;
import jex.log.system.ido.DJEX_AD_TRSC_LOG_C01In;
import jex.log.system.statistics.ido.DJEX_AD_STATS_SVC_M01In;
import jex.util.date.DateTime;
import jex.util.executer.JexExecuter;

public class LogStatisticsTest {
	@BeforeClass
	public static void setUp() throws Exception {
		File config = File.createTempFile("statistics", ".properties");
		Files.write(config.toPath(), Arrays.asList("datasource/MONDB/url=" + DefaultSystemLoggerTest.URL));
		System.setProperty("jex.config", config.getPath());
	}

	static DJEX_AD_TRSC_LOG_C01In record(String cmpId, String usrId, String normYn) {
		DJEX_AD_TRSC_LOG_C01In data = new DJEX_AD_TRSC_LOG_C01In();
		// USR_ID is put separately because Map.of rejects null values.
		data.putAll(java.util.Map.of("TRSC_KIND_CD", "SVC", "CMP_ID", cmpId, "CMP_NM", cmpId, "REG_DT", "20261217101530", "TRSC_NORM_YN", normYn));
		data.put("USR_ID", usrId);
		return data;
	}

	static String counts(Object list) {
		List<String> result = new ArrayList<String>();
		for (JexDataInIDO ido : (JexDataRecordList<JexDataInIDO>) list) {
			result.add(ido.get("COM_ID") + "/" + ido.get("USR_ID") + ":" + ido.get("TOTL_NCNT") + "," + ido.get("ERR_NCNT") + "," + ido.get("REG_DT"));
		}
		// Sorted so the order inside a handed list does not count.
		result.sort(null);
		return result.toString();
	}

	@Test
	public void makeLogFlushesOnceAWindowAndWhenForced() {
		List<Object> handed = new ArrayList<Object>();
		JexExecuter executer = new JexExecuter(LogStatisticsDBLogWorker.class, 0, 1, 5, 1000) {
			public void execute(Object obj) {
				handed.add(obj);
			}
		};
		// getExecuter is overridden so flushes go to the recording executer; LOGIN001 is the only
		// login service.
		LogStatisticsThread thread = new LogStatisticsThread("TEST", "MONDB", Arrays.asList("LOGIN001")) {
			protected JexExecuter getExecuter() {
				return executer;
			}
		};
		// Cutting the last digit of YYYYMMDDHH24MI gives a ten-minute window: minutes 30 to 39 all
		// end in 3 after the cut.
		String strWindow = DateTime.getInstance().getDate("YYYYMMDDHH24MI").substring(0, 11);
		thread.process(record("ACCT001", "kim", "Y"));
		thread.process(record("ACCT001", "kim", "N"));
		thread.process(record("LOGIN001", null, "Y"));
		// The first flush hands two lists, service counts then user counts. The second call in the
		// same window hands nothing, so the fourth record waits.
		thread.makeLog(false);
		thread.process(record("ACCT001", "lee", "Y"));
		thread.makeLog(false);
		// Skips the assertions if the run crossed into the next window.
		assumeTrue(strWindow.equals(DateTime.getInstance().getDate("YYYYMMDDHH24MI").substring(0, 11)));

		assertEquals(2, handed.size());
		// Service counts carry no user, and a null user in the user counts shows as "_NULL_".
		// REG_DT is the record's time cut to the hour.
		assertEquals("[ACCT001/null:2,1,2026121710, LOGIN001/null:1,0,2026121710]", counts(handed.get(0)));
		assertEquals("[ACCT001/kim:2,1,2026121710, LOGIN001/_NULL_:1,0,2026121710]", counts(handed.get(1)));
		// Forced, the thread hands two more lists, and the user list holds only the fourth record,
		// so counts start over after each flush.
		thread.makeLog(true);
		assertEquals(4, handed.size());
		assertEquals("[ACCT001/lee:1,0,2026121710]", counts(handed.get(3)));
	}

	@Test
	public void workerRetriesOneByOneAfterAFailedBatch() throws Exception {
		JexDataLinkedList<JexData> list = new JexDataLinkedList<JexData>();
		for (int i = 0; i < 12; i++) {
			DJEX_AD_STATS_SVC_M01In ido = new DJEX_AD_STATS_SVC_M01In();
			ido.putAll(java.util.Map.of("PRJ_ID", "WORKER", "COM_TP", "SVC", "COM_ID", "W" + i, "REG_DT", "2026121710", "LGIN_YN", "N", "TOTL_NCNT", "1",
					"NORM_NCNT", "1", "ERR_NCNT", "0"));
			// Row 4 gets a 101-character COM_NM, which the insert is expected to reject, failing
			// the batch.
			ido.put("COM_NM", i == 4 ? new String(new char[101]).replace('\0', 'x') : "W");
			ido._setTarget("MONDB");
			list.add(ido);
		}
		LogStatisticsDBLogWorker worker = new LogStatisticsDBLogWorker();
		worker.initiation();
		worker.process(list);
		worker.destroy();
		// 11 rows: the failed batch is retried row by row, and only W4 is lost.
		assertEquals(Arrays.asList("11"), DefaultSystemLoggerTest.query("SELECT COUNT(*) FROM JEX_AD_STATS_SVC WHERE PRJ_ID = ?", "WORKER"));
		assertEquals(0, DefaultSystemLoggerTest.query("SELECT * FROM JEX_AD_STATS_SVC WHERE COM_ID = ?", "W4").size());
	}
}
