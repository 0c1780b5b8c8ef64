package vic.jplan.db;

import java.sql.SQLException;

import vic.jplan.util.DException;

/**
 * Error of the DB layer. It keeps the SQL that was executed and, when it comes from the driver,
 * the SQLException as its detail.
 */
public class DBException extends DException {

	/** executed SQL, null when unknown */
	private String sql = null;

	/**
	 * Used when the class is created by name from the error handle setting; setDetail fills it.
	 */
	public DBException() {
		super();
	}

	public DBException(String s) {
		super(s);
	}

	public DBException(Throwable e, String s) {
		super(e, s);
	}

	public DBException(Throwable e, String s, String sql) {
		super(e, s);
		this.sql = sql;
	}

	/**
	 * Sets the SQLException this exception stands for and the SQL that raised it.
	 */
	public void setDetail(SQLException e, String sql) {
		setDetail(e);
		this.sql = sql;
	}

	public void setSQL(String sql) {
		this.sql = sql;
	}

	public String getSQL() {
		return sql;
	}

	@Override
	public String getMessage() {
		String msg = super.getMessage();
		Throwable d = getDetail();
		if ((msg == null || msg.length() == 0) && d != null) {
			msg = d.toString();
		}
		if (sql != null) {
			msg = msg + " [SQL=" + sql + "]";
		}
		return msg;
	}
}
