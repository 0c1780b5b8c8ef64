package vic.jplan.db;

/**
 * Opens a new DBConnection for each request.
 */
public class DBConnectionMgrImpl implements DBConnectionMgr {

	@Override
	public DBConnection getDBConnection(String url, String user, String password) throws DBException {
		return new DBConnection(url, user, password);
	}
}
