/*
 * Base porter that walks rows selected for deletion one at a time.
 */
package vic.jft.dbhandler.extend;

import vic.jft.db.JFTTableException;
import vic.jft.dbhandler.FdhAbstractPorter;
import vic.jft.dbhandler.FdhDBInfo;

/**
 * 削除データを順に取得するポーターの抽象クラス<BR>
 * 
 */
public abstract class FdhExAbstractPorter extends FdhAbstractPorter{

  public void selectRemoveData(String where) throws JFTTableException{
    // Stores the first matching row in dbInfo; subclasses advance from there in
    // selectNextRemoveData.
    dbInfo = (FdhDBInfo)dbTable.select(where, null, true);
  }

  public abstract FdhDBInfo selectNextRemoveData() throws JFTTableException;
}
