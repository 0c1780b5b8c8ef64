package vic.jplan.db.parser;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryDelete;

/**
 * Parses a DELETE: the WHERE conditions follow the null rules of QueryParserBase.
 */
public class QueryParserDelete extends QueryParserBase {

	private static final String[] CLAUSES = { "DELETE", "FROM", "WHERE" };

	public QueryParserDelete(String queryName, String statementKey) {
		super(queryName, statementKey);
	}

	@Override
	public Query createQuery(String sql) throws DBException {
		return new QueryDelete(this, buildPhrases(splitClauses(normalize(sql), CLAUSES)));
	}
}
