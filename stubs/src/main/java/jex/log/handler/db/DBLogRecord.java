// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.log.handler.db;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import jex.data.impl.ido.JexDataInIDO;

/**
 * A record whose IDO is written to the database.
 */
public class DBLogRecord extends LogRecord {
	private static final long serialVersionUID = 1L;

	private JexDataInIDO _ido = null;

	public DBLogRecord(String message, JexDataInIDO ido) {
		super(Level.INFO, message);
		_ido = ido;
	}

	public JexDataInIDO getIDO() {
		return _ido;
	}

	public boolean isInitMessage() {
		return _ido == null;
	}
}
