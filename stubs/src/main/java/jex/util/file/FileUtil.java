// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
	/**
	 * The files below dir whose names end with one of endings; null when dir can't be listed.
	 */
	public static File[] getFiles(File dir, boolean recursive, String[] endings) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return null;
		}
		List<File> result = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory()) {
				File[] sub = recursive ? getFiles(file, true, endings) : null;
				for (int i = 0; sub != null && i < sub.length; i++) {
					result.add(sub[i]);
				}
				continue;
			}
			for (String ending : endings) {
				if (file.getName().endsWith(ending)) {
					result.add(file);
					break;
				}
			}
		}
		return result.toArray(new File[result.size()]);
	}

	public static boolean delete(File file) {
		return file.delete();
	}

	/**
	 * Entries are named relative to basePath.
	 */
	public static void makeZipFile(File zip, String basePath, File[] files) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (File file : files) {
				out.putNextEntry(new ZipEntry(new File(basePath).toPath().relativize(file.getAbsoluteFile().toPath()).toString()));
				Files.copy(file.toPath(), out);
				out.closeEntry();
			}
		}
	}
}
