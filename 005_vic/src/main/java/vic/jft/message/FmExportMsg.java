/*
 * Export request passed from the client main process to a thread process, carrying an
 * FdhExportProperties reference under the EXPORT_MSG command. Unlike FmExportBase, it derives
 * nothing from the properties and only stores and returns them.
 */
package vic.jft.message;

import vic.jft.dbhandler.FdhExportProperties;

/**
 * クライアントアプリケーション メインプロセスから
 * スレッドプロセスに対してExport要求を行うメッセージクラス。
 *
 *
 */
public class FmExportMsg extends FmJftMonitorMsg {

  private static final long serialVersionUID = 8735321384929570347L;
  /**
   * Null until setProperties is called; the constructor does not set it.
   */
  protected FdhExportProperties prop;

  /** コマンド */
  public static final String EXPORT_MSG = "EXPORT_MSG";

//------------------------------
  /**
   * <p>コンストラクタ
   */
  public FmExportMsg(){
      super();
      setCommand( EXPORT_MSG );
  }

//------------------------------
  /**
   * <p>プロパティを設定する
   * @param prop FdhExportPropertiesオブジェクト
   */
  public void setProperties( FdhExportProperties prop ){
    this.prop = prop;
  }

//------------------------------
  /**
   * <p>プロパティを取得する
   * @return FdhExportPropertiesオブジェクト
   */
  public FdhExportProperties getProperties(){
    return prop;
  }

}
