/*
 * Table operations a porter works through: select with an optional where, an optional order by and
 * a for-update choice, insert of a DB info bean, update with set and where parts, delete by where,
 * and close.
 */
package vic.jft.dbhandler;

import java.sql.SQLException;

import vic.jft.db.JFTTableException;

/**
 * DefaultのDBハンドラクラスのインターフェイス
 */
public interface FdhDBTable {

  public Object select(
    Object whereObject,
    Object orderByObject ,
    boolean isForUpdate
  ) throws JFTTableException;

  public int insert(FdhDBInfo dbInfo)
    throws JFTTableException;

  public int update(
    Object setObject ,
    Object whereObject
  ) throws JFTTableException;

  public int delete(
    Object whereObject) throws JFTTableException;

  public void close() throws SQLException;
}
