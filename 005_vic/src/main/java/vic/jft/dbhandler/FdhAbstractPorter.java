/*
 * Base porter tying together a DB info bean, a DB table on a connection and a file info, which
 * subclasses supply through the three create methods. initialize builds them in order, and it
 * fetches the connection from the resource factory for the porter definition node before the table
 * is created on it. removeData deletes through that table, and destroy closes the table and drops
 * every reference.
 */
package vic.jft.dbhandler;

import org.w3c.dom.Node;

import vic.jft.db.JFTTableException;
import vic.jft.file.JftFileException;
import vic.jplan.db.DBConnection;

/**
 * DefaultのFdhPorterインターフェイスの抽象クラス
 */
public abstract class FdhAbstractPorter
  implements FdhRemover {

  protected FdhDBTable dbTable = null;
  protected FdhDBInfo dbInfo = null;
  protected FdhFileInfo fileInfo = null;
  private String encode = null;
  private String convertingEncode = null;
  private DBConnection conn = null;

  //implement to porter
  public void setEncode(String encode) {
    this.encode = encode;
  }

  //implement to porter
  public String getEncode() {
    return encode;
  }

  public void setConvertingEncode(String convertingEncode) {
    this.convertingEncode = convertingEncode;
  }

  public String getConvertingEncode() {
    return convertingEncode;
  }

  abstract public FdhDBInfo createDBInfo();

  abstract public FdhDBTable createDBTable(DBConnection conn) throws JFTTableException;

  abstract public FdhFileInfo createFileInfo() throws JftFileException;

  //implement to porter
  public void initialize(Node porterDef, FdhResourceFactory resourceFactory)
    throws JFTTableException ,JftFileException {

    dbInfo = createDBInfo();
    conn = resourceFactory.getConnection(porterDef);
    dbTable = createDBTable(conn);
    fileInfo = createFileInfo();
  }

  public DBConnection getDBConnection() {
    return conn;
  }

  public void close() {
    // Any exception from closing the table is swallowed, including the case where no table has
    // been created.
    try {
      dbTable.close();
    } catch(Exception ex) {
    }
  }

  //implement to porter
  public void destroy() {
    close();
    dbTable = null;
    dbInfo = null;
    fileInfo = null;
    encode = null;
    convertingEncode = null;
    conn = null;
  }

  //implements to FdhRemover
  public void removeData(Object whereObject)
    throws JFTTableException {

    // The where object goes straight to the table's delete; the controller's remove-all path
    // passes null here.
    dbTable.delete(whereObject);
  }
}
