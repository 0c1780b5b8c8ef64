/*
 * Maintains the WEB-specific record of a device, which makeInfo reduces to the term id and a home
 * directory. selectIndividual reads the WEB view by term id into the request message. Insert,
 * update and delete go to the WEB table, which the constructor creates once together with the
 * view. Every method works on the FmTermMainteMsg cast from the inherited request field and
 * reports failure by result false and an error code. The insert and update checks rely on
 * isHomeDirDupl, which rejects a home directory that the table reports as already used.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTTermWebTable;
import vic.jft.db.FdJFTTermWebView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermWebInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

/**
 * WEB装置情報のMaintenance
 * 
 */
public class FamTermMainteWEB extends FamTermMainte {

  /** WEB装置情報テーブル */
  private FdJFTTermWebTable tableTERMWEB;
  /** WEB装置情報ビュー */
  private FdJFTTermWebView viewTERMWEB;

  /**************************************************************************
   * コンストラクター
   * @param parent 機能AO
   * @param requestMsg メッセージ
   **************************************************************************/
  public FamTermMainteWEB(FaMoniAoBase parent, FmJftMonitorMsg requestMsg) {
    // The base constructor must run first, because createTableIdv builds the table and view on
    // getDBConnection.
    super(parent, requestMsg);
    createTableIdv();
  }

