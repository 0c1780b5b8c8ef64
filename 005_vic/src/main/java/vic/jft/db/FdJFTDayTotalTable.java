/*
 * Reads, adds and deletes JFTDAYTOTAL rows. Each method builds a map of upper-case parameter keys
 * from an FdiDayTotalInfo or an argument, then passes it with a statement name to the inherited
 * getRec, getRecNext, addRec or removeRec. The bottom-row searches use the isAscend flag to choose
 * between a statement name and its _Desc counterpart, and selectNext continues from the search
 * that ran last. Optional fields are put into the map only when isNull reports them set.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiDayTotalInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTDayTotalTable extends FdJFTBasicTable {

  /**
   * コンストラクター
   */
  public FdJFTDayTotalTable(DBConnection dbConn)
  throws DBException {
    super(dbConn, "JFTDAYTOTAL", "vic.jft.db.info.FdiDayTotalInfo");
  }

  /**
   * 主キーで行を検索
   * @param info TERMID, UNYOID, REGYMD, LOADNO, CSTRYMDHMSMを持っている。
   * @return 行を返す
   */
  public FdiDayTotalInfo selectByPk(FdiDayTotalInfo info)
  throws JFTTableException {
    // All five key columns are copied from info with no null check here, unlike the optional
    // fields in insert.
    HashMap data = new HashMap();
    data.put("TERMID", info.getTermId());
    data.put("UNYOID", info.getUnyoId());
    data.put("REGYMD", info.getRegYmd());
    data.put("LOADNO", info.getLoadNo());
    data.put("CSTRYMDHMSM", info.getCStrYmdhmsm());

    return (FdiDayTotalInfo)getRec("selectByPk", data);
  }

  /**
   * 指定したTERMID, UNYOIDの最下位のKeyの行を検索
   * @param info TERMID, UNYOIDを持っている。
   * @param isAscend 取り出す方向
   * @return 行を返す
   */
  public FdiDayTotalInfo selectBottomByCStrYmdhmsm(FdiDayTotalInfo info,
                                                   boolean isAscend)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("TERMID", info.getTermId());
    data.put("UNYOID", info.getUnyoId());

    // When isAscend is true, the query is selectBottomByCStrYmdhmsm; when false, the same name
    // with _Desc appended, so the statement name sets the direction, not a parameter.
    if (isAscend) {
      return (FdiDayTotalInfo)getRec("selectBottomByCStrYmdhmsm", data);
    }
    else {
      return (FdiDayTotalInfo)getRec("selectBottomByCStrYmdhmsm_Desc", data);
    }
  }

  /**
   * 条件を満たす最下位の行を検索
   * @param info TERMID, UNYOID, endDcを持っている。
   * @param isAscend 取り出す方向
   * @return 行を返す
   */
  public FdiDayTotalInfo selectBottomByCStrYmdhmsmPlus(FdiDayTotalInfo info, boolean isAscend)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("TERMID", info.getTermId());
    data.put("UNYOID", info.getUnyoId());
    // ENDDC is added only when endDc is set; otherwise the key is absent from the map.
    if(!info.isNull("endDc")) {
      data.put("ENDDC", info.getEndDc());
    }

    if (isAscend) {
      return (FdiDayTotalInfo)getRec("selectBottomByCStrYmdhmsmPlus", data);
    }
    else {
      return (FdiDayTotalInfo)getRec("selectBottomByCStrYmdhmsmPlus_Desc", data);
    }
  }

  /**
   * 行を次の順に移動
   * @return 行を返す
   */
  public FdiDayTotalInfo selectNext()
  throws JFTTableException {
    // Takes no arguments and continues from the last getRec search, such as either bottom-row
    // search.
    return (FdiDayTotalInfo)getRecNext();
  }

  /**
   * 新しい行を追加
   * @param info 追加する行は info に持っている。
   * @return 追加した行数を返す
   */
  public int insert(FdiDayTotalInfo info)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("TERMID", info.getTermId());
    data.put("UNYOID", info.getUnyoId());
    data.put("REGYMD", info.getRegYmd());
    // LOADNO, STRDC and ENDDC are optional and are left out of the map when null; TERMID, UNYOID,
    // REGYMD, CSTRYMDHMSM and GMID are always passed.
    if(!info.isNull("loadNo")) {
      data.put("LOADNO", info.getLoadNo());
    }
    data.put("CSTRYMDHMSM", info.getCStrYmdhmsm());
    data.put("GMID", info.getGmId());
    if(!info.isNull("strDc")) {
      data.put("STRDC", info.getStrDc());
    }
    if(!info.isNull("endDc")) {
      data.put("ENDDC", info.getEndDc());
    }

    return addRec("insert", data);
  }

  /**
   * 行をTERMID, UNYOIDで削除
   * @param obj 削除する情報を持っている。
   * @return 変更した行数
   */
  public int deleteByDTInfo(FdiDayTotalInfo obj)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("TERMID", obj.getTermId());
    data.put("UNYOID", obj.getUnyoId());

    // Only TERMID and UNYOID are supplied, so this side does not narrow the delete by any other
    // key column.
    return removeRec("deleteByDTInfo", data);
  }

  /**
   * 行をGMIDで削除
   * @param gmId 削除するGMID
   * @return 変更した行数
   */
  public int deleteByGmId(String gmId)
  throws JFTTableException {
    // A null gmId returns 0 without running any statement.
    if (gmId == null) {
      return 0;
    }
    HashMap data = new HashMap();
    data.put("GMID", gmId);

    return removeRec("deleteByGmId", data);
  }
}
