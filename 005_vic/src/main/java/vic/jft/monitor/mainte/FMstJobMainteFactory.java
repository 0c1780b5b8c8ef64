/*
 * Hands out one job detail panel per job kind code: "1" batch, "2" file, "3" user message, "4"
 * registry and "5" class. Each panel is created on its first request and cached in its own field,
 * so every later call with the same code returns that same instance. The event kind passed on that
 * first call is the one the cached panel keeps, and any unlisted code returns null.
 */
package vic.jft.monitor.mainte;

/**
 * 
 * <p>Title: ジョブマスタメインテパネル選択Factoryクラス</p>
 * <p>Description: ジョブマスタメインテパネル選択Factoryクラス</p>
 */
public class FMstJobMainteFactory
{
  /**
   * ジョブ情報(バッチ)
   */
  private FMstJobBatPanel         bat = null;

  /**
   * ジョブ情報(ファイル)
   */
  private FMstJobFilePanel        file = null;

  /**
   * ジョブ情報(ユーザーメッセージ)
   */
  private FMstJobSndMsgPanel      msg = null;

  /**
   * ジョブ情報(レジストリ)
   */
  private FMstJobRegistPanel      reg = null;

  /**
   * ジョブ情報(クラス)
   */
  private FMstJobClassPanel      cls = null;

  /**
   * コンストラクタ
   */
  public FMstJobMainteFactory()
  {
    initialize();
  } // FMstJobMainteFactory

  /**
   * 初期化処理
   */
  private void initialize()
  {
    bat = null;
    file = null;
    reg = null;
    msg = null;
    cls = null;
  } // initialize

  /**
   * ジョブ区分ごとのインスタンスを返す。
   *
   * @param curJobKbn ジョブ区分
   * @param eventKbn イベント区分
   *
   * @return FAbstractJobPanel ジョブ区分ごとのインスタンス
   */
  public FAbstractJobPanel getInstance(String curJobKbn, String eventKbn)
  {
    if ( "1".equals(curJobKbn) ) {
//    ジョブ情報(バッチ)
      if ( bat == null )
        bat = new FMstJobBatPanel(eventKbn);
      return bat;
    } else if ( "2".equals(curJobKbn) ) {
//    ジョブ情報(ファイル)
      if ( file == null )
        file = new FMstJobFilePanel(eventKbn);
      return file;
    } else if ( "4".equals(curJobKbn) ) {
//    ジョブ情報(レジストリ)
      if ( reg == null )
        reg = new FMstJobRegistPanel(eventKbn);
      return reg;
    } else if ( "3".equals(curJobKbn) ) {
//    ジョブ情報(ユーザーメッセージ)
      if ( msg == null )
        msg = new FMstJobSndMsgPanel(eventKbn);
      return msg;
    } else if ( "5".equals(curJobKbn) ) {
//    ジョブ情報(クラス)
      if ( cls == null )
        cls = new FMstJobClassPanel(eventKbn);
      return cls;
    }
    // Callers get null for any code outside "1" to "5", including null or empty codes.
    return null;
  } // getInstance
}
