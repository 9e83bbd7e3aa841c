// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.log.handler.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import jex.util.date.DateTime;

/**
 * Appends each record, formatted by getFormatter(), to &lt;path&gt;/&lt;fileName&gt;&lt;date&gt;.log. Writes
 * synchronously.
 */
public class ASyncFileHandler extends Handler {
	protected String _strPath = null;
	protected String _strFileName = null;
	protected int _nLogSize = 0;
	protected int _nLogCount = 0;
	private boolean _bClosed = false;

	protected void setFilePath(String path) {
		_strPath = path;
	}

	public void setFileName(String name) {
		_strFileName = name;
	}

	public void setLogSize(int size) {
		_nLogSize = size;
	}

	public void setLogCount(int count) {
		_nLogCount = count;
	}

	public boolean isDateFormat() {
		return false;
	}

	public String getDateFormat() {
		return null;
	}

	public synchronized void publish(LogRecord record) {
		if (_bClosed || !isLoggable(record)) {
			return;
		}
		String strName = _strFileName + (isDateFormat() ? DateTime.getInstance().getDate(getDateFormat()) : "") + ".log";
		String strText = getFormatter() == null ? record.getMessage() + "\n" : getFormatter().format(record);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(_strPath, strName), true), StandardCharsets.UTF_8)) {
			writer.write(strText);
		} catch (IOException e) {
			reportError(e.getMessage(), e, 0);
		}
	}

	public void flush() {
	}

	public synchronized void close() {
		_bClosed = true;
	}
}
