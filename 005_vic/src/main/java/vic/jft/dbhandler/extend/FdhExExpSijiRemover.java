/*
 * Deletes export instruction rows one at a time, stepping through the rows chosen by
 * selectRemoveData.
 */
package vic.jft.dbhandler.extend;

import vic.jft.db.FdJFTExpSijiTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiExpSijiInfo;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jft.dbhandler.FdhDBTable;
import vic.jft.dbhandler.FdhFileInfo;
import vic.jft.file.JftFileException;
import vic.jplan.db.DBConnection;

/**
 * エクスポート指示データ削除<BR>
 * 
 */
public class FdhExExpSijiRemover extends FdhExAbstractPorter{

  public FdhDBInfo createDBInfo(){return new FdiExpSijiInfo();}
  public FdhDBTable createDBTable(DBConnection conn) throws JFTTableException{
    try{
      return new FdJFTExpSijiTable(conn);
    }catch(Exception ex){
      throw new JFTTableException(ex, ex.getMessage());
    }
  }
  public FdhFileInfo createFileInfo() throws JftFileException{ return null; }

  /**
   * Returns the current row and prefetches the next one into dbInfo; null means no rows remain.
   */
  public FdhDBInfo selectNextRemoveData() throws JFTTableException{
    FdhDBInfo info = dbInfo;
    if(info==null) return null;
    dbInfo = ((FdJFTExpSijiTable)dbTable).selectNext();
    return info;
  }

  public void  removeData(Object info) throws JFTTableException{
    FdiExpSijiInfo dInfo = (FdiExpSijiInfo)info;
    // The row is matched on both export key and status, with quotes doubled. A null value becomes
    // the text null through String.valueOf.
    StringBuffer where = new StringBuffer();
    where.append("EXPKEY='");
    where.append(String.valueOf(dInfo.getExpKey()).replace("'", "''"));
    where.append("' and STS='");
    where.append(String.valueOf(dInfo.getSts()).replace("'", "''"));
    where.append("'");
    // Unlike the data exporter, deleting no rows here is an error.
    if(dbTable.delete(where) < 1){
      throw new JFTTableException("delete failed."+where.toString());
    }
  }

}
