/*
 * Reads and writes JFTDAYSCH rows, with FdiDaySchInfo as the row type. Each method passes a
 * statement name and a map of upper-case parameter keys to the inherited getRec, getRecNext,
 * getRecResultSet, addRec, setRec or removeRec. Maintenance updates and deletes first reload the
 * row by SEQNO through selectByPk4Update. They refuse the change when the caller's UPDCNT differs
 * from the stored one, so a caller must hold the UPDCNT it last read. The two list queries copy a
 * ResultSet into a Vector of FdiDaySchInfo and return null instead of an empty Vector, and the
 * next-row methods take no arguments, so they continue from an earlier single-row select.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiDaySchInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTDaySchTable extends FdJFTBasicTable {

  public FdJFTDaySchTable(DBConnection dbConn) throws DBException {
    super(dbConn, "JFTDAYSCH", "vic.jft.db.info.FdiDaySchInfo");
  }

  /**
   * 主キーで行を検索
   * @param seqNo SEQNO(整数)
   * @return 行を返す
   */
  public FdiDaySchInfo selectByPk(int seqNo)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("SEQNO", seqNo);
    return (FdiDaySchInfo)getRec("selectByPk", data);
  }

  /**
   * 主キーで行を検索(排他)
   * @param seqNo SEQNO(整数)
   * @return 行を返す
   */
  public FdiDaySchInfo selectByPk4Update(int seqNo)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("SEQNO", seqNo);
    return (FdiDaySchInfo)getRec("selectByPk4Update", data);
  }

  /**
   * 運用予定のデータを検索
   * @return 行を返す
   */
  public FdiDaySchInfo select()
  throws JFTTableException {
    HashMap data = new HashMap();
    // No parameters are passed, so which row comes back is decided entirely by the select
    // statement; further rows are read with selectNext.
    return (FdiDaySchInfo)getRec("select", data);
  }

  /**
   * 行を次の順に移動
   * @return 行を返す
   */
  public FdiDaySchInfo selectNext()
  throws JFTTableException {
    // Takes no arguments, so the row it returns depends on state the inherited table kept from an
    // earlier getRec call; a single-row select has to run first.
    return (FdiDaySchInfo)getRecNext();
  }

  /**
   * 新しい行を追加
   * @param obj 追加する行は obj に持っている。
   * @return 追加した行数を返す
   */
  public int insert(FdiDaySchInfo obj)
  throws JFTTableException {
    HashMap data = new HashMap();
    // SEQNO is not put in the map, so the new row's SEQNO is not taken from obj; NEWYMDHM and
    // LSTYMDHM both come from getSysDate.
    data.put("NEWYMDHM", getSysDate());
    data.put("LSTYMDHM", getSysDate());
    data.put("UPDCNT", "1");    //UPDCNTの初期値
    data.put("STRYMDHM", obj.getStrYmdhm());
    data.put("SCHKBN", obj.getSchKbn());
    data.put("GMID", obj.getGmId());
    data.put("TERMID", obj.getTermId());
    data.put("UNYOID", obj.getUnyoId());
    data.put("PRSSTS", obj.getPrsSts());
    // When smGmHCnt is null, the SMGMHCNT key is left out of the map entirely, not stored as a
    // null value.
    if (!obj.isNull("smGmHCnt")) {
      data.put("SMGMHCNT", obj.getSmGmHCnt());
    }

    return addRec("insert", data);
  }

  /**
   * 行を主キーで更新(メンテナンス用)
   * @param obj 更新する情報を持っている。
   */
  public void updateByPk4MM(FdiDaySchInfo obj)
  throws JFTTableException {
    // Loads the current row by SEQNO so the two-argument overload can compare counters; a missing
    // row ends the update with an exception before anything is written.
    FdiDaySchInfo orgObj = selectByPk4Update(obj.getSeqNo());
    if (orgObj == null) {
      throw new JFTTableException("NO OBJECT IS RETURNED.", this);
    }

    updateByPk4MM(obj, orgObj);
  }

  /**
   * 行を主キーで更新(メンテナンス用)
   * @param obj 更新する情報を持っている。
   */
  public void updateByPk4MM(FdiDaySchInfo obj, FdiDaySchInfo orgObj)
  throws JFTTableException {
    HashMap data = new HashMap();

    int updCnt = obj.getUpdCnt();
    // obj must carry the UPDCNT it was read with; if another update has already raised the stored
    // count, the values differ and the update is refused with a CounterCheckException as the
    // cause.
    if(updCnt != orgObj.getUpdCnt()) {
      throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
    }

    updCnt++;
    // For example, a count of 99999999 becomes 100000000 after the increment and is reset to 1
    // here, so the stored count stays within eight digits.
    if (updCnt == 100000000) {
      updCnt = 1;		//規定はPIC 9(8)なので99999999から加算された場合に1にする。
    }

    data.put("SLSTYMDHM", getSysDate());

    data.put("SUPDCNT", updCnt);

    // Every column, NEWYMDHM and SEQNO included, is written from obj, not from orgObj; orgObj is
    // used only for the counter comparison, so obj must hold complete row values.
    data.put("SNEWYMDHM", obj.getNewYmdhm());
    data.put("SSEQNO", obj.getSeqNo());
    data.put("SSTRYMDHM", obj.getStrYmdhm());
    data.put("SSCHKBN", obj.getSchKbn());
    data.put("SGMID", obj.getGmId());
    data.put("STERMID", obj.getTermId());
    data.put("SUNYOID", obj.getUnyoId());
    data.put("SPRSSTS", obj.getPrsSts());
    if (!obj.isNull("smGmHCnt")) {
      data.put("SSMGMHCNT", obj.getSmGmHCnt());
    }

    // SEQNO appears twice: as SSEQNO among the written values and as WSEQNO, the separate key the
    // statement is given for selecting the row.
    data.put("WSEQNO", obj.getSeqNo());
    setRec("updateByPk4MM", data);
  }

  /**
   * 行を主キーで削除(メンテナンス用)
   * @param obj 削除する情報を持っている。
   */
  public void deleteByPk4MM(FdiDaySchInfo obj)
  throws JFTTableException {
    // Reloads the stored row so its UPDCNT can be compared; if no row has this SEQNO, an exception
    // is thrown before any delete runs.
    FdiDaySchInfo orgObj = selectByPk4Update(obj.getSeqNo());
    if (orgObj == null) {
      throw new JFTTableException("NO OBJECT IS RETURNED.", this);
    }

    deleteByPk4MM(obj, orgObj);
  }

  /**
   * 行を主キーで削除(メンテナンス用)
   * @param obj 削除する情報を持っている。
   */
  public void deleteByPk4MM(FdiDaySchInfo obj, FdiDaySchInfo orgObj)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("SEQNO", obj.getSeqNo());

    // Same counter comparison as the update, but nothing is incremented because the row is
    // removed; only SEQNO goes into the delete map.
    int updCnt = obj.getUpdCnt();
    if(updCnt != orgObj.getUpdCnt()) {
      throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
    }

    removeRec("deleteByPk4MM", data);
  }

  /**
   * 引き数で指定された条件のレコードを検索
   * @param info SCHKBN,GMID,UNYOID,TERMID
   * @param frStrYmdhm  検索範囲の開始日時
   * @param toStrYmdhm  検索範囲の終了日時
   * @return 行を返す
   */
  public FdiDaySchInfo selectTopBySchKbnPlus(FdiDaySchInfo info,
                                      String frStrYmdhm, String toStrYmdhm)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("SCHKBN", info.getSchKbn());
    data.put("GMID", info.getGmId());
    data.put("UNYOID", info.getUnyoId());
    data.put("TERMID", info.getTermId());
    data.put("STRYMDHM1", frStrYmdhm);
    data.put("STRYMDHM2", toStrYmdhm);

    //Monitor情報のmapping情報で取得する
    return (FdiDaySchInfo)getRec("selectTopBySchKbnPlus", data, "vic.jft.monitor.info.FMonitorDaySchInfo");
  }

  /**
   * 行を次の順に移動
   * @return 行を返す
   */
  public FdiDaySchInfo selectTopNextBySchKbnPlus()
  throws JFTTableException {
    // Continues the selectTopBySchKbnPlus search through getRecNext; it takes no search values of
    // its own.
    return (FdiDaySchInfo)getRecNext();
  }

  /**
   * 全行を日付未満で検索(排他)
   * @param strYmdhm 取得する日付の未満
   * @return オブジェクトの集合を返す
   */
  public Vector selectAllPastByStrYmdhm4Update(String strYmdhm)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("STRYMDHM", strYmdhm);	    //strYmdhm未満のレコードをすべて検索

    // A null ResultSet is returned to the caller as null, without reading any rows.
    ResultSet rs = getRecResultSet("selectAllPastByStrYmdhm4Update", data);
    if(rs == null) {
      return null;
    }

    Vector vec = new Vector();
    try {
      while (rs.next()) {
        // Every column is read with getString, so the setters for numeric fields such as UPDCNT
        // and SEQNO receive text.
        FdiDaySchInfo dInfo = new FdiDaySchInfo();
        dInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
        dInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
        dInfo.setUpdCnt(rs.getString("UPDCNT"));

        dInfo.setSeqNo(rs.getString("SEQNO"));
        dInfo.setStrYmdhm(rs.getString("STRYMDHM"));
        dInfo.setSchKbn(rs.getString("SCHKBN"));
        dInfo.setGmId(rs.getString("GMID"));
        dInfo.setTermId(rs.getString("TERMID"));
        dInfo.setUnyoId(rs.getString("UNYOID"));
        dInfo.setPrsSts(rs.getString("PRSSTS"));
        dInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));

        vec.add(dInfo);
      }
    }
    catch (SQLException se) {
      throw new JFTTableException(se, "SELECT FAILED.", this);
    }
    finally {
      if(rs != null) {
        // Closing in finally releases the ResultSet both after a full read and after a
        // SQLException; an error from close itself is dropped, so it cannot replace the SELECT
        // FAILED exception.
        try {rs.close();} catch(SQLException ignore){}
      }
    }

    // When no rows match, the result is null, not an empty Vector, so callers must check for null
    // before iterating.
    if (vec.size() == 0) {
      return null;
    }
    return vec;
  }

  /**
   * 過去日の全行を検索.
   * @param strYmdhm 取得する日付の未満
   * @return オブジェクトの集合を返す
   */
  public Vector selectAllPrsStsPastByStrYmdhm(String strYmdhm)
  throws JFTTableException {
    // Delegates with a null SCHKBN; the selectAllPastBySchKbn statement decides what a null kind
    // does to the search.
    return selectAllPastBySchKbn(null, strYmdhm);
  }

  /**
   * 過去の行を削除
   * @param strYmdhm 取得した日付の未満を削除
   * @return 削除された行数
   */
  public int deletePastByStrYmdhm(String strYmdhm)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("STRYMDHM", strYmdhm);    //strYmdhm未満のレコードをすべて削除

    return removeRec("deletePastByStrYmdhm", data);
  }

  /**
   * 行を日付未満でアップデート
   * @param strYmdhm 更新する日付の未満
   * @return 変更した行数
   */
  public int updatePrsStsPastByStrYmdhm(String strYmdhm)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("SLSTYMDHM", getSysDate());
    // No PRSSTS value is put in the map, so the statement fixes the status it writes; only the
    // update time and the cutoff are supplied.
    data.put("WSTRYMDHM", strYmdhm);    //strYmdhm未満のレコードをすべて更新

    return setRec("updatePrsStsPastByStrYmdhm", data);
  }

  /**
   * 行を主キーでアップデート
   * @param seqNo 更新するseqno
   * @return 変更した行数
   */
  public int updatedPrsStsByPk(int seqNo)
  throws JFTTableException {
    HashMap data = new HashMap();
    data.put("SLSTYMDHM", getSysDate());
    // Works like updatePrsStsPastByStrYmdhm but picks a single row, with the SEQNO passed as
    // WSEQNO.
    data.put("WSEQNO", seqNo);

    return setRec("updatedPrsStsByPk", data);
  }

  /**
   * 全行を削除
   * @return 削除された行数
   */
  public int deleteAll()
  throws JFTTableException {
    HashMap data = new HashMap();
    // An empty map is passed, so the deleteAll statement gets no condition values from this class.
    return removeRec("deleteAll", data);
  }

  /**
   * 条件を満たす全行を過去日で検索
   * @param schKbn 運用予定区分
   * @param strYmdhm 取得する日付の未満
   * @return オブジェクトの集合を返す
   */
  public Vector selectAllPastBySchKbn(String schKbn, String strYmdhm)
  throws JFTTableException {
    HashMap data = new HashMap();
    // schKbn may be null, as selectAllPrsStsPastByStrYmdhm passes it; the null goes into the map
    // unchanged.
    data.put("SCHKBN",schKbn);	
    data.put("STRYMDHM", strYmdhm);	    //strYmdhm未満のレコードをすべて検索

    // Rows are mapped as in selectAllPastByStrYmdhm4Update, and it returns null in the same cases:
    // a null ResultSet or no rows.
    ResultSet rs = getRecResultSet("selectAllPastBySchKbn", data);
    if(rs == null) {
      return null;
    }

    Vector vec = new Vector();
    try {
      while (rs.next()) {
        FdiDaySchInfo dInfo = new FdiDaySchInfo();
        dInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
        dInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
        dInfo.setUpdCnt(rs.getString("UPDCNT"));

        dInfo.setSeqNo(rs.getString("SEQNO"));
        dInfo.setStrYmdhm(rs.getString("STRYMDHM"));
        dInfo.setSchKbn(rs.getString("SCHKBN"));
        dInfo.setGmId(rs.getString("GMID"));
        dInfo.setTermId(rs.getString("TERMID"));
        dInfo.setUnyoId(rs.getString("UNYOID"));
        dInfo.setPrsSts(rs.getString("PRSSTS"));
        dInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));

        vec.add(dInfo);
      }
    }
    catch (SQLException se) {
      throw new JFTTableException(se, "SELECT FAILED.", this);
    }
    finally {
      if(rs != null) {
        try {rs.close();} catch(SQLException ignore){}
      }
    }

    if (vec.size() == 0) {
      return null;
    }
    return vec;
  }

  /**
   * 指定されたstrYmdhm未満の日替り行のみを検索.
   * @param strYmdhm 取得する日付の未満
   * @return オブジェクトの集合を返す
   */
  public Vector selectAllPastByDayChgSch(String strYmdhm)
  throws JFTTableException {
    // Fixes SCHKBN to the literal "8" and otherwise behaves like selectAllPastBySchKbn.
    return selectAllPastBySchKbn("8", strYmdhm);
  }
}
