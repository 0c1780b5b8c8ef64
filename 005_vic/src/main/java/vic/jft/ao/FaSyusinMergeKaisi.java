/*
 * Proxy that handles the send-file end notice for a merge start, using FamSyusinMergeKaisi for the
 * work. faobInit creates the main logic only after the isSime license check. followingRecv wraps
 * each FmSFileEndReq in a transaction and turns the main logic's return code into a destroy, a
 * retry rollback, an NG end response, or sending the main logic's message and committing.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSyusinMergeKaisi;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.resource.FrRes;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * 送信マージ開始要求応答で利用するプロキシ。
 * メインロジックを行う同名のクラスを起動する。
 */
public class FaSyusinMergeKaisi extends FaFollowingAoBase {

  private FamSyusinMergeKaisi aoMain = null;

  /** 再試行を示すリターンコード */
  public static final int CD_RETRY = 1;

  /**
   * FaSyusinMergeKaisiの初期化処理を行う。
   * ＜機能概要＞
   * 1. ライセンスチェック<br>
   * 2. FamSyusinMergeKaisiのインスタンス生成<br>
   */
  public void faobInit() {
    //ライセンスチェック
    if(!chkStartUp()) {
      destroyAO(null);
      return;
    }
    aoMain = new FamSyusinMergeKaisi(this);
  }

  /**
   * メッセージ受信時に呼び出される。処理終了後、後続にメッセージがある場合は
   * 送信する。
   * ＜機能概要＞
   * 1．メインロジック実行依頼メソッド呼び出し<br>
   * 1-1.結果が"-1"の場合は、取り消し処理実行後destroyAO()呼び出し<br>
   * 1-2.結果が"-2"の場合は、コミット処理実行<br>
   * 1-3.結果が"0"の場合は、コミット処理実行<br>
   * 1-4.結果が"CD_RETRY"の場合は、ロールバックを実行して同じファイルを再度処理する。<br>
   * 2．メッセージ送信<br>
   * 3．コミット処理実行<br>
   * @param msg FmSFileEndReq(送信ファイル作成終了通知)
   */
  public void followingRecv(FmBaseMsg msg)  {
    // The initial -1 is always overwritten by execute before it is tested.
    int rtn = -1;
    TraceLog.println(
        TraceLog.USER_7, "START FaSyusinMergeKaisi "+ Sys.getAOName(), this);

    begin();
    // Any other message type is committed with a warning, so it is consumed and not retried.
    if(!(msg instanceof FmSFileEndReq)) {
      //受信メッセージ"{0}"は予期外のメッセージです。
      writeULog("JFTXX001W", null);
      //TRACEログ出力 JFTXX001W
      TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message." , this);
      //コミット
      commit();
      return;
    }

    rtn = aoMain.execute((FmSFileEndReq)msg);
    switch(rtn) {
    case -1:
      rollback();
      destroyAO(null);
      return;
    // A CD_RETRY result (1) rolls back but does not destroy the AO, unlike -1, so the AO stays
    // alive to handle the message again.
    case CD_RETRY:
      rollback();
      return;
    // -2 sends an NG end response and commits; any code not listed here, such as 0, falls through
    // to sending.
    case -2: // リターンコードが　-2 の場合
      // (UM)このメッセージを表示しない為のリターンコード -2指定
      // NG終了処理実行
      sendFmSFileEndRes(false);
      commit();
      return;
    }

    // メッセージ送信
    FmBaseMsg sendMsg = aoMain.getSendMsg();
    // getSendMsg can be null, in which case nothing is sent but the work still commits.
    if(sendMsg != null) {
      TraceLog.println(TraceLog.DEBUG_1,
        "Send Msg:" + FrRes.getValue("message.LocalStrings", sendMsg.getCommand()), this);
      try {
        sendMessage(sendMsg);
      }
      catch(Exception e) {
        rollback();
        // A send failure undoes the transaction and destroys the AO with the exception.
        destroyAO(e);
        return;
      }
    }
    commit();

    TraceLog.println(
    TraceLog.USER_7, "END FaSyusinMergeKaisi "+ Sys.getAOName() , this);
  }

  /**
   * ライセンス・キャパシティチェック
   * ＜機能概要＞
   * 1. 当AOにかかるライセンス情報を取得する。
   * 2. 許可コードを設定する。
   * @return true(正常) or false(異常)
   */
  private boolean chkStartUp() {
    FaKyoka fk;
    try {
      fk = FaKyoka.getFaKyoka();
    }
    //1.2 例外発生時
    catch (SecurityException e) {
      String errCode = e.getMessage();
      //"Enter code:JFTXX007E"を出力する。
      writeULog ( "JFTXX007E", errCode);
      //TRACEログ出力 JFTXX007E
      TraceLog.println( TraceLog.FATAL,
      "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
      return false;
    }
    //  1.3 必要な許可コードが定義されていない場合
    if( !fk.isSime() ){
      //"Enter code:JFTXX008E"を出力する。
      writeULog ( "JFTXX008E", "");
      //TRACEログ出力 JFTXX008E
      TraceLog.println(TraceLog.FATAL,
          "JFTXX008E No license!!!", this);
      return false;
    }
    else return true;
  }
}
