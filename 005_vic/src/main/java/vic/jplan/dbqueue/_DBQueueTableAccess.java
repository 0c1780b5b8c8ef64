/*
 * Maps the queue's management and data records onto named statements of a DBTable, passing each
 * call's values as a map of column names. Every failing read or write is logged as a warning and
 * rethrown as DBAccessException. commit and rollback act on the connection the table was built
 * with, so callers group several calls into one transaction and then commit or roll back.
 * Management records carry ID, queue name, priority, stamp and sender, and data records hold
 * message bytes under an ID.
 */
package vic.jplan.dbqueue;

import java.sql.ResultSet;
import java.util.HashMap;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DBTable;
import vic.jplan.util.TraceLog;

/**
 * Table manage layer
 */
public class _DBQueueTableAccess extends DBTable {

	/**
	 * Kept alongside the superclass so that commit and rollback reach the same connection the
	 * statements run on.
	 */
	private DBConnection dbCon = null;

	protected _DBQueueTableAccess (DBConnection dbCon) throws DBException {
		super(dbCon, "vic.jplan.db.DBMapClass");
		this.dbCon = dbCon;
	}

	/**
	 * Any commit failure is logged and then wrapped as DBAccessException.
	 */
	protected void commit() throws DBQueueException {
		try {
			dbCon.commit();
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "commit failed:" + ex, this);
			throw new DBAccessException(ex.getMessage());
		}

		// The debug line is written only when the DEBUG_1 bit is set in the trace mask; the same
		// test guards each success trace below.
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "commited.", this);
		}
	}

	/**
	 * Failures are only logged, so rollback can be called on an error path without hiding the
	 * original exception.
	 */
	protected void rollback() {
		try {
			dbCon.rollback();
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "rollback failed.", this, ex);
		}
	}

	/**
	 * Reads at most one row and ignores its content; only a failure is reported, as
	 * DBAccessException.
	 */
	protected void lock(String queueName) throws DBQueueException {
		HashMap data = new HashMap();
		data.put("QUEUENAME", queueName);
		try {
			ResultSet rs = getRecordResultSet("lock", data);
			if (rs != null) {
				rs.next();
				rs.close();
			}
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "lock failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
	}

	/**
	 * Makes sure a row for the queue exists: returns at once if the select finds one, otherwise
	 * inserts it.
	 */
	protected void checkLock(String queueName) throws DBQueueException {
		HashMap data = new HashMap();
		data.put("QUEUENAME", queueName);
		try {
			ResultSet rs = getRecordResultSet("checkLock_select", data);
			if (rs != null) {
				boolean exists = rs.next();
				rs.close();
				if (exists) {
					if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
						TraceLog.println(TraceLog.DEBUG_1, "quelock " + queueName + " ok.", this);
					}
					return;
				}
			}
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "checkLock failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
		// Insert errors are swallowed but a commit is always attempted, and a failed commit still
		// throws DBAccessException.
		try {
			addRecord("checkLock_insert", data);
		} catch (Exception e) {
		} finally {
			commit();
		}
	}

	protected void addManageRecord(String id, String queueName, int priority, long stamp, String from)
	throws DBQueueException {
		HashMap data = new HashMap();
		data.put("ID", id);
		data.put("QUEUENAME", queueName);
		// priority and stamp are boxed to Integer and Long when put into the map.
		data.put("PRIORITY", priority);
		data.put("STAMP", stamp);
		data.put("FROMNAME", from);
		try {
			addRecord("addManageRecord", data);
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "addManageRecord failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "add manage record.", this);
		}
	}

	/**
	 * Calls lock first, then reads one waiting record; only ID, priority and sender are copied
	 * into the message, and null means no row was found or no result set was returned.
	 */
	protected DBQueueMessage getManageRecord(String queueName) throws DBQueueException {
		lock(queueName);
		HashMap data = new HashMap();
		data.put("QUEUENAME", queueName);
		DBQueueMessage message = null;
		try {
			ResultSet rs = getRecordResultSet("getManageRecord_WAIT", data);
			if (rs == null) {
				return null;
			}
			if (!rs.next()) {
				rs.close();
				return null;
			}
			message = new DBQueueMessage();
			message.setMessageID(rs.getString("ID"));
			message.setPriority(rs.getInt("PRIORITY"));
			message.setFrom(rs.getString("FROMNAME"));
			rs.close();
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "getManageRecord_WAIT failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "get manage record.", this);
		}
		return message;
	}

	/**
	 * Same lookup narrowed by server name, returning only the ID, or null when nothing matches.
	 */
	protected String getManageRecord(String queueName, String serverName) throws DBQueueException {
		HashMap data = new HashMap();
		data.put("QUEUENAME", queueName);
		data.put("SERVERNAME", serverName);
		String id = null;
		try {
			ResultSet rs = getRecordResultSet("getManageRecord", data);
			if (rs == null) {
				return null;
			}
			if (!rs.next()) {
				rs.close();
				return null;
			}
			id = rs.getString("ID");
			rs.close();
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "getManageRecord failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "get manage record.", this);
		}
		return id;
	}

	/**
	 * Returns true only when the lockManageRecord statement finds the row, and false when it is
	 * absent or no result set was returned.
	 */
	protected boolean lockManageRecord(String id) throws DBQueueException {
		HashMap data = new HashMap();
		data.put("ID", id);
		try {
			ResultSet rs = getRecordResultSet("lockManageRecord", data);
			if (rs == null) {
				return false;
			}
			boolean exists = rs.next();
			rs.close();
			if (!exists) {
				return false;
			}
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "lockManageRecord failed.", this);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "lock manage record.", this);
		}
		return true;
	}


	protected void setManageRecord(String id, String serverName) throws DBQueueException {
		HashMap data = new HashMap();
		// This statement is given its values under SSERVERNAME and WID, not SERVERNAME and ID.
		data.put("SSERVERNAME", serverName);
		data.put("WID", id);
		try {
			setRecord("setManageRecord", data);
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "setManageRecord failed.", this);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "set manage record.", this);
		}
	}

	protected void deleteManageRecord(String id) throws DBQueueException {
		HashMap data = new HashMap();
		data.put("ID", id);
		try {
			removeRecord("deleteManageRecord", data);
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "deleteManageRecord failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "delete manage record.", this);
		}
	}

	protected void addDataRecord(String id, byte[] messages) throws DBQueueException {
		HashMap data = new HashMap();
		data.put("ID", id);
		data.put("MESSAGE", messages);
		try {
			addRecord("addDataRecord", data);
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "addDataRecord failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "add data record.", this);
		}
	}

	protected void deleteDataRecord(String id) throws DBQueueException {
	}

	/**
	 * Returns the bytes of the first matching row, or null when there is none.
	 */
	protected byte[] getDataRecord(String id) throws DBQueueException {
		byte[] messages = null;
		HashMap data = new HashMap();
		data.put("ID", id);
		try {
			ResultSet rs = getRecordResultSet("getDataRecord", data);
			if (rs == null) {
				return null;
			}
			if (!rs.next()) {
				rs.close();
				return null;
			}
			messages = rs.getBytes("MESSAGES");
			rs.close();
		} catch (Exception ex) {
			TraceLog.println (TraceLog.WARNER, "getDataRecord failed.", this, ex);
			throw new DBAccessException(ex.getMessage());
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "get data record.", this);
		}
		return messages;
	}
}
