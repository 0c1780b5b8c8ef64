/*
 * Implements the FdhDBTable operations on top of FdJFTBasicTable's named queries. Each operation
 * packs its arguments into a HashMap and runs the query whose name a protected method returns, so
 * a subclass can change the query names by overriding those methods. WHERE, ORDERBY and SET are
 * passed as the toString text of the given objects, and insert passes the bean's field values
 * instead.
 */
package vic.jft.dbhandler;

import java.lang.reflect.Field;
import java.util.HashMap;

import vic.jft.db.FdJFTBasicTable;
import vic.jft.db.JFTTableException;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DBMapClass;

/**
 * DefaultのDBハンドラクラス
 */
public abstract class FdhAbstractDBTable
  extends FdJFTBasicTable
  implements FdhDBTable {

  public FdhAbstractDBTable(DBConnection dbConn, String tblName, String mapClassName)
    throws DBException {

    super(dbConn,tblName,mapClassName);
  }

  public Object select(Object whereObject, Object orderbyObject, boolean isForUpdate)
    throws JFTTableException {

    HashMap data = new HashMap();
    // WHERE and ORDERBY go into the map only when given, so a null argument leaves the key absent
    // rather than mapped to null.
    if(whereObject!=null) data.put("WHERE",whereObject.toString());
    if(orderbyObject!=null) data.put("ORDERBY",orderbyObject.toString());
    return getRec(getSelectQueryName(isForUpdate), data);
  }

  public int insert(FdhDBInfo insertObject)
    throws JFTTableException {

    if(insertObject==null) {
      throw new JFTTableException("insert is null in insert.");
    }
    HashMap data = new HashMap();
    // Every DB field of the row is passed by its name, the column id of the insert query.
    Field[] fields = DBMapClass.getClassFields(insertObject.getClass());
    try {
      for(int i=0; i<fields.length; i++) data.put(fields[i].getName(), fields[i].get(insertObject));
    } catch(IllegalAccessException ex) {
      // A field that cannot be read aborts the whole insert before any query runs.
      throw new JFTTableException(ex, "INSERT FAILD.", this);
    }
    return addRec(getInsertQueryName(), data);
  }

  public int update(Object setObject, Object whereObject)
    throws JFTTableException {

    // An update must have a SET part, whereas a null where object simply leaves WHERE out of the
    // map.
    if(setObject==null) {
      throw new JFTTableException("set is null in update.");
    }
    HashMap data = new HashMap();
    data.put("SET",setObject.toString());
    if(whereObject!=null) data.put("WHERE",whereObject.toString());
    return setRec(getUpdateQueryName(), data);
  }

  public int delete(Object whereObject)
    throws JFTTableException {

    HashMap data = new HashMap();
    if(whereObject!=null) data.put("WHERE",whereObject.toString());
    return removeRec(getDeleteQueryName(), data);
  }

  protected String getSelectQueryName(boolean isForUpdate) {
    // isForUpdate picks the separate query named "selectDBHandle_forUpdate".
    if(isForUpdate) return "selectDBHandle_forUpdate";
    return "selectDBHandle";
  }

  protected String getInsertQueryName() {
    return "insert";
  }

  protected String getUpdateQueryName() {
    return "update";
  }

  protected String getDeleteQueryName() {
    return "delete";
  }
}
