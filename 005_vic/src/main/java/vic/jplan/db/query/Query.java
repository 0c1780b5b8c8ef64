package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;

/**
 * A named query read from a template.
 */
public interface Query {

    /**
     * "statement.&lt;name&gt;" or "prepared.&lt;name&gt;", as declared by the template.
     */
    String getStatementKey();

    /**
     * The query with the values of data written in (Statement form).
     */
    String getQueryString(HashMap data) throws DBException;

    /**
     * The query with a "?" for each value (PreparedStatement form).
     */
    String getQueryString() throws DBException;

    /**
     * Keys of the values in the order of the "?" of getQueryString().
     */
    List getKeyList();

    /**
     * Keys that must have a value (marked #).
     */
    List getNotNullKeyList();

    /**
     * Keys whose values go through the character map (marked $).
     */
    List getMapAP2DBKeyList();
}
