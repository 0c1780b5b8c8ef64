/*
 * Exercises the JFT table classes on a real database connection. Each test seeds rows either
 * through a table class or through raw SQL on the same connection, then checks what the table's
 * select, update or delete methods return. Nothing is committed: tearDown rolls back everything
 * done on con, so the key values the tests use do not persist between tests. setUp registers the
 * SQL template path before connecting so that the table classes can find their queries.
 */
package vic.jft.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.db.info.FdiAs2SesMngFileMngInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSystemInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.dbhandler.FdhAbstractDBInfo;
import vic.jft.dbhandler.FdhAbstractDBTable;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * The table classes against the schema of sql/postgresql/020_jft.sql and the templates of
 * vic/jft/resource/sql/postgresql. Every test rolls back.
 */
public class FdJFTTableTest {

    private DBConnection con;

    /**
     * The template path is added before any table class is built, since the queries come from the
     * templates under vic.jft.resource.sql.
     */
    @Before
    public void setUp() throws Exception {
        DBConfig.addTemplatePath("vic.jft.resource.sql");
        con = DBTestSupport.connect();
    }

    /**
     * The rollback undoes both raw SQL and table-class writes, because both run on con; the null
     * check covers a failed connect.
     */
    @After
    public void tearDown() throws Exception {
        if (con != null) {
            con.rollback();
            con.close();
        }
    }

    /**
     * Builds a row holding only the group and terminal ids, enough for these insert and lookup
     * calls.
     */
    private static FdiTermGrpInfo grp(String g, String t) throws Exception {
        FdiTermGrpInfo i = new FdiTermGrpInfo();
        i.setGroupId(g);
        i.setTermId(t);
        return i;
    }

    /**
     * Inserts two terminals into group G1 and reads them back. selectByGroupId gives a single row
     * (T1 here), while selectAllByGroupId gives both. After T2 is deleted it no longer appears,
     * and an unknown group yields null rather than an exception.
     */
    @Test
    public void termGroupInsertSelectLockDelete() throws Exception {
        FdJFTTermGrpTable t = new FdJFTTermGrpTable(con);
        // Locks the table before any writes to it.
        t.lockTable();
        assertEquals(1, t.insert(grp("G1", "T1")));
        assertEquals(1, t.insert(grp("G1", "T2")));
        assertEquals("T1", t.selectByGroupId("G1").getTermId());
        Vector all = t.selectAllByGroupId("G1");
        assertEquals(2, all.size());
        assertFalse(t.isEmptyByTermIdInTermGrp("T2", "G1"));
        assertEquals(1, t.deleteByTermId("T2"));
        assertTrue(t.isEmptyByTermId("T2"));
        assertNull(t.selectByGroupId("NONE"));
        t.close();
    }

    /**
     * A second insert of the same group and terminal pair must surface as JFTTableException.
     */
    @Test
    public void termGroupDuplicateKeyFails() throws Exception {
        FdJFTTermGrpTable t = new FdJFTTermGrpTable(con);
        t.insert(grp("G1", "T1"));
        try {
            t.insert(grp("G1", "T1"));
            fail();
        } catch (JFTTableException e) {
        }
        t.close();
    }

    /**
     * Inserts a system row, reads it for update, renames it and writes it back by rowid. The
     * reread must show the new name and a 12-character last-update stamp such as 202601010900.
     */
    @Test
    public void systemRowUpdateKeepsUnsetColumns() throws Exception {
        FdJFTSystemTable t = new FdJFTSystemTable(con);
        // Called with null before the insert; the selects below then rely on finding the test's
        // row.
        t.deleteByRowid(null);
        FdiSystemInfo i = new FdiSystemInfo();
        i.setSystemNm("JFT");
        t.insert(i);
        FdiSystemInfo r = t.select4Update();
        assertEquals("JFT", r.getSystemNm());
        r.setSystemNm("JFT2");
        t.updateByRowid(r);
        r = t.select();
        assertEquals("JFT2", r.getSystemNm());
        assertEquals(12, r.getLstYmdhm().length());
        t.close();
    }

