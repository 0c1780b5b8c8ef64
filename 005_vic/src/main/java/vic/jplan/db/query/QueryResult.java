package vic.jplan.db.query;

import java.util.List;

/**
 * A query that returns rows.
 */
public interface QueryResult extends Query {

    /**
     * Result columns whose values go through the DB-to-AP character map (marked $).
     */
    List getMapDB2APKeyList();

    /**
     * Result columns of the select list.
     */
    List getSelectKeyList();
}
