package vic.jft.ao;

import vic.jplan.util.TraceLog;

/**
 * TMA バッチ制御処理を行う
 * FaBatchControl Proxy クラス<br>
 * <br>
 */
public class FaStoreHookup extends FaBatchControl {
  /**
   * 初期化イベント処理
   */
  public void faobInit(){
    // 1. ライセンス・キャパシティチェック
    if (!chkStartUp()) {
      // Returning skips super.faobInit, so the batch control setup never runs without the TMA
      // license.
      destroyAO(null);
      // 後続処理を呼び出さない
      return;
    }

    // 2．後続処理を実行
    super.faobInit();
  }
  
  /**
   * ライセンス・キャパシティチェック
   * ＜機能概要＞
   * 1. 当AOにかかるライセンス情報を取得する。
   * 2. 許可コードを設定する。
   * @return true(正常) or false(異常)
   *
   */
  private boolean chkStartUp(){

    //01．ライセンス情報の確認
    //  1.1 許可コードの取得
    FaKyoka fk;
    // Only the TMA license is checked here, unlike the Sky AOs, which accept any of four.
    try {
      fk = FaKyoka.getFaKyoka();
    }
    //1.2 例外発生時
    catch (SecurityException e) {
      String errCode = e.getMessage();
      //"Enter code:JFTXX007E"を出力する。
      writeULog ( "JFTXX007E", errCode);
      //TRACEログ出力 JFTXX007E
      TraceLog.println(TraceLog.FATAL,
      "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
      return false;
    }
    //  1.3 必要な許可コードが定義されていない場合
    if(!fk.isTma()){
        //"Enter code:JFTXX008E"を出力する。
        writeULog ( "JFTXX008E", "");
        //TRACEログ出力 JFTXX008E
        TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
        return false;
      }
    return true;
  }
}
