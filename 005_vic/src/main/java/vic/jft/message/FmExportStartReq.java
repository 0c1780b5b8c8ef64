/*
 * Export start request from client to server. It hands the given properties to FmExportBase and
 * sets the EXPORT_REQ command, so the base class's destination-list and term/group helpers work on
 * those properties.
 */
package vic.jft.message;

import vic.jft.dbhandler.FdhExportProperties;

/**
 * クライアントアプリケーションからサーバアプリケーションに対してExport要求を
 * 行うためのメッセージクラス。
 *
 */
public class FmExportStartReq extends FmExportBase {
  private static final long serialVersionUID = -5270242233163527890L;
  /** コマンド */
  public static final String EXPORT_REQ = "EXPORT_REQ";

//------------------------------
  /**
   * <p>コンストラクタ
   */
  public FmExportStartReq( FdhExportProperties prop ){
      super( prop );
      setCommand( EXPORT_REQ );
  }

//------------------------------
  /**
   * <p>引数無しコンストラクタ
   */
  public FmExportStartReq(){
      this(null);
  }
}
