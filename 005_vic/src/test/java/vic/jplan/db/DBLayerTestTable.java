package vic.jplan.db;

/**
 * Table class of the DB layer tests; its template is testsql/postgresql/DBLayerTestTable.query.
 */
public class DBLayerTestTable extends DBTable {

    public DBLayerTestTable(DBConnection con) throws DBException {
        super(con, "vic.jplan.db.DBLayerTestTable$Row");
    }

    /** a row of DBLAYERTEST */
    public static class Row extends DBMapClass {
        public int id;
        public String name;
        public long amount;
        public byte[] data;
    }
}