  /**************************************************************************
   * WEB装置情報テーブル/ビューのインスタンス生成メソッド
   **************************************************************************/
  public void createTableIdv() {
    // If either constructor throws, a fixed key naming both objects is logged with the error and
    // destroyAO is called. A field whose construction threw stays null.
    try {
      // WEB装置情報テーブル
      tableTERMWEB = new FdJFTTermWebTable(getDBConnection());
      // WEB装置情報ビュー
      viewTERMWEB = new FdJFTTermWebView(getDBConnection());
    } catch (Exception e) {
      // テーブルのインスタンスに失敗しました。（AO終了処理へ）
      String key = "DB Create,JFTTERMWEB,JFTTERMWEB_VIEW";
      writeMULog("JFTUX001E", key, e);
      destroyAO(e);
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
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //Keyの設定
    String key = KEY_TERMID + msg.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //SELECT操作
    FdiViewTermWebInfo info = null;
    // The view record is an FdiTermInfo subtype that carries the home directory, so it can go
    // straight into the message. The cast assumes the view returns that type.
    info = (FdiViewTermWebInfo)viewTERMWEB.selectByPk(msg.getTermId());
    //SELECT操作（読み込みに失敗した場合）
    if (info == null) {
      //該当データは存在しません。
      writeMULog("JFTUX003W", key, viewTERMWEB);
      // A missing row sets ERR_JFTUX003W and returns before the group list is filled.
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
    // No duplicate test is made here; the home-directory test lives in checkInsert and
    // checkUpdate. An insert count of 0 sets ERR_JFTUX011W, and the method still returns normally.
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //キー項目をセット
    FdiViewTermWebInfo newInfo = (FdiViewTermWebInfo)msg.getTermInfo();
    //キー値の設定
    String key = KEY_TERMID + newInfo.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key" + key, this);
    // INSERT 情報の作成
    FdiTermWebInfo webInfo = makeInfo(newInfo);
    //INSERT 実行
    if (tableTERMWEB.insert(webInfo) == 0) {
      //TERMWEBテーブルへの登録に失敗しました。
      writeMULog("JFTUX011W", key, tableTERMWEB);
      msg.setResult(false);
      msg.setError("ERR_JFTUX011W");
      return;
    }
  }

  /**************************************************************************
   * ViewからUPDATE用データを作成する
   *  
   **************************************************************************/
  private FdiTermWebInfo makeInfo(FdiViewTermWebInfo info) {
    // Only the term id and home directory are copied, so no other view field reaches the WEB
    // table.
    FdiTermWebInfo webInfo = new FdiTermWebInfo();
    webInfo.setTermId(info.getTermId());
    webInfo.setHomeDir(info.getHomeDir());
    return webInfo;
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
    // When selectByPk4Update finds no WEB row, the request becomes an insert with no check at this
    // point. When the row exists, both fields are rebuilt from the request and written.
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //キー項目をセット
    FdiViewTermWebInfo newInfo = (FdiViewTermWebInfo)msg.getTermInfo();
    //キー値の設定
    String key = KEY_TERMID + newInfo.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //対象レコードの取得
    FdiTermWebInfo orgInfo = tableTERMWEB
        .selectByPk4Update(newInfo.getTermId());
    //対象レコードが存在しない場合
    if (orgInfo == null) {
      TraceLog.println(TraceLog.DEBUG_1, "Not record.",this);
      //対象レコードがない場合は新規登録処理を行う。
      insertIndividual();
      return;
    }
    // UPDATE情報の作成
    FdiTermWebInfo webInfo = makeInfo(newInfo);
    //UPDATE処理
    tableTERMWEB.updateByPk4MM(webInfo);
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
    // Only the term id is read from the request. The row read for update is the object handed to
    // deleteByPk4MM, and a missing row gives ERR_JFTUX003W.
    FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
    //キー項目をセット
    FdiTermInfo newInfo = msg.getTermInfo();
    //キー値の設定
    String key = KEY_TERMID + newInfo.getTermId();
    //TRACE
    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    //対象レコードの取得
    FdiTermWebInfo orgInfo = tableTERMWEB
        .selectByPk4Update(newInfo.getTermId());
    //対象レコードが存在しない場合
    if (orgInfo == null) {
      //該当データは存在しません。
      writeMULog("JFTUX003W", key, tableTERMWEB);
      msg.setResult(false);
      msg.setError("ERR_JFTUX003W");
      return;
    }
    // 削除処理の実行
    tableTERMWEB.deleteByPk4MM(orgInfo);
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
    TraceLog.println(TraceLog.DEBUG_1, "checkInsert: WEB", this);
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    // The message's term info is used instead of the newInfo argument. A null home directory
    // passes at once; otherwise the result of isHomeDirDupl is returned, where true means no
    // clash.
    FdiViewTermWebInfo newWebInfo = (FdiViewTermWebInfo) msg.getTermInfo();
    //ホーム・ディレクトリの選択がある場合
    if (newWebInfo.getHomeDir() != null) {
      return isHomeDirDupl();
    }
    return true;
  }
  /**************************************************************************
   * 送り手/受け手装置情報におけるホーム・ディレクトリが重複していないかを判断
   * する。
   * 重複しているディレクトリがなければ true を、１つでも重複しているディレク
   * トリがあった場合は false を返す。
   * @return boolean 重複しているディレクトリがなければ true
   *               １つでも重複しているディレクトリがあった場合は false
   **************************************************************************/
  private boolean isHomeDirDupl() throws JFTTableException {
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    //メッセージ情報からInfoのキャスト
    FdiTermWebInfo newInfo = 
      makeInfo((FdiViewTermWebInfo)msg.getTermInfo());
    //ホーム・ディレクトリの指定がない場合
    if (newInfo.getHomeDir() == null) {
      // The record is rebuilt from the message through makeInfo, so the test sees exactly the two
      // fields that would be written. With no home directory, nothing is queried and the check
      // passes.
      return true;
    }
    //ホームディレクトリが重複する場合
    if (!tableTERMWEB.isEmptyByHomeDirPlus(newInfo)) {
      //キー値の設定
      String key = KEY_TERMID + 
          ((FdiViewTermWebInfo)msg.getTermInfo()).getTermId() +
          KEY_HOMEDIR + newInfo.getHomeDir();

      //このホーム・ディレクトリは既に使用されています。
      writeMULog("JFTUM901W", key, tableTERMWEB);
      // isEmptyByHomeDirPlus receives the whole record, term id included, where the JX and NTLA
      // lookups pass only the value. The log key joins both parts, for example KEY_TERMID + T1 +
      // KEY_HOMEDIR + /h1.
      msg.setResult(false);
      msg.setError("ERR_JFTUM901W");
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
    TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: WEB", this);
    // 初期化
    FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;
    //初期化
    FdiViewTermWebInfo newWebInfo = (FdiViewTermWebInfo) msg.getTermInfo();
    //対象レコードの取得
    FdiTermWebInfo orgWebInfo = tableTERMWEB
        .selectByPk(newWebInfo.getTermId());
    //対象レコードが存在しない場合
    if (orgWebInfo == null) {
      //TRACE
      TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: Not record.",this);
      // With no stored WEB row, updateIndividual inserts directly, so the home directory is
      // checked here as for an insert.
      return isHomeDirDupl();
    }
    //ホーム・ディレクトリが変更された場合
    if (newWebInfo.getHomeDir() != null &&
        !newWebInfo.getHomeDir().equals(orgWebInfo.getHomeDir())) {
      // The directory is tested only when one is requested and it differs from the stored one.
      // Example: with /a stored, a request for /a passes without a query, a request for /b is
      // tested, and a null request passes.
      return isHomeDirDupl();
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
    TraceLog.println(TraceLog.DEBUG_1, "checkDelete: WEB", this);
    // Deleting a WEB record is never blocked here, and nothing is read.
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
    // The first group row comes from selectByTermId and later rows from selectNext on the shared
    // tableTERMGRP cursor, until it returns null. A group with no name row is logged and still
    // added with only its id.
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

    // Entries keep the order of the group rows. With no group rows the method returned null
    // earlier, not an empty Vector.
    return infoData;
  }

}
