package vic.jplan.db;

/**
 * Source of DB connections.
 */
public interface DBConnectionMgr {

	DBConnection getDBConnection(String url, String user, String password) throws DBException;
}
