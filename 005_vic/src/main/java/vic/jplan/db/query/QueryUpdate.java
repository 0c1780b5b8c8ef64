/*
 * Renders an SQL statement from a list of phrases: plain strings are copied as they stand, and
 * each nested list is an optional clause that disappears when every part in it renders empty. The
 * no-argument form fills each key of the inherited keyList with "?" to build a statement with bind
 * markers, and caches the result in sqla.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.parser.QueryParserBase;

public class QueryUpdate extends AbstractQuery {
	
	private List phrases = null;
	
	public QueryUpdate (QueryParserBase qpb, List phrases) {
		super(qpb);
		this.phrases = phrases;
	}
	
	public String getQueryString(HashMap data) throws DBException {
		StringBuffer sb = new StringBuffer(256);
		
		for (int i = 0; i < phrases.size(); i++) {
			Object phrase = phrases.get(i);
			if (phrase instanceof List) {
				String tmp = getEmbedPhrase(data, (List)phrase);
				if (tmp.length() != 0) {
					sb.append(tmp);
				}
			} else {
				sb.append((String)phrase);
			}
		}
		
		return new String(sb);
	}

	public String getQueryString() throws DBException {
		// Built once and reused, so later calls return the cached text.
		if (sqla != null) {
			return sqla;
		}
		
		if (this.keyList == null) {
			throw new DBException("Replace key list is null.");
		}
		HashMap data = new HashMap();
		for (int i = 0; i < keyList.size(); i++) {
			String key = (String)keyList.get(i);
			data.put(key, "?");
		}
		
		// Turns each quoted marker back into a bare one, so NAME='?' becomes NAME=?.
		sqla = getQueryString(data).replaceAll("\\'\\?\\'", "?");
		
		return sqla;
	}
	
	/**
	 * Element 0 is the clause prefix, added only when the remaining parts produce text; e.g. ["
	 * WHERE ", emptyEquation, AND, "B=1"] yields " WHERE B=1", because a joint is written only
	 * between two non-empty parts.
	 */
	private String getEmbedPhrase(HashMap data, List list) throws DBException {
		StringBuffer sb = new StringBuffer(256);
		String tmp = "";
		String joint = "";
		boolean addJoint = false;
		
		for(int i = 1; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof QueryEquationJoint) {
				joint = ((QueryEquationJoint)o).get();
			} else {
				if (o instanceof QueryEquation) {
					tmp = ((QueryEquation)o).getQueryString(data);
				} else if (o instanceof QueryWhereParts) {
					tmp = ((QueryWhereParts)o).getQueryString(data);
				} else if (o instanceof QuerySelect) {
					tmp = ((QuerySelect)o).getQueryString(data);
				} else {
					tmp = (String)o;
				}
				if (tmp.length() != 0) {
					if (addJoint) {
						sb.append(joint);
					}
					sb.append(tmp);
					addJoint = true;
				}
			}
		}
		
		tmp = new String(sb);
		if (tmp.length() != 0) {
			tmp = (String)list.get(0) + tmp;			
		}
		return tmp;
	}
}
