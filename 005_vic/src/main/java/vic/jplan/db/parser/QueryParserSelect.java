package vic.jplan.db.parser;

import java.util.ArrayList;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QuerySelect;

/**
 * Parses a SELECT. A column of the select list written with a leading $ ("$NAME") is converted
 * with the DB_TO_AP character map when read.
 */
public class QueryParserSelect extends QueryParserBase {

	private static final String[] CLAUSES = {
		"SELECT", "FROM", "WHERE", "GROUP BY", "HAVING", "ORDER BY", "LIMIT", "OFFSET", "FOR UPDATE" };

	public QueryParserSelect(String queryName, String statementKey) {
		super(queryName, statementKey);
	}

	@Override
	public Query createQuery(String sql) throws DBException {
		List clauses = splitClauses(normalize(sql), CLAUSES);
		List mapping = new ArrayList();
		List keys = new ArrayList();
		for (int i = 0; i < clauses.size(); i += 2) {
			if ("SELECT".equals(clauses.get(i))) {
				clauses.set(i + 1, selectList((String) clauses.get(i + 1), mapping, keys));
				break;
			}
		}
		return new QuerySelect(this, buildPhrases(clauses), mapping, keys);
	}

	/**
	 * Collects the column names of the select list (upper case, alias if any) and removes the $
	 * marks; a marked column is listed in mapping in upper and lower case, as drivers report
	 * column names in either.
	 */
	private String selectList(String list, List mapping, List keys) {
		boolean[] top = topLevel(list);
		StringBuffer sb = new StringBuffer(list.length());
		int start = 0;
		for (int i = 0; i <= list.length(); i++) {
			if (i < list.length() && !(top[i] && list.charAt(i) == ',')) continue;
			String item = list.substring(start, i).trim();
			boolean mark = item.startsWith("$") && !item.startsWith("$:");
			if (mark) item = item.substring(1);
			String name = item;
			int sp = name.lastIndexOf(' ');
			if (sp >= 0) name = name.substring(sp + 1);
			int dot = name.lastIndexOf('.');
			if (dot >= 0) name = name.substring(dot + 1);
			name = name.toUpperCase();
			keys.add(name);
			if (mark) {
				mapping.add(name);
				mapping.add(name.toLowerCase());
			}
			if (sb.length() != 0) sb.append(", ");
			sb.append(item);
			start = i + 1;
		}
		return new String(sb);
	}
}
