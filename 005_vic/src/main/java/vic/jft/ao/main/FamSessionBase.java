/*
 * Adds the session management table to the file manager base: the constructor sets the SESMNG
 * table mask, creates the tables and keeps the SESMNG table.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.info.FdiSesMngInfo;

/**
 * セッション管理テーブルを扱う基盤クラス。
 */
public class FamSessionBase extends FamFileManagerBase {

  protected FdJFTSesMngTable tableSESMNG;     // テーブルオブジェクト
  protected FdiSesMngInfo infoSESMNG;

  /**
   * Stays null until initialize is called with a table mask.
   */
  protected FamSupportFileMng supportFM;

  private String msg = new String("");

  /**
   * コンストラクタ。
   */
  public FamSessionBase(FaAOBase ao) {
    super(ao);

    ao.setTableMask(FaAOBase.DB_SESMNG);
    ao.createTable();

    tableSESMNG = (FdJFTSesMngTable)ao.getTable(FaAOBase.DB_SESMNG);
    infoSESMNG = new FdiSesMngInfo();
  }

  /**
   * 指定したテーブルマスクでファイル管理サポートを生成する。
   */
  public void initialize(long tableMask) {
    supportFM = new FamSupportFileMng((FaAOBase)getAO(), tableMask);
  }

}
