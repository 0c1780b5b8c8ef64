package vic.jplan.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The open result of a query with what produced it: the SQL (null for prepared queries), the
 * values and the name of the map class its rows are stored into.
 */
public class DBResultInfo {

	private ResultSet rs;
	private String sql;
	private HashMap data;
	private String mapClass;

	public DBResultInfo(ResultSet rs, String sql, HashMap data, String mapClass) {
		this.rs = rs;
		this.sql = sql;
		this.data = data;
		this.mapClass = mapClass;
	}

	/**
	 * Moves to the next row; false at the end.
	 */
	public boolean next() throws SQLException {
		return rs.next();
	}

	public ResultSet getResultSet() {
		return rs;
	}

	public String getSQL() {
		return sql;
	}

	public HashMap getData() {
		return data;
	}

	public String getMapClass() {
		return mapClass;
	}
}
