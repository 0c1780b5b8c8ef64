package vic.jplan.db;

/**
 * No template defines the query that was asked for.
 */
public class QueryNotFoundException extends DBException {

	public QueryNotFoundException(String s) {
		super(s);
	}
}
