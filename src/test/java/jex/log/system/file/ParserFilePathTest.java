/*
 * Checks that _FileUtil.parserFilePath expands wildcards in each path segment. names turns the
 * result into relative paths in a sorted set, so order does not count.
 */
package jex.log.system.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ParserFilePathTest {
	static TreeSet<String> names(List<File> files, File root) {
		TreeSet<String> result = new TreeSet<String>();
		for (File file : files) {
			result.add(root.toPath().relativize(file.toPath()).toString());
		}
		return result;
	}

	@Test
	public void wildcardsMatchEachLevel() throws Exception {
		File root = Files.createTempDirectory("parser").toFile();
		for (String s : new String[] { "app1/x.log", "app2/y.LOG", "app2/y.txt", "app10/z.log", "web/w.log" }) {
			File file = new File(root, s);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}

		// APP* matches app1, app2 and app10, and *.log matches y.LOG, so matching ignores case.
		assertEquals(new TreeSet<String>(Arrays.asList("app1/x.log", "app10/z.log", "app2/y.LOG")), names(_FileUtil.parserFilePath(root + "/APP*/*.log"), root));
		// ? matches exactly one character, which leaves out app10.
		assertEquals(new TreeSet<String>(Arrays.asList("app1/x.log", "app2/y.LOG", "app2/y.txt")), names(_FileUtil.parserFilePath(root + "/app?/*"), root));
		// A path without wildcards comes back as is, here a directory.
		assertEquals(Arrays.asList(new File(root, "web")), _FileUtil.parserFilePath(root + "/web"));
		assertEquals(0, _FileUtil.parserFilePath(root + "/none*/x.log").size());
	}
}
