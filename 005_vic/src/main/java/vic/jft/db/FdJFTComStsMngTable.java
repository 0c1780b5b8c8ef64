/*
 * Turns JFTCOMSTSMNG records into parameter maps keyed by column name and runs them through the
 * base table's named statements for insert, delete, select and count. The select methods return
 * one row each: select opens the result, and selectMonitorNext or selectNext reads the following
 * row from that same instance.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiComStsMngInfo;
import vic.jft.monitor.info.FMonitorComStsMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTComStsMngTable
    extends FdJFTBasicTable {
  public FdJFTComStsMngTable(DBConnection dbConn) throws DBException {
    super(dbConn, "JFTCOMSTSMNG",
        "vic.jft.db.info.FdiComStsMngInfo");
  }

  /**
   * テーブルレコード追加メソッド
   * @param info FdiComStsMngInfo
   * @throws JFTTableException
   * @return int
   */
  public int insert(FdiComStsMngInfo info) throws JFTTableException{

    HashMap param = new HashMap();
    param.put("TERMID", info.getTermId());

    // When unyoId is null, the fixed placeholder string is stored in UNYOID instead, so the insert
    // always has a value for that column.
    if(!info.isNull("unyoId")){
      param.put("UNYOID", info.getUnyoId());
    }else{
      param.put("UNYOID", "************");
    }
    param.put("COMAONM", info.getComAoNm());
    param.put("STRYMDHMSM", info.getStrYmdhmsm());

    return this.addRec("insert",param);
  }

  /**
   * テーブルレコード削除メソッド
   * @param info FdiComStsMngInfo
   * @throws JFTTableException
   * @return int
   */
  public int delete(FdiComStsMngInfo info) throws JFTTableException{

    // The delete condition takes only the fields that are non-null, so a caller can narrow it by
    // COMAONM, TERMID, or both.
    HashMap param = new HashMap();
    if(info.getComAoNm() != null){
      param.put("COMAONM", info.getComAoNm());
    }
    if(info.getTermId() != null){
      param.put("TERMID", info.getTermId());
      // UNYOID is only added when TERMID is also set, so a unyoId given alone is ignored.
      if(info.getUnyoId() != null){
        param.put("UNYOID", info.getUnyoId());
      }
    }
    return this.removeRec("delete",param);
  }

  /**
   * テーブル検索メソッド(モニター用)
   * @throws JFTTableException
   * @return FMonitorComStsMngInfo
   */
  public FMonitorComStsMngInfo select() throws JFTTableException{
    HashMap param = new HashMap();

    // The monitor info class name is passed here so rows come back as FMonitorComStsMngInfo
    // instead of the table's default FdiComStsMngInfo.
    return (FMonitorComStsMngInfo)getRec("select", param,"vic.jft.monitor.info.FMonitorComStsMngInfo");

  }

  /**
   * selectの後、次のレコードを取得する(モニター用)
   * @throws JFTTableException
   * @return FMonitorComStsMngInfo
   */
  public FMonitorComStsMngInfo selectMonitorNext() throws JFTTableException{
    HashMap param = new HashMap();
    return (FMonitorComStsMngInfo)getRecNext();
  }

  public FdiComStsMngInfo selectNext() throws JFTTableException{
    HashMap param = new HashMap();
    return (FdiComStsMngInfo)getRecNext() ;
  }

  /**
   * 主キーに該当するレコードが存在しないか判定する
   * @param info FdiComStsMngInfo
   * @throws JFTTableException
   * @return boolean
   */
  public boolean isEmptyByPk(FdiComStsMngInfo info) throws JFTTableException{
    HashMap param = new HashMap();
    param.put("TERMID",info.getTermId());
    param.put("UNYOID",info.getUnyoId());

    // A count of zero or less gives true. For example, a count of 0 returns true and a count of 1
    // returns false.
    if (0 >= this.getCnt("isEmptyByPk", param)) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * テーブル検索メソッド
   * @param comAoNm String
   * @throws JFTTableException
   * @return FdiComStsMngInfo
   */
  public FdiComStsMngInfo selectByComAoNm4Update(String comAoNm) throws JFTTableException{
    HashMap param = new HashMap();
    param.put("COMAONM",comAoNm);

    return (FdiComStsMngInfo) this.getRec("selectByComAoNm4Update", param);

  }

}
