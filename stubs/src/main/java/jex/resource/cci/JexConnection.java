// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.resource.cci;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.impl.JexDataLinkedList;
import jex.data.impl.ido.JexDataIDO;
import jex.data.impl.imo.JexDataIMO;
import jex.exception.JexRuntimeException;
import jex.sys.JexSystemConfig;
import jex.util.DomainUtil;

/**
 * Runs IDOs over JDBC. The URL for target T is "datasource/T/url" ("user", "password" beside it).
 */
public class JexConnection {
	private Map<String, Connection> _mapConnections = new LinkedHashMap<String, Connection>();
	private boolean _bTransaction = false;

	private Connection getConnection(String target) throws SQLException {
		Connection con = _mapConnections.get(target);
		if (con == null) {
			String strPath = "datasource/" + target;
			String strUrl = JexSystemConfig.get(strPath, "url");
			if (strUrl == null) {
				throw new SQLException("no datasource/" + target + "/url");
			}
			con = DriverManager.getConnection(strUrl, JexSystemConfig.get(strPath, "user", ""), JexSystemConfig.get(strPath, "password", ""));
			con.setAutoCommit(!_bTransaction);
			_mapConnections.put(target, con);
		}
		return con;
	}

	/**
	 * Binds the item values in item order; the result holds the update count or the error.
	 */
	public JexData execute(JexData data) {
		JexDataIDO ido = (JexDataIDO) data;
		JexData result = new JexDataIMO(ido._getId());
		try (PreparedStatement ps = getConnection(ido._getTarget()).prepareStatement(ido._getSQL())) {
			for (int i = 0; i < ido._getItemSize(); i++) {
				ps.setObject(i + 1, ido.get(ido._getDataItem(i).getId()));
			}
			DomainUtil.setResultCount(result, ps.executeUpdate());
		} catch (SQLException e) {
			DomainUtil.setError(result, e.getSQLState(), e.getMessage(), e);
		}
		return result;
	}

	public JexDataList<JexData> executeBatch(JexDataLinkedList<? extends JexData> list) {
		JexDataLinkedList<JexData> results = new JexDataLinkedList<JexData>();
		for (JexData data : list) {
			JexData result = execute(data);
			results.add(result);
			if (DomainUtil.isError(result) && !DomainUtil.isError(results)) {
				DomainUtil.setError(results, DomainUtil.getErrorCode(result), DomainUtil.getErrorMessage(result), DomainUtil.getErrorTrace(result));
			}
		}
		return results;
	}

	public void beginTransaction() {
		_bTransaction = true;
		setAutoCommit(false);
	}

	public boolean isTransaction() {
		return _bTransaction;
	}

	public void endTransaction() {
		_bTransaction = false;
		setAutoCommit(true);
	}

	private void setAutoCommit(boolean b) {
		try {
			for (Connection con : _mapConnections.values()) {
				con.setAutoCommit(b);
			}
		} catch (SQLException e) {
			throw new JexRuntimeException(e);
		}
	}

	public void commit() {
		try {
			for (Connection con : _mapConnections.values()) {
				if (!con.getAutoCommit()) {
					con.commit();
				}
			}
		} catch (SQLException e) {
			throw new JexRuntimeException(e);
		}
	}

	public void rollback() {
		try {
			for (Connection con : _mapConnections.values()) {
				if (!con.getAutoCommit()) {
					con.rollback();
				}
			}
		} catch (SQLException e) {
			throw new JexRuntimeException(e);
		}
	}

	public void close() {
		for (Connection con : _mapConnections.values()) {
			try {
				con.close();
			} catch (SQLException e) {
				// already closed
			}
		}
		_mapConnections.clear();
	}
}
