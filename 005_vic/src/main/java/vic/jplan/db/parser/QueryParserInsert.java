package vic.jplan.db.parser;

import java.util.ArrayList;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryInsert;

/**
 * Parses an INSERT ... VALUES (...): a null value is written as NULL. Other INSERT forms (INSERT
 * ... SELECT, a clause after the values) are parsed as QueryParserOthers does.
 */
public class QueryParserInsert extends QueryParserBase {

	public QueryParserInsert(String queryName, String statementKey) {
		super(queryName, statementKey);
	}

	@Override
	public Query createQuery(String sql) throws DBException {
		String s = normalize(sql);
		boolean[] top = topLevel(s);
		int v = findWord(s, top, "VALUES", 0);
		int open = (v < 0) ? -1 : s.indexOf('(', v);
		if (open < 0 || s.substring(v + 6, open).trim().length() != 0 || !s.endsWith(")")
				|| !closesAtEnd(s, open)) {
			return new QueryParserOthers(queryName, statementKey).createQuery(s);
		}
		String insert = s.substring(0, open).trim() + " ";
		List values = new ArrayList(parseItems(s.substring(open + 1, s.length() - 1).trim(), VALUES));
		return new QueryInsert(this, insert, values);
	}

	/** true when the parenthesis at open is closed by the last character */
	private static boolean closesAtEnd(String s, int open) {
		boolean[] top = topLevel(s);
		for (int i = open + 1; i < s.length() - 1; i++) {
			if (top[i]) return false;
		}
		return true;
	}
}