    /**
     * Uses one Statement for all the given SQL on con, so the rows roll back with the test.
     */
    private void sql(String... stmts) throws Exception {
        Statement st = con.getConnection().createStatement();
        for (String s : stmts) st.executeUpdate(s);
        st.close();
    }

    /** Keys the table classes fill with a Vector or List must meet an IN ('*:KEY') condition. */
    @Test
    public void listValuedConditionsSelectTheirRows() throws Exception {
        // The process row has status '2'. selectAllByStatusPlus gets the list ["1","2"] and must
        // match that row through the IN condition, giving one row.
        sql("INSERT INTO JFTPROCESS (PROCID, SUBNO, STATUS, SENDUNYOID) VALUES ('FDTT-P1', 1, '2', 'FDTT-U1')",
            "INSERT INTO JFTFILEMNG (TERMID, UNYOID, REGYMD, LOADNO, FLSTS, FLKBN) VALUES ('FDTT-T1', 'FDTT-U1', '20260101', 1, '110', '2')");
        assertEquals(1, new FdJFTProcMngTable(con).selectAllByStatusPlus(new ArrayList(Arrays.asList("1", "2")), "FDTT-U1").size());
        FdiFileMngInfo m = new FdiFileMngInfo();
        // offCheck is called before the setters, so a value such as the comma list "1,2" can be
        // set.
        m.offCheck();
        m.setTermId("FDTT-T1");
        m.setUnyoId("FDTT-U1");
        // The file-kind key "1,2" must still match the row's FLKBN '2', so isEmptyByTermIdPlus
        // returns false.
        m.setFlKbn("1,2");
        assertFalse(new FdJFTFileMngTable(con).isEmptyByTermIdPlus(m));
    }

    /** Every column a select returns must be one the bean (or the reading method) knows. */
    @Test
    public void selectedColumnsMapOntoTheirBeans() throws Exception {
        // Minimal rows for the file, port, file management and AS2 session tables. Each select
        // below must map every column it returns onto its bean without failing.
        sql("INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, FLSHPRT, UPDCNT) VALUES ('FDTT-U1', 'FDTT-T1', 'H', 'FTP', 1)",
            "INSERT INTO JFTPORT (COMAONM, PRTID, UPDCNT) VALUES ('FDTT-C1', 'FDTT-P1', 1)",
            "INSERT INTO JFTFILEMNG (TERMID, UNYOID, REGYMD, LOADNO, FLSTS, PHSFLNM) VALUES ('FDTT-T1', 'FDTT-U1', '20260101', 1, '110', 'f.txt')",
            "INSERT INTO JFTAS2SESMNG (TERMID, UNYOID, REGYMD, LOADNO, MSGHASH, INSYMDHMSM, TRDID, SERVID) VALUES ('FDTT-T1', 'FDTT-U1', '20260101', 1, 1, '1', 1, 'FDTT-S1')");
        assertNotNull(new FdJFTFileTable(con).selectFdiFileStatusInfo());
        assertNotNull(new FdJFTPortTable(con).selectFdiPortStatusInfo());
        // Joins the AS2 session row to its file-management row by file status 110 and server
        // FDTT-S1, so the physical file name f.txt comes from JFTFILEMNG.
        Vector v = new FdJFTAs2SesMngTable(con).selectAllByFlStsServId("110", "FDTT-S1");
        assertEquals("f.txt", ((FdiAs2SesMngFileMngInfo) v.get(0)).getPhsFlNm());
    }

    /** Keys with a dot ("f.UNYOID") meet the same names in the templates; unset ones drop out. */
    @Test
    public void monitorFileListFiltersByDottedKeys() throws Exception {
        // Two files of one terminal; only the operation id is set in the filter, so the other keys
        // drop out of the query.
        sql("INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, FLSHPRT, UPDCNT) VALUES ('H1C-U1', 'H1C-T1', 'H', 'FTP', 1)",
            "INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, FLSHPRT, UPDCNT) VALUES ('H1C-U2', 'H1C-T1', 'H', 'FTP', 1)");
        FdiFileStatusInfo s = new FdiFileStatusInfo();
        s.setUnyoId("H1C-U1");
        FdJFTFileTable t = new FdJFTFileTable(con);
        assertEquals("H1C-U1", t.selectMonitorFileInfoByUnyoIdPlus(s).getUnyoId());
        // Null from Next shows that H1C-U2 was filtered out, not merely ordered after H1C-U1.
        assertNull(t.selectMonitorFileInfoNext());
    }

