package vic.jplan.db.parser;

import java.util.ArrayList;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryOthers;
import vic.jplan.db.query.QueryReplaceString;

/**
 * Parses any other statement: the text is kept and each embedded value is written in place, a
 * null value as NULL.
 */
public class QueryParserOthers extends QueryParserBase {

	public QueryParserOthers(String queryName, String statementKey) {
		super(queryName, statementKey);
	}

	@Override
	public Query createQuery(String sql) throws DBException {
		List others = new ArrayList();
		List elements = parseElements(normalize(sql), null);
		for (int i = 0; i < elements.size(); i++) {
			Object o = elements.get(i);
			if (o instanceof QueryReplaceString) {
				Equation eq = new Equation(VALUES);
				List right = new ArrayList();
				right.add(o);
				eq.setEquation(new ArrayList(), "", right);
				others.add(eq);
			} else {
				others.add(o);
			}
		}
		return new QueryOthers(this, others);
	}
}
