/*
 * Maintains the JX-specific record of a device. selectIndividual reads the JX view by term id and
 * puts the record into the request message. Insert, update and delete go to the JX table through a
 * table record that makeInfo builds from the view data. The constructor creates the table and the
 * view once on the base class's DB connection. Every method reads the request from the inherited
 * fmJftMonitorMsg cast to FmTermMainteMsg, and reports failure by setting result false and an
 * error code on it rather than by throwing. The check methods reject a JX from/to pair that the
 * table reports as already used, before an insert or before an update that changes the pair.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTTermJxTable;
import vic.jft.db.FdJFTTermJxView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermJxInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

/**
 * JX装置情報のMaintenance
 * 
 */
public class FamTermMainteJX extends FamTermMainte {

  /** JX装置情報テーブル */
  private FdJFTTermJxTable tableTERMJX;
  /** JX装置情報ビュー */
  private FdJFTTermJxView viewTERMJX;

  /**************************************************************************
   * コンストラクター
   * @param parent 機能AO
   * @param requestMsg メッセージ
   **************************************************************************/
  public FamTermMainteJX(FaMoniAoBase parent, FmJftMonitorMsg requestMsg) {
    // The base constructor must run first, because createTableIdv builds the JX table and view on
    // getDBConnection.
    super(parent, requestMsg);
    createTableIdv();
  }