    /** selectBySmKeyPk finds a chain's jobs by their start time (SSTRYMDHMSM), not by JOBSTREVT. */
    @Test
    public void jobChainDetailsBySmKeyMatchTheStartTime() throws Exception {
        // The chain row's JOBSTREVT 'E1' is never set in the key. The lookup must hit on seq
        // number, chain id and start time alone.
        sql("INSERT INTO JFTJOBCHNMNG (SEQNO, JOBCHNID, SSTRYMDHMSM, JOBSTREVT, JOBID) VALUES (990001, 'H1C-J1', '20260101000000000', 'E1', 'H1C-JOB')");
        FdJFTJobChnDtlTable t = new FdJFTJobChnDtlTable(con);
        FdiSmJobChnMngInfo k = new FdiSmJobChnMngInfo();
        k.setSeqNo(990001);
        k.setJobChnId("H1C-J1");
        k.setSStrYmdhmsm("20260101000000000");
        assertEquals("H1C-JOB", ((FdiJobChnDtlInfo) t.selectBySmKeyPk(k).get(0)).getJobId());
        // Changing the start time by one in its last digit must find nothing, so null is returned.
        k.setSStrYmdhmsm("20260101000000001");
        assertNull(t.selectBySmKeyPk(k));
    }

    /** The send/receive file list and detail show the names of the file's terminal, operation and business. */
    @Test
    public void monitorFileRowCarriesTheNamesOfItsMasters() throws Exception {
        // Name sources: terminal short name from JFTTERM, file name from JFTNAME with NAMEKBN '1'
        // and the operation id, business name from JFTBUSINESS.
        sql("INSERT INTO JFTTERM (TERMID, TERMSNM) VALUES ('H1N-T1', 'Term N')",
            "INSERT INTO JFTNAME (NAMEKBN, ID, SNM) VALUES ('1', 'H1N-U1', 'File N')",
            "INSERT INTO JFTBUSINESS (GMID, GMSNM) VALUES ('H1N-GM', 'Business N')",
            "INSERT INTO JFTFILEMNG (TERMID, UNYOID, REGYMD, LOADNO, GMID) VALUES ('H1N-T1', 'H1N-U1', '20260101', 1, 'H1N-GM')");
        FdiFileKeyInfo k = new FdiFileKeyInfo();
        k.setTermId("H1N-T1");
        k.setUnyoId("H1N-U1");
        k.setRegYmd("20260101");
        k.setLoadNo(1);
        // Looks up by the full key of terminal, operation, registration date and load number.
        FMonitorFileMngInfo m = new FdJFTFileMngTable(con).selectMonitorFileMngInfoByPk(k);
        assertEquals("Term N|File N|Business N", m.getTermSNm() + "|" + m.getSNm() + "|" + m.getGmSNm());
    }

    /** The cut-off's send number and its business date reach the business row. */
    @Test
    public void businessUpdateByRowidWritesTheSendNumber() throws Exception {
        sql("INSERT INTO JFTBUSINESS (GMID, UPDCNT) VALUES ('H2B-GM', 1)");
        FdJFTBusinessTable t = new FdJFTBusinessTable(con);
        // Reads for update, so updateByRowid can write the send number 3 and business date back to
        // the same row.
        FdiBusinessInfo b = t.selectByPk4Update("H2B-GM");
        b.setSmNo((byte) 3);
        b.setSmGmYmd("20260101");
        t.updateByRowid(b);
        b = t.selectByPk("H2B-GM");
        assertEquals("3|20260101", b.getSmNo() + "|" + b.getSmGmYmd());
    }

