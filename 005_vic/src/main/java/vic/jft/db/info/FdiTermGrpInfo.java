/*
 * Holds one group-to-partner link, made of a group ID and a partner ID, stored under the table
 * name from getNameSpace. Both setters follow the same rule. With isCheck on, a null, empty or
 * over-12-char ID throws OutOfRangeException. With it off, null only raises that field's null flag
 * and any length is stored.
 */
package vic.jft.db.info;

/**
 * グループID情報を管理するクラスです。
 * 
 *
 */
public class FdiTermGrpInfo extends FdiDBInfo {

  private static final long serialVersionUID = 873358375909984552L;

  /**
   * グループIDのフィールド長です。
   */
  public static final int LEN_GROUPID = 12;
  
  /**
   * 相手先IDのフィールド長です。
   */
  public static final int LEN_TERMID = 12;
  
  /**
   * グループIDです。
   */
  public String groupId = null;

  /**
   * 相手先IDです。
   */
  public String termId = null;

  /**
   * デフォルトコンストラクターです。
   */
  public FdiTermGrpInfo() {
    super();
    initialize();
  }

  /**
   * グループIDをセットします。
   * @param id セットするグループID
   */
  public void setGroupId(String id) throws OutOfRangeException {
    // With checking on, null is rejected rather than stored as null, so the null flag can be
    // raised only while checking is off.
    if (isCheck()) {
      if (id == null) {
        throw new OutOfRangeException(this, "GROUPID");
      }

      // An empty ID is rejected only while checking is on; with checking off, "" is stored as is.
      if (id.length() > LEN_GROUPID || id.length() == 0) {
        throw new OutOfRangeException(this, "GROUPID");
      }
    } else {
      if (id == null) {
        setNull("groupId", true);
        return;
      }
    }

    setNull("groupId", false);
    groupId = id;
  }

  /**
   * グループIDを取得します。
   * @return セットされたグループID
   */
  public String getGroupId() {
    if (isNull("groupId")) {
      return null;
    }
    return groupId;
  }

  /**
   * 相手先IDをセットします。
   * @param id セットする相手先ID
   */
  public void setTermId(String id) throws OutOfRangeException {
    // Same rules as setGroupId, with the same 12-char limit, reported as TERMID.
    if (isCheck()) {
      if (id == null) {
        throw new OutOfRangeException(this, "TERMID");
      }

      if (id.length() > LEN_TERMID || id.length() == 0) {
        throw new OutOfRangeException(this, "TERMID");
      }
    } else {
      if (id == null) {
        setNull("termId", true);
        return;
      }
    }

    setNull("termId", false);
    termId = id;
  }

  /**
   * 相手先IDを取得します。
   * @return セットされた相手先ID
   */
  public String getTermId() {
    if (isNull("termId")) {
      return null;
    }
    return termId;
  }

  /**
   * 何もしません。
   */
  @Override
  public void addItems() {
  }

  /**
   * 何もしません。
   */
  public void removeItems() {
  }

  /**
   * テーブル名を取得します。
   * @return テーブル名
   */
  @Override
  public String getNameSpace() {
    return "FdJFTTermGrpTable";
  }

}
