/*
 * Renders a group of WHERE conditions by joining the non-empty parts with the most recently seen
 * joint and wrapping the result in a prefix and suffix; QueryWhereParts and QuerySelect parts let
 * groups nest.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;

public class QueryWhereParts {

	private String pfx = null;
	private List partsList = null;
	private String sfx = null;

	public QueryWhereParts (String pfx, List list, String sfx) throws DBException {
		this.pfx = pfx;
		this.partsList = list;
		this.sfx = sfx;
	}

	public String getQueryString(HashMap data) throws DBException {
		StringBuffer sb = new StringBuffer(256);
		String tmp = "";
		String joint = "";
		boolean addJoint = false;

		for (int i = 0; i < partsList.size(); i++) {
			Object o = partsList.get(i);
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
				// Empty parts are skipped, so no joint is written for them and the text never
				// starts with a joint.
				if (tmp.length() != 0) {
					if (addJoint) {
						sb.append(joint);
					}
					sb.append(tmp);
					addJoint = true;
				}
			}
		}

		// An all-empty group yields "", so its prefix and suffix, such as parentheses, are dropped
		// too.
		if (sb.length() == 0) {
			return "";
		}

		return pfx + new String(sb) + sfx;
	}

}
