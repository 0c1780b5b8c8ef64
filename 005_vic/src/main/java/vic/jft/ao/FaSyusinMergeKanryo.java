/*
 * Proxy for the send-merge end response, using FamSyusinMergeKanryo for the work. faobInit creates
 * the main logic only after the isSime license check. followingRecv accepts only FmSMrgEndRes
 * inside a transaction, maps -1 to rollback and destroy and -2 to an NG end response, and
 * otherwise sends any resend request followed by an OK end response before committing.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSyusinMergeKanryo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgEndRes;
import vic.jft.resource.FrRes;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * 送信マージ要求終了で利用するプロキシ。
 * メインロジックを行う同名のクラスを起動する。
 */
public class FaSyusinMergeKanryo extends FaFollowingAoBase {

  private FamSyusinMergeKanryo aoMain = null;

  /**
   * FaSyusinMergeKanryoの初期化処理を行う。
   * ＜機能概要＞
   * 1. 起動チェック<br>
   * 2. FamSyusinMergeKanryoのインスタンス生成<br>
   */
  public void faobInit() {
    //起動チェック
    if(!chkStartUp()) {
      destroyAO(null);
      return;
    }
    aoMain = new FamSyusinMergeKanryo(this);
  }

  /**
   * メッセージ受信時に呼び出される。処理終了後、後続にメッセージがある場合は
   * 送信する。                 
   * ＜機能概要＞
   * 1．メインロジック実行依頼メソッド呼び出し<br>
   * 1-1.結果が"-1"の場合は、取り消し処理実行後destroyAO()呼び出し<br>
   * 1-2.結果が"-2"の場合は、コミット処理実行<br>
   * 2．送信マージ要求終了応答送信<br>
   * 3．コミット処理実行<br>
   * @param msg FmSMrgEndRes(送信マージ要求終了応答)
   */
  public void followingRecv(FmBaseMsg msg)  {
    int rtn = -1;
    TraceLog.println(
    TraceLog.USER_7, "START FaSyusinMergeKanryo "+ Sys.getAOName(), this);

    begin();
    // Unexpected message types are committed with a warning and never reach the main logic.
    if(!(msg instanceof FmSMrgEndRes)) {
      //受信メッセージ"{0}"は予期外のメッセージです。
      writeULog("JFTXX001W", null);
      //TRACEログ出力 JFTXX001W
      TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message." , this);
      //コミット
      commit();
      return;
    }

    rtn = aoMain.execute((FmSMrgEndRes)msg);
    switch(rtn) {
    case -1:
      rollback();
      destroyAO(null);
      return;
    // -2 sends the NG end response (false) instead of the OK one, then commits.
    case -2: // リターンコード 　-2の場合
      // (UM)ログを表示しない指定のリターンコード
      sendFmSFileEndRes(false);
      // 正常終了（uLog出力なし）
      commit();
      return;
    }
    // 再送メッセージ送信
    FmBaseMsg sendMsg1 = aoMain.getSmReq();
    // A null resend request is skipped, but the OK end response below is still sent.
    if(sendMsg1 != null) {
      TraceLog.println(TraceLog.DEBUG_1,
      "Send Msg:" + FrRes.getValue("message.LocalStrings", sendMsg1.getCommand()), this);
      try {
        sendMessage(sendMsg1);
      }
      catch(Exception e) {
        rollback();
        destroyAO(e);
        return;
      }
    }
    // Reached only when execute returned something other than -1 or -2 and any resend succeeded; a
    // failed resend returns earlier with a rollback and no end response.
    sendFmSFileEndRes(true);
    commit();

    TraceLog.println(
    TraceLog.USER_7, "END FaSyusinMergeKanryo "+ Sys.getAOName() , this);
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
