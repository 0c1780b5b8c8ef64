package vic.jplan.db.parser;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryUpdate;

/**
 * Parses an UPDATE: the SET assignments and WHERE conditions follow the null rules of
 * QueryParserBase.
 */
public class QueryParserUpdate extends QueryParserBase {

	private static final String[] CLAUSES = { "UPDATE", "SET", "FROM", "WHERE" };

	public QueryParserUpdate(String queryName, String statementKey) {
		super(queryName, statementKey);
	}

	@Override
	public Query createQuery(String sql) throws DBException {
		return new QueryUpdate(this, buildPhrases(splitClauses(normalize(sql), CLAUSES)));
	}
}
