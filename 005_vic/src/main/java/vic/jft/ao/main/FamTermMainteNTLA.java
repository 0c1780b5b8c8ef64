/*
 * Handles the NTLA kind of device using only the common term table. selectIndividual reads that
 * table by term id into the request message, and the insert and update checks compare the NTLA
 * code held in the common record. The insert, update and delete methods only write a trace line
 * and touch no table, and checkDelete always passes. Results and errors are reported on the
 * FmTermMainteMsg cast from the inherited request field.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

/** 
 * NTLA装置情報のMaintenance
 * 
 */
public class FamTermMainteNTLA extends FamTermMainte {

  /**************************************************************************
   * コンストラクタ
   * @param parent 機能アクション
   * @param requestMsg メッセージ
   **************************************************************************/
  public FamTermMainteNTLA(FaMoniAoBase parent, FmJftMonitorMsg requestMsg) {
    // No extra table or view is created, because every method here works through the inherited
    // tableTERM, tableTERMGRP and tableNAME.
    super(parent, requestMsg);
  }

  /**************************************************************************
   * 送り手/受け手装置情報の詳細情報を取得する。
   * 
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  @Override
  public void selectIndividual() throws JFTTableException {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //Keyの設定
    String key = KEY_TERMID + msg.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //SELECT操作
    FdiTermInfo info = null;
    // The plain term table is read, so the message receives an FdiTermInfo rather than a view
    // subtype. A missing row sets ERR_JFTUX003W and leaves the group list unset.
    info = tableTERM.selectByPk(msg.getTermId());
    //SELECT操作（読み込みに失敗した場合）
    if (info == null) {
      //該当データは存在しません。
      writeMULog("JFTUX003W", key, tableTERM);
      msg.setResult(false);
      msg.setError("ERR_JFTUX003W");
      return;
    }
    //Msgに設定
    msg.setTermInfo(info);
    //DOHO
    if (isDOHO) {
      //GroupIdNameInfoの取得
      msg.setGroupIdNameInfo(getGroupIdNameInfo(info.getTermId()));
    }
  }
  /**************************************************************************
   * 送り手/受け手装置情報を新規登録する。
   * 
   **************************************************************************/
  @Override
  public void insertIndividual() {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
  }
  /**************************************************************************
   * 送り手/受け手装置情報を更新する。
   * 
   **************************************************************************/
  @Override
  public void updateIndividual() {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
  }
  /**************************************************************************
   * 送り手/受け手装置情報を削除する。
   * 
   **************************************************************************/
  @Override
  public void deleteIndividual() {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
  }
  /**************************************************************************
   * 送り手/受け手装置情報を新規登録する場合のチェック処理。
   * 
   * @param newInfo チェック対象オブジェクト（新）
   * @return 正常終了の場合は、True、それ以外はFalse。
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  @Override
  public boolean checkInsert(FdiTermInfo newInfo) throws JFTTableException {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "checkInsert: NTLA", this);
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    //NTLA管理番号が重複している場合
    if (!tableTERM.isEmptyByNtlaCd(newInfo.getNtlaCd())) {
      //指定のNTLAと、他のIDのNTLAと重複しています。
      writeMULog("JFTUM303W", newInfo.getTermId(), tableTERM);
      // isEmptyByNtlaCd is given only the code, so any row already holding it blocks the insert.
      // The log key here is the bare term id, without the KEY_TERMID prefix used elsewhere.
      msg.setResult(false);
      msg.setError("ERR_JFTUM303W");
      return false;
    }
    return true;
  }

  /**************************************************************************
   * 送り手/受け手装置情報を更新する場合のチェック処理。
   * 
   * @param newInfo チェック対象オブジェクト（新）
   * @param orgInfo チェック対象オブジェクト（旧）
   * @return 正常終了の場合は、True、それ以外はFalse。
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  @Override
  public boolean checkUpdate(FdiTermInfo newInfo, FdiTermInfo orgInfo)
      throws JFTTableException {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: NTLA", this);
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    //NTLA管理番号が以下の条件に適合する場合を除き。
    //・NTLA管理番号以外が変更されておらず、自分のID以外のNTLAと重複していても問題ない。
    //・NTLA管理番号が変更され、自分のID以外のNTLAと重複していない。
    if (!newInfo.getNtlaCd().equals(orgInfo.getNtlaCd())) {
      //NTLA管理番号が重複している場合
      if (!tableTERM.isEmptyByNtlaCd(newInfo.getNtlaCd())) {
        //指定のNTLAと、他のIDのNTLAと重複しています。
        writeMULog("JFTUM303W", newInfo.getTermId(), tableTERM);
        // The old code comes from the orgInfo argument, not from a fresh read, so the caller must
        // pass the stored record. The table is queried only when the code changes. Example: stored
        // N1 with N1 requested passes without a query, while N2 requested is queried and fails if
        // any row already holds N2.
        msg.setResult(false);
        msg.setError("ERR_JFTUM303W");
        return false;
      }
    }
    return true;
  }
  /**************************************************************************
   * 送り手/受け手装置情報を削除する場合のチェック処理。
   * 
   * @param newInfo チェック対象オブジェクト（新）
   * @return 正常終了の場合は、True、それ以外はFalse。
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  @Override
  public boolean checkDelete(FdiTermInfo newInfo) throws JFTTableException {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "checkDelete: NTLA", this);
    // Deletion of an NTLA record is never blocked here, and nothing is read.
    return true;
  }

  /**************************************************************************
   * 該当する送り手/受け手のグループIDと名称の表示情報を取得する。
   * 
   * @param termId 送り手/受け手コード
   * @return 該当する送り手/受け手のグループIDと名称情報
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  private Vector getGroupIdNameInfo(String termId) throws JFTTableException {
    //返却用情報
    Vector infoData = new Vector();
    //グループ受け手送り手の情報
    FdiTermGrpInfo termGrpInfo;
    //名称の表情情報
    FdiNameInfo nameInfo;
    //名称の表示情報
    FMonitorIdNameInfo info;
    //グループ名称ID
    String groupId;
    //Keyの設定
    String key = KEY_TERMID + termId;

    //グループID情報の取得
    termGrpInfo = tableTERMGRP
        .selectByTermId(termId);
    //グループID情報の読み込みに失敗した場合
    if (termGrpInfo == null) {
      //マスター異常が発生しました。
      writeMDLog("JFTUX003I", key, tableTERMGRP);
      //処理終了
      return null;
    }
    // The first group row comes from selectByTermId and later rows from selectNext, through the
    // cursor on the inherited tableTERMGRP, until selectNext returns null. Each group yields one
    // entry with its id, plus its name only when the name lookup finds a row. A missing name is
    // logged at MD level and the entry is kept.
    do {
      //グループIDの取得
      groupId = termGrpInfo.getGroupId();
      //返却用アクション（グループID＋名称）生成
      info = new FMonitorIdNameInfo();
      //グループIDのセット
      info.setId(groupId);
      //マスタ対応名称情報の取得
      nameInfo = tableNAME.selectByPk(
          "2", groupId);
      //名称情報の読み込みに失敗した場合
      if (nameInfo == null) {
        //マスター異常が発生しました。
        writeMDLog("JFTUX003I", key, tableNAME);
      } else {
        //取得した名称をセット
        info.setSNm(nameInfo.getSNm());
      }
      //返却用データにデータを追加
      infoData.addElement(info);
      //取得されたグループID情報がなくなるまで
    } while ((termGrpInfo = tableTERMGRP
        .selectNext()) != null);

    // With no group rows the method returned null earlier, and selectIndividual stores that null
    // in the message unchanged.
    return infoData;
  }
}
