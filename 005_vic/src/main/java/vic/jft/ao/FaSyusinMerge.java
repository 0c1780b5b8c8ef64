/*
 * Proxy for send-merge processing that runs each received message in a transaction and delegates
 * the work to FamSyusinMerge. faobInit creates the main logic only after the license check.
 * followingRecv opens a transaction, picks the path by message type, and maps the main logic's
 * return code to a rollback and destroy, an NG end response, or a forwarded message, committing
 * otherwise.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSyusinMerge;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jplan.util.TraceLog;

public class FaSyusinMerge extends FaFollowingAoBase{

  private FamSyusinMerge mainObj;

  /**
   * FaSyusinMergeの初期化処理を行う。
   * ＜機能概要＞
   * 1. ライセンスチェック<br>
   * 2. FamSyusinMergeのインスタンス生成<br>
   */
  public void faobInit() {
    //ライセンスチェック
    if(!chkStartUp()) {
      destroyAO(null);
      return;
    }
    mainObj = new FamSyusinMerge(this);
  }

  public void followingRecv(FmBaseMsg msg){
    int rtn;
    FmBaseMsg omsg;
    TraceLog.println(TraceLog.USER_9, "START FaSyusinMerge", this);

    // Every path after begin ends in commit or rollback; an unexpected message type is committed,
    // so it is consumed with only a warning.
    begin();
    if(!(msg instanceof  FmSMrgReq) && !(msg instanceof  FmSMrgSendReq)){
      // (JI)Enter code:JFTXX001W
      writeULog("JFTXX001W", null);
      // TRACEログ出力 JFTXX001W
      TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message." , this);

      commit();
      return;
    }
    if(msg instanceof  FmSMrgReq){   // 送信マージ要求

      rtn = mainObj.execute((FmSMrgReq)msg);
      switch(rtn){
      case -1:
        rollback();
        destroyAO(null);
        return;

      // -2 sends an NG end response and commits without forwarding; any other code, such as 0,
      // falls through to sending.
      case -2:
      //NG終了処理実行
        sendFmSFileEndRes(false);
        commit();
        return;
      }

      // 受信メッセージ送信
      omsg = mainObj.getSendMsg();
      // A null send message means nothing goes onward, but the transaction still commits.
      if (omsg != null) {
        try{
          sendMessage(omsg);
        }catch(Exception e){
          rollback();
          destroyAO(e);
          return;
        }
      }

    }else{    // 送信マージ要求送信
      rtn = mainObj.executeSMrgSend((FmSMrgSendReq)msg);
      switch(rtn){
      case -1:
        rollback();
        destroyAO(null);
        return;
      }

      // The request itself is forwarded unchanged, and its type is the one
      // FaSyusinMergeToSimeDispenser selects.
      omsg = msg;
      try{
        sendMessage(omsg);
      }catch(Exception e){
        rollback();
        destroyAO(e);
        return;
      }

    }

    commit();

    TraceLog.println(TraceLog.USER_9, "END FaSyusinMerge", this);
  }
  /**
   * 起動チェック
   * ＜機能概要＞
   * 1. 当AOにかかるライセンス情報を取得する。
   * 2. 許可コードを設定する。
   * @return true(正常) or false(異常)
   *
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
    if(!fk.isSime()){
      //"Enter code:JFTXX008E"を出力する。
      writeULog ( "JFTXX008E", "");
      //TRACEログ出力 JFTXX008E
      TraceLog.println(TraceLog.FATAL,
          "JFTXX008E No license!!!", this);
      // Only the isSime license enables this AO.
      return false;
    }

    else return true;
  }
}
