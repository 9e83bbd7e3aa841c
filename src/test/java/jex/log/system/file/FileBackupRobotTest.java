/*
 * Runs FileBackupRobot once over a log folder holding files of the past hour, the current hour and
 * ten days back, plus other names. It checks which files are zipped, kept or deleted.
 */
package jex.log.system.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.Test;

import jex.util.date.DateTime;

public class FileBackupRobotTest {
	@Test
	public void runZipsPastHoursAndDeletesOldFiles() throws Exception {
		File dir = Files.createTempDirectory("backup").toFile();
		File log = new File(dir, "log");
		File backup = new File(dir, "backup");
		backup.mkdirs();
		String strPast = DateTime.getInstance().getDate(".YYYYMMDD.HH24", 'H', -1) + ".log";
		String strNow = DateTime.getInstance().getDate(".YYYYMMDD.HH24") + ".log";
		String strOld = DateTime.getInstance().getDate(".YYYYMMDD.HH24", 'D', -10) + ".log";
		// Each file holds its own relative path as text, which the zip content check reads back.
		for (String s : new String[] { "log/node1" + strPast, "log/node1.LGIN" + strPast, "log/node1" + strNow, "log/node1" + strOld, "log/other" + strPast,
				"backup/node1.LGIN" + strOld + ".zip" }) {
			File file = new File(dir, s);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), Arrays.asList(s));
		}
		Files.write(new File(log, "fresh.tmp").toPath(), new byte[0]);
		File stale = new File(log, "stale.tmp");
		Files.write(stale.toPath(), new byte[0]);
		// stale.tmp is aged two hours, while fresh.tmp keeps the current time.
		stale.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000L);

		new FileBackupRobot(log, backup, "node1", true, 7).run();

		// Left in the log folder are the current hour's node1 file, the file of another prefix and
		// fresh.tmp. The ten-day-old node1 file and stale.tmp are gone.
		assertEquals(new TreeSet<String>(Arrays.asList("node1" + strNow, "other" + strPast, "fresh.tmp")), new TreeSet<String>(Arrays.asList(log.list())));
		// The backup holds zips of the two past-hour node1 files only; the ten-day-old zip was
		// deleted.
		assertEquals(new TreeSet<String>(Arrays.asList("node1" + strPast + ".zip", "node1.LGIN" + strPast + ".zip")), new TreeSet<String>(Arrays.asList(backup.list())));
		try (ZipFile zip = new ZipFile(new File(backup, "node1.LGIN" + strPast + ".zip"))) {
			// The entry is named by the bare file name, and its text ends with the newline
			// Files.write adds.
			assertEquals("log/node1.LGIN" + strPast + "\n", new String(zip.getInputStream(zip.getEntry("node1.LGIN" + strPast)).readAllBytes()));
		}
	}
}
