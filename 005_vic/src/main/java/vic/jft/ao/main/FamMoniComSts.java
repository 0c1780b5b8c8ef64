/*
 * Answers a communication-status list request by reading JFTCOMSTSMNG rows through the accessor
 * bound in the constructor and attaching them to the monitor message. The first row comes from
 * select() and each later row from selectMonitorNext() until it returns null; if the first read is
 * empty, RST_JFTUX003I is set instead of a list.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTComStsMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmComStsListMsg;
import vic.jft.monitor.info.FMonitorComStsMngInfo;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

//  ------------------------------------------------------------------------------
/**
 * JFTCOMSTSMNG監視AO メインクラス
 * 
 */
//  ------------------------------------------------------------------------------
public class FamMoniComSts extends FamMoniMainBase {

  // -- [テーブル].
  // JFTCOMSTSMNGテーブルアクセスクラス
  private FdJFTComStsMngTable tableCOMSTSMNG = null;

  /**
   * コンストラクタ
   * 
   * @param faMoniSysAo
   *          FaMoniSysAo
   */
  public FamMoniComSts(FaMoniSysAo faMoniSysAo) {

    super(faMoniSysAo);

    // 初期処理
    aoMainInit();
  }

  /**
   * AO固有初期処理
   */
  //  ----------------------------------------------------------------------------
  private void aoMainInit() {

    setTableMask(FaAOBase.DB_COMSTSMNG); // テーブルマスクセット（JFTCOMSTSMNG）

    // tableCOMSTSMNG can be fetched only after the mask above has named JFTCOMSTSMNG for creation.
    createTable(); // テーブルクラス生成

    // テーブルクラスセット
    tableCOMSTSMNG = (FdJFTComStsMngTable) getTable(FaAOBase.DB_COMSTSMNG);

  }

  /**
   * 通信状況監視要求
   * 
   */
  //  ----------------------------------------------------------------------------
  public void listComSts() {

    FmComStsListMsg msg = (FmComStsListMsg) getMoniMsg();

    Vector infoData = new Vector();

    // テーブルアクセス例外時は再度取得を行う
    while (true) {
      try {

        // ストアドによるデータ取得
        FMonitorComStsMngInfo comStsMngInfo = tableCOMSTSMNG.select();

        // 初回呼び出しでNULLの場合
        if (comStsMngInfo == null) {
          // エラーログ出力
          writeMDLog("JFTUX003I", "", tableCOMSTSMNG);
          // トレース出力
          TraceLog.println(TraceLog.INFORMATION, "-*-*-*-*- No data.(JFTCOMSTSMNG)", this);

          // エラーレスポンスセット
          msg.setError("RST_JFTUX003I");

        } else {
          int i = 0;
          // selectMonitorNext is called only after select() has returned a row, and the loop ends
          // at the first null.
          while (comStsMngInfo != null) {
            infoData.addElement(comStsMngInfo);

            // 次データを取得
            comStsMngInfo = tableCOMSTSMNG.selectMonitorNext();
            i++;
          }

          // メッセージにデータセット
          msg.setComStsList(infoData);
        }
      }
      catch (JFTTableException e) {

        // エラーログ出力
        writeMULog("JFTUX001E", "", e);

        String str = "-*-*-*- JFTTableException happend at listComSts()";
        TraceLog.println(TraceLog.FATAL, str, this);
        e.printStackTrace();

        // continue restarts the read from select(); infoData is not cleared between passes, so
        // rows from an earlier pass remain in it.
        destroyAO(e);
        continue;
      }

      // The message is returned once, after a pass that completed without a table exception.
      setMoniMsg(msg);
      return;
    }
  }
}
