/*
 * Checks TMSGTable.selectAllMessage against the JTOPMSG table, using one row of its own that is
 * committed before each test and removed after it.
 */
package vic.jtop.db;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

public class TMSGTableTest {

    private DBConnection con;
    private TMSGTable table;

    @Before
    public void setUp() throws Exception {
        DBConfig.addTemplatePath("vic.jft.resource.sql");
        con = DBTestSupport.connect();
        table = new TMSGTable(con);
        // Deleting first lets the insert succeed even when an earlier run left the row behind.
        con.getConnection().createStatement().executeUpdate("DELETE FROM JTOPMSG WHERE MSGCD='JFTAB901W'");
        con.getConnection().createStatement().executeUpdate(
            "INSERT INTO JTOPMSG (UPDCNT,MSGCD,TEXT) VALUES (1,'JFTAB901W','disk almost full')");
        con.commit();
    }

    @After
    public void tearDown() throws Exception {
        if (con != null) {
            // Drops anything left uncommitted before the cleanup delete is committed; the table is
            // closed before its connection.
            con.rollback();
            con.getConnection().createStatement().executeUpdate("DELETE FROM JTOPMSG WHERE MSGCD='JFTAB901W'");
            con.commit();
            table.close();
            con.close();
        }
    }

    /** a blank entry of one column leaves the condition of the other alone */
    @Test
    public void blankTextsOrCodes() throws Exception {
        // The row is found by its code despite the blank text, and on the next line by the word
        // almost despite the empty code.
        assertEquals("disk almost full", table.selectAllMessage(new String[] {"JFTAB901W"}, new String[] {" "}).getText());
        assertEquals("JFTAB901W", table.selectAllMessage(new String[] {""}, new String[] {"almost"}).getMsgCd());
    }
}
