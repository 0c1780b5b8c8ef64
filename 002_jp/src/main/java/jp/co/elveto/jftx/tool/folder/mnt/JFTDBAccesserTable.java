/*
 * Binds a DBTable to the given connection with the vic.jplan.db.DBMapClass mapping class name,
 * giving JFTDBAccesser a table object to run its queries through.
 */
package jp.co.elveto.jftx.tool.folder.mnt;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DBTable;

public class JFTDBAccesserTable extends DBTable {

    public JFTDBAccesserTable(DBConnection dbConn) throws DBException {
        super(dbConn, "vic.jplan.db.DBMapClass");
    }
}
