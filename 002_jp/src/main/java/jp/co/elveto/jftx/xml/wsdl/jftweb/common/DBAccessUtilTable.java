package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import vic.jft.db.FdJFTBasicTable;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * Table object of DBAccessUtil's named queries (template DBAccessUtilTable.query). It joins
 * several tables, so it names none; it is a JFT table so that JFTTableException can report it.
 */
public class DBAccessUtilTable extends FdJFTBasicTable {

    public DBAccessUtilTable(DBConnection dbConn) throws DBException {
        super(dbConn, "JFTFILEMNG", "vic.jplan.db.DBMapClass");
    }
}
