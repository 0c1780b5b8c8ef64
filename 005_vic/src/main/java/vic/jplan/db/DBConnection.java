package vic.jplan.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import vic.jplan.util.TraceLog;

/**
 * A JDBC connection of the program, opened with auto-commit off. The database name is the JDBC
 * subprotocol of the URL ("postgresql" for jdbc:postgresql://host/db); it picks the query
 * templates and the error handles of DBConfig. For PostgreSQL, strings are sent untyped
 * (stringtype=unspecified) unless the URL says otherwise.
 */
public class DBConnection {

	private Connection conn = null;
	private String url = null;
	private String dbName = null;
	/** false once closed or found dead */
	private boolean alive = true;
	/** id of the holder of the connection lock, 0 when free */
	private int lockId = 0;

	public DBConnection(String url, String user, String password) throws DBException {
		this.url = url;
		if (url == null || !url.startsWith("jdbc:") || url.indexOf(':', 5) < 0) {
			throw new DBException("Invalid DB URL [" + url + "]");
		}
		dbName = url.substring(5, url.indexOf(':', 5));
		try {
			Properties p = new Properties();
			if (user != null) p.setProperty("user", user);
			if (password != null) p.setProperty("password", password);
			// DBContainer binds every null as VARCHAR; PostgreSQL takes such a parameter for any
			// column type only when strings are sent untyped.
			if ("postgresql".equals(dbName) && url.indexOf("stringtype=") < 0) {
				p.setProperty("stringtype", "unspecified");
			}
			conn = DriverManager.getConnection(url, p);
			conn.setAutoCommit(false);
		} catch (SQLException e) {
			TraceLog.println(TraceLog.WARNER, "DB connect failed. url=" + url + " user=" + user, this);
			throw new DBException(e, "DB connect failed. [" + url + "]");
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "connected. url=" + url + " user=" + user, this);
		}
	}

	public Connection getConnection() {
		return conn;
	}

	public String getDBName() {
		return dbName;
	}

	/**
	 * Returns a new statement manager; each DBContainer keeps its own, so closing one table
	 * closes only its statements.
	 */
	public DBStatementManager getDBStatementManager() {
		return new DBStatementManager(this);
	}

	/**
	 * Commits, which ends the transaction and so frees the connection lock.
	 */
	public void commit() throws DBException {
		try {
			conn.commit();
		} catch (SQLException e) {
			throw new DBException(e, "commit failed.");
		} finally {
			unlockForce();
		}
	}

	/**
	 * Rolls back, which ends the transaction and so frees the connection lock.
	 */
	public void rollback() throws DBException {
		try {
			conn.rollback();
		} catch (SQLException e) {
			throw new DBException(e, "rollback failed.");
		} finally {
			unlockForce();
		}
	}

	/**
	 * Closes the connection; an open transaction is rolled back by the driver.
	 */
	public void close() throws DBException {
		alive = false;
		try {
			conn.close();
		} catch (SQLException e) {
			throw new DBException(e, "close failed.");
		}
	}

	/**
	 * Asks the database whether the connection still works (waits at most 10 seconds) and
	 * remembers the answer for isAlive. DBContainer calls it after each SQL error.
	 */
	public boolean checkAlive() {
		try {
			alive = conn.isValid(10);
		} catch (SQLException e) {
			alive = false;
		}
		if (!alive) {
			TraceLog.println(TraceLog.WARNER, "DB connection is dead. [" + url + "]", this);
		}
		return alive;
	}

	/**
	 * False once the connection is closed or checkAlive found it dead; asks the database nothing.
	 */
	public boolean isAlive() {
		return alive;
	}

	/**
	 * Sets the connection read-only (a failure is only logged).
	 */
	public void setReadOnly(boolean readOnly) {
		try {
			conn.setReadOnly(readOnly);
		} catch (SQLException e) {
			TraceLog.println(TraceLog.WARNER, "setReadOnly failed.", this, e);
		}
	}

	public boolean isReadOnly() {
		try {
			return conn.isReadOnly();
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Takes the lock of this connection for the holder id without waiting, until the transaction
	 * ends (commit or rollback) or unlockForce. Returns 0 when taken (also when the same id holds it
	 * already), otherwise the id of the current holder.
	 */
	public synchronized int lock(int id) {
		if (lockId == 0 || lockId == id) {
			lockId = id;
			return 0;
		}
		return lockId;
	}

	/**
	 * Frees the lock whoever holds it.
	 */
	public synchronized void unlockForce() {
		lockId = 0;
	}
}
