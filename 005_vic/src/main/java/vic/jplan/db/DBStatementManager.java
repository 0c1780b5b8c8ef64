package vic.jplan.db;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

import vic.jplan.db.query.Query;
import vic.jplan.util.TraceLog;

/**
 * Statements of one DBContainer, keyed by the statement key of the queries
 * ("statement.&lt;name&gt;" or "prepared.&lt;name&gt;"). Queries with the same "statement" key share
 * one Statement, so a new query closes the previous result of that key. A "prepared" key is
 * prepared once per SQL text. The last result of each key is kept as a DBResultInfo.
 */
public class DBStatementManager {

	private DBConnection dbConn = null;
	private HashMap statements = new HashMap();
	private HashMap results = new HashMap();

	public DBStatementManager(DBConnection dbConn) {
		this.dbConn = dbConn;
	}

	/**
	 * Returns the Statement for the query, a PreparedStatement of its "?" text when the key starts
	 * with "prepared".
	 */
	public synchronized Statement getStatement(Query q) throws DBException, SQLException {
		String key = q.getStatementKey();
		if (key.startsWith("prepared")) {
			String sql = q.getQueryString();
			String pkey = key + "\n" + sql;
			Statement st = (Statement) statements.get(pkey);
			if (st == null) {
				st = dbConn.getConnection().prepareStatement(sql);
				statements.put(pkey, st);
			}
			return st;
		}
		Statement st = (Statement) statements.get(key);
		if (st == null) {
			st = dbConn.getConnection().createStatement();
			statements.put(key, st);
		}
		return st;
	}

	public synchronized void setDBResultInfo(String key, DBResultInfo dbri) {
		results.put(key, dbri);
	}

	public synchronized DBResultInfo getDBResultInfo(String key) {
		return (DBResultInfo) results.get(key);
	}

	/**
	 * Closes every statement (and so their results). Errors are only logged.
	 */
	public synchronized void close() {
		for (Iterator it = statements.values().iterator(); it.hasNext();) {
			try {
				((Statement) it.next()).close();
			} catch (SQLException e) {
				TraceLog.println(TraceLog.WARNER, "statement close failed.", this, e);
			}
		}
		statements.clear();
		results.clear();
	}
}