  /**************************************************************************
   * JX装置情報テーブル/ビューのインスタンス生成メソッド
   **************************************************************************/
  public void createTableIdv() {
    // If either constructor throws, the error is logged with an empty key and destroyAO is called.
    // A field whose construction threw stays null.
    try {
      // JX装置情報テーブル
      tableTERMJX = new FdJFTTermJxTable(getDBConnection());
      // JX装置情報ビュー
      viewTERMJX = new FdJFTTermJxView(getDBConnection());
    } catch (Exception es) {
      // テーブルのインスタンスに失敗しました。（AO終了処理へ）
      writeMULog("JFTUX001E", "", es);
      destroyAO(es);
    }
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
    // The request is cast to FmTermMainteMsg here, so a message of any other type raises
    // ClassCastException before any read is made.
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //Keyの設定
    String key = KEY_TERMID + msg.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //SELECT操作
    FdiViewTermJxInfo info = null;
    // The view record is an FdiTermInfo subtype that also carries the JX columns, so it can be
    // stored straight into the message. The cast assumes the view returns that type.
    info = (FdiViewTermJxInfo)viewTERMJX.selectByPk(msg.getTermId());
    //SELECT操作（読み込みに失敗した場合）
    if (info == null) {
      //該当データは存在しません。
      writeMULog("JFTUX003W", key, viewTERMJX);
      // A missing row is not thrown: the caller sees result false and ERR_JFTUX003W, and the group
      // list is left unset.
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
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  @Override
  public void insertIndividual() throws JFTTableException {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
    // makeInfo copies only the JX columns into a table record, so this insert writes no common
    // term fields. No duplicate test is made here; that test lives in checkInsert.
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //キー項目をセット
    FdiViewTermJxInfo newInfo = (FdiViewTermJxInfo)msg.getTermInfo();
    //Keyの設定
    String key = KEY_TERMID + newInfo.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //INSERT情報の作成
    FdiTermJxInfo jxInfo = makeInfo(newInfo);
    //INSERT情報の登録
    if (tableTERMJX.insert(jxInfo) == 0) {
      //TERMJXテーブルへの登録に失敗しました。
      writeMULog("JFTUX011W", key, tableTERMJX);
      // An insert count of 0 is reported only through the message and the method returns normally,
      // so a caller must read the result flag.
      msg.setResult(false);
      msg.setError("ERR_JFTUX011W");
    }
  }

  /**************************************************************************
   * 送り手/受け手装置情報を更新する。
   * 
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  @Override
  public void updateIndividual() throws JFTTableException {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
    // When no JX row exists yet, the update becomes an insert guarded by checkInsert. A failing
    // check has already set the error on the message, so the method just returns. Example: for
    // term T1 with no JX row and an unused from/to pair, the row is inserted; if another row
    // already holds that pair, the request ends with ERR_JFTUM931W. When the row exists, every JX
    // column is rebuilt from the request and written, replacing the stored values.
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //キー項目をセット
    FdiViewTermJxInfo newInfo = (FdiViewTermJxInfo)msg.getTermInfo();
    //Keyの設定
     String key = KEY_TERMID + newInfo.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //対象データ情報の取得
    FdiTermJxInfo orgInfo = tableTERMJX.selectByPk4Update(
        newInfo.getTermId());
    //対象データ情報の読み込みに失敗した場合
    if (orgInfo == null) {
      //TRACE
      TraceLog.println(TraceLog.DEBUG_1, "Not found record. ", this);
      //チェックする
      if (checkInsert(newInfo)) {
        //挿入登録処理
        insertIndividual();
      }
      //処理終了
      return;
    }
    //UPDATE情報の作成
    FdiTermJxInfo jxInfo = makeInfo(newInfo);
    //UPDATE情報の更新
    tableTERMJX.updateByPk4MM(jxInfo);
  }

  /**************************************************************************
   * 送り手/受け手装置情報を削除する。
   * 
   * @exception JFTTableException テーブルアクセス例外
   **************************************************************************/
  @Override
  public void deleteIndividual() throws JFTTableException {
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
    // Only the term id is needed, so the base FdiTermInfo type is enough. The row read by
    // selectByPk4Update, not the request, is the object handed to deleteByPk4MM.
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //キー項目をセット
    FdiTermInfo newInfo = msg.getTermInfo();
    //Keyの設定
    String key = KEY_TERMID + newInfo.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //対象データ情報の取得
    FdiTermJxInfo orgInfo = 
        tableTERMJX.selectByPk4Update(newInfo.getTermId());
    //対象データ情報の読み込みに失敗した場合
    if (orgInfo == null) {
      //該当データは存在しません。
      writeMULog("JFTUX003W", key, tableTERMJX);
      msg.setResult(false);
      msg.setError("ERR_JFTUX003W");
      //処理終了
      return;
    }
    tableTERMJX.deleteByPk4MM(orgInfo);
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
    TraceLog.println(TraceLog.DEBUG_1, "checkInsert: JX", this);
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    // The cast requires the JX view type. isEmptyByJxFromJxTo is given only the from/to pair and
    // no term id, so this check cannot set this term's own row apart from others.
    FdiViewTermJxInfo newJxInfo = (FdiViewTermJxInfo) newInfo;
    //Keyの設定
    String key = KEY_TERMID + newInfo.getTermId();

    //ＪｘＩＦ管理番号が重複している場合
    if (!tableTERMJX.isEmptyByJxFromJxTo(newJxInfo.getJxFrom(), newJxInfo
        .getJxTo())) {
      //指定のJxIFと、他のIDのJxIFと重複しています。
      writeMULog("JFTUM931W", key, tableTERMJX);
      // Result and error are set before returning false, so a caller such as updateIndividual only
      // has to stop.
      msg.setResult(false);
      msg.setError("ERR_JFTUM931W");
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
    TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: JX", this);
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    //Keyの設定
    String key = KEY_TERMID + newInfo.getTermId();
    // The newInfo and orgInfo arguments are used only for the key. The new values come from the
    // message, and the old ones are read again from the JX table by term id. A missing JX row
    // passes here, because the pair test for that case runs in checkInsert inside
    // updateIndividual.
    FdiViewTermJxInfo newJxInfo = (FdiViewTermJxInfo) msg.getTermInfo();
    FdiTermJxInfo orgJxInfo = tableTERMJX
        .selectByPk(newJxInfo.getTermId());
    //対象データが存在しない場合
    if (orgJxInfo == null) {
      return true;
    }
    //ＪｘＩＦ管理番号が以下の条件に適合する場合を除き。
    //・ＪｘＩＦ管理番号以外が変更されておらず、自分のID以外のＪｘＩＦと重複していても問題ない。
    //・ＪｘＩＦ管理番号が変更され、自分のID以外のＪｘＩＦと重複していない。
    if (!(orgJxInfo.getJxFrom().equals(newJxInfo.getJxFrom()) && orgJxInfo
        .getJxTo().equals(newJxInfo.getJxTo()))) {
      //ＪｘＩＦ管理番号が重複している場合
      if (!tableTERMJX.isEmptyByJxFromJxTo(newJxInfo.getJxFrom(), newJxInfo
          .getJxTo())) {
        //指定のJxIFと、他のIDのJxIFと重複しています。
        writeMULog("JFTUM931W", key, tableTERMJX);
        // The table is queried only when from or to differs from the stored row. Example: with a
        // stored pair of F1/T1, a request for F1/T1 passes without a query, while a request for
        // F1/T2 queries and fails if any row already holds F1/T2.
        msg.setResult(false);
        msg.setError("ERR_JFTUM931W");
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
    TraceLog.println(TraceLog.DEBUG_1, "checkDelete: JX", this);
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    //Keyの設定
    String key = KEY_TERMID + newInfo.getTermId();
    //対象データが存在しない場合
    if (tableTERMJX.isEmptyByPk(newInfo.getTermId())) {
      //該当データは存在しません
      writeMULog("JFTUX003W", key, tableTERMJX);
      msg.setResult(false);
      msg.setError("ERR_JFTUX003W");
      return false;
    }
    return true;
  }

  /**************************************************************************
   * ViewからUPDATE用データを作成する
   *  
   **************************************************************************/
  private FdiTermJxInfo makeInfo(FdiViewTermJxInfo info) {
    // Copies the term id and each JX column into a fresh table record one field at a time,
    // including the authentication and HTTPS settings. A column added to the JX table needs its
    // own line here, or insert and update will not carry it from the request.
    FdiTermJxInfo jxInfo = new FdiTermJxInfo();
    jxInfo.setTermId(info.getTermId());
    jxInfo.setJxFrom(info.getJxFrom());
    jxInfo.setJxTo(info.getJxTo());
    jxInfo.setSenderId(info.getSenderId());
    jxInfo.setReceiverId(info.getReceiverId());
    jxInfo.setUrl(info.getUrl());
    jxInfo.setChunked(info.getChunked());
    jxInfo.setAuthUserId(info.getAuthUserId());
    jxInfo.setAuthPasswd(info.getAuthPasswd());
    jxInfo.setTsCHttps(info.getTsCHttps());
    jxInfo.setKsCHttps(info.getKsCHttps());
    jxInfo.setKsCPwHttps(info.getKsCPwHttps());
    jxInfo.setSecProt(info.getSecProt());
    jxInfo.setSslChkVld(info.getSslChkVld());
    jxInfo.setSslVldHst(info.getSslVldHst());

    return jxInfo;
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
    // selectByTermId opens the group rows for the term on the inherited tableTERMGRP, and
    // selectNext walks on from there. That is why the do-while handles the first row before it
    // fetches more, and the loop ends when selectNext returns null. A group whose name row is
    // missing is logged and still added with only its id. Example: groups G1 and G2 with a name
    // only for G1 give two entries, the second without a name.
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

    // Entries follow the order in which selectNext returns them. With no group rows the earlier
    // return gives null, not an empty Vector, and selectIndividual passes that null into the
    // message.
    return infoData;
  }

}
