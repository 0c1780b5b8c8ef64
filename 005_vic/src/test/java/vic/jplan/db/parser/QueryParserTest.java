/*
 * Checks how the select, update and delete parsers turn template text into a Query: the SQL
 * produced with and without values, and the value keys.
 */
package vic.jplan.db.parser;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import vic.jplan.db.query.Query;

public class QueryParserTest {

    /**
     * Pairs of key and value; an odd argument count throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap data(Object... kv) {
        HashMap d = new HashMap();
        for (int i = 0; i < kv.length; i += 2) d.put(kv[i], kv[i + 1]);
        return d;
    }

    /** the form FdhigQueryGenerator writes: whole clauses built by the program */
    @Test
    public void generatorClausesAreDroppedWhenNotGiven() throws Exception {
        // :WHERE and :ORDERBY stand for whole clauses; without values the keywords go too, and
        // line breaks and tabs fold into single spaces.
        Query q = new QueryParserSelect("selectDBHandle_forUpdate", "statement.T_select").createQuery(
                "SELECT\n\tA,\n\tB\nFROM\n\tT\nWHERE\n\t:WHERE\nORDER BY\n\t:ORDERBY\nFOR UPDATE\n");
        assertEquals("SELECT A, B FROM T WHERE A = 1 ORDER BY A FOR UPDATE",
                q.getQueryString(data("WHERE", "A = 1", "ORDERBY", "A")));
        assertEquals("SELECT A, B FROM T FOR UPDATE", q.getQueryString(new HashMap()));
    }

    @Test
    public void preparedFormHasOneMarkPerValueInOrder() throws Exception {
        // Each :name, quoted or not, becomes one ?, in order; the X::text cast is kept, and the #:
        // mark puts C in the not-null list.
        Query q = new QueryParserUpdate("u", "prepared.u").createQuery(
                "UPDATE T SET A = :A, B = ':B' WHERE C = #:C AND D BETWEEN :D1 AND :D2 AND E = X::text");
        assertEquals("UPDATE T SET A = ?, B = ? WHERE C = ? AND D BETWEEN ? AND ? AND E = X::text",
                q.getQueryString());
        assertEquals(Arrays.asList("A", "B", "C", "D1", "D2"), q.getKeyList());
        assertEquals(Arrays.asList("C"), q.getNotNullKeyList());
    }

    @Test
    public void groupKeepsOnlyGivenConditions() throws Exception {
        // In a group only given conditions stay, so A = :A drops out, and -:C without a value
        // becomes IS NOT NULL.
        Query q = new QueryParserDelete("d", "statement.d").createQuery(
                "DELETE FROM T WHERE (A = :A OR B = :B) AND C = -:C");
        assertEquals("DELETE FROM T WHERE (B = 2) AND C IS NOT NULL", q.getQueryString(data("B", 2)));
    }
}
