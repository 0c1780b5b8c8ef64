/*
 * AO that registers send files. It delegates each FmSFileMakeRes to FamSyusinToroku inside a
 * transaction and forwards any resulting message. faobInit builds the main logic with auto update
 * on and does no license check. faobRecv maps -1 to rollback and destroy and -2 to commit without
 * sending, and otherwise sends and commits. faobStop destroys the AO at once.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSyusinToroku;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileMakeRes;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * 送信ファイル登録 FaSyusinToroku AOクラス<br>
 * <br>
 */
public class FaSyusinToroku extends FaAOBase {

  private FamSyusinToroku mainObj = null;



  /**
   * 初期化メソッド<br>
   *<br><詳細動作><br>
   * メインロジックオブジェクトの生成 ＆ 自動更新設定
   */
  public void faobInit(){
    // 1.メインロジックオブジェクトの生成
    mainObj = new FamSyusinToroku(this);
    mainObj.setAutoUpdate(true);
  }

  /**
   * メッセージ受信メソッド<br>
   *<br><詳細動作><br>
   * 1.メインロジックオブジェクトのメソッド起動(トランザクション対応)<br>
   * 2.戻り値が-1の場合はバックアウト後、destroy()を呼び出す((-2の場合はuLogを出さずにコミットして終了)<br>
   * 3.正常終了時はコミットし、次のＡＯへメッセージを送信する。<br>
   */
  public void faobRecv(AOMessage msg){

    Object message;
    int rtn = 0;
    FmBaseMsg sendMsg = null;

    TraceLog.println(TraceLog.USER_6, "START FaSyusinToroku", this);

    // Every path below ends in commit or rollback, so the transaction never stays open.
    begin();

    message = msg.getBody();
    // A null or unexpected body is committed with a warning, consuming it without calling the main
    // logic.
    if(!( message instanceof FmSFileMakeRes ) ){
      // 受信メッセージ"{0}"は予期外のメッセージです。
      writeULog("JFTXX001W", null);
      //TRACEログ出力 JFTXX001W
      TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message." , this);
      commit();
      return;
    }

    rtn = mainObj.execute((FmSFileMakeRes)message);
    switch(rtn){
      case -1:
        rollback();
        destroyAO(null);
        return;
      // -2 commits without logging or sending; any other code other than -1, such as 0, continues
      // to sending.
      case -2:
        commit();
        return;
     }


    // メッセージ送信
    sendMsg = mainObj.getSendMsg();
    // With no send message, the work is still committed.
    if(sendMsg != null){
      TraceLog.println(TraceLog.DEBUG_1,
          "Send Msg:" + FrRes.getValue("message.LocalStrings", sendMsg.getCommand()), this);
      try{
        sendMessage(sendMsg);
      }catch(Exception e){
        rollback();
        destroyAO(null);
        return;
      }
    }

    commit();

    TraceLog.println(TraceLog.USER_6, "END FaSyusinToroku", this);
  }

  /**
   * プロパティー変更ウインドウからの通知により呼び出される。<br>
   *<br><詳細動作><br>
   * プロパティ変更のuLog(JFTXX003I)を出力する。
   */
  public void faobPropertiesChanged(AOMProperty[] enableProps){
    // Enter code:JFTXX003Iを出す。
    writeULog("JFTXX003I", null);
    TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
  }

  /**
   * 停止メソッド<br>
   *<br><詳細動作><br>
   * destroyAO()を呼び出してAOを破棄する。<br>
   */
  public void faobStop(){
    TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
    destroyAO(null);
    return;

  }

  /**
   * Destroyメソッド<br>
   *<br><詳細動作><br>
   * AO破棄時の処理(現在無し)<br>
   */
  public void faobDestroy(){
    // Nothing is released here; the main logic object is left as it is.
    TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);

  }

}
