/*
 * Unchecked exception naming the data area whose value was out of range; the DBInfo constructor
 * looks the area up through FrRes under "db." plus the info's namespace and the column name, and
 * uses the result as both message and area name.
 */
package vic.jft.db.info;

import vic.jft.resource.FrRes;

/**
 *
 * サイズ範囲外例外クラス<br>
 *
 *
 */
public class OutOfRangeException
    extends                    RuntimeException {
  private String            areaName = null;

  public OutOfRangeException(){
  }
  public OutOfRangeException(
    String                   areaName
  ) {
    super(                   areaName );
    setAreaName(             areaName );
  }
  public OutOfRangeException(
    FdiDBInfo                dbInfo,
    String                   areaName
  ) {
    this(FrRes.getValue( "db." + dbInfo.getNameSpace(), areaName ) );
  }
  public void setAreaName(
    String                   areaName
  ) {
    this.areaName =          areaName;
  }
  public String getAreaName() {
    return                   areaName;
  }
}