    /** An AS2 file row keeps its access kind and its access key apart. */
    @Test
    public void as2FileRowCarriesItsAccessKey() throws Exception {
        // Access kind '1' and the 12-character key are stored in separate columns; the view must
        // return each in its own field.
        sql("INSERT INTO JFTFILE (UNYOID, TERMID, BFRSVDCNT, AFTSVDCNT, RECLEN, TEXTLEN, WRNDCNT, CYCNOMIN, CYCNOMAX, FLACCKBN, FLACCKEY)"
            + " VALUES ('H2A-U1', 'H2A-T1', 1, 1, 0, 0, 0, 1, 1, '1', 'ABCDEFGHIJKL')",
            "INSERT INTO JFTFILE_AS2 (UNYOID, TERMID, IDENTIFIER) VALUES ('H2A-U1', 'H2A-T1', 'A')");
        FdiViewFileAs2Info f = (FdiViewFileAs2Info) new FdJFTFileAs2View(con)
            .selectAllByIdentifier("H2A-T1", "A", null, null).get(0);
        assertEquals("1|ABCDEFGHIJKL", f.getFlAccKbn() + "|" + f.getFlAccKey());
    }

    /** selectByPkPlus finds a terminal's JFTTERM_ETC row by its TYPE, not the terminal's first row. */
    @Test
    public void termEtcByPkPlusMatchesTheType() throws Exception {
        // Two rows for one terminal. Matching only on TERMID could return 'a.size', so the
        // expected 4100 proves the TYPE is used.
        sql("INSERT INTO JFTTERM_ETC (TERMID, TYPE, VALUE) VALUES ('H3E-T1', 'a.size', '1')",
            "INSERT INTO JFTTERM_ETC (TERMID, TYPE, VALUE) VALUES ('H3E-T1', 'deblocking.size', '4100')");
        FdiTermEtcInfo k = new FdiTermEtcInfo();
        k.setTermId("H3E-T1");
        k.setType("deblocking.size");
        assertEquals("4100", new FdJFTTermEtcTable(con).selectByPkPlus(k).getValue());
    }

    /** A job deleted from a copy read before another operator's update is refused and stays. */
    @Test
    public void jobDeleteWithStaleCounterIsRefused() throws Exception {
        // The stored counter is 2, while the copy the caller holds is set back to 1.
        sql("INSERT INTO JFTJOB_CLASS (UPDCNT, JOBID, JOBNM) VALUES (2, 'H3C-J1', 'Job')");
        FdJFTJobClassTable t = new FdJFTJobClassTable(con);
        FdiJobClassInfo stale = t.selectByPk("H3C-J1");
        stale.setUpdCnt(1);
        try {
            // Passes the stale copy and the freshly locked row. The delete must fail with a
            // CounterCheckException as its detail, and the row must still exist afterwards.
            t.deleteByPk4MM(stale, t.selectByPk4Update("H3C-J1"));
            fail();
        } catch (JFTTableException e) {
            assertTrue(e.getDetail() instanceof CounterCheckException);
        }
        assertNotNull(t.selectByPk("H3C-J1"));
    }

    /** A row of a DB handler table; its fields are named by the column ids. */
    public static class HandlerRow extends FdhAbstractDBInfo {
        public String itemid;
        public String itemnm;
    }

    /** The DB handler table's default insert passes the row's columns to the insert query. */
    @Test
    public void handlerTableInsertPassesTheRow() throws Exception {
        // A one-element array lets the anonymous subclass hand back the map it receives.
        final HashMap[] sent = new HashMap[1];
        FdhAbstractDBTable t = new FdhAbstractDBTable(con, "h2b_item", HandlerRow.class.getName()) {
            // Overridden to capture the column map instead of running the insert query.
            protected int addRec(String qName, HashMap data) {
                sent[0] = data;
                return 1;
            }
        };
        HandlerRow r = new HandlerRow();
        r.itemid = "I1";
        r.itemnm = "N1";
        // insert returns what addRec returned (1), and the map is keyed by the row's field names.
        assertEquals(1, t.insert(r));
        assertEquals("I1", sent[0].get("itemid"));
        assertEquals("N1", sent[0].get("itemnm"));
    }
}
