/*
 * Exercises DBTable operations against a PostgreSQL table through DBLayerTestTable and the query
 * templates registered under vic.jplan.db.testsql. setUp runs the "create" template and the
 * "clear" removal and commits, so each test starts with an empty table; tearDown rolls back
 * anything uncommitted before closing. Tests cover prepared and statement templates, template
 * lookup by database and class, missing required values, deadlock reporting between two
 * connections and long binary data.
 */
package vic.jplan.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBLayerTest {

    private DBConnection con;
    private DBLayerTestTable table;

    @Before
    public void setUp() throws Exception {
        DBConfig.addTemplatePath("vic.jplan.db.testsql");
        con = DBTestSupport.connect();
        table = new DBLayerTestTable(con);
        table.exeOthers("create", new HashMap());
        table.removeRecord("clear", new HashMap());
        con.commit();
    }

    @After
    public void tearDown() throws Exception {
        if (con != null) {
            // A failing rollback is ignored so that the table and connection are still closed.
            try { con.rollback(); } catch (Exception e) {}
            table.close();
            con.close();
        }
    }

    /**
     * Each row's DATA is {1, 2, id}, so row 1 reads back as {1, 2, 1}; every insert must report
     * one row.
     */
    private void insert(int id, String name, Long amount) throws Exception {
        HashMap d = new HashMap();
        d.put("ID", id);
        d.put("NAME", name);
        d.put("AMOUNT", amount);
        d.put("DATA", new byte[] { 1, 2, (byte) id });
        assertEquals(1, table.addRecord("insert", d));
    }

    private static HashMap id(int id) {
        HashMap d = new HashMap();
        d.put("ID", id);
        return d;
    }

    @Test
    public void preparedInsertSelectUpdateDeleteMapRows() throws Exception {
        insert(1, "alpha", 10L);
        insert(2, "beta", null);
        con.commit();

        // Columns come back as fields of Row; the NULL AMOUNT of row 2 is reported through
        // isNull("amount"), and a missing id gives null.
        DBLayerTestTable.Row r = (DBLayerTestTable.Row) table.getRecord("selectById", id(1));
        assertEquals(1, r.id);
        assertEquals("alpha", r.name);
        assertEquals(10L, r.amount);
        assertArrayEquals(new byte[] { 1, 2, 1 }, r.data);
        r = (DBLayerTestTable.Row) table.getRecord("selectById", id(2));
        assertTrue(r.isNull("amount"));
        assertNull(table.getRecord("selectById", id(3)));

        HashMap amount = new HashMap();
        amount.put("AMOUNT", 5L);
        assertEquals(1, table.getCount("count", amount));

        // "+:NAME" with no value sets the column to NULL
        assertEquals(1, table.setRecord("rename", id(1)));
        r = (DBLayerTestTable.Row) table.getRecord("selectById", id(1));
        assertTrue(r.isNull("name"));

        // After removal and commit, selecting id 2 gives null.
        assertEquals(1, table.removeRecord("remove", id(2)));
        con.commit();
        assertNull(table.getRecord("selectById", id(2)));
    }

    @Test
    public void statementFormDropsOrNullsMissingValues() throws Exception {
        // Rows 1 and 3 share a name with a quote, but only row 1 has a NULL amount, so "find"
        // yields exactly row 1 and getRecordNext then gives null.
        insert(1, "o'neil", null);
        insert(2, "x", null);
        insert(3, "o'neil", 7L);
        HashMap d = new HashMap();
        d.put("IDS", new ArrayList(Arrays.asList(1, 2, 3)));
        d.put("NAME", "o'neil");
        DBLayerTestTable.Row r = (DBLayerTestTable.Row) table.getRecord("find", d);
        assertEquals(1, r.id);
        assertNull(table.getRecordNext("find"));
        // The list in IDS is written out as IN (1,2,3), the quote in the name is doubled, and the
        // AMOUNT that was not given becomes IS NULL.
        assertEquals("SELECT ID, NAME FROM DBLAYERTEST WHERE ID IN (1,2,3) AND NAME = 'o''neil'"
                + " AND AMOUNT IS NULL ORDER BY ID", table.getExecuteSQL());

        // With NAME and IDS removed their conditions vanish from the SQL, and AMOUNT 7 is written
        // as a literal, selecting row 3.
        d.remove("NAME");
        d.remove("IDS");
        d.put("AMOUNT", 7L);
        r = (DBLayerTestTable.Row) table.getRecord("find", d);
        assertEquals(3, r.id);
        assertEquals("SELECT ID, NAME FROM DBLAYERTEST WHERE AMOUNT = 7 ORDER BY ID", table.getExecuteSQL());
    }

    @Test
    public void templatesAreChosenByDatabaseAndClass() throws Exception {
        // Templates are looked up by database name, class name and query name: "insert" exists for
        // postgresql but not for oracle, and an unknown query name also throws
        // QueryNotFoundException.
        QueryManager qm = new QueryManager();
        assertTrue(qm.getQuery("postgresql", "DBLayerTestTable", "insert") instanceof vic.jplan.db.query.Query);
        try {
            qm.getQuery("oracle", "DBLayerTestTable", "insert");
            fail();
        } catch (QueryNotFoundException e) {
        }
        try {
            table.getRecord("noSuchQuery", id(1));
            fail();
        } catch (QueryNotFoundException e) {
        }
    }

    @Test
    public void requiredValueMissingThrows() throws Exception {
        // An insert without ID fails with a DBException naming the ID value as null.
        try {
            table.addRecord("insert", new HashMap());
            fail();
        } catch (DBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("ID data is null"));
        }
    }

    @Test
    public void deadlockRaisesDeadlockException() throws Exception {
        insert(1, "a", null);
        insert(2, "b", null);
        con.commit();
        final DBConnection con2 = DBTestSupport.connect();
        final DBLayerTestTable table2 = new DBLayerTestTable(con2);
        final Exception[] other = new Exception[1];
        try {
            // Each connection locks one row, then each asks for the other's row, so both wait on
            // each other.
            table.getRecordResultSet("lockRow", id(1));
            table2.getRecordResultSet("lockRow", id(2));
            Thread t = new Thread() {
                public void run() {
                    try {
                        table2.getRecordResultSet("lockRow", id(1));
                    } catch (Exception e) {
                        other[0] = e;
                    }
                    try { con2.rollback(); } catch (Exception e) {}
                }
            };
            t.start();
            // The pause gives the other thread time to block on row 1 before this thread asks for
            // row 2 and closes the cycle.
            Thread.sleep(300);
            Exception mine = null;
            try {
                table.getRecordResultSet("lockRow", id(2));
            } catch (Exception e) {
                mine = e;
            }
            // Rolling back releases this connection's locks, so the other thread's statement can
            // finish before the join.
            con.rollback();
            t.join(10000);
            // Exactly one of the two sides must see a DeadlockException; the other has to see
            // none.
            assertTrue("mine=" + mine + " other=" + other[0],
                    (mine instanceof DeadlockException) != (other[0] instanceof DeadlockException));
        } finally {
            table2.close();
            con2.close();
        }
    }

    @Test
    public void dataLongerThanTheReadBufferComesBackWhole() throws Exception {
        HashMap d = id(1);
        d.put("NAME", "big");
        d.put("AMOUNT", null);
        // 40000 bytes is taken to exceed the read buffer; the whole array must come back.
        d.put("DATA", new byte[40000]);
        assertEquals(1, table.addRecord("insert", d));
        DBLayerTestTable.Row r = (DBLayerTestTable.Row) table.getRecord("selectById", id(1));
        assertEquals(40000, r.data.length);
    }
}
